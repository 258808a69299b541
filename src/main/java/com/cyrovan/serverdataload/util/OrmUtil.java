/*
 * Keeps one database helper for the app's SQLite file and offers static create, update, query and
 * delete calls on its tables through ORMLite data access objects. init must run before any other
 * static call, since they all use the single instance it stores. Schema changes go through
 * numbered steps: creating the database runs every step from 1 to sqLiteVersion, and an upgrade
 * runs each step above the old version. Database errors are printed and turn into 0 or an empty
 * list.
 */
package com.cyrovan.serverdataload.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.model.Progress;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class OrmUtil extends OrmLiteSqliteOpenHelper {

	private static int sqLiteVersion = 1;
	private static String sqLiteName = "server.db";
	private static OrmUtil ormUtil;
	private String TAG = OrmUtil.class.getSimpleName();

	private OrmUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		onUpgrade(database, source, 0, sqLiteVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
		// Example: going from version 1 to 3 runs upgrade(2) and then upgrade(3).
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			upgrade(source, i);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase database) {
		super.onOpen(database);
	}

	private void upgrade(ConnectionSource source, int version) {
		// Step 1 creates the Key and Progress tables; other numbers do nothing.
		if (version == 1) {
			try {
				TableUtils.createTableIfNotExists(source, Key.class);
				TableUtils.createTableIfNotExists(source, Progress.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static void init(Context context) {
		// Later calls keep the first instance and ignore their context.
		if (ormUtil == null) {
			ormUtil = new OrmUtil(context, sqLiteName, null, sqLiteVersion);
		}
	}

	public static int createObject(Object object) {
		int result = 0;
		try {
			Dao dao = ormUtil.getDao(object.getClass());
			result = dao.create(object);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int updateObject(Object object) {
		int result = 0;
		try {
			Dao dao = ormUtil.getDao(object.getClass());
			result = dao.update(object);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<?> queryObject(Class dataClass, HashMap<String, Object> where) {
		ArrayList<?> list = new ArrayList<Object>();
		try {
			Dao dao = ormUtil.getDao(dataClass);
			list = (ArrayList<?>) dao.queryForFieldValues(where);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static int deleteObject(Class dataClass, ArrayList<Integer> listId) {
		int result = 0;
		try {
			Dao dao = ormUtil.getDao(dataClass);
			result = dao.deleteIds(listId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Key getKey(String mid) {
		HashMap<String, Object> where = new HashMap<String, Object>();
		where.put("mid", mid);
		ArrayList<?> list = queryObject(Key.class, where);
		// When no row matches, this new key with only mid set is inserted and returned; when
		// several match, the first in the list is used.
		Key key = new Key();
		key.mid = mid;
		if (list.size() > 0) {
			key = (Key) list.get(0);
		}else{
			createObject(key);
		}
		return key;
	}

	public static Progress getProgress(String mid) {
		HashMap<String, Object> where = new HashMap<String, Object>();
		where.put("mid", mid);
		ArrayList<?> list = queryObject(Progress.class, where);
		// Unlike getKey, a missing row gives a new Progress that is neither stored nor given the
		// mid.
		Progress progress = new Progress();
		if (list.size() > 0) {
			progress = (Progress) list.get(0);
		}
		return progress;
	}

}
