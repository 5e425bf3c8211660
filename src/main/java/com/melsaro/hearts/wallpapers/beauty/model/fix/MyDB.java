package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads the bundled catalog "wp.mp3" (table wps) through MySQLiteHelper. In check mode only the
 * rows whose icheck is '1' are seen.
 */
public class MyDB {

	MySQLiteHelper mHelper;
	SQLiteDatabase mDatabase;

	public MyDB(Context context) {
		mHelper = new MySQLiteHelper(context);
		// Each instance opens the database; callers close it with close() when done, as every
		// caller here does at once.
		mDatabase = mHelper.getWritableDatabase();
	}

	public void close() {
		mHelper.close();
	}

	/**
	 * Counts every row, still under check mode.
	 */
	public boolean hasAnyDatas() {
		return count("", new String[0]) > 0;
	}

	public ArrayList<MyWPS> getWPSs(String category, String orderBy, int index, int count) {
		return query(categoryWhere(category), categoryArgs(category), orderBy, index, count);
	}

	public int getCountsByCategory(String category) {
		return count(categoryWhere(category), categoryArgs(category));
	}

	public ArrayList<MyWPS> getFavoritesWPSs(String orderBy, int index, int count) {
		return query("favorite=?", new String[]{"1"}, orderBy, index, count);
	}

	public int getCountsByFavorites() {
		return count("favorite=?", new String[]{"1"});
	}

	public ArrayList<MyWPS> getSearchWPSs(String keywords, String orderBy, int index, int count) {
		return query(SEARCH_WHERE, searchArgs(keywords), orderBy, index, count);
	}

	public int getCountsBySearch(String keywords) {
		return count(SEARCH_WHERE, searchArgs(keywords));
	}

	public void setFavorite(MyWPS wps, boolean isTrue) {
		ContentValues values = new ContentValues();
		values.put("favorite", isTrue ? "1" : "0");
		// Changes only the row with this _id; the caller updates wps.favorite itself.
		mDatabase.update("wps", values, "_id=?", new String[]{String.valueOf(wps._id)});
	}

	/**
	 * The parentheses keep an appended AND icheck='1' applying to both LIKE tests.
	 */
	static final String SEARCH_WHERE = "(title LIKE ? OR category LIKE ?)";

	// "All" is every category.
	String categoryWhere(String category) {
		// An empty where means no WHERE clause; count and query both test for length 0.
		return "All".equals(category) ? "" : "category=?";
	}

	String[] categoryArgs(String category) {
		return "All".equals(category) ? new String[0] : new String[]{category};
	}

	String[] searchArgs(String keywords) {
		// Keywords go in as bound arguments and match anywhere in the text; % or _ in them still
		// act as LIKE wildcards.
		String like = "%" + keywords.trim() + "%";
		return new String[]{like, like};
	}

	String checkedWhere(String where) {
		// Both flags must be on for the filter; for example, category=? becomes category=? AND
		// icheck='1'.
		if (MyDatas.QUERY_DB_BY_ICHECK && MyDatas.isShowWPS4Check) {
			return where.length() == 0 ? "icheck='1'" : where + " AND icheck='1'";
		}
		return where;
	}

	int count(String where, String[] args) {
		where = checkedWhere(where);
		// args must hold one value per ? in where.
		Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM wps" + (where.length() == 0 ? "" : " WHERE " + where), args);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	// Numbers are stored as text, so they are ordered by value first; the most come first.
	ArrayList<MyWPS> query(String where, String[] args, String orderBy, int index, int count) {
		where = checkedWhere(where);
		ArrayList<MyWPS> list = new ArrayList<MyWPS>();
		Cursor cursor = mDatabase.query("wps", null, where.length() == 0 ? null : where, args, null, null,
				"CAST(" + orderBy + " AS INTEGER) DESC, " + orderBy + " DESC", index + "," + count);
		try {
			while (cursor.moveToNext()) {
				MyWPS wps = new MyWPS();
				wps._id = cursor.getInt(cursor.getColumnIndex("_id"));
				wps.filename = cursor.getString(cursor.getColumnIndex("filename"));
				wps.title = cursor.getString(cursor.getColumnIndex("title"));
				wps.downloads = cursor.getString(cursor.getColumnIndex("downloads"));
				wps.ratings = cursor.getString(cursor.getColumnIndex("ratings"));
				wps.category = cursor.getString(cursor.getColumnIndex("category"));
				wps.favorite = cursor.getString(cursor.getColumnIndex("favorite"));
				list.add(wps);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
