/*
 * Shows the user's listening records in a RecyclerView, one row per map with cover_path,
 * video_name, create_time and optional select_right and select_error counts. onCreateViewHolder
 * inflates a footer holder for view type 4 and a record row for any other type. onBindViewHolder
 * fills only record rows and leaves other holders untouched. getItemViewType gives the last
 * position type 1 and all others type 0.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ListenRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	private Context context;
	/**
	 * Must not be null: getItemCount and onBindViewHolder use it directly.
	 */
	private List records;
	private int itemLayout = R.layout.item_user_listen_list;

	public ListenRecordAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if(viewType == 4){
			View convertView = LayoutInflater.from(parent.getContext()).inflate(0, parent, false);
			viewHolder = new ListenRecordFooterViewHolder(convertView);
		}else{
			// Any view type other than 4, including 0 and 1, gets a normal record row.
			View convertView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent, false);
			viewHolder = new ListenRecordViewHolder(convertView);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The map is fetched before the holder type is checked, so every bound position needs an
		// entry in the list.
		Map record = (Map) this.records.get(position);
		if(holder instanceof ListenRecordViewHolder){
			ListenRecordViewHolder viewHolder = (ListenRecordViewHolder)holder;
			String coverPath = record.get("cover_path").toString();
			String videoName = record.get("video_name").toString();
			// create_time must be a Long holding epoch milliseconds; a value of any other boxed
			// type makes this cast throw.
			long createTime = (Long)record.get("create_time");
			Object selectErrorObj = record.get("select_error");
			Object selectRrightObj = record.get("select_right");
			// The counts are written only when both values are present. Otherwise the views are
			// cleared.
			if(selectErrorObj != null && selectRrightObj != null){
				String selectRight = selectRrightObj.toString();
				String selectError = selectErrorObj.toString();
				viewHolder.rightCountView.setText(selectRight);
				viewHolder.wrongCountView.setText(selectError);
			}else{
				viewHolder.rightCountView.setText("");
				viewHolder.wrongCountView.setText("");
			}
			// Cover paths are relative and are joined to a fixed base URL.
			AppUtils.displayImage(viewHolder.coverView, "http://media.example/" + coverPath);
			viewHolder.titleView.setText(videoName);
			// A new formatter is built for each bind and uses the device's default time zone, so
			// epoch 0 shows as 1970-01-01 in UTC but 1969-12-31 in zones west of UTC.
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
			String time = simple.format(new Date(createTime));
			viewHolder.dateView.setText(time);
		}else{
			//尾布局
		}
	}

	@Override
	public int getItemCount() {
		return this.records.size();
	}
	
	@Override
	 public int getItemViewType(int position) {
		int viewType = 0;
		// With 10 records, position 9 is the only one that gets type 1.
		if(position + 1 == getItemCount()){
			viewType = 1;
		}
        return viewType;
    }
	
	class ListenRecordFooterViewHolder extends RecyclerView.ViewHolder{

		public ListenRecordFooterViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	class ListenRecordViewHolder extends RecyclerView.ViewHolder {

		public ImageView coverView;
		public TextView titleView;
		public TextView dateView;
		public TextView rightCountView;
		public TextView wrongCountView;
		
		public ListenRecordViewHolder(View itemView) {
			super(itemView);
			coverView = (ImageView) itemView.findViewById(R.id.iv);
			titleView = (TextView) itemView.findViewById(R.id.tv_name);
			dateView = (TextView) itemView.findViewById(R.id.tv_time);
			rightCountView = (TextView) itemView.findViewById(R.id.tv_right_count);
			wrongCountView = (TextView) itemView.findViewById(R.id.tv_wrong_count);
		}
	}

}
