/*
 * Runs each request on a new thread of its own with HttpURLConnection and hands the outcome to the
 * owning WindowActivity through mHandler: handResponse on success, handNetError on any exception,
 * including encoding, timeout or HTTP errors.
 */
package com.galtevio.table.net;

import android.os.Handler;
import android.util.Log;

import com.galtevio.table.WindowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 
 * 在后台线程发送请求，在界面线程把响应交给 WindowActivity
 * 
 */
public class NetClient {
	private WindowActivity mActivity;
	/**
	 * Handler() binds to the looper of the constructing thread; WindowActivity builds this client
	 * in a field initializer, so posts reach the main thread.
	 */
	private final Handler mHandler = new Handler();
	private static final String TAG = "NetClient";

	public NetClient(WindowActivity activity) {
		mActivity = activity;
	}

	public void sendRequest(final MyHttpRequest req) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							req.getUrl()).openConnection();
					conn.setConnectTimeout(6000);
					if (req.getType() == NetConstant.TYPE_POST) {// 表单参数
						// Builds name=value pairs joined by '&', each URL-encoded as UTF-8; a="x
						// y" and b="1" give a=x+y&b=1.
						StringBuilder form = new StringBuilder();
						for (NameValuePair param : req.getParams()) {
							if (form.length() > 0) {
								form.append('&');
							}
							form.append(URLEncoder.encode(param.getName(), "UTF-8"))
									.append('=')
									.append(URLEncoder.encode(param.getValue(), "UTF-8"));
						}
						// Asking for output also switches HttpURLConnection from GET to POST.
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
					}
					Document doc = null;
					if (req.isParse()) {
						doc = Jsoup.parse(conn.getInputStream(), null, req.getUrl());
					} else {
						// Still opened so the request is actually made and an HTTP error status
						// throws into the catch below.
						conn.getInputStream().close();
					}
					final MyHttpResponse res = new MyHttpResponse(
							req.getPipIndex(), doc);
					mHandler.post(new Runnable() {
						public void run() {
							mActivity.handResponse(res);
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "请求失败 " + req.getUrl(), e);
					mHandler.post(new Runnable() {
						public void run() {
							mActivity.handNetError();
						}
					});
				}
			}
		}.start();
	}
}
