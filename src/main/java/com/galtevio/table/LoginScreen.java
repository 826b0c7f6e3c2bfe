/*
 * Login screen for the campus web service. It shows a captcha image and sends username, password
 * and captcha as a POST through the inherited mNetClient. onCreate binds views, fills in
 * credentials saved in the "logininfo" preferences, and starts the first captcha fetch. Tapping
 * the image fetches a new captcha, and tapping login sends a request tagged NetConstant.LOGIN.
 * handResponse treats a "menuForm" element in the returned page as success: it copies that
 * element's words into Globe, saves the credentials if the box is checked, and closes. Otherwise
 * it shows the password-error dialog. Captcha downloads run on worker threads and reach the view
 * through cwjHandler.
 */
package com.galtevio.table;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtevio.table.model.Globe;
import com.galtevio.table.net.MyHttpRequest;
import com.galtevio.table.net.MyHttpResponse;
import com.galtevio.table.net.NetConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 
 * 登陆
 * 
 */
public class LoginScreen extends WindowActivity implements View.OnClickListener {
	private ImageView mValidateCode;// 验证码
	private EditText mUserName;// 用户名
	private EditText mPassword;// 密码
	private Button mLoginButton;// 登陆 button
	private CheckBox mSavePasswordBox;// 保存密码

	private EditText mValidateInput;// 用户输入验证码
	private SharedPreferences mLoginInfoPreferences;
	/**
	 * Milliseconds left before another captcha fetch is allowed. renewYzm's thread counts it down;
	 * it is set to 1500 after a fetch starts and to 3000 after a failed download.
	 */
	private int newwait;
	private Bitmap img_yanzhengma;
	private ArrayList<String[]> hide_params = Globe.sHideParams;
	private static final String TAG = "LoginScreen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);

		init();// 初始化控件
		mLoginButton.setOnClickListener(this);
		mValidateCode.setOnClickListener(this);
		renewYzm();// 渲染验证码
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void init() {
		mValidateCode = (ImageView) findViewById(R.id.imageView1);
		mLoginButton = (Button) findViewById(R.id.login_btn);
		mUserName = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		mValidateInput = (EditText) findViewById(R.id.validatecode);
		mSavePasswordBox = (CheckBox) findViewById(R.id.remember_password);
		mLoginInfoPreferences = getSharedPreferences("logininfo", MODE_PRIVATE);

		// The empty default leaves both fields blank until credentials have been saved once.
		mUserName.setText(mLoginInfoPreferences.getString("loginname", ""));
		mPassword
				.setText(mLoginInfoPreferences.getString("loginpassword", ""));

	}

	/*
	 * 返回一个response (non-Javadoc)
	 * 
	 * @see
	 * com.galtevio.table.WindowActivity#handResponse(com.galtevio.table.net
	 * .MyHttpResponse)
	 */
	@Override
	public void handResponse(MyHttpResponse myHttpResponse) {
		Log.i(TAG, "处理一个响应");
		// Only responses tagged LOGIN are handled; any other tag is ignored.
		if (myHttpResponse.getPipIndex() == NetConstant.LOGIN) {
			Document doc = myHttpResponse.getData();
			dismissNetLoadingDialog();
			Log.i(TAG, doc.body().text());
			Element info = doc.getElementById("menuForm");
			if (info != null) {
				Log.i(TAG, "登陆成功");
				// The element's text must hold at least three space-separated words, e.g. "x y z"
				// sets sId to x, sName to y and sClassName to z.
				String[] userinfo = info.text().split(" ");
				Globe.sId=userinfo[0];
				Globe.sName=userinfo[1];
				Globe.sClassName=userinfo[2];
				// Credentials are stored only after a successful login with the box checked.
				if (mSavePasswordBox.isChecked()) {
					SharedPreferences.Editor edit = mLoginInfoPreferences.edit();
					edit.putString("loginname", mUserName.getEditableText()
							.toString().trim());
					edit.putString("loginpassword", mPassword.getEditableText()
							.toString().trim());
					edit.commit();
				}
				finish();

			} else {
				showDialog(NetConstant.MSG_PASSWORD_ERROR);
			}

		}

	}

