/*
 * Names the SQLite database, its three tables and their columns, and the content URIs used to
 * reach them through DBProvider. DBProvider matches each URI's path against its patterns to get an
 * ITEM code, and that code picks the table.
 */
package com.obnero.filefinder.db;

import android.net.Uri;

public class DBConstants {
	// 数据库版本号
	public static int DB_VERSION = 4;

	// 数据库名称
	public static final String DB_FILES = "files.db";
	public static final String AUTHORITY = "com.obnero.filefinder";
	public static final int ITEM_FILE = 1;
	public static final int ITEM_CONDITION = 2;
	public static final int ITEM_COMMON = 3;
	
	// 文件记录
	public static final Uri CONTENT_URI_FILE = Uri.parse("content://"+AUTHORITY+"/item/");
	// 搜索条件记录
	public static final Uri CONTENT_URI_CONDITION = Uri.parse("content://"+AUTHORITY+"/item/" + ITEM_FILE);
	// 常用文件记录
	public static final Uri CONTENT_URI_COMMON = Uri.parse("content://"+AUTHORITY+"/item/" + ITEM_CONDITION);
	
	/**
	 * 文件类
	 */
	public static class FileContent {
		//数据库表名
		public static final String TB_FILE = "file"; 
		//文件名
		public static final String FILE_NAME = "name";  
		//文件路径
		public static final String FILE_PATH = "path";  
		//文件大小
		public static final String FILE_SIZE = "size";
		//文件类型（音乐，视频，图片，应用程序）
		public static final String FILE_TYPE = "type";
		//对应于搜索过的某一条搜索条件
		public static final String FILE_CONDITION = "condition";
	}

	/**
	 * 搜索条件类
	 */
	public static class Condition{
		//数据库表名
		public static final String TB_CONDITION = "condition";
		//搜索条件名
		public static final String CONDITION_NAME = "name";
		//这次搜索条件的类型(输入包含字符搜索或是搜索后缀)
		public static final String CONDITION_TYPE = "type";
		//这次搜索条件是否保存此次搜索内容
		public static final String CONDITION_SAVE = "save";
		//这次搜索条件的最近搜索
		public static final String CONDITION_RECENTLY = "recently";
		//这次搜索条件搜索的时间
		public static final String CONDITION_TIME = "time";
	}
	
	/**
	 * 常用文件类
	 */
	public static class Common{
		//数据库表名
		public static final String TB_COMMON = "common";
		//常用文件标题
		public static final String COMMON_TITLE =  "title";
		//常用文件是否选中
		public static final String COMMON_CHECKED = "checked";
	}
}
