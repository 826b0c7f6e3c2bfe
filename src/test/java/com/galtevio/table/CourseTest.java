/*
 * Robolectric tests of the course screens ListActiviy, AddActivity and CouseActiviy, checked
 * through the rows they leave in TableDatabase. Each test clears the app singletons and opens a
 * new database instance, seeds courses with addCourse or fills the add form with submit, then
 * drives the screens by clicks and checks lists, toasts, started intents and table rows. Courses
 * are keyed by the hash of their name, so count finds what the screens wrote.
 */
package com.galtevio.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.table.model.TableDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
	/**
	 * Add form ids in the order submit fills them: name, teacher, start week, end week, weekday,
	 * first period, last period, location; every form array must follow it.
	 */
	private static final int[] FORM = { R.id.editText_name, R.id.editText_teacher,
			R.id.editText_start, R.id.editText_end, R.id.editText_week,
			R.id.editText_classstart, R.id.editText_classend, R.id.editText_location };
	private TableDatabase db;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		db = TableDatabase.getInstance(RuntimeEnvironment.getApplication()).open();
	}

	private void addCourse(String name, int week, int classstart, int classend) {
		// Weeks 1 to 16 are fixed; the slot goes into table "week" + week, so week 3 writes week3.
		db.add_Course(name.hashCode(), name, "王老师", 1, 16);
		db.add_week("week" + week, name.hashCode(), classstart, classend, name + "楼");
	}

	private static void submit(Activity add, String... form) {
		for (int i = 0; i < FORM.length; i++) {
			((EditText) add.findViewById(FORM[i])).setText(form[i]);
		}
		add.findViewById(R.id.button_add).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int count(String table, String name) {
		return db.queryData(table, "course_id", name.hashCode()).getCount();
	}

	/** Opens the list, taps its row and picks the dialog's item; returns the list screen. */
	private static ListActiviy pick(int row, int item) {
		ListActiviy list = Robolectric.buildActivity(ListActiviy.class).setup().get();
		ListView view = list.findViewById(R.id.list);
		view.performItemClick(view.getAdapter().getView(row, null, view), row,
				view.getAdapter().getItemId(row));
		// Item indexes are 0 look up, 1 modify and 2 delete, in the order the first test asserts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return list;
	}

	@Test
	public void listShowsEveryCourseAndOpensAddAndTheRecordDialog() {
		addCourse("高数", 1, 1, 2);
		addCourse("英语", 3, 3, 4);
		ListActiviy list = Robolectric.buildActivity(ListActiviy.class).setup().get();
		ListView view = list.findViewById(R.id.list);
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("英语", ((TextView) view.getAdapter().getView(1, null, view)).getText().toString());

		list.findViewById(R.id.button_add).performClick();
		assertEquals(AddActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		view.performItemClick(view.getAdapter().getView(0, null, view), 0, view.getAdapter().getItemId(0));
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals(list.getString(R.string.LookUp_Record), items[0]);
		assertEquals(list.getString(R.string.Modify_Record), items[1]);
		assertEquals(list.getString(R.string.Delete_Record), items[2]);
	}

	@Test
	public void addStoresTheCourseAndItsWeekdaySlot() {
		AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
		// Weekday 7 lands in table week7 with periods 3 and 4 and the room, while the course
		// itself goes to table course.
		submit(add, "高数", "王老师", "1", "16", "7", "3", "4", "教一101");
		assertEquals(1, count("course", "高数"));
		Cursor slot = db.queryData("week7", "course_id", "高数".hashCode());
		slot.moveToFirst();
		assertEquals(3, slot.getInt(slot.getColumnIndex("course_classstart")));
		assertEquals(4, slot.getInt(slot.getColumnIndex("course_classend")));
		assertEquals("教一101", slot.getString(slot.getColumnIndex("course_location")));
	}

	@Test
	public void addRefusesBadFormsAndRepeatsAndCancels() {
		AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
		// Each of the next five forms differs from a valid one in one field and gets its own
		// toast: empty location, start week 0, weekday 8, start 9 after end 8, and an end too
		// large for an int.
		submit(add, "高数", "王老师", "1", "16", "3", "1", "2", "");
		assertEquals(add.getString(R.string.toast_null), ShadowToast.getTextOfLatestToast());
		submit(add, "高数", "王老师", "0", "16", "3", "1", "2", "教一");
		assertEquals(add.getString(R.string.toast_more0), ShadowToast.getTextOfLatestToast());
		submit(add, "高数", "王老师", "1", "16", "8", "1", "2", "教一");
		assertEquals(add.getString(R.string.toast_weekerror), ShadowToast.getTextOfLatestToast());
		submit(add, "高数", "王老师", "9", "8", "3", "1", "2", "教一");
		assertEquals(add.getString(R.string.toast_moreerror), ShadowToast.getTextOfLatestToast());
		submit(add, "高数", "王老师", "1", "99999999999", "3", "1", "2", "教一");
		assertEquals(add.getString(R.string.toast_numbererror), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("course", "高数"));

		submit(add, "高数", "王老师", "1", "16", "3", "1", "2", "教一");
		// Cleared so the next assertion can only pass on a toast raised by the repeated slot.
		ShadowToast.reset();
		// Same weekday 3 as the stored slot, so it is refused although the periods differ; weekday
		// 5 below is accepted and adds a second slot under the one course row.
		submit(add, "高数", "王老师", "1", "16", "3", "5", "6", "教二");
		assertEquals(add.getString(R.string.toast_repeteerror), ShadowToast.getTextOfLatestToast());
		submit(add, "高数", "王老师", "1", "16", "5", "5", "6", "教二");
		assertEquals(1, count("course", "高数"));
		assertEquals(1, count("week3", "高数"));
		assertEquals(1, count("week5", "高数"));
		// Adding keeps the screen open for more slots; cancel finishes it, and so does saving a
		// modify.
		assertFalse(add.isFinishing());

		add.findViewById(R.id.button_cancal).performClick();
		assertTrue(add.isFinishing());
	}

	@Test
	public void lookUpShowsTheCourseAndOneRowPerWeekday() {
		// One course with slots in week1 and week7; looking it up must list both, with week7 first
		// and labelled as Sunday.
		addCourse("高数", 1, 3, 4);
		db.add_week("week7", "高数".hashCode(), 1, 2, "教二");
		ListActiviy list = pick(0, 0);
		// The look-up item starts CouseActiviy; its intent is replayed here to build that screen
		// for the chosen course.
		Intent intent = shadowOf(list).getNextStartedActivity();
		CouseActiviy course = Robolectric.buildActivity(CouseActiviy.class, intent).setup().get();
		assertEquals("高数", text(course, R.id.textView2));
		assertEquals("王老师", text(course, R.id.textView4));
		assertEquals("1--16", text(course, R.id.textView7));

		ListView view = course.findViewById(R.id.list);
		assertEquals(2, view.getAdapter().getCount());
		View sunday = view.getAdapter().getView(0, null, view);
		assertEquals("日", ((TextView) sunday.findViewById(R.id.text_week)).getText().toString());
		assertEquals("1--2", ((TextView) sunday.findViewById(R.id.text_cousenum)).getText().toString());
		assertEquals("教二", ((TextView) sunday.findViewById(R.id.text_location)).getText().toString());

		course.findViewById(R.id.button_add).performClick();
		assertEquals(AddActivity.class.getName(),
				shadowOf(course).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesTheCourseAndAllItsSlots() {
		// 高数 gets slots on two weekdays and 英语 shares week1, so the delete must clear every slot
		// of the chosen course and none of the other's.
		addCourse("高数", 1, 1, 2);
		db.add_week("week3", "高数".hashCode(), 3, 4, "教二");
		addCourse("英语", 1, 3, 4);
		// Row 0 is 高数, the first course added; delete asks for confirmation before it writes
		// anything.
		ListActiviy list = pick(0, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click

		assertEquals(0, count("course", "高数"));
		assertEquals(0, count("week1", "高数"));
		assertEquals(0, count("week3", "高数"));
		assertEquals(1, count("week1", "英语"));
		assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void modifyReplacesTheCourseAndItsFirstSlot() {
		// Slots on week2 and week4; the modify form shows the first one, week2, and saving must
		// replace just that one.
		addCourse("高数", 2, 3, 4);
		db.add_week("week4", "高数".hashCode(), 5, 6, "教二");
		Intent intent = shadowOf(pick(0, 1)).getNextStartedActivity();
		AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
		// Weeks 1 and 16 come from addCourse's fixed range, weekday 2 from the first slot, and the
		// location from name + "楼".
		String[] shown = { "高数", "王老师", "1", "16", "2", "3", "4", "高数楼" };
		for (int i = 0; i < FORM.length; i++) {
			assertEquals(shown[i], text(add, FORM[i]));
		}

		// Moves the shown slot to weekday 5 and changes teacher and weeks; saving a modify
		// finishes the screen.
		submit(add, "高数", "李老师", "2", "18", "5", "7", "8", "教三");
		assertTrue(add.isFinishing());
		Cursor course = db.queryData("course", "course_id", "高数".hashCode());
		course.moveToFirst();
		assertEquals(1, course.getCount());
		assertEquals("李老师", course.getString(course.getColumnIndex("course_teacher")));
		// The shown week2 slot is gone and replaced by week5, while week4 is untouched and the
		// course keeps one row with the new teacher.
		assertEquals(0, count("week2", "高数"));
		assertEquals(1, count("week4", "高数"));
		assertEquals(1, count("week5", "高数"));
	}
}
