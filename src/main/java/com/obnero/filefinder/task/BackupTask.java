/*
 * Copies a chosen list of files into a timestamped folder on a background thread, optionally
 * deleting each source after its copy, and reports progress through notifications. The constructor
 * fixes the destination folder and the notification tag. onPreExecute disables the backup button.
 * doInBackground creates the folder and copies the files one by one, publishing each file before
 * it is copied. onPostExecute posts a completion notification and re-enables the button.
 */
package com.obnero.filefinder.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.obnero.filefinder.Constants;
import com.obnero.filefinder.R;
import com.obnero.filefinder.ui.SearchActivity;
import com.obnero.filefinder.util.DateUtils;
import com.obnero.filefinder.util.FileUtils;
import com.obnero.filefinder.util.UiUtils;

import java.io.File;
import java.util.ArrayList;

public class BackupTask extends AsyncTask<Void, File, Void> {
	Context context = null;
	Activity activity = null;
	Resources res = null;
	String suffix = "";
	String searchPath = "";
	String savePath = "";
	boolean isDelete = false;
	Button backupBtn = null;
	/**
	 * The same tag is passed to every progress notification and to the completion notification for
	 * one run.
	 */
	int notifTag = 0;
	
	ArrayList<File> fileList = new ArrayList<File>();
	
	public BackupTask (Context _context, SearchActivity _activity, ArrayList<File> fileList, String suffix, String savePath, boolean isDelete){
		this.context = _context;
		this.activity = _activity;
		this.res = _context.getResources();
		backupBtn = (Button) _activity.findViewById(R.id.backupBtn);
		this.suffix = suffix;
		
		// The destination is savePath/suffix/timestamp, so each run writes to its own folder. For
		// example, savePath "/sdcard/bk" and suffix "jpg" give "/sdcard/bk/jpg/" followed by 14
		// digits.
		StringBuffer sb = new StringBuffer();
		sb.append(savePath).append(File.separator)
		.append(suffix).append(File.separator)
		.append(DateUtils.getCurrentDateTime("yyyyMMddHHmmss"));
		this.savePath = sb.toString();
		this.fileList = fileList;
		// Math.random() is below 1, so the tag falls in 0 to 999.
		notifTag = (int) (Math.random()*1000);
		
		this.isDelete = isDelete;
	}

	protected void onPreExecute() {
		Toast.makeText(context, res.getString(R.string.s_backuping), Toast.LENGTH_SHORT).show();
		backupBtn.setText(R.string.s_backuping_wait);
		backupBtn.setEnabled(false);
	}

	protected Void doInBackground(Void... params) {
		//创建备份文件目录
		FileUtils.createPath(savePath);
		//遍历要进行备份的文件到指定目录
		for(int i = 0; i < fileList.size(); i++){
			File srcFile = fileList.get(i);
			//根据要备份的文件的文件名，获取在备份目录为此命名的名称（同名的在后缀后加数字）
			String svName = FileUtils.getSavedName(0, savePath, srcFile.getName());
			
			StringBuffer sb = new StringBuffer();
			sb.append(savePath).append(File.separator).append(svName);
			
			try {
				// Progress is published before the copy, so the notification names the file now
				// being copied.
				BackupTask.this.publishProgress(srcFile);
				FileUtils.copyFile(srcFile, new File(sb.toString()));
				// The delete runs only after copyFile returns. If the copy throws, the source is
				// kept and the loop moves on to the next file.
				if(isDelete){
					FileUtils.deleteFile(srcFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Void result) {
		Intent intent = new Intent();
		// Without that package installed, the empty Intent made above is attached to the
		// notification instead.
		if(UiUtils.isInstalledByPackage(context, Constants.PACKAGENAME_IO_FILEMANAGER)){
			 intent = UiUtils.openDirectoryIntentWithIoFileManager(savePath);
		}
		UiUtils.sendCompleteNotification(context, notifTag, R.drawable.backup, res.getString(R.string.s_backup_complete), intent);
		
		backupBtn.setText(R.string.s_backup);
		backupBtn.setEnabled(true);
	}

	protected void onProgressUpdate(File... file) {
		StringBuffer sb = new StringBuffer();
		sb.append(res.getString(R.string.s_notif_backuping)).append(file[0].getName());
		UiUtils.sendBackingNotification(context, notifTag, R.drawable.backup, sb.toString());
	}
}
