/*
 * Static helpers for the timetable screens: dp and pixel conversion, working out the current
 * teaching week from a start date, logging window and screen sizes, building alert dialogs,
 * looking up a course id, and building one day's course list from the database. getInfo and
 * getCourseToday share static fields: getInfo sets weekNum and dayOfWeekNow, and getCourseToday
 * reads them to keep only courses running this week and to pick the weekday table, so getInfo must
 * run first. getCourseToday fills twelve period slots, places each course at its starting period,
 * then shifts later courses up past the extra periods of longer ones and trims the end.
 */
package com.galtevio.table.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.galtevio.table.model.Course;
import com.galtevio.table.model.TableDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Tools {

    private static final String TAG = "Tools";

    /**
     * Parses eight-digit year-month-day strings; one instance is shared by every getInfo call.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    // 当前日期至开学日期相差天数，当前所在周数
    private static int weekNum, dayOfWeek, dayOfWeekNow, num;
    private static TableDatabase mTableDB;
    /**
     * Per-row scratch values for the cursor loops in getCourseToday, overwritten on every matching
     * row.
     */
    private static int course_classstart, course_classsend, course_id,
            course_start, course_end;
    private static String course_name, course_teacher, course_location;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Scales by screen density and truncates toward zero: 10dp at density 1.5 gives 15, and
        // 3.3dp gives 4 rather than 5.
        return (int) (dpValue * scale);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    // 获取当前日期 dayOfWeek 的值是以星期天为第一天的。即 0-sun 1 – Mon 2 – Tues 3 – Wed 4 – Thu
    // 5 – Fri 6 – Sat.
    public static void getInfo(String dat) {
        Date startDate = null;
        Date today = new Date();
        try {
            // If the string does not parse, startDate stays null and the subtraction below throws a
            // NullPointerException.
            startDate = formatter.parse(dat);
        } catch (ParseException e) {

        }

        // Whole days since the start date's midnight; integer division drops today's partial day,
        // and a start date still ahead gives a negative count.
        num = (int) ((today.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000));// 两个日期相隔天数

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting 1 yields the 0 to 6
        // scheme.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.setTime(today);
        dayOfWeekNow = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Adding dayOfWeek steps back to the Sunday opening the start week, and adding 7 minus
        // today's weekday steps forward to the next Sunday, so the total is whole weeks counted
        // from 1. Starting on a Monday (1) and reading on the next week's Wednesday (3, num 9)
        // gives (9 + 1 + 4) / 7 = 2.
        weekNum = (num + dayOfWeek + (7 - dayOfWeekNow)) / 7;
        Log.i(TAG, "天数： " + num + "--开始周" + dayOfWeek + "--结束周" + dayOfWeekNow + "--当前第" + weekNum + "周");
    }

    public static void getPix(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        int top = 0;
        final Window window = activity.getWindow();
        final View v = window.getDecorView();
        final View vC = window.findViewById(Window.ID_ANDROID_CONTENT);
        final Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system bars; top_statusbar and
        // topView then hold that frame's height and width.
        v.getWindowVisibleDisplayFrame(rect);
        top = rect.top;
        int top_statusbar = rect.height();
        int topView = rect.width();
        Log.i(TAG, top + "||" + top_statusbar + "||" + topView);

        final int viewTop = vC.getTop();

        // Before the content view has been laid out these sizes read 0, so the logged values only
        // mean something once layout has run.
        Log.i(TAG, vC.getHeight() + "||" + vC.getWidth());

        Rect frame = new Rect();
        vC.getDrawingRect(frame);
        Log.e(TAG, "height--" + frame.height() + " width--" + frame.width()
                + " Top--" + frame.top + "  Left--" + frame.left);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;
        Log.i(TAG, "状态栏" + viewTop + "标题栏" + top + "分辨率："
                + Integer.toString(mScreenHeight) + "*"
                + Integer.toString(mScreenWidth));

    }

    /**
     * Returns the course_id column of the course row whose _id matches, or 0 when none does; the
     * cursor is closed before returning.
     */
    public static int getCourse_ID(TableDatabase mTableDB, int _id) {
        Cursor cursor;
        int courseID = 0;

        cursor = mTableDB.queryData("course", "_id", _id);
        cursor.moveToFirst();

        if (cursor.getCount() != 0) {
            courseID = cursor.getInt(cursor.getColumnIndex("course_id"));
        }
        cursor.close();
        return courseID;
    }

    // 创建对话框
    public static AlertDialog createAlertDialog(Activity activity, String title, String msg,
                                         String positiveBtn, String negativeBtn,
                                         DialogInterface.OnClickListener onPositiveBtnListener,
                                         DialogInterface.OnClickListener onNegativeBtnListener) {
        AlertDialog alertDialog = null;

        // The positive label is tested first, so when both labels are null the dialog is built by
        // the negative-only branch.
        if (positiveBtn == null) {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(title).setMessage(msg)
                    .setNegativeButton(negativeBtn, onNegativeBtnListener)
                    .create();
        } else if (negativeBtn == null) {
            alertDialog =  new AlertDialog.Builder(activity)
                    .setTitle(title).setMessage(msg)
                    .setPositiveButton(positiveBtn, onPositiveBtnListener)
                    .create();
        } else {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(title).setMessage(msg)
                    .setPositiveButton(positiveBtn, onPositiveBtnListener)
                    .setNegativeButton(negativeBtn, onNegativeBtnListener)
                    .create();
        }
        return alertDialog;
    }

    // 读取数据库，获得指定日期的课表
    public static ArrayList<Course> getCourseToday(Context context, int day,
                                            boolean isBig) {
        int spanTotal = 0;
        Cursor cursorTable, cursorCourse;
        // isBig lets the caller choose a weekday from 0 to 6; it overwrites the shared field, so
        // later calls that pass false keep using that day.
        if (isBig)
            dayOfWeekNow = day;
        Course course;
        ArrayList<Course> courseList = new ArrayList<Course>();
        // 初始化courseList
        for (int i = 0; i < 12; i++) {
            Course emptyCourse = new Course(0, "", null, 0, 0, 0, 0, 0, null);
            courseList.add(i, emptyCourse);
        }
        mTableDB = TableDatabase.getInstance(context);
        if (!mTableDB.isOpen()) {
            mTableDB.open();
        }
        // For each course, the weekday table is queried again, but only when the course runs in
        // the current week.
        cursorCourse = mTableDB.select("course", null, null);
        Log.i(TAG, "TABLE_COURSE行数" + cursorCourse.getCount());

        cursorCourse.moveToFirst();
        if (cursorCourse.getCount() != 0) {
            do {
                course_id = cursorCourse.getInt(cursorCourse
                        .getColumnIndex("course_id"));
                course_name = cursorCourse.getString(cursorCourse
                        .getColumnIndex("course_name"));
                course_teacher = cursorCourse.getString(cursorCourse
                        .getColumnIndex("course_teacher"));
                course_start = cursorCourse.getInt(cursorCourse
                        .getColumnIndex("course_start"));
                course_end = cursorCourse.getInt(cursorCourse
                        .getColumnIndex("course_end"));
                // Inclusive week range, tested against the weekNum left by the last getInfo call.
                if (weekNum >= course_start && weekNum <= course_end) {
                    cursorTable = mTableDB.select(
                            TableDatabase.table[dayOfWeekNow], null, null);
                    cursorTable.moveToFirst();
                    if (cursorTable.getCount() != 0) {
                        do {
                            int tableCourseId = cursorTable.getInt(cursorTable
                                    .getColumnIndex("course_id"));
                            if (course_id == tableCourseId) {
                                course_classstart = cursorTable.getInt(cursorTable
                                        .getColumnIndex("course_classstart"));
                                course_classsend = cursorTable.getInt(cursorTable
                                        .getColumnIndex("course_classend"));
                                course_location = cursorTable.getString(cursorTable
                                        .getColumnIndex("course_location"));
                                course = new Course(course_id, course_name,
                                        course_teacher, course_start,
                                        course_end, dayOfWeekNow,
                                        course_classstart, course_classsend,
                                        course_location);
                                Log.i(TAG, "今天的课程" + course_name
                                        + course_teacher + course_start
                                        + course_end + course_classstart
                                        + course_classsend);
                                // A course starting in period 3 replaces the placeholder at index
                                // 2; a classstart outside 1 to 12 throws
                                // IndexOutOfBoundsException, and a later match for the same period
                                // replaces an earlier one.
                                courseList.remove(course_classstart - 1);
                                courseList.add(course_classstart - 1, course);
                            }
                        } while (cursorTable.moveToNext());
                    }
                    cursorTable.close();

                }
            } while (cursorCourse.moveToNext());
        }
        cursorCourse.close();
        // Maps each filled slot index to how many extra periods its course covers: periods 3 to 4
        // give 1, a single period gives 0.
        Map<Integer, Integer> maps = new HashMap<Integer, Integer>();
        for (int i = 0; i < courseList.size(); i++) {
            if (courseList.get(i).getCourse_classstart() > 0) {
                int span = courseList.get(i).getCourse_classend()
                        - courseList.get(i).getCourse_classstart();
                maps.put(i, span);
            }
        }
        // Each course moves up by the summed spans of all filled slots before it, and maps keeps
        // the original positions, so earlier moves do not change later sums. With periods 1 to 2
        // at index 0 (span 1) and period 3 at index 2, m is 1 for index 2, so that course lands in
        // index 1 and index 2 is emptied.
        for (int i = 0; i < 12; i++) {
            int m = 0;
            if (maps.get(i) != null) {
                for (int n = 0; n < i; n++) {
                    if (maps.get(n) != null) {
                        m = m + maps.get(n);
                    }
                }

                spanTotal = spanTotal + maps.get(i);
                Log.i(TAG, "m:" + m);
                Log.i(TAG, "i:" + i + "n:" + spanTotal + "当前" + maps.get(i));
                if (m != 0) {
                    Course movedCourse = courseList.get(i);
                    courseList.set(i - m, movedCourse);
                    Course emptyCourse = new Course(0, "", null, 0, 0, 0, 0, 0,
                            null);
                    courseList.set(i, emptyCourse);
                }
            }
        }
        Log.i(TAG, spanTotal + "" + courseList.size());
        if (spanTotal > 0) {
            // spanTotal is the total of all spans. That many trailing entries are dropped, so a total
            // of 1 removes index 11 and leaves 11 slots.
            for (int i = 11; i > 11 - spanTotal; i--) {
                Log.i(TAG, "i" + i);
                courseList.remove(i);
            }
            return courseList;
        } else {
            return courseList;
        }

    }
}
