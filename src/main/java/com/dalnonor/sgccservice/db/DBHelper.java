/*
 * Opens the sgcc.db SQLite database at version 2 and creates its tables by reflection over the
 * nested classes of TableDetail. Each nested class's static getCreateSQL supplies one CREATE TABLE
 * statement.
 */
package com.dalnonor.sgccservice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnonor.sgccservice.utils.MM;

import java.lang.reflect.Method;

public class DBHelper extends SQLiteOpenHelper
{
	private static final String dbname = "sgcc.db";

	public DBHelper(Context context) {
		super(context, dbname, null, 2);
	}

	public static DBHelper getDbHelper(Context context) {
		return new DBHelper(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableDetail sqls = new TableDetail();
		Class<?>[] classess = sqls.getClass().getDeclaredClasses();
		MM.sysout("------------建表---------------");
		for (Class<?> clazz : classess) {
			try {
				// A nested class without getCreateSQL, or a statement that fails, is caught and
				// logged per class, so the remaining tables are still created.
				Method createMethod = clazz.getDeclaredMethod(TableDetail.CREATE_METHOD);
				String temp = (String) createMethod.invoke(createMethod);
				MM.sysout("jbsoft", temp);
				db.execSQL(temp);
			} catch (Exception e) {
				MM.sysout(e.toString());
				MM.sysout("jbsoft", e.getMessage());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Reruns every CREATE TABLE; a table that already exists throws, and onCreate's per-table
		// catch logs it and moves on.
		onCreate(db);
	}

}
