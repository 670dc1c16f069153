/*
 * Creates and upgrades the app's SQLite database. onCreate builds the file, condition and common
 * tables from the column names in DBConstants, then seeds the common table with four unchecked
 * rows. onUpgrade does not migrate data: it drops all three tables and calls onCreate. After any
 * version change, only the seed rows remain.
 */
package com.obnero.filefinder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.obnero.filefinder.db.DBConstants.FileContent;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * DBProvider passes DBConstants.DB_FILES as the name and DBConstants.DB_VERSION as the
	 * version, with a null factory for the default cursor.
	 */
	public DBHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database file does not exist yet, and again from onUpgrade after the
	 * drops.
	 */
	public void onCreate(SQLiteDatabase db) {
		createDBFile(db);
		createDBCondition(db);
		createDBCommon(db);
	}

	/** 
	 * 建立常用搜索
	 * @param db
	 */
	private void createDBCommon(SQLiteDatabase db) {
		// Every table gets an autoincrement _ID primary key, so a successful insert yields a
		// positive row id that DBProvider.insert appends to the URI.
		StringBuffer sff = new StringBuffer();
		sff.append(" create table ")
				.append(DBConstants.Common.TB_COMMON)
				.append(" ( ")
				.append(BaseColumns._ID)
				.append(" integer primary key autoincrement, ")
				.append(DBConstants.Common.COMMON_TITLE)
				.append(" TEXT, ")
				.append(DBConstants.Common.COMMON_CHECKED)
				.append(" REAL ) ");

		db.execSQL(sff.toString());
		// These literal table and column names repeat Common.TB_COMMON, COMMON_TITLE and
		// COMMON_CHECKED, so a rename there must be made here too. Each of the four titles starts
		// with checked set to 0.
		String coll = "insert into common(title,checked) values('\u97F3\u4E50',0)";
		String pic = "insert into common(title,checked) values('\u56FE\u7247',0)";
		String vic = "insert into common(title,checked) values('\u89C6\u9891',0)";
		String opr = "insert into common(title,checked) values('\u5E94\u7528',0)";		
		db.execSQL(coll);
		db.execSQL(pic);
		db.execSQL(vic);
		db.execSQL(opr);
	}

	/**
	 * 建立搜索条件表
	 * @param db
	 */
	private void createDBCondition(SQLiteDatabase db) {
		StringBuffer sf = new StringBuffer();

		// type, save and recently are stored as REAL numbers, while name and time are TEXT.
		sf.append(" create table ")
				.append(DBConstants.Condition.TB_CONDITION)
				.append(" ( ")
				.append(BaseColumns._ID)
				.append(" integer primary key autoincrement, ")
				.append(DBConstants.Condition.CONDITION_NAME)
				.append(" TEXT, ")
				.append(DBConstants.Condition.CONDITION_TYPE)
				.append(" REAL, ")
				.append(DBConstants.Condition.CONDITION_SAVE)
				.append(" REAL, ")
				.append(DBConstants.Condition.CONDITION_RECENTLY)
				.append(" REAL, ")
				.append(DBConstants.Condition.CONDITION_TIME)
				.append(" TEXT ) ");

		db.execSQL(sf.toString());
	}

	/**
	 * size and type are REAL, while condition is TEXT and holds the search condition a file row
	 * belongs to.
	 */
	private void createDBFile(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append(" create table ")
				.append(DBConstants.FileContent.TB_FILE)
				.append(" ( ")
				.append(BaseColumns._ID)
				.append(" integer primary key autoincrement, ")
				.append(FileContent.FILE_NAME)
				.append(" TEXT, ")
				.append(FileContent.FILE_PATH)
				.append(" TEXT, ")
				.append(FileContent.FILE_SIZE)
				.append(" REAL, ")
				.append(FileContent.FILE_TYPE)
				.append(" REAL, ")
				.append(FileContent.FILE_CONDITION)
				.append(" TEXT ) ");

		db.execSQL(sb.toString());
	}

	// 删除所有表后重新建表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Both version numbers are ignored, so any upgrade deletes all rows. "if exists" keeps
		// each drop from failing when a table is absent.
		StringBuffer smp = new StringBuffer();
		smp.append("drop table if exists ").append(
				DBConstants.FileContent.TB_FILE);
		db.execSQL(smp.toString());
		StringBuffer sm1 = new StringBuffer();
		sm1.append("drop table if exists ").append(
				DBConstants.Condition.TB_CONDITION);
		db.execSQL(sm1.toString());
		StringBuffer sm2 = new StringBuffer();
		sm2.append("drop table if exists ").append(DBConstants.Common.TB_COMMON);
		db.execSQL(sm2.toString());

		// Rebuilds the three tables and reinserts the four common rows.
		onCreate(db);
	}
}
