/*
 * Binds news rows, each a Map from the list reply, to item_information views. getView reuses
 * recycled rows through ViewHolder. It fills the icon, title, read count and date from the map's
 * newsIcon, newsTitle, ReadCount and CreateTime keys.
 */
package com.melnelix.englishxiu.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InformationAdapter extends BaseAdapter{
	private List items;
	private Context context;

	public InformationAdapter(Context context,List items){
		this.context=context;
		this.items=items;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still index into the list directly.
		return null==items?0:items.size();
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
		ViewHolder viewHolder=null;
		// A new row is inflated once and its child views are cached in the tag; recycled rows
		// reuse those references.
		if(null==convertView){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context,R.layout.item_information, null);
			viewHolder.icon=(ImageView) convertView.findViewById(R.id.iv);
			viewHolder.title=(TextView) convertView.findViewById(R.id.tv);
			viewHolder.readCount=(TextView) convertView.findViewById(R.id.tv_read);
			viewHolder.time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		Map itemMap=(Map) items.get(position);
		AppUtils.displayImage(viewHolder.icon, "http://media.newsapp.example/" + (String) itemMap.get("newsIcon"));
		viewHolder.title.setText((String) itemMap.get("newsTitle"));
		// CreateTime is epoch milliseconds, formatted in the device time zone as month-day, for
		// example 05-03; the year is not shown.
		long createTime = (long)itemMap.get("CreateTime");
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String sd = sdf.format(new Date(createTime));
		viewHolder.time.setText(sd);
		// ReadCount must be an Integer in the map for this cast.
		viewHolder.readCount.setText("阅读："+((int)itemMap.get("ReadCount")));
		return convertView;
	}
	
	class ViewHolder{
		TextView title;
		ImageView icon;
		TextView readCount;
		TextView time;
	}
}
