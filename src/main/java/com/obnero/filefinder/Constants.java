package com.obnero.filefinder;

public class Constants {

	/** for notification pin intent filter 该应用程序要求被激活这个intent filter*/
	public static final String ACTION_PIN = "filefinder.ACTION_PIN";
	
	/**for the searchActivity is refreshing the searchlist 执行此刷新搜索列表*/
	public static final int REQUEST_CODE = 3;
	
	/**sdcard path in emulator 虚拟器中的sdcard路径*/
	public static final String SDCARD_PATH = "/sdcard";
	
	/** the search condition's tag which used is used id the fast linked in the mainactivity's gridview 
	 * 使用此搜索标签，那么它可以快速连接mainactivity 的网格视图*/
	public static final String TAG_SEARCH_KEY = "filefinder.TAG_SEARCH_KEY";
	
	/**using no save 使用 不保存*/
	public static final int NO_SAVE = 0;
	
	/**using save 使用保存*/
	public static final int SAVE = 1;
	
	/**use to record the key in setting  使用设置记录的关键*/
	public static final String KEY_BACKUP_PATH = "backup_path";
	public static final String KEY_SEARCH_PATH = "search_path";
	
	/**use to record if need to delete the file after being dealed in dealactivity 处理*/
	public static final String KEY_DELETE_SOURCE_FILE = "delete_source_file";
	
	/** use to record whether need to pin the application to notification*/
	public static final String KEY_PIN_TO_NOTIFY = "pin_to_notify";
	
	/** the share preferences* 设置对话框*/
	public static String SHARE_PREFERENCES_NAME = "com.obnero.filefinder_preferences";
	/**
	 * Used as the id for posting and clearing the pinned notification, so posting and clearing
	 * must pass this same value to UiUtils.
	 */
	public static final int PIN_NOTIFICATION_TAG = 9999;
	
	/** to transform int's result as string  显示搜索类型*/
	/** suffix 后缀*/
	public static final int SELECT_TYPE_SUFFIX = 0;
	
	/** prefix 前缀*/
	public static final int SELECT_TYPE_PREFIX = 1;
	
	/** contain 包含*/
	public static final int SELECT_TYPE_CONTAIN = 2;
	
	/** pattern 模式*/
	public static final int SELECT_TYPE_PATTERN = 3;
	
	/** the common search shot's name list: such as photo, music, video s_application * 这是常见的搜索键*/
	public static final int[] COMMONS={
		R.string.music,
		R.string.picture,
		R.string.video,
		R.string.application,
	};
	
	/** packageName of io filemanager */
	public static final String PACKAGENAME_IO_FILEMANAGER = "org.openintents.filemanager";
}
