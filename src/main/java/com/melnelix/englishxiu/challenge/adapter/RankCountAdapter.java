/*
 * Builds the rows of a ranking ordered by count. Each item must be a HashMap with "username"
 * (String) and "num" (Integer). Rows at positions 0 to 2 show medal images instead of a number,
 * and every other row shows its 1-based rank as text. A new row view is inflated on every call,
 * and convertView is ignored.
 */
package com.melnelix.englishxiu.challenge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

import java.util.HashMap;
import java.util.List;

public class RankCountAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private int layoutId;

	public RankCountAdapter(Context context, List items) {
		this.context = context;
		this.layoutId = R.layout.item_rank;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view, so no visibility state from an earlier row carries over.
		convertView = View.inflate(context, layoutId, null);
		TextView idView = (TextView) convertView.findViewById(R.id.tv_id);
		ImageView iv_id = (ImageView) convertView.findViewById(R.id.iv_id);
		TextView dateView = (TextView) convertView.findViewById(R.id.tv_name);

		TextView timeView = (TextView) convertView.findViewById(R.id.tv_count);

		// For example, position 1 shows the second medal and hides the text, while position 4
		// hides the image and shows "5".
		if (position == 0) {
			iv_id.setImageResource(R.mipmap.challeng_rank_num1);
			iv_id.setVisibility(View.VISIBLE);
			idView.setVisibility(View.GONE);
		} else if (position == 1) {
			iv_id.setImageResource(R.mipmap.challeng_rank_num2);
			iv_id.setVisibility(View.VISIBLE);
			idView.setVisibility(View.GONE);

		} else if (position == 2) {
			iv_id.setImageResource(R.mipmap.challeng_rank_num3);
			iv_id.setVisibility(View.VISIBLE);
			idView.setVisibility(View.GONE);
		} else {
			iv_id.setVisibility(View.GONE);
			idView.setVisibility(View.VISIBLE);
		}

		// The rank text is set even when hidden, so it is correct whichever view is visible.
		idView.setText(String.valueOf((position + 1)));

		HashMap<String, Object> record = (HashMap<String, Object>) items
				.get(position);
		// date holds the username and timeView shows num. A missing "num" fails when it is unboxed
		// to int.
		String date = (String) record.get("username");

		int time = (Integer) record.get("num");
		dateView.setText(date);
		timeView.setText(String.valueOf(time));
		return convertView;
	}
}
