/*
 * Binds a list of comment maps to list rows, one row per map, and recycles inflated rows through a
 * holder stored in the view tag. Each map supplies the user name, text, creation time and avatar
 * path, which getView reads by key. The avatar is loaded through AppUtils from a fixed host
 * prefix.
 */
package com.melnelix.englishxiu.elective.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Each element must be a Map with the keys read in getView; the list is kept by reference.
	 */
	private List comments;
	
	public CommentAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
    	// A new row is inflated and its four views are looked up once; a recycled row reuses the
    	// holder from its tag, so every field below is set again on each bind.
    	if (convertView == null) {
    		holder = new CommentViewHolder();
    		convertView = View.inflate(context, R.layout.item_comment, null);
    		holder.avatar = (CircularImageView)convertView.findViewById(R.id.iv);
    		holder.userName = (TextView)convertView.findViewById(R.id.tv_user_name);
    		holder.content = (TextView)convertView.findViewById(R.id.tv_content);
    		holder.time = (TextView)convertView.findViewById(R.id.tv_time);
    		convertView.setTag(holder);
    	}else {
    		holder = (CommentViewHolder)convertView.getTag();
    	}
    	Map map = (Map) comments.get(position);
    	String content = (String)map.get("content");
    	String userName = (String)map.get("userName");
    	// createTime must be present as a Long of epoch milliseconds, since a missing value throws
    	// on unboxing; for example, 0 formats as 1970-01-01 shifted by the device time-zone
    	// offset.
    	long createTime = (Long)map.get("createTime");
    	String headPicture = (String)map.get("headPicture");
    	holder.userName.setText(userName);
    	holder.content.setText(content);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String time = sdf.format(new Date(createTime));
    	holder.time.setText(time);
    	AppUtils.displayImage(holder.avatar, "http://media.courses.example/" + headPicture);
		return convertView;
	}
	
	class CommentViewHolder {
		CircularImageView avatar;
		TextView userName;
		TextView content;
		TextView time;
	}

}
