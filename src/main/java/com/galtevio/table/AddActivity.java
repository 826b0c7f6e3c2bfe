/*
 * Form screen that adds a course or, when started with a nonzero "_id" extra, fills the form from
 * that course row and replaces it on save. onCreate binds the views in init, opens the shared
 * TableDatabase, and calls showCourse when editing. onClick runs getText, which checks and parses
 * every field into the instance fields. When editing, it then deletes the old week-table entry and
 * the course row. Finally it writes one course row and one row into the weekN table picked by the
 * day number. Both rows are linked by name.hashCode() as the course id.
 */
package com.galtevio.table;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galtevio.table.model.TableDatabase;
import com.galtevio.table.tools.Tools;

/**
 * 
 * add data Activity
 * 
 */
public class AddActivity extends Activity implements View.OnClickListener {
	private Button button_add, button_cancal; // add, cancal
	private TableDatabase mTableDB; // open table
	private EditText edittext_name, edittext_teacheer, edittext_start,
			edittext_end, edittext_week, edittext_classstart,
			edittext_classend, edittext_location; // Edit text(名字，老师名字，开始周，结束周，第几个星期，上课课时开始，上课课时结束，上课地点)
	private int week, start, end, classstart, classend; // 周 课程开始 课程结束 课时开始
														// 课时结束
	private String name, teacheer, location; // 课程名字 老师名字 上课地点
	/**
	 * Read from the launching Intent in onCreate. Any nonzero value puts onClick into replace mode
	 * and makes it close the screen after saving.
	 */
	private int _id; // 要修改的课程 _id，添加时为 0
	/**
	 * Set by showCourse to the first week table that holds the course. It stays null when none was
	 * found, and onClick then deletes only the course row.
	 */
	private String weekTableOld; // 要修改的上课时间所在的星期表
	private static final String TAG = "AddActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		// init
		init();
		// get Instance
		mTableDB = TableDatabase.getInstance(this);

