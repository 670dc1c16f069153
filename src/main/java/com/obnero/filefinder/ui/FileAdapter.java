/*
 * Binds File results to list rows with no behaviour of its own: LoadingAdapter keeps the list
 * passed in and builds each row through the given support.
 */
package com.obnero.filefinder.ui;

import android.content.Context;

import com.obnero.filefinder.loading.LoadingAdapter;
import com.obnero.filefinder.loading.LoadingAdapterSupport;

import java.io.File;
import java.util.ArrayList;

/**
 * 搜索结果文件列表Adapter类
 */
public class FileAdapter extends LoadingAdapter<File> {

	public FileAdapter(Context context, LoadingAdapterSupport<File> support, ArrayList<File> fileList) {
		super(context, support, fileList);
	}
}
