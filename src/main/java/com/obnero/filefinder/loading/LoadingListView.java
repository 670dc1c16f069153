/*
 * ListView that shows a loading footer while a LoadingTask runs, and holds the LoadingAdapter that
 * task reads. addLoadingPanel inflates a fresh footer and adds it only when no footer is present,
 * so repeated calls leave at most one. removeLoadingPanel removes it only when a footer and an
 * adapter both exist. setLoadingAdapter must be called before a LoadingTask is built.
 */
package com.obnero.filefinder.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obnero.filefinder.R;

public class LoadingListView<T> extends ListView {

	protected View footView = null;
	protected Context context = null;
	private LoadingAdapter<T> loadingAdapter = null;

	public LoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LoadingAdapter<T> getLoadingAdapter() {
		return loadingAdapter;
	}

	public void setLoadingAdapter(LoadingAdapter<T> loadingAdapter) {
		this.loadingAdapter = loadingAdapter;
	}

	public void addLoadingPanel() {
		int footViewCount = getFooterViewsCount();
		if (footViewCount == 0) {
			initFooterView();
			// Passing false keeps the footer from being selectable.
			addFooterView(footView, null, false);
		}
	}

	public void removeLoadingPanel() {
		if (footView != null && getFooterViewsCount() != 0
				&& getAdapter() != null) {
			removeFooterView(footView);
		}
	}

	public void initFooterView() {
		footView = LayoutInflater.from(context).inflate(
				R.layout.footer_loading_item, null);
		RelativeLayout loadingLayout = (RelativeLayout) footView
				.findViewById(R.id.loading_layout);
		loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL
				+ Gravity.CENTER_VERTICAL);
		loadingLayout.setVisibility(View.VISIBLE);
	}
}
