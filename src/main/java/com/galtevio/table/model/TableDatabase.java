/*
 * Keeps a timetable in a local SQLite file with one course table and seven day tables. The course
 * table holds each course's name, teacher and start/end values, and each day table holds class
 * start, class end and location rows keyed by course_id. A single shared instance comes from
 * getInstance, and open() must run before any query, insert or delete, because they all go through
 * mDb, which stays null until then. Callers pick a day table through table[] (index 0 is Sunday)
 * and pass table and column names into the generic query and delete helpers.
 */
package com.galtevio.table.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TableDatabase {
	// database name
	private static final String DATABASE_NAME = "table.db";
	// database version
	private static final int DATABASE_VERSION = 2;

	// common
	public final static String _ID = "_id";

	// course
	public final static String COURSE_ID = "course_id";
	public final static String COURSE_NAME = "course_name";
	public final static String COURSE_TEACHER = "course_teacher";
	public final static String COURSE_START = "course_start";
	public final static String COURSE_END = "course_end";
	public static final String TABLE_COURSE = "course";

	// weekX
	public final static String COURSE_CLASSTIME = "course_classtime";
	public final static String COURSE_WEEK = "course_week";
	public final static String COURSE_CLASSSTART = "course_classstart";
	public final static String COURSE_CLASSEND = "course_classend";
	public final static String COURSE_LOCATION = "course_location";
	public static final String TABLE_WEEK1 = "week1";
	public static final String TABLE_WEEK2 = "week2";
	public static final String TABLE_WEEK3 = "week3";
	public static final String TABLE_WEEK4 = "week4";
	public static final String TABLE_WEEK5 = "week5";
	public static final String TABLE_WEEK6 = "week6";
	public static final String TABLE_WEEK7 = "week7";
	// day tables indexed from Sunday
	public static final String[] table = { TABLE_WEEK7, TABLE_WEEK1,
			TABLE_WEEK2, TABLE_WEEK3, TABLE_WEEK4, TABLE_WEEK5, TABLE_WEEK6 };
	/**
	 * Labels in the same order as table, so tableWeek[i] names the day whose rows live in
	 * table[i]; for example index 0 pairs with week7 and index 1 with week1.
	 */
	public static final String[] tableWeek = { "日", "一", "二", "三", "四", "五",
			"六" };

	// database instance
	private static TableDatabase instance = null;
	/**
	 * Made anew on each open(); close() shuts it down, which also closes the mDb it handed out.
	 */
	private DataBaseHelper mDbHelper;
	/**
	 * Null until open(), and every data method dereferences it, so calling any of them first
	 * throws NullPointerException.
	 */
	private SQLiteDatabase mDb;

	// inner class DataBaseHelper
	private static class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context) {
			// Raising DATABASE_VERSION makes the helper run onUpgrade on an existing file, which
			// wipes all stored data.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// course_id and course_name are both unique, so inserting a duplicate of either makes
			// insert return -1 instead of adding a row.
			String sql = "CREATE TABLE " + TABLE_COURSE + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_NAME + " text unique, "
					+ COURSE_TEACHER + " text, " + COURSE_START + " INTEGER, "
					+ COURSE_END + " INTEGER);";
			db.execSQL(sql);
			// Each day table also has a unique course_id, so a course can appear at most once per
			// day; a second slot for the same course on the same day is rejected.
			sql = "CREATE TABLE " + TABLE_WEEK1 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";
			db.execSQL(sql);
			sql = "CREATE TABLE " + TABLE_WEEK2 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";

			db.execSQL(sql);
			sql = "CREATE TABLE " + TABLE_WEEK3 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";
			db.execSQL(sql);
			sql = "CREATE TABLE " + TABLE_WEEK4 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";
			db.execSQL(sql);
			sql = "CREATE TABLE " + TABLE_WEEK5 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";
			db.execSQL(sql);
			sql = "CREATE TABLE " + TABLE_WEEK6 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";
			db.execSQL(sql);
			sql = "CREATE TABLE " + TABLE_WEEK7 + " (" + _ID
					+ " INTEGER primary key autoincrement, " + COURSE_ID
					+ " INTEGER unique, " + COURSE_CLASSSTART + " INTEGER, "
					+ COURSE_CLASSEND + " INTEGER, " + COURSE_LOCATION
					+ " text);";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrade does not migrate: it drops all eight tables, discarding every stored course
			// and slot, then rebuilds the empty schema through onCreate.
			String sql = "DROP TABLE IF EXISTS " + TABLE_COURSE;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK1;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK2;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK3;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK4;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK5;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK6;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + TABLE_WEEK7;
			db.execSQL(sql);
			onCreate(db);
		}
	}

	// constructor
	private TableDatabase(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the first caller's
	 * context is kept and later contexts are ignored.
	 */
	public static synchronized TableDatabase getInstance(Context context) {
		if (instance == null)
			instance = new TableDatabase(context);
		return instance;
	}

	// operate the database
	/** Open the database, creating it if it does not exist yet.
	 * */
	public TableDatabase open() {
		mDbHelper = new DataBaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		System.gc();
		return this;
	}

	/**
	 * Returns false before open() instead of throwing.
	 */
	public boolean isOpen() {
		if (mDb != null)
			return mDb.isOpen();
		else
			return false;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * value is appended as a bare number, so this only suits integer columns; for example
	 * queryData("week1", COURSE_ID, 5) runs select * from week1 where course_id = 5.
	 */
	public Cursor queryData(String tablename, String columnName, int value) {
		return mDb.rawQuery("select * from " + tablename + " where "
				+ columnName + " = " + value, null);
	}

	/**
	 * Condition is a raw WHERE clause with no bound arguments and order is an ORDER BY clause;
	 * passing null for both returns every row in storage order.
	 */
	public Cursor select(String tablename, String Condition, String order) {
		return mDb.query(tablename, null, Condition, null, null, null,
				order);
	}

	public Cursor getCursor(String table) {
		return mDb.rawQuery("select * from " + table, null);
	}

	/** insert data to table course
	 */
	public long add_Course(int id, String name, String teacher, int start,
			int end) {
		ContentValues initValues = new ContentValues();
		initValues.put(COURSE_ID, id);
		initValues.put(COURSE_NAME, name);
		initValues.put(COURSE_TEACHER, teacher);
		initValues.put(COURSE_START, start);
		initValues.put(COURSE_END, end);
		// Returns the new row id, or -1 when the unique constraint on course_id or course_name
		// rejects the row.
		return mDb.insert(TABLE_COURSE, null, initValues);
	}

	/** insert data to table Week*
	 */
	public long add_week(String TableName, int courseID, int start, int end,
			String loc) {
		ContentValues initValues = new ContentValues();
		initValues.put(COURSE_ID, courseID);
		initValues.put(COURSE_CLASSSTART, start);
		initValues.put(COURSE_CLASSEND, end);
		initValues.put(COURSE_LOCATION, loc);
		// TableName should be one of the weekN names, normally picked through table[] by weekday
		// index.
		return mDb.insert(TableName, null, initValues);
	}

	/**
	 * Delete the rows of a table whose given id column equals id.
	 */
	public void delete(String TableName, String IdName, int Id) {
		// Id is bound as an argument, but the column name is concatenated into the clause, so
		// IdName must be an actual column of the table.
		String whereClause = IdName + " = ?";
		String[] whereArgs = { Integer.toString(Id) };
		mDb.delete(TableName, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows removed; with a null where clause every row goes.
	 */
	public int deleteAll(String TableName) {
		return mDb.delete(TableName, null, null);
	}

	private Context mContext = null;

}
