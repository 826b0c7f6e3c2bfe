/*
 * Read-only detail screen for one course, opened with an "_id" extra naming its row in the course
 * table. onCreate calls init to bind views and open the shared TableDatabase, then getData, then
 * showData. getData reads the course row and builds one list entry for each week table that holds
 * the course's course_id. showData fills the text views and attaches the adapter, so it must run
 * after getData has set those fields. The add button opens AddActivity in add mode.
 */
package com.galtevio.table;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galtevio.table.model.TableDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Show course infomation
 * 
 */

public class CouseActiviy extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private Button buttonAdd; // button
	private TextView text_name, text_teacher, text_time; // course name, teacher,
													// time
	ListView listView;// list
	private TableDatabase mTableDB; // table
	/**
	 * Holds the course row's course_id column, the key that links it to the week tables.
	 */
	private int course_id; // _id
	private String course_name, course_teacher, course_location;// course name
																// , teacher ,
																// location
	private int course_start, course_end, course_classstart, course_classsend;// start,
																				// end,classstart,
																				// classsend
	private SimpleAdapter myAdapter;// list adapter
	private List<Map<String, ?>> list;// list map
	private static final String TAG = "CouseActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		init();// init
		getData();// get data
		showData();// show data 

	}
	/***
	 * init course data
	 */
	private void getData() {
		// getExtras() is not checked for null, so the screen must be started with an extras
		// bundle.
		int index=getIntent().getExtras().getInt("_id");
		Cursor cc=mTableDB.queryData("course", "_id", index);
		cc.moveToFirst();// 按_id查询，只有一条
		// When no row matches, the fields keep their defaults, and the week tables are searched
		// for course_id 0.
		if(cc.getCount()!=0){
			course_id=cc.getInt(cc.getColumnIndex("course_id"));
			course_name=cc.getString(cc.getColumnIndex("course_name"));
			course_teacher=cc.getString(cc.getColumnIndex("course_teacher"));
			course_start=cc.getInt(cc.getColumnIndex("course_start"));
			course_end=cc.getInt(cc.getColumnIndex("course_end"));
		}
		cc.close();
		list=new ArrayList<Map<String,?>>();
		// Every week table is scanned, so a course meeting on several days gets one list row per
		// day. tableWeek[i] supplies the label for table[i] at the same index.
		for(int i=0;i<TableDatabase.table.length;i++){
			Cursor cc1=mTableDB.queryData(TableDatabase.table[i], "course_id", course_id);
			cc1.moveToFirst();
			if(cc1.getCount()!=0){
				course_classstart=cc1.getInt(cc1.getColumnIndex("course_classstart"));
				course_classsend=cc1.getInt(cc1.getColumnIndex("course_classend"));
				course_location=cc1.getString(cc1.getColumnIndex("course_location"));
				Map<String, String> item=new HashMap<String, String>();
				item.put("course_week", TableDatabase.tableWeek[i]);
				// For example, periods 3 and 4 display as "3--4".
				item.put("course_classtime", course_classstart+"--"+course_classsend);
				item.put("course_location", course_location);
				list.add(item);
			}
			cc1.close();
			
		}
		// The three keys map in order onto the three TextViews of course_time_item.
		myAdapter=new SimpleAdapter(this, list, R.layout.course_time_item, new String[]{"course_week","course_classtime","course_location"}, new int[]{R.id.text_week,R.id.text_cousenum,R.id.text_location});
		
	}
	/***
	 * show the course data
	 */
	private void showData() {
		text_name.setText(course_name);
		text_teacher.setText(course_teacher);
		text_time.setText(course_start+"--"+course_end);
		listView.setAdapter(myAdapter);
		
	}
	/***
	 * init 
	 */
	private void init() {
		
		text_name=(TextView) findViewById(R.id.textView2);
		text_teacher=(TextView) findViewById(R.id.textView4);
		text_time=(TextView) findViewById(R.id.textView7);
		listView=(ListView) findViewById(R.id.list);
		buttonAdd=(Button) findViewById(R.id.button_add);
		mTableDB=TableDatabase.getInstance(this);
		if(!mTableDB.isOpen()){
			mTableDB.open();
		}
		buttonAdd.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_add://button
			startActivity(new Intent(this, AddActivity.class));
			break;
		default:
			break;
		}
		
	}

	/**
	 * Tapping a time row has no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
