/*
 * Base for networked screens: subclasses send through mNetClient, which calls handResponse or
 * handNetError back on the main thread, and they wrap requests in the loading dialog methods.
 */
package com.galtevio.table;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.galtevio.table.net.MyHttpResponse;
import com.galtevio.table.net.NetClient;
import com.galtevio.table.net.NetConstant;
import com.galtevio.table.tools.Tools;

/**
 * 
 * 联网界面：发送请求，处理响应，显示进度条和提示对话框
 * 
 */
public class WindowActivity extends Activity {
	protected NetClient mNetClient = new NetClient(this);
	private ProgressDialog mNetLoadingDialog;

	/**
	 * 处理一个响应，子类覆盖
	 */
	public void handResponse(MyHttpResponse myHttpResponse) {
	}

	/**
	 * 网络请求失败
	 */
	public void handNetError() {
		// Dismissed first so the spinner does not stay over the error alert; showDialog then has
		// onCreateDialog build the MSG_NET_ERROR alert.
		dismissNetLoadingDialog();
		showDialog(NetConstant.MSG_NET_ERROR);
	}

	public void showNetLoadingDialog() {
		mNetLoadingDialog = ProgressDialog.show(this, null,
				getString(R.string.net_loading));
	}

	public void dismissNetLoadingDialog() {
		// Null until showNetLoadingDialog first runs, so an error before any spinner was shown
		// does nothing here.
		if (mNetLoadingDialog != null) {
			mNetLoadingDialog.dismiss();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case NetConstant.MSG_NET_ERROR:
			return Tools.createAlertDialog(this, null,
					getString(R.string.net_error), getString(R.string.ok),
					null, null, null);
		case NetConstant.MSG_PASSWORD_ERROR:
			return Tools.createAlertDialog(this, null,
					getString(R.string.password_error), getString(R.string.ok),
					null, null, null);
		default:
			return super.onCreateDialog(id);
		}
	}
}
