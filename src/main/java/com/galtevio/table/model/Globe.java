/*
 * Static login state shared by all screens; sId is null until a login succeeds.
 */
package com.galtevio.table.model;

import java.util.ArrayList;

/**
 * 
 * 全局数据：登录的学生
 * 
 */
public class Globe {
	public static String sId, sName, sClassName; // 学号 姓名 班级
	public static ArrayList<String[]> sHideParams = new ArrayList<String[]>(); // 登录页的隐藏参数
}
