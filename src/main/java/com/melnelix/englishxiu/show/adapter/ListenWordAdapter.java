/*
 * Backs a grid of words, one ListenWordEntity per cell. getView reuses cells through a holder kept
 * in the view tag, and on each bind it sets the word text and copies the entity's select flag onto
 * the TextView's selected state.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.model.ListenWordEntity;

import java.util.List;

public class ListenWordAdapter extends BaseAdapter{

	private Context context;
	private List<ListenWordEntity> words;
	private int itemLayout = R.layout.item_listener_word_grid;
	
	public ListenWordAdapter(Context context, List<ListenWordEntity> words) {
		this.context = context;
		this.words = words;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return this.words == null ? 0 : this.words.size();
	}

	@Override
	public Object getItem(int position) {
		return this.words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListenWordViewHolder holder;
		if(convertView == null){
			holder = new ListenWordViewHolder();
			convertView = View.inflate(this.context, this.itemLayout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		}else{
			holder = (ListenWordViewHolder) convertView.getTag();
		}
		ListenWordEntity entity = this.words.get(position);
		String words = entity.getWord();
		boolean isSelected = entity.isSelect();
		holder.textView.setText(words);
		// Set on every bind, so a recycled cell never keeps the selected look of the word it held
		// before.
		holder.textView.setSelected(isSelected);
		return convertView;
	}
	
	private class ListenWordViewHolder {
		TextView textView;
	}

}