		if (!mTableDB.isOpen()) {
			mTableDB.open();
		}
		// A missing extra yields 0, which means add mode.
		_id = getIntent().getIntExtra("_id", 0);
		if (_id != 0) {// 修改课程
			showCourse();
		}
	}

	/**
	 * 
	 * 修改课程：显示课程和它的第一个上课时间
	 */
	private void showCourse() {
		// Looks up the course row by its primary key, then scans TableDatabase.table in order for
		// the first table with a row carrying that course's course_id. Only that first time slot
		// is shown.
		Cursor cc = mTableDB.queryData("course", "_id", _id);
		cc.moveToFirst();
		if (cc.getCount() != 0) {
			edittext_name.setText(cc.getString(cc.getColumnIndex("course_name")));
			edittext_teacheer.setText(cc.getString(cc.getColumnIndex("course_teacher")));
			edittext_start.setText(cc.getString(cc.getColumnIndex("course_start")));
			edittext_end.setText(cc.getString(cc.getColumnIndex("course_end")));
			for (int i = 0; i < TableDatabase.table.length; i++) {
				Cursor cc1 = mTableDB.queryData(TableDatabase.table[i],
						"course_id", cc.getInt(cc.getColumnIndex("course_id")));
				cc1.moveToFirst();
				if (cc1.getCount() != 0) {
					weekTableOld = TableDatabase.table[i];
					// Table names are "week" plus the day digit, so substring(4) gives the day,
					// e.g. "week3" gives "3".
					edittext_week.setText(weekTableOld.substring(4));// weekX
					edittext_classstart.setText(cc1.getString(cc1.getColumnIndex("course_classstart")));
					edittext_classend.setText(cc1.getString(cc1.getColumnIndex("course_classend")));
					edittext_location.setText(cc1.getString(cc1.getColumnIndex("course_location")));
					// Closed here because the break skips the close at the end of the loop.
					cc1.close();
					break;
				}
				cc1.close();
			}
		}
		cc.close();
	}

	/**
	 * 
	 * init
	 */
	public void init() {
		button_add = (Button) findViewById(R.id.button_add);
		button_cancal = (Button) findViewById(R.id.button_cancal);
		edittext_name = (EditText) findViewById(R.id.editText_name);
		edittext_teacheer = (EditText) findViewById(R.id.editText_teacher);
		edittext_start = (EditText) findViewById(R.id.editText_start);
		edittext_end = (EditText) findViewById(R.id.editText_end);
		edittext_week = (EditText) findViewById(R.id.editText_week);
		edittext_classstart = (EditText) findViewById(R.id.editText_classstart);
		edittext_classend = (EditText) findViewById(R.id.editText_classend);
		edittext_location = (EditText) findViewById(R.id.editText_location);

		button_add.setOnClickListener(this);
		button_cancal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_add:// add

			// getText has already shown a toast when it returns false, and nothing is written
			// then.
			if (getText()) {// get the text
				if (_id != 0) {// 修改：删除原来的课程和上课时间
					if (weekTableOld != null) {
						// Runs before the course row with this _id is deleted, since
						// Tools.getCourse_ID is handed that row _id.
						mTableDB.delete(weekTableOld, "course_id",
								Tools.getCourse_ID(mTableDB, _id));
					}
					mTableDB.delete("course", "_id", _id);
				}
				// name.hashCode() is the course_id key shared with the week row. Renaming a course
				// therefore gives it a new key, and two courses with the same name share one.
				long courseRow = mTableDB.add_Course(name.hashCode(), name, teacheer,
						start, end);
				String weekTalbe = null;
				// Turns the checked day number into its table name, e.g. week 3 gives "week3".
				switch (week) {
				case 1:
					weekTalbe = "week1";
					break;
				case 2:
					weekTalbe = "week2";
					break;
				case 3:
					weekTalbe = "week3";
					break;
				case 4:
					weekTalbe = "week4";
					break;
				case 5:
					weekTalbe = "week5";
					break;
				case 6:
					weekTalbe = "week6";
					break;
				case 7:
					weekTalbe = "week7";
					break;
				default:
					break;
				}
				long weekRow = mTableDB.add_week(weekTalbe, name.hashCode(), classstart,
						classend, location);
				// The add methods return -1 on failure. A failed week insert shows the
				// repeat-error toast, while a failed course insert is only logged.
				if (weekRow == -1) {
					Log.i(TAG, "星期插入失败");
					Toast.makeText(this, R.string.toast_repeteerror,
							Toast.LENGTH_SHORT).show();
				}
				if (courseRow == -1) {
					Log.i(TAG, "课程插入失败");
				}
				// In add mode the form stays open for more entries; in edit mode it closes after
				// one save.
				if (_id != 0) {
					finish();
				}

			}

			break;
		case R.id.button_cancal:// cancal
			finish();
			break;

		default:
			break;
		}
	}

	/***
	 * 
	 * check the text edit
	 * 
	 * @return boolean
	 */
	public boolean getText() {

		// Returns true only when all eight fields are non-empty, the five numbers parse and are
		// nonzero, week is at most 7, start <= end and classstart <= classend. Each failing case
		// shows its own toast, e.g. start 5 with end 3 shows toast_moreerror and returns false.
		boolean is_ok = false;
		String estart = null;

		name = edittext_name.getText().toString().trim();
		teacheer = edittext_teacheer.getText().toString().trim();
		estart = edittext_start.getText().toString().trim();
		String eend = edittext_end.getText().toString().trim();
		String eweek = edittext_week.getText().toString().trim();
		String eclasstart = edittext_classstart.getText().toString().trim();
		String eclassend = edittext_classend.getText().toString().trim();
		location = edittext_location.getText().toString().trim();
		if ("".equals(name) || "".equals(teacheer) || "".equals(estart)
				|| "".equals(eend) || "".equals(eweek)
				|| "".equals(eclasstart) || "".equals(eclassend)
				|| "".equals(location)) {
			Toast.makeText(this, R.string.toast_null, Toast.LENGTH_SHORT)
					.show();
		} else {

			// Parsed values land in fields that onClick reads. A parse error returns early, and
			// the fields parsed before it keep their new values.
			try {
				start = Integer.parseInt(estart);
				end = Integer.parseInt(eend);
				week = Integer.parseInt(eweek);
				classstart = Integer.parseInt(eclasstart);
				classend = Integer.parseInt(eclassend);
			} catch (NumberFormatException e) {
				Toast.makeText(this, R.string.toast_numbererror,
						Toast.LENGTH_SHORT).show();
				return is_ok;
			}

			if (start != 0 && end != 0 && week != 0 && classstart != 0
					&& classend != 0) {

				if (week > 7) {
					Toast.makeText(this, R.string.toast_weekerror,
							Toast.LENGTH_SHORT).show();
				} else {
					if (start <= end && classstart <= classend) {
						is_ok = true;
					} else {
						Toast.makeText(this, R.string.toast_moreerror,
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				Toast.makeText(this, R.string.toast_more0, Toast.LENGTH_SHORT)
						.show();
			}

		}
		return is_ok;
	}

}
