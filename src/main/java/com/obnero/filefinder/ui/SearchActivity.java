/*
 * Shows the files a FindTask finds for one search rule and lets the user tick some for a
 * BackupTask. The rule comes from the intent: a "key" with a searchType, or, when key is null, a
 * stored rule's "position". setButton reads the search and backup paths and the delete option from
 * shared preferences, and must run before setFileListView, which passes them to FindTask. Each
 * list build replaces the adapter, the tick map and the selection list. The row binder keeps
 * checkMap and selectedFileList in step. A storage broadcast receiver enables or disables the
 * backup button, and onDestroy unregisters it and cancels the search.
 */
package com.obnero.filefinder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.filefinder.Constants;
import com.obnero.filefinder.R;
import com.obnero.filefinder.db.DBService;
import com.obnero.filefinder.loading.LoadingAdapterSupport;
import com.obnero.filefinder.loading.LoadingListView;
import com.obnero.filefinder.task.BackupTask;
import com.obnero.filefinder.task.FindTask;
import com.obnero.filefinder.util.DateUtils;
import com.obnero.filefinder.util.FileUtils;
import com.obnero.filefinder.util.mime.MimeTypes;
import com.obnero.filefinder.util.mime.MimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示搜索结果的Activity
 * 
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private Button backupBtn;
	private ImageButton saveBtn;
	private ImageButton refreshBtn;
	// 查找文件的任务
	private FindTask findTask;
	
	//搜索到的文件列表
	private LoadingListView<File> fileListLv = null;
	
	// 选中的待备份的文件列表
	private ArrayList<File> selectedFileList = new ArrayList<File>();
	
	/**
	 * Created in setFileListView; the row binder reads its data by position, so rows cannot bind
	 * before it exists.
	 */
	private FileAdapter fileAdapter = null;
	
	// 数据库操作类
	private DBService dbService;
	
	// 搜索类型（模糊搜索、精确搜索）
	private int searchType = 0;
	// 搜索规则Item位置
	private int position;
	// 备份时是否删除源文件
	private boolean isDelete = false;
	// 搜索路径
	private String searchPath = "";
	// 备份路径
	private String backupPath = "";
	// 搜索规则
	private String key = "";
	
	private MimeTypes mimeTypes;
	
	// each item checked or not
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.search_result);
		// 注册SD卡状态监听
		registerSdcardReceiver();
		// 初始化Mime类型
		mimeTypes = MimeUtils.getMimeTypes(this);
		
		// 获取intent中的搜索规则等信息
		Bundle bundle = this.getIntent().getExtras();
		key = bundle.getString("key");
		searchType = bundle.getInt("searchType");
		// A null key means the rule is a stored one, identified by its position.
		if(key == null ){
			position = bundle.getInt("position");
		}
		
		dbService = new DBService(this);
		
		// This must come before setFileListView, which hands searchPath and backupPath to
		// FindTask.
		setButton();
		
		//设置文件列表View
		this.setFileListView(false);
	}

	/**
	 * 设置菜单按钮及监听
	 */
	private void setButton() {
		// 备份按钮
		backupBtn = (Button) this.findViewById(R.id.backupBtn);
		// 保存常用按钮
		saveBtn = (ImageButton) this.findViewById(R.id.saveBtn);
		// 重新搜索按钮
		refreshBtn = (ImageButton) this.findViewById(R.id.refresh);
		
		//获取搜索信息
		SharedPreferences preference = getSharedPreferences(Constants.SHARE_PREFERENCES_NAME, MODE_PRIVATE);
		// Missing settings fall back to default path strings from resources.
		searchPath = preference.getString(Constants.KEY_SEARCH_PATH, getResources().getString(R.string.s_search_path_default_value));
		backupPath = preference.getString(Constants.KEY_BACKUP_PATH, getResources().getString(R.string.s_backup_path_default_value));
		isDelete = preference.getBoolean(Constants.KEY_DELETE_SOURCE_FILE, false);
		
		if (isDelete) {
			backupBtn.setText(R.string.s_backup_delete);
		} else {
			backupBtn.setText(R.string.s_backup);
		}
		
		backupBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);	
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// 重新搜索
			case R.id.refresh:
				// true tells FindTask that this is a repeat search.
				this.setFileListView(true);	
				break;
			// 保存常用
			case R.id.saveBtn:
				// Marks the rule as saved; the activity then closes.
				dbService.updateSave(key, searchType, Constants.SAVE);
				finish();
				break;
			// 备份
			case R.id.backupBtn:
				try {
					// With nothing ticked, a toast is shown and onClick returns before any task
					// starts.
					if (selectedFileList.size() == 0) {
						Toast.makeText(this, getResources().getString(R.string.s_select_file_please), Toast.LENGTH_SHORT).show();
						return;
					}
					// The task gets the current list object; a rebuild gives this activity a new
					// list instead of clearing this one.
					BackupTask task = new BackupTask(this, this, selectedFileList, key, backupPath, isDelete);
					task.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
	/**
	 * 生成文件列表中每一项的View
	 */
	private LoadingAdapterSupport<File> support = new LoadingAdapterSupport<File>(R.layout.find_item) {
		
		@Override
		public View itemViewConvert(Context context, final int position,
				View convertView, final ViewGroup parent, final File item, boolean isFling) {
			final File file = fileAdapter.getData().get(position);
			
			ViewHolder holder = null;			
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.find_item, null);
				holder = new ViewHolder();
				holder.fileNameTv = (TextView) convertView.findViewById(R.id.fileNameTv);
				holder.filePathTv = (TextView) convertView.findViewById(R.id.filePathTv);
				holder.fileSizeTv = (TextView) convertView.findViewById(R.id.fileSizeTv);
				holder.createTimeTv = (TextView) convertView.findViewById(R.id.createTimeTv);
				holder.chooseCb = (CheckBox) convertView.findViewById(R.id.chooseCb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is attached before setChecked below, so binding a reused box can fire
			// it for this position when the shown state flips.
			holder.chooseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton view, boolean checked) {
					//进行初始状态处理
					checkMap.put(position, checked);
					
					if(checked) {
						// Needed because binding a ticked position onto a box that was unticked
						// fires the listener for a file that is already listed.
						if(!selectedFileList.contains(file)) {
							selectedFileList.add(file);
						}																								
					} else {
						selectedFileList.remove(file);
					}
				}
			});
			
			holder.fileNameTv.setText(file.getName());
			holder.filePathTv.setText(file.getParent());
			String size = FileUtils.getReasonableValue(file.length());
			holder.fileSizeTv.setText(size);
			holder.createTimeTv.setText("" + DateUtils.formatTime(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
			
			//初始状态处理
			if (null == checkMap.get(position)) {
				checkMap.put(position, false);
				holder.chooseCb.setChecked(false);
			} else if (checkMap.get(position)) {
				holder.chooseCb.setChecked(true);
			} else {
				holder.chooseCb.setChecked(false);
			}
			
			return convertView;
			}
			
			class ViewHolder {
				public TextView fileNameTv;
				public TextView filePathTv;
				public TextView fileSizeTv;
				public TextView createTimeTv;
				public CheckBox chooseCb;
			}
		};
	/**
	 * Public and also called from openFile, so a search can be rebuilt from the missing-file
	 * dialog.
	 */
	public void setFileListView(boolean isRefresh) {

		// 结果列表
		fileListLv = (LoadingListView<File>) this.findViewById(R.id.fileLv);
		fileListLv.setItemsCanFocus(false);
		// 多选
		fileListLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// 设置点击事件
		fileListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the row opens the file; ticking happens only through the checkbox.
				openFile(SearchActivity.this, fileAdapter.getData().get(position));
			}
		});
		
		// A fresh empty adapter on each refresh drops earlier results, and with them the ticks.
		ArrayList<File> fileList = new ArrayList<File>();
		fileAdapter = new FileAdapter(this, support, fileList);
		checkMap.clear();
		// A new list, as a running backup keeps the one that it was given.
		selectedFileList = new ArrayList<File>();
		this.fileListLv.setLoadingAdapter(fileAdapter);
		
		try{
			// The key, when present, takes precedence; otherwise the stored rule at position is
			// searched. The task is given an empty map.
			if(key != null){
				findTask = new FindTask(this, this, key, searchPath, backupPath, searchType, fileListLv, isRefresh);
				findTask.execute(new HashMap());
			}else{
				findTask = new FindTask(this, this, position, searchPath, backupPath, searchType, fileListLv, isRefresh);
				findTask.execute(new HashMap());
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 注册Sdcard变化监听
	private void registerSdcardReceiver() {
		IntentFilter sdCardFilter = new IntentFilter();
		sdCardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file: URI, and a filter with no data scheme would not match
		// them.
		sdCardFilter.addDataScheme("file");
		registerReceiver(sdCardReceiver, sdCardFilter);
	}
	
	private BroadcastReceiver sdCardReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				Toast.makeText(SearchActivity.this, R.string.s_sdcard_mount,
						Toast.LENGTH_SHORT).show();
				// Backup stays possible only while storage is mounted.
				backupBtn.setEnabled(true);
			} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
				Toast.makeText(SearchActivity.this, R.string.s_sdcard_unmount,
						Toast.LENGTH_SHORT).show();
				backupBtn.setEnabled(false);
			}
		}

	};
	
	/**
	 * 点击列表文件打开（列表项即是一个文件）
	 */
	private void openFile(Context context, File file) {
		// 判断文件是否存在
		if (!file.exists()) {
			// Both a toast and a dialog are shown; confirming the dialog runs the search again.
			Toast.makeText(SearchActivity.this, R.string.s_error_file_does_not_exists, Toast.LENGTH_SHORT).show();
			
			new AlertDialog.Builder(context).setTitle(R.string.s_noti)
					.setMessage(R.string.s_error_file_does_not_exists)
					.setPositiveButton(R.string.s_exit_dialog_confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 文件不可用之后，重新查找文件 
							SearchActivity.this.setFileListView(true);
						}
					}).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			// The MIME type comes from the file name only; if no app handles the intent, a toast
			// is shown instead.
			String type = mimeTypes.getMimeType(file.getName());
			intent.setDataAndType(uri, type);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(SearchActivity.this, R.string.s_application_not_available, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; cancel(true) also interrupts a search that is
		// running.
		unregisterReceiver(sdCardReceiver);
		if(findTask != null && !findTask.isCancelled()) {
			findTask.cancel(true);
		}
		super.onDestroy();
	}
}
