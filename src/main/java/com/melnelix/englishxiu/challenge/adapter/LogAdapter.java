/*
 * Renders challenge records as list rows. Each item must be a HashMap with examName (String),
 * createTime (Long epoch milliseconds), errorCount (Integer), time, and num (the number of
 * questions). Row views are reused through a LogViewHolder stored in the view's tag. The right
 * count and the accuracy are derived from num and errorCount.
 */
package com.melnelix.englishxiu.challenge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：挑战成绩列表适配器
 */
public class LogAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private int layoutId;
	public LogAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.layoutId = R.layout.item_challenge_log;
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty list.
		return items == null || items.size() == 0 ? 0 : items.size();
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
		LogViewHolder logViewHolder;
		// Views and their lookups are made only for a new row; a recycled convertView gets its
		// holder back from the tag.
		if (convertView == null) {
			logViewHolder = new LogViewHolder();
			convertView = View.inflate(context,layoutId, null);
			logViewHolder.idView = (TextView) convertView.findViewById(R.id.tv_id);
			logViewHolder.examTypeView = (TextView) convertView.findViewById(R.id.tv_exam_type);
			logViewHolder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
			logViewHolder.rightView = (TextView) convertView.findViewById(R.id.tv_right);
			logViewHolder.wrongView = (TextView) convertView.findViewById(R.id.tv_wrong);
			logViewHolder.percentView = (TextView) convertView.findViewById(R.id.tv_percent);
			logViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(logViewHolder);
		} else {
			logViewHolder = (LogViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = (HashMap<String, Object>) items.get(position);
		// The shown index is the position plus 1, not any id from the record.
		logViewHolder.idView.setText(String.valueOf(position + 1));
		logViewHolder.examTypeView.setText((String) map.get("examName"));
		// The time is formatted in the device's default time zone; for example, 0 shows as
		// "1970-01-01 00:00" on a UTC device.
		long createTime = (Long) map.get("createTime");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		java.util.Date dt = new Date(createTime);
		logViewHolder.createTimeView.setText(format.format(dt));
		// errorCount and num must be Integer values, and a missing key fails when it is unboxed.
		int wrongCount = ((Integer) map.get("errorCount")).intValue();
		logViewHolder.wrongView.setText(String.valueOf(map.get("errorCount")));
		logViewHolder.timeView.setText(String.valueOf(map.get("time")));
		int sumCount = (int) map.get("num");
		int rightCount = sumCount - wrongCount;
		logViewHolder.rightView.setText(String.valueOf(rightCount));
		double right = rightCount;
		double sum = sumCount;
		// For example, num 30 and errorCount 6 give 24 right and "80.00%". A num of 0 divides 0.0
		// by 0.0, which formats as "NaN%".
		String percentage = String.format("%.2f", (right / sum) * 100);
		logViewHolder.percentView.setText(percentage + "%");
		return convertView;
	}

	class LogViewHolder {
		TextView idView;
		TextView examTypeView;
		TextView createTimeView;
		TextView rightView;
		TextView wrongView;
		TextView percentView;
		TextView timeView;

	}
}
