/*
 * Fixes a GridView's or ListView's height to the sum of its rows by measuring the first item of
 * each row at its natural size and adding the spacing or divider after every row. Example: seven
 * grid items, column 3, rows of 100 px and spacing 10 visit i = 0, 3, 6 and give height 330.
 */
package com.melnelix.englishxiu.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHeightUtils {
	/**
	 * 设置GridView的高度
	 * @param gridView
	 * @param column 列数
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int column){
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		// column must be positive, since i advances by it; pass 1 for a single-column list.
		for (int i = 0; i < adapter.getCount(); i+=column) {
			// 计算每行第一项的高度
			View listItem = adapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;

		gridView.setLayoutParams(params);
	}

	/**
	 * 设置ListView的高度
	 * @param listView
	 * @param column 列数
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int column){
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i+=column) {
			// 计算每行第一项的高度
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;

		listView.setLayoutParams(params);

	}
}
