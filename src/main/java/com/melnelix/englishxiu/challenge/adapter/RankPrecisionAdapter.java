/*
 * Builds the rows of a ranking ordered by accuracy. Each item must be a HashMap with "username"
 * and "precisions", a fraction stored as a Double. Rows at positions 0 to 2 show medal images
 * instead of a number, and other rows show their 1-based rank as text. A new view is inflated for
 * every row, and convertView is not reused.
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

public class RankPrecisionAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private int layoutId;

	public RankPrecisionAdapter(Context context, List items) {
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
		// Inflating anew each time means the visibility changes below never leak into another row.
		convertView = View.inflate(context, layoutId, null);
		TextView idView = (TextView) convertView.findViewById(R.id.tv_id);
		ImageView iv_id = (ImageView) convertView.findViewById(R.id.iv_id);
		TextView dateView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_count);

		// Positions 0, 1 and 2 map to the three medal images; from position 3 on, the number "4",
		// "5" and so on is shown.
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

		idView.setText(String.valueOf((position + 1)));

		HashMap<String, Object> record = (HashMap<String, Object>) items
				.get(position);
		String date = (String) record.get("username");
		// Casting the Object to double needs the value to be a Double; an Integer or null stored
		// there fails at run time.
		double right = (double)record.get("precisions");
		double percent = right * 100;
		dateView.setText(date);
		// For example, a precision of 0.875 shows as "87.5%". String.format uses the default
		// locale, so some devices show a decimal comma.
		timeView.setText(String.format("%.1f", percent) + "%");
		return convertView;
	}
}
