/*
 * Base AsyncTask that streams results into a LoadingListView. The work thread buffers items in
 * tmpData and publishes OP_AUTO_NOTIFY; the UI thread then moves them into the adapter's list
 * whenever isUpdateAdapter allows. onPreExecute shows the footer and attaches the adapter.
 * onPostExecute flushes whatever remains and removes the footer, while onCancelled only removes
 * it.
 */
package com.obnero.filefinder.loading;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class LoadingTask<T> extends
		AsyncTask<HashMap<String, Object>, Integer, ArrayList<T>> {

	public final static int OP_AUTO_NOTIFY = 0;

	protected LoadingListView<T> listview = null;
	protected LoadingAdapter<T> adapter = null;
	protected ArrayList<T> data = null;
	protected List<T> tmpData = null;

	public LoadingTask(Context context, LoadingListView<T> listview)
			throws Exception {
		super();
		this.listview = listview;
		// Construction fails unless the adapter is already set. data is the adapter's own list, so
		// items moved into it show up in the list view.
		this.adapter = listview.getLoadingAdapter();
		if (adapter == null)
			throw new Exception("please setLoadingAdapter for listview");
		this.data = adapter.getData();
		// The work thread adds while the UI thread moves the items, so both lock the list.
		this.tmpData = Collections.synchronizedList(new ArrayList<T>());
	}

	@Override
	protected void onPreExecute() {
		listview.addLoadingPanel();
		listview.setAdapter(adapter);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... opType) {
		if (opType.length >= 1 && opType[0] == OP_AUTO_NOTIFY) {
			if (isUpdateAdapter())
				autoNotify();
		}
	}

	private void autoNotify() {
		synchronized (tmpData) {
			data.addAll(tmpData);
			tmpData.clear();
		}
		adapter.notifyDataSetChanged();
		// Selecting position data.size() scrolls to the end after each flush.
		listview.setSelection(data.size());

	}

	@Override
	protected void onPostExecute(ArrayList<T> result) {
		autoNotify();
		listview.removeLoadingPanel();
		listview.setSelection(data.size());
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		listview.removeLoadingPanel();
		super.onCancelled();
	}

	public abstract boolean isUpdateAdapter();

}
