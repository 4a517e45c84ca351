/*
 * Backs a list of search filter cells, one SearchConditionEntity per cell, each naming a level, an
 * order or a special condition. getView reuses cells through a holder kept in the view tag. It
 * sets the text from whichever name is filled and shows the entity's select flag as the TextView's
 * selected state.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.model.SearchConditionEntity;

import java.util.List;

public class SearchConditionAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must not be null, since getCount reads its size without a check.
	 */
	private List<SearchConditionEntity> conditions;
	private int itemLayout = R.layout.item_type_search_head;
	
	public SearchConditionAdapter(Context context, List<SearchConditionEntity> conditions) {
		this.context = context;
		this.conditions = conditions;
	}

	@Override
	public int getCount() {
		return this.conditions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchConditionViewHolder holder;
		if(convertView == null){
			holder = new SearchConditionViewHolder();
			convertView = View.inflate(this.context, this.itemLayout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}else{
			holder = (SearchConditionViewHolder) convertView.getTag();
		}
		SearchConditionEntity entity = this.conditions.get(position);
		String levelName = entity.getLevelName();
		String orderName = entity.getOrderName();
		String specialName = entity.getSpecialName();
		// The three checks run in turn and each one overwrites the text, so special beats order,
		// which beats level; e.g. level "A" with order "B" shows "B".
		if(levelName != null && !"".equals(levelName)){
			holder.textView.setText(levelName);
		}
		if(orderName != null && !"".equals(orderName)){
			holder.textView.setText(orderName);
		}
		if(specialName != null && !"".equals(specialName)){
			holder.textView.setText(specialName);
		}
		// Set both ways on every bind so a recycled cell does not keep an old selection.
		if(this.conditions.get(position).isSelect()){
			holder.textView.setSelected(true);
		}else{
			holder.textView.setSelected(false);
		}
		return convertView;
	}
	
	private class SearchConditionViewHolder {
		TextView textView;
	}

}
