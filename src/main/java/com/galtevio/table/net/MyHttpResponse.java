/*
 * Carries one reply back to WindowActivity.handResponse, tagged with the pipIndex of the request
 * that caused it.
 */
package com.galtevio.table.net;

import org.jsoup.nodes.Document;

/**
 * 
 * 网络响应 model
 * 
 */
public class MyHttpResponse {
	private int pipIndex; // 请求编号
	private Document data; // 解析后的页面，请求不解析时为 null

	public MyHttpResponse(int pipIndex, Document data) {
		this.pipIndex = pipIndex;
		this.data = data;
	}

	public int getPipIndex() {
		return pipIndex;
	}

	public Document getData() {
		return data;
	}
}
