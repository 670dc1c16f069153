/*
 * Exposes the three tables to the app as a ContentProvider. Each call opens a database from the
 * DBHelper built in onCreate and matches the URI against three patterns to choose the table. It
 * then passes the selection, values and sort order straight to SQLiteDatabase. An unmatched URI
 * throws IllegalArgumentException in delete and update, but makes insert and query return null.
 */
package com.obnero.filefinder.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class DBProvider extends ContentProvider {
	/**
	 * Set in onCreate, which Android runs before delete, insert, query or update.
	 */
	private DBHelper dataHelper;
	
	/** UriMatcher的作用是将传入的Uri通过match进行匹配 */
	public static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Path codes are one higher than the number in the path: "item" selects the file table,
		// "item/1" the condition table and "item/2" the common table. This matches the CONTENT_URI
		// constants in DBConstants.
		sUriMatcher.addURI(DBConstants.AUTHORITY, "item", DBConstants.ITEM_FILE);
		sUriMatcher.addURI(DBConstants.AUTHORITY, "item/1", DBConstants.ITEM_CONDITION);
		sUriMatcher.addURI(DBConstants.AUTHORITY, "item/2", DBConstants.ITEM_COMMON);
	}	
	
	/** 
	 * 删除数据
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase sqlDatabase = dataHelper.getWritableDatabase();
		int count = 0;
		switch (sUriMatcher.match(uri)) {
		case DBConstants.ITEM_FILE:
			// The selection and its arguments go to SQLite unchanged; a null selection deletes
			// every row of the table.
			count = sqlDatabase.delete(DBConstants.FileContent.TB_FILE, selection, selectionArgs); 
			break;
		case DBConstants.ITEM_CONDITION:
			count = sqlDatabase.delete(DBConstants.Condition.TB_CONDITION, selection, selectionArgs);
			break;
		case DBConstants.ITEM_COMMON:
			count = sqlDatabase.delete(DBConstants.Common.TB_COMMON, selection, selectionArgs);
			break;
		// An unknown path such as "item/3" throws here instead of returning 0.
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return count;
	}

	/** 
	 * 返回Uri的字符串形式作为内容类型
	 */
	@Override
	public String getType(Uri uri) {
		// Returns the URI text itself rather than a MIME type.
		return uri.toString();
	}

	/** 
	 * 添加数据 
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri noteUri = null;
		SQLiteDatabase sqlDatabase = dataHelper.getWritableDatabase();
		long rowId = 0l;
		// There is no default branch, so for an unmatched URI rowId stays 0, nothing is written
		// and null is returned. insertOrThrow raises SQLException when the row cannot be inserted.
		switch (sUriMatcher.match(uri)) {
		case DBConstants.ITEM_FILE:
			rowId = sqlDatabase.insertOrThrow(DBConstants.FileContent.TB_FILE,null, values);
			break;
		case DBConstants.ITEM_CONDITION:
			rowId = sqlDatabase.insertOrThrow(DBConstants.Condition.TB_CONDITION,null, values);
			break;
		case DBConstants.ITEM_COMMON:
			rowId = sqlDatabase.insertOrThrow(DBConstants.Common.TB_COMMON,null, values);
			break;		
		}
		
		if (rowId > 0) {
			noteUri = ContentUris.withAppendedId(uri, rowId);
		}
		return noteUri;
	}

	@Override
	public boolean onCreate() {
		Log.d("DBProvider","create");
		// Only builds the helper; the database file is opened or created lazily by the first
		// getReadableDatabase or getWritableDatabase call.
		dataHelper = new DBHelper(getContext(), DBConstants.DB_FILES, null,
				DBConstants.DB_VERSION);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A readable handle is enough because query only reads; grouping and having are passed as
		// null.
		SQLiteDatabase sqlDatabase = dataHelper.getReadableDatabase();
		
		Cursor c = null;
		// Without a default case, an unmatched URI returns a null cursor, so callers must check
		// for null.
		switch (sUriMatcher.match(uri)) {
		case DBConstants.ITEM_FILE:
			c = sqlDatabase.query(DBConstants.FileContent.TB_FILE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case DBConstants.ITEM_CONDITION:
			c = sqlDatabase.query(DBConstants.Condition.TB_CONDITION, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case DBConstants.ITEM_COMMON:
			c = sqlDatabase.query(DBConstants.Common.TB_COMMON, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		}
		return c;
	}

	/** 
	 * 更新数据 
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase sqlDatabase = dataHelper.getWritableDatabase();
		int count = 0;
		switch (sUriMatcher.match(uri)) {
		case DBConstants.ITEM_FILE:
			count = sqlDatabase.update(DBConstants.FileContent.TB_FILE, values, selection,
					selectionArgs);
			break;
		case DBConstants.ITEM_CONDITION:
			count = sqlDatabase.update(DBConstants.Condition.TB_CONDITION, values, selection,
					selectionArgs);
			break;
		case DBConstants.ITEM_COMMON:
			count = sqlDatabase.update(DBConstants.Common.TB_COMMON, values, selection,
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		// The count is the number of rows changed, which is 0 when the selection matched nothing.
		return count;
	}
}
