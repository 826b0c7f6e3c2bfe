/*
 * Robolectric tests of the launch screen and of the weekly timetable from Tools, with courses
 * written straight into TableDatabase on today's weekday and the term start given as a yyyyMMdd
 * date counted from today, so the expected rows hold on any run date.
 */
package com.galtevio.table;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.table.model.Course;
import com.galtevio.table.model.TableDatabase;
import com.galtevio.table.tools.Tools;
import com.galtevio.table.view.MyAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private TableDatabase db;
	private final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		db = TableDatabase.getInstance(app).open();
	}

	/** yyyyMMdd of the day that many days from today. */
	private static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		// Same eight-digit form that MainActivity's check accepts.
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	private void addCourse(int id, String name, int start, int weekday, int classstart, int classend) {
		db.add_Course(id, name, "王老师", start, 16);
		// % 7 wraps today + 1 on a Saturday, 6 + 1 = 7, back to table 0, Sunday.
		db.add_week(TableDatabase.table[weekday % 7], id, classstart, classend, name + "楼");
	}

	private static String row(ListView list, int index) {
		return ((TextView) list.getAdapter().getView(index, null, list)).getText().toString();
	}

	private static String opened(MainActivity main, int button) {
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherListsTodaysCoursesAndOpensTheScreens() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = controller.get();
		((EditText) main.findViewById(R.id.editText_firstday)).setText(day(0));
		// Clicking show saves today as the start date, so the current week is week 1.
		main.findViewById(R.id.button_show).performClick();

		addCourse(1, "高数", 1, today, 3, 3);
		addCourse(2, "英语", 2, today, 5, 5);
		addCourse(3, "物理", 1, today + 1, 6, 6);
		// Courses were added after the list was drawn; pausing and resuming reruns onResume, which
		// redraws it.
		controller.pause().resume();
		ListView list = main.findViewById(R.id.list);
		// One entry per period, 12 here: 英语 starts in week 2 and 物理 is tomorrow, so only 高数 shows,
		// at index 2 for period 3, and the empty periods give empty rows.
		assertEquals(12, list.getAdapter().getCount());
		for (int i = 0; i < 12; i++) {
			assertEquals(i == 2 ? "3--3 高数 高数楼" : "", row(list, i));
		}

		assertEquals(ListActiviy.class.getName(), opened(main, R.id.button_list));
		assertEquals(LoginScreen.class.getName(), opened(main, R.id.button_login));
		assertEquals(MyAdView.class.getName(), opened(main, R.id.button_ad));
		// A new activity refills the date from preferences, where the show click above saved it.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(day(0), ((EditText) again.findViewById(R.id.editText_firstday)).getText().toString());
	}

	@Test
	public void weekNumberAndCoursesOverSeveralPeriods() {
		addCourse(1, "高数", 1, today, 1, 2);
		addCourse(2, "英语", 2, today, 3, 3);

		Tools.getInfo(day(0)); // the start day is week 1
		ArrayList<Course> courses = Tools.getCourseToday(app, 0, false);
		// 高数 covers periods 1 and 2 in one entry, so 12 periods give 11 entries; entry 1 is the
		// empty period 3, marked by class start 0, since 英语 is hidden in week 1.
		assertEquals(11, courses.size());
		assertEquals("高数", courses.get(0).getCourse_name());
		assertEquals(0, courses.get(1).getCourse_classstart());

		// With today = 3, a Wednesday, this is day(-4), the Saturday just before this week's
		// Sunday, so that Sunday opens week 2 and 英语 shows.
		Tools.getInfo(day(-today - 1)); // the Saturday before this week: today is in week 2
		courses = Tools.getCourseToday(app, 0, false);
		assertEquals(11, courses.size());
		assertEquals("高数", courses.get(0).getCourse_name());
		assertEquals("英语", courses.get(1).getCourse_name());
		// Entries 0 and 1 cover periods 1 to 3, so 11 entries remain and entry 2 is the empty
		// period 4.
		assertEquals(0, courses.get(2).getCourse_classstart());
	}
}
