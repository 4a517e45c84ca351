/*
 * Backs the label cells at the head of a type search, one LabelEntity per cell. getView reuses
 * cells through a holder kept in the view tag. It shows the label name, or the type name when the
 * label name is null or empty, and sizes the text by the length of the shown name. The entity's
 * select flag becomes the TextView's selected state.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.model.LabelEntity;

import java.util.List;

public class SearchHeadAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must not be null, since getCount reads its size without a check.
	 */
	private List<LabelEntity> labels;
	private final String TAG = "tabtab_SearchHeadAdapter";
	private int itemLayout = R.layout.item_type_search_head;
	
	public SearchHeadAdapter(Context context, List<LabelEntity> labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return this.labels.size();
	}

	@Override
	public Object getItem(int position) {
		return this.labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHeadViewHolder holder;
		if(convertView == null){
			holder = new SearchHeadViewHolder();
			convertView = View.inflate(this.context, this.itemLayout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}else{
			holder = (SearchHeadViewHolder) convertView.getTag();
		}
		LabelEntity entity = this.labels.get(position);
		String type_name = entity.getType_name();
		String labelName = entity.getLabel_name();
		if(labelName != null && !"".equals(labelName)){
			holder.textView.setText(labelName);
			// Longer names get smaller text: up to 4 characters use 14dp, exactly 5 use 12dp, and
			// 6 or more use 10dp, so a 7-character label is drawn at 10dp.
			if(labelName.length() <= 4){
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}else if(labelName.length() == 5){
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}else{
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			}
		}else{
			// type_name must not be null on this branch, since its length is read next; the same
			// size steps apply.
			holder.textView.setText(type_name);
			if(type_name.length() <= 4){
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}else if(type_name.length() == 5){
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}else{
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			}
		}
		// Both states are set on every bind so a recycled cell never keeps the previous cell's
		// selection.
		if(this.labels.get(position).isSelect()){
			holder.textView.setSelected(true);
		}else{
			holder.textView.setSelected(false);
		}
		return convertView;
	}
	
	private class SearchHeadViewHolder {
		TextView textView;
	}
	
}
