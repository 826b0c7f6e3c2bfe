/*
 * Shows today's timetable: the term start date saved under "firstday" goes to Tools.getInfo, then
 * the list from Tools.getCourseToday fills the ListView through MyListAdapter. onCreate restores
 * the date into its field, onResume redraws the list and the student line, and the other buttons
 * only open further screens.
 */
package com.galtevio.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevio.table.model.Globe;
import com.galtevio.table.tools.MyListAdapter;
import com.galtevio.table.tools.MyPreferences;
import com.galtevio.table.tools.Tools;
import com.galtevio.table.view.MyAdView;

/**
 * 
 * 启动界面：今日课表
 * 
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private EditText edittext_firstday; // 开学日期
	private TextView text_student; // 登录的学生
	private ListView list; // 今日课表
	private MyPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		edittext_firstday = (EditText) findViewById(R.id.editText_firstday);
		text_student = (TextView) findViewById(R.id.text_student);
		list = (ListView) findViewById(R.id.list);
		findViewById(R.id.button_show).setOnClickListener(this);
		findViewById(R.id.button_list).setOnClickListener(this);
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.button_ad).setOnClickListener(this);

		mPreferences = MyPreferences.getInstance(this);
		edittext_firstday.setText(mPreferences.loadString("firstday", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Globe.sId stays null until a login succeeds, so before that the student line keeps its
		// layout text; doing this in onResume refreshes it on return from LoginScreen.
		if (Globe.sId != null) {
			text_student.setText(Globe.sId + " " + Globe.sName + " "
					+ Globe.sClassName);
		}
		showToday();
	}

	/**
	 * 显示今日课表
	 */
	private void showToday() {
		String firstday = mPreferences.loadString("firstday", "");
		// Only eight digits pass, as in the yyyyMMdd form 20230904; the empty default or
		// 2023-09-04 shows the toast and leaves the list as it was.
		if (firstday.matches("\\d{8}")) {
			Tools.getInfo(firstday);
			list.setAdapter(new MyListAdapter(this, Tools.getCourseToday(this,
					0, false)));
		} else {
			Toast.makeText(this, R.string.toast_firstday, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_show:// 保存开学日期
			// Saved before showToday because showToday reads the date back from preferences, not
			// from the field; a date that fails the check is still saved and refills the field
			// next time.
			mPreferences.saveString("firstday", edittext_firstday.getText()
					.toString().trim());
			showToday();
			break;
		case R.id.button_list:
			startActivity(new Intent(this, ListActiviy.class));
			break;
		case R.id.button_login:
			startActivity(new Intent(this, LoginScreen.class));
			break;
		case R.id.button_ad:
			startActivity(new Intent(this, MyAdView.class));
			break;
		default:
			break;
		}
	}
}
