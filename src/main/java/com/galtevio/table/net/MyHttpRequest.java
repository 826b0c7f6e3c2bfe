/*
 * Describes one request for NetClient; pipIndex is not a constructor argument, stays 0 until
 * setPipIndex, and is copied into the response so a screen can tell replies apart.
 */
package com.galtevio.table.net;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 
 * 网络请求 model
 * 
 */
public class MyHttpRequest {
	private int type; // NetConstant.TYPE_GET 或 TYPE_POST
	private String url;
	/**
	 * Read only for TYPE_POST, where NetClient loops over it, so it must not be null then; a GET
	 * sends none of it.
	 */
	private ArrayList<NameValuePair> params; // POST 的表单参数
	private boolean isParse; // 是否把响应解析成 jsoup Document
	private int pipIndex; // 请求编号，随响应返回

	public MyHttpRequest(int type, String url, ArrayList<NameValuePair> params,
			boolean isParse) {
		this.type = type;
		this.url = url;
		this.params = params;
		this.isParse = isParse;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<NameValuePair> getParams() {
		return params;
	}

	public boolean isParse() {
		return isParse;
	}

	public int getPipIndex() {
		return pipIndex;
	}

	public void setPipIndex(int pipIndex) {
		this.pipIndex = pipIndex;
	}
}
