package com.obnero.filefinder.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of a LoadingListView: shows its own list, which a LoadingTask fills, and turns each item
 * into a row through the LoadingAdapterSupport.
 */
public class LoadingAdapter<T> extends BaseAdapter {

	protected Context context = null;
	protected LoadingAdapterSupport<T> support = null;
	protected ArrayList<T> data = null;

	public LoadingAdapter(Context context, LoadingAdapterSupport<T> support, ArrayList<T> data) {
		this.context = context;
		this.support = support;
		this.data = data;
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it show once the adapter
	 * is notified.
	 */
	public ArrayList<T> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different item once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return support.itemViewConvert(context, position, convertView, parent, data.get(position), false);
	}
}
