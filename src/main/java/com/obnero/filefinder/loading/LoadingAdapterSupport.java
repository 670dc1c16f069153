package com.obnero.filefinder.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Turns one item of type T into a list row view; layoutId stays at Integer.MIN_VALUE until the
 * constructor sets it.
 */
public abstract class LoadingAdapterSupport<T> {

	/**
	 * @Fields layoutId : 记录布局id变量
	 */
	protected int layoutId = Integer.MIN_VALUE;
	
	/**
	 * @Fields context :记录Context对象
	 */
	protected Context context = null;
	
	public LoadingAdapterSupport(int layoutId) {
		this.layoutId = layoutId;
	}
	
	
	/**
	 * @Title: itemViewConvert 
	 * @Description:  将T对象转换成xml view
	 * @param context
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param iData
	 * @param selectable
	 * @return view
	 */
	public abstract View itemViewConvert(Context context, int position,
			View convertView, ViewGroup parent, T iData, boolean selectable);
}
