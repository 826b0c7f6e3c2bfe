/*
 * Main course list that shows every course row by name and lets the user view, edit or delete one.
 * init binds views and opens the shared TableDatabase. onResume calls getData to requery
 * everything, so returning from AddActivity shows new or changed rows. Tapping a row opens a
 * three-item dialog that launches CouseActiviy, launches AddActivity with the row _id, or asks for
 * confirmation and then deletes the course and its entries in every week table.
 */
package com.galtevio.table;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.galtevio.table.model.TableDatabase;
import com.galtevio.table.tools.Tools;

/**
 * 
 * 数据库管理界面
 */
public class ListActiviy extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private SimpleCursorAdapter myAdapter;
	private Button buttonAdd;
	private TableDatabase mTableDB;
	private static final String TAG = "ListActivity";
	ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		init();// 控件初始化
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();

	}

	/**
	 * 
	 * init data
	 */

	private void getData() {
		// 现在直接全查出来，不添加任何条件

		Cursor cursor = mTableDB.select("course", null, null);
		// Closes the previous adapter's cursor before replacing it, so each refresh leaves only
		// the new cursor open.
		if (myAdapter != null) {
			myAdapter.getCursor().close();
		}

		myAdapter = new SimpleCursorAdapter(this, R.layout.list_item, cursor,
				new String[] { "course_name" }, new int[] { R.id.title });

		// 测试数据库是否存在数据
		cursor.moveToFirst();
		// This loop only logs names and leaves the cursor past its last row. The adapter moves the
		// cursor to each position itself when binding items.
		if (cursor.getCount() > 0) {
			do {
				Log.i(TAG, cursor.getString(cursor.getColumnIndex("course_name")));
			} while (cursor.moveToNext());

		} else {

			Log.i(TAG, "无数据");
		}
		list.setAdapter(myAdapter);

	}

	/**
	 * 
	 * init data
	 */
	private void init() {
		list = (ListView) findViewById(R.id.list);
		buttonAdd = (Button) findViewById(R.id.button_add);

		mTableDB = TableDatabase.getInstance(this);
		if (!mTableDB.isOpen()) {
			mTableDB.open();
		}

		buttonAdd.setOnClickListener(this);
		// 查看课程

		list.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add:

			Log.i(TAG, "增加 跳转");
			Intent intent = new Intent(this, AddActivity.class);
			startActivity(intent);

			break;
		default:

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, parent.toString()+"   "+view.toString()+"   "+position+"   "+id);
		// SimpleCursorAdapter reports the row's _id column as id, so this is the course table's
		// primary key, narrowed to int for the Intent extra.
		final int _id=(int)id;
		String Table_items[] = { getResources().getString(R.string.LookUp_Record),
				getResources().getString(R.string.Modify_Record),
				getResources().getString(R.string.Delete_Record) };
		AlertDialog.Builder itemDialog = new AlertDialog.Builder(ListActiviy.this);
		itemDialog.setItems(Table_items,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
				
				// which is the index into Table_items: 0 view, 1 modify, 2 delete.
				switch (which) {
				case 0:// 查看课程
				{
					intent.setClass(ListActiviy.this, CouseActiviy.class);
					intent.putExtra("_id", _id);
					startActivity(intent);
				}
				
					break;
				case 1:// 更新课程
					intent.setClass(ListActiviy.this, AddActivity.class);
					intent.putExtra("_id", _id);
					startActivity(intent);
					break;
				case 2:// 删除课程
					AlertDialog deleteDialog = new AlertDialog.Builder(
							ListActiviy.this)
							.setIcon(R.drawable.question)
							.setTitle(
									getResources().getText(R.string.deleteMessage))
							.setPositiveButton(
									getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										// Gets course_id from the row _id while the course row
										// still exists, then removes the course row and the
										// course's entries from every week table, because a course
										// may have slots on several days.
										public void onClick(DialogInterface dialog,
												int which) {
											// 返回到存放table的数据库中，进行删除
											int course_id = Tools.getCourse_ID(mTableDB, _id);
											//table course
											mTableDB.delete("course","_id",_id);
											for(int i=0;i<TableDatabase.table.length;i++){
												//table weekx
												mTableDB.delete(TableDatabase.table[i], "course_id", course_id);
											}	
											// Requeries so the deleted course disappears from the
											// list.
											getData();
											list.setAdapter(myAdapter);
											
										}
									})
							.setNegativeButton(
									getResources().getString(R.string.cancal),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {

										}
									}).show();
					break;
				default:

					break;

				}

			}
		}).show();
		

	}

}
