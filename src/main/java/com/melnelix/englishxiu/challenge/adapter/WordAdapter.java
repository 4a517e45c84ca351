/*
 * Lists words with their meanings, numbered from 1. The item type depends on login: with an empty
 * username each item is a Question, read through getTitle and getParaphrase. Otherwise each item
 * is a HashMap with "word" and "paraphrase" keys. The caller supplies the layout, which must
 * contain tv_id, tv_work and tv_paraphrase. Row views are reused through a WordViewHolder kept in
 * the view's tag.
 */
package com.melnelix.englishxiu.challenge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.model.Question;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：单词列表适配器
 */
public class WordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private int layoutId;
	/**
	 * Its username picks how each item is read. The list must hold items of the matching type, or
	 * the cast in getView fails.
	 */
	private UserInfo userInfo;

	public WordAdapter(Context context, int layoutId, ArrayList items,
			UserInfo userInfo) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		this.userInfo = userInfo;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordViewHolder wordViewHolder;
		if (convertView == null) {
			wordViewHolder = new WordViewHolder();
			convertView = View.inflate(context, layoutId, null);
			wordViewHolder.idView = (TextView) convertView
					.findViewById(R.id.tv_id);
			wordViewHolder.workView = (TextView) convertView
					.findViewById(R.id.tv_work);
			wordViewHolder.paraphraseView = (TextView) convertView
					.findViewById(R.id.tv_paraphrase);
			convertView.setTag(wordViewHolder);
		} else {
			wordViewHolder = (WordViewHolder) convertView.getTag();
		}

		// Numbering follows the position, so the first word shows "1".
		wordViewHolder.idView.setText(String.valueOf(position + 1));
		// The username is checked on every getView; only an exact empty string selects the
		// Question branch.
		if ("".equals(userInfo.getUsername())) {
			Question question = (Question) items.get(position);
			wordViewHolder.workView.setText(question.getTitle());
			wordViewHolder.paraphraseView.setText(question.getParaphrase());
		} else {
			HashMap<String, Object> map = (HashMap<String, Object>) items
					.get(position);
			wordViewHolder.workView.setText((String) map.get("word"));
			wordViewHolder.paraphraseView.setText((String) map.get("paraphrase"));
		}

		return convertView;
	}

	class WordViewHolder {
		TextView idView;
		TextView workView;
		TextView paraphraseView;
	}
}
