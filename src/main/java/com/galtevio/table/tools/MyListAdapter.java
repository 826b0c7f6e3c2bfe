/*
 * Adapts a list of Course entries to rows of list_item, setting each row's title to its class
 * range, name and location, or to empty text for a slot whose class start is 0. The constructor
 * opens the shared TableDatabase if it is closed.
 */
package com.galtevio.table.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevio.table.R;
import com.galtevio.table.model.Course;
import com.galtevio.table.model.TableDatabase;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

	private Context context;
	private List<?> list;
	private TableDatabase mTableDB;

	public MyListAdapter(Context context, List<?> list) {
		super();
		this.context = context;
		this.list = list;
		mTableDB = TableDatabase.getInstance(context);
		if (!mTableDB.isOpen()) {
			mTableDB.open();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item, parent, false);
		}
		// Each element is cast to Course, so any other element type fails here; a classstart of 3
		// and classend of 4 shows "3--4" followed by the name and location.
		Course course = (Course) list.get(position);
		// 空课时 classstart 为 0，显示空白
		((TextView) convertView.findViewById(R.id.title)).setText(course
				.getCourse_classstart() > 0 ? course.getCourse_classstart()
				+ "--" + course.getCourse_classend() + " "
				+ course.getCourse_name() + " " + course.getCourse_location()
				: "");
		return convertView;
	}
}
