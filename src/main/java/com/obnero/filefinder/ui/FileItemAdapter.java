/*
 * Backs a list view with FileItem records and lets the user tick rows. getView inflates find_item
 * rows, caches their widgets in a ViewHolder stored as the view's tag, and fills them from the
 * item at that position. Each row's checkbox adds or removes a File built from the item's path in
 * selectedFileList, which callers read through getSelectedFileList. Because File equality compares
 * paths, two items with the same path show and change one shared tick.
 */
package com.obnero.filefinder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obnero.filefinder.R;
import com.obnero.filefinder.db.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件列表Adapter类
 * 
 */
public class FileItemAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	
	/**
	 * The constructor replaces this empty list with the caller's own list object, so later changes
	 * the caller makes to that list are what getCount and getView see.
	 */
	ArrayList<FileItem> fileList = new ArrayList<FileItem>();
	
	// 选中的待备份的文件列表
	ArrayList<File> selectedFileList = new ArrayList<File>();
	
	public FileItemAdapter(Context c, ArrayList<FileItem> fileList){
		this.fileList = fileList;
		inflater = LayoutInflater.from(c);
	}
	
	/**
	 * Returns the live selection list itself, so later ticks and unticks keep changing what the
	 * caller holds.
	 */
	public ArrayList<File> getSelectedFileList() {
		return selectedFileList;
	}
	
	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int location) {
		return fileList.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The row id is just the position, so ids are not stable across changes to the list.
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FileItem fileItem = fileList.get(position);
		ViewHolder holder = null;
        if (convertView == null) {
            // Rows are inflated only when the list offers no view to reuse; reused views keep
            // their holder in the tag.
            convertView = inflater.inflate(R.layout.find_item, null);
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
        // The tick is set with no listener, so that it shows this file's state and changes no list.
        holder.chooseCb.setOnCheckedChangeListener(null);
        // A fresh File for the same path equals the one stored on an earlier tick, so the box
        // shows ticked again when the row is rebound.
        holder.chooseCb.setChecked(selectedFileList.contains(new File(fileItem.filePath)));
        // 每次绑定当前位置的文件，避免复用的View指向旧文件
        holder.chooseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			
			@Override
			public void onCheckedChanged(CompoundButton view,
					boolean checked) {
				if(checked) {
					// Only user taps reach here, because the box is set while no listener is
					// attached.
					selectedFileList.add(new File(fileItem.filePath));
				} else {
					selectedFileList.remove(new File(fileItem.filePath));
				}
			}
		});
        holder.fileNameTv.setText(fileItem.fileName);
        holder.filePathTv.setText(fileItem.filePath);
        // The stored size is shown as is with "KB" appended; no unit conversion happens here, so a
        // stored 12 shows "12KB".
        holder.fileSizeTv.setText(fileItem.fileSize + "KB");
		return convertView;
	}
	
	class ViewHolder {
		public TextView fileNameTv;
		public TextView filePathTv;
		public TextView fileSizeTv;
		public TextView createTimeTv;
		public CheckBox chooseCb;
	}

}
