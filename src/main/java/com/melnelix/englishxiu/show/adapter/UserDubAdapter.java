/*
 * Shows the user's dubbing works in a RecyclerView, one row per map with cover, name, creation
 * date, and comment and like counts. Tapping a row opens that dub's detail screen through
 * DubItemClickListener. View type 4 gets a footer inflated from item_finish_adapter, and every
 * other type gets a dub row.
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

public class UserDubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	private List items;
	/**
	 * Package-private so DubItemClickListener can start activities with it.
	 */
	Context context;
	private int itemLayout = R.layout.item_user_dub_list;

	public UserDubAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		// This adapter's own getItemViewType yields only 0 and 1. Type 4 comes from a wrapping
		// adapter such as LoadMoreRecyclerView's, which passes its own types and uses 4 under a
		// StaggeredGridLayoutManager.
		if(viewType == 4){
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_adapter, parent, false);
			viewHolder = new UserDubFooterViewHolder(convertView);
		}else{
			View convertView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent, false);
			viewHolder = new UserDubViewHolder(convertView);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Fetched before the holder type check, so the list needs an entry at every bound
		// position.
		Map record = (Map) this.items.get(position);
		if(holder instanceof UserDubViewHolder){
			UserDubViewHolder viewHolder = (UserDubViewHolder)holder;
			String coverPath = record.get("cover_path").toString();
			String videoName = record.get("video_name").toString();
			long createTime = (Long)record.get("create_time");
			// Both counts must be stored as Integer and create_time as Long, or these unboxing
			// casts throw.
			int commentCount = (Integer)record.get("commentCount");
			int praiseCount = (Integer)record.get("praiseCount");
			AppUtils.displayImage(viewHolder.coverView, "http://media.example/" + coverPath);
			viewHolder.titleView.setText(videoName);
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
			String time = simple.format(new Date(createTime));
			viewHolder.dateView.setText(time);
			viewHolder.commentCountView.setText(String.valueOf(commentCount));
			viewHolder.likeCountView.setText(String.valueOf(praiseCount));
			// The listener keeps the map itself, so it reads the dub id from that map when tapped.
			holder.itemView.setOnClickListener(new DubItemClickListener(this, record));
		}else{
			//尾布局
		}
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}
	
	@Override
	 public int getItemViewType(int position) {
		int viewType = 0;
		// Only the final position gets type 1, e.g. position 4 of 5 items.
		if(position + 1 == getItemCount()){
			viewType = 1;
		}
        return viewType;
    }
	
	class UserDubFooterViewHolder extends RecyclerView.ViewHolder{

		public UserDubFooterViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	class UserDubViewHolder extends RecyclerView.ViewHolder {

		public ImageView coverView;
		public TextView titleView;
		public TextView dateView;
		public TextView likeCountView;
		public TextView commentCountView;
		
		public UserDubViewHolder(View itemView) {
			super(itemView);
			coverView = (ImageView) itemView.findViewById(R.id.iv);
			titleView = (TextView) itemView.findViewById(R.id.tv_name);
			dateView = (TextView) itemView.findViewById(R.id.tv_time);
			likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
			commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
		}
	}

}
