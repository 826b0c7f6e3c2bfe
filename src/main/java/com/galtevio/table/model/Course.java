/*
 * Immutable holder for one course and one of its weekly slots, read by the timetable list only
 * through the four getters.
 */
package com.galtevio.table.model;

/**
 * 
 * 一节课：课程信息和这一天的上课时间、地点
 * 
 */
public class Course {
	private int course_id, course_start, course_end, course_week,
			course_classstart, course_classend; // 课程id 开始周 结束周 星期 课时开始 课时结束
	private String course_name, course_teacher, course_location; // 课程名字 老师名字 上课地点

	/**
	 * Arguments come in a different order from the fields: name and teacher follow the id, and
	 * location comes last.
	 */
	public Course(int course_id, String course_name, String course_teacher,
			int course_start, int course_end, int course_week,
			int course_classstart, int course_classend, String course_location) {
		this.course_id = course_id;
		this.course_name = course_name;
		this.course_teacher = course_teacher;
		this.course_start = course_start;
		this.course_end = course_end;
		this.course_week = course_week;
		this.course_classstart = course_classstart;
		this.course_classend = course_classend;
		this.course_location = course_location;
	}

	public String getCourse_name() {
		return course_name;
	}

	public int getCourse_classstart() {
		return course_classstart;
	}

	public int getCourse_classend() {
		return course_classend;
	}

	public String getCourse_location() {
		return course_location;
	}
}
