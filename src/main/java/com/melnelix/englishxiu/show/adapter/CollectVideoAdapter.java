/*
 * Lists collected videos, one row per map holding video_name, cover_path and videoId, with a cover
 * image, a title and a cancel-collect icon. getView reuses rows through a holder kept in the view
 * tag, binds the map at that position each time, and attaches a fresh LoginCollectClickListener
 * that receives this adapter, the video id and the row position.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.List;
import java.util.Map;

public class CollectVideoAdapter extends BaseAdapter{

	/**
	 * Package-private, like items, so other classes in this package can reach the context and the
	 * list.
	 */
	Context context;
	List items;
	private int itemLayout = R.layout.item_collect_video;
	
	public CollectVideoAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectVideoViewHolder holder;
		// Child views are looked up once per inflated row; recycled rows get their holder back
		// from the tag.
		if(convertView == null){
			holder = new CollectVideoViewHolder();
			convertView = View.inflate(this.context, this.itemLayout, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_video_name);
			holder.collectView = (ImageView)convertView.findViewById(R.id.iv_cannel_collect);
			convertView.setTag(holder);
		}else{
			holder = (CollectVideoViewHolder) convertView.getTag();
		}
		Map item = (Map) this.items.get(position);
		// Each of the three keys must be present, since toString is called on the value directly.
		String videoName = item.get("video_name").toString();
		String coverPath = item.get("cover_path").toString();
		final String videoId = item.get("videoId").toString();
		holder.titleView.setText(videoName);
		AppUtils.displayImage(holder.coverView, "http://media.example/" + coverPath);
		// A new listener is set on every bind, so a recycled row never keeps the id or position of
		// the row it showed before.
		holder.collectView.setOnClickListener(new LoginCollectClickListener(this, videoId, position));
		return convertView;
	}
	
	private class CollectVideoViewHolder {
		ImageView coverView;
		TextView titleView;
		ImageView collectView;
	}

}
