/*
 * Wraps a ContentResolver to read and write three provider tables addressed by DBConstants URIs:
 * found files, search keywords (conditions) and a common table of checked flags. A keyword row is
 * keyed by name plus search type and carries save and recently flags and a timestamp. File rows
 * point back to their keyword through their condition and type columns. Callers insert a keyword
 * and its files, toggle save or recently, then call deleteAll, which removes the keyword and its
 * files only once both flags are 0. Most read methods catch exceptions and fall back to false or
 * an empty list.
 */
package com.obnero.filefinder.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBService {
	/**
	 * Taken once from the Context in the constructor; every query, insert, update and delete goes
	 * through it.
	 */
	ContentResolver cr;

	public DBService(Context context) {
		cr = context.getContentResolver();
	}

	// 添加文件
	public void insertFile(FileItem fileItem) {
		// Each FileItem field maps to its column, except isCheck, which is not stored. An insert
		// failure is only printed, so the caller gets no signal.
		ContentValues cv = new ContentValues();
		cv.put("name", fileItem.fileName);
		cv.put("path", fileItem.filePath);
		cv.put("size", fileItem.fileSize);
		cv.put("type", fileItem.searchType);
		cv.put("condition", fileItem.fileCondition);
		try {
			cr.insert(DBConstants.CONTENT_URI_FILE, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertCondition(String key, int type) {
		// A new keyword starts unsaved (save 0) but marked recent (recently 1), stamped with the
		// current time, so it appears in the recent list at once.
		ContentValues cv = new ContentValues();
		cv.put("name", key);
		cv.put("type", type);
		cv.put("save", 0);
		cv.put("recently", 1);
		cv.put("time", System.currentTimeMillis());
		try {
			cr.insert(DBConstants.CONTENT_URI_CONDITION, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关键字在数据库里面是否存在
	public boolean queryConditionIsExist(String key) {
		Cursor cursor = null;
		try {
			// Matching is by name alone, so a keyword stored under any search type counts; the
			// overload below also filters by type.
			cursor = cr.query(DBConstants.CONTENT_URI_CONDITION,
					new String[] { " * " }, "name = ? ", new String[] { key }, null);
			if (cursor == null) {
				return false;
			}
			// Any non-zero count means present; several matching rows are not told apart from one.
			if (cursor.getCount() == 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeCursor(cursor);
		}
	}

	public boolean queryConditionIsExist(String key, int type) {
		Cursor cursor = null;
		try {
			cursor = cr.query(DBConstants.CONTENT_URI_CONDITION,
					new String[] { " * " }, "name = ? and type = ? ",
					new String[] { key, String.valueOf(type) },
					null);
			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() == 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeCursor(cursor);
		}
	}

	// 查询common表中该项是否checked
	public boolean queryCommonisChecked(int position) {
		Cursor cursor = null;
		boolean result = false;
		try {
			// The position is used directly as the row _id. If no row matches, moveToNext fails
			// and reading the column throws; the catch leaves result false.
			cursor = cr.query(DBConstants.CONTENT_URI_COMMON,
					new String[] { " * " }, " _id = ? ",
					new String[] { String.valueOf(position) }, null);
			cursor.moveToNext();
			int checked = cursor.getInt(cursor
					.getColumnIndexOrThrow("checked"));
			// Only the exact value 1 counts as checked.
			if (checked == 1) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	// 查询有哪些文件符合查询条件
	public List<FileItem> queryFile(String key, int searchType) {
		List<FileItem> fileLists = new ArrayList<FileItem>();
		// This query has no try block, so an exception from getColumnIndexOrThrow reaches the
		// caller. A null cursor just yields an empty list. searchType and isCheck keep their
		// defaults on the returned items.
		Cursor cursor = cr.query(DBConstants.CONTENT_URI_FILE,
				new String[] { " * " }, "condition = ? and type = ? ",
				new String[] { key, String.valueOf(searchType) }, null);
		while (cursor != null && cursor.moveToNext()) {
			FileItem fileItem = new FileItem();
			fileItem.fileName = cursor.getString(cursor
					.getColumnIndexOrThrow("name"));
			fileItem.filePath = cursor.getString(cursor
					.getColumnIndexOrThrow("path"));
			fileItem.fileSize = cursor.getLong(cursor
					.getColumnIndexOrThrow("size"));
			fileItem.fileCondition = cursor.getString(cursor
					.getColumnIndexOrThrow("condition"));
			fileLists.add(fileItem);
		}
		closeCursor(cursor);
		return fileLists;
	}

	// 查询保存的关键字
	public List<FileCondition> queryConditionName(int isSave) {
		Cursor cursor = null;
		List<FileCondition> files = new ArrayList<FileCondition>();
		// Any value other than 4 lists saved keywords instead. Both branches sort newest first by
		// time, so isSave 1 returns the rows with save = 1, latest first.
		try {
			// 4代表是最近的关键字
			if (isSave == 4) {
				cursor = cr.query(DBConstants.CONTENT_URI_CONDITION,
						new String[] { " * " }, "recently = ? ",
						new String[] { String.valueOf(1) },
						"time DESC ");
			} else {
				cursor = cr.query(DBConstants.CONTENT_URI_CONDITION,
						new String[] { " * " }, "save = ? ",
						new String[] { String.valueOf(1) },
						"time DESC ");
			}

			while (cursor != null && cursor.moveToNext()) {
				FileCondition fileCondition = new FileCondition();
				fileCondition.conditionName = cursor.getString(cursor
						.getColumnIndexOrThrow("name"));
				// save and recently are read with getString, so callers get them as text rather
				// than ints.
				fileCondition.conditionRecently = cursor.getString(cursor
						.getColumnIndexOrThrow("recently"));
				fileCondition.conditionSave = cursor.getString(cursor
						.getColumnIndexOrThrow("save"));
				fileCondition.conditionTime = cursor.getLong(cursor
						.getColumnIndexOrThrow("time"));
				fileCondition.conditionType = cursor.getInt(cursor
						.getColumnIndexOrThrow("type"));
				files.add(fileCondition);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return files;

	}

	// 查询关键字是不是在save和recently都选中为0的情况
	public boolean queryConditionSaveAndRecently(String condition, int searchType) {
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor = cr.query(DBConstants.CONTENT_URI_CONDITION,
					new String[] { " * " }, "name = ? and type = ? ",
					new String[] { condition, String.valueOf(searchType) },
					null);
			if (cursor == null) {
				return false;
			}
			// Only the first matching row is examined; any further rows with the same name and
			// type are ignored.
			if (!cursor.moveToFirst()) {
				return false;
			}
			int recently = cursor.getInt(cursor
					.getColumnIndexOrThrow("recently"));
			int save = cursor.getInt(cursor
					.getColumnIndexOrThrow("save"));
			// This is true only when the keyword is neither saved nor recent, which is the
			// condition deleteAll checks before removing anything.
			if (recently == 0 && save == 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	// 删除符合条件的文件
	public void deleteFile(String condition, int searchType) {
		// Removes every file row for this keyword and type; the count is only logged.
		int count = cr.delete(DBConstants.CONTENT_URI_FILE,
				"condition = ? and type = ? ",
				new String[] { condition, String.valueOf(searchType) });
		Log.d("DBService", "delete===>" + count);
	}

	// 删除条件
	public void deleteCondition(String condition, int searchType) {
		int count = cr.delete(DBConstants.CONTENT_URI_CONDITION,
				"name = ? and type = ? ",
				new String[] { condition, String.valueOf(searchType) });
		Log.d("DBService", "delete===>" + count);
	}

	public void updateItemCondition(String condition, boolean isSave) {
	}

	// 更新保存状态
	public void updateSave(String condition, int searchType, int save) {
		// Writes the given value into save on every row matching name and type. A value of 1 puts
		// the keyword in the saved list and 0 takes it out.
		ContentValues cv = new ContentValues();
		cv.put("save", save);
		cr.update(DBConstants.CONTENT_URI_CONDITION, cv, "name = ? and type = ? ",
				new String[]{condition, String.valueOf(searchType)});
	}

	// 更新common表中该项为checked
	public void updateChecked(int position) {
		ContentValues cv = new ContentValues();
		cv.put("checked", 1);
		cr.update(DBConstants.CONTENT_URI_COMMON, cv, " _id = ? ",
				new String[] { String.valueOf(position) });
	}

	// 更新最近状态
	public void updateRecently(String condition, int searchType, int save) {
		// The parameter named save is written into the recently column.
		ContentValues cv = new ContentValues();
		cv.put("recently", save);
		cr.update(DBConstants.CONTENT_URI_CONDITION, cv, "name = ? and type = ? ",
				new String[] {condition, String.valueOf(searchType)});
	}

	public void deleteAll(String condition, int searchType) {
		// Example: a keyword with save 1 and recently 0 survives this call. After updateSave sets
		// save to 0, a second call removes its files and then the keyword row.
		if (queryConditionSaveAndRecently(condition, searchType)) {
			deleteFile(condition, searchType);
			deleteCondition(condition, searchType);
		}
	}

	public void updateTime(String condition, int searchType) {
		// A fresh time moves the keyword to the front of both lists from queryConditionName, since
		// they sort by time descending.
		ContentValues cv = new ContentValues();
		cv.put("time", System.currentTimeMillis());
		cr.update(DBConstants.CONTENT_URI_CONDITION, cv, "name = ? and type = ?",
				new String[]{condition, String.valueOf(searchType)});
	}
}