	/**
	 * 
	 * 验证码更新监听器 和登陆监听器
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageView1:// 更新验证码

			// Taps are ignored while at least 100 ms of the wait remain, which limits refreshes to
			// one per wait window.
			if (newwait < 100) {
				Log.i(TAG, "重新得到");
				renewYzm();
			}

			break;
		case R.id.login_btn:// 登陆

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// 创建一个Name/Value属性对模型参数
			params.add(new BasicNameValuePair("j_username", mUserName
					.getEditableText().toString().trim()));// 用户名
			params.add(new BasicNameValuePair("j_password", mPassword
					.getEditableText().toString().trim()));// 登录密码
			params.add(new BasicNameValuePair("validateCode", mValidateInput
					.getEditableText().toString().trim()));// 验证码
			// The form expects a "submit" field to be present, but its value can be empty.
			params.add(new BasicNameValuePair("submit", ""));// submit为登陆的关键字，但不需要值
			Log.i(TAG, "params个数" + params.size()
					+ "URL:http://campus.example/ssfw/login.jsp");// 打印信息，分别有个四个
			MyHttpRequest req = new MyHttpRequest(NetConstant.TYPE_POST,
					"http://campus.example/ssfw/login.jsp", params, true);// 创建model，
			req.setPipIndex(NetConstant.LOGIN);
			// 向服务器发送请求
			mNetClient.sendRequest(req);// 向服务器发送请求，req为网络请求model
			showNetLoadingDialog();// 显示一个dialog样式的进度条

			break;
		}

	}

	/**
	 * 更新验证码
	 */
	private synchronized void renewYzm() {

		// The worker first waits out any remaining newwait in 100 ms steps and then starts getYzm
		// on another thread. It then sets newwait to 1500 and counts it down, which blocks taps
		// for about 1.5 s.
		new Thread() {

			public void run() {
				Log.i(TAG, "得到验证码");
				try {
					while (newwait > 0) {
						Log.i(TAG, "休眠100ms");
						sleep(100);
						newwait -= 100;
					}
					new Thread(getYzm).start();

					// 1.5秒刷新一次
					newwait = 1500;
					while (newwait > 0) {
						Log.i(TAG, "在休眠休眠100ms");
						sleep(100);
						newwait -= 100;
					}

					Log.i(TAG, "newwait=" + newwait);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 
	 * 更新图片线程
	 */

	final private Runnable getYzm = new Runnable() {
		public void run() {
			try {
				// getImage returns null on a non-200 status. img.length then throws, and the catch
				// below shows the failure toast and sets a 3 s wait.
				byte[] img = getImage("http://campus.example/ssfw/jwcaptcha.do?0");
				img_yanzhengma = BitmapFactory.decodeByteArray(img, 0,
						img.length);
				// Views may only be changed on the main thread, so the decoded bitmap is stored in
				// a field and showYzm is posted to cwjHandler.
				cwjHandler.post(showYzm);

			} catch (Exception e) {
				e.printStackTrace();
				// Toast只能在主线程显示
				cwjHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(LoginScreen.this, "验证码获取失败!",
								Toast.LENGTH_LONG).show();
					}
				});

				newwait = 3000;
			}

		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so its posts run on that
	 * thread.
	 */
	private final Handler cwjHandler = new Handler();
	/**
	 * 
	 * 显示图片线程
	 */
	final private Runnable showYzm = new Runnable() {
		public void run() {
			mValidateCode.setImageBitmap(img_yanzhengma);

		}
	};

	/**
	 * 获取验证码
	 */
	private static byte[] getImage(String image_url) throws Exception {

		URL url = new URL(image_url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// Allows 6 s to connect; a timeout throws up to getYzm's catch.
		conn.setConnectTimeout(6000);
		if (conn.getResponseCode() == HttpStatus.SC_OK) {
			InputStream inStream = conn.getInputStream();
			return readStream(inStream);
		}
		return null;

	}

	/**
	 * 
	 * 读取byte数组
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// Copies the stream in 1 KB chunks until read returns -1 at end of stream, then closes
		// both streams and returns the collected bytes.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

}
