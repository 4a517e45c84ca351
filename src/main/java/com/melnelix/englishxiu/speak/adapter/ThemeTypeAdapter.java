/*
 * BaseAdapter for topic rows backed by untyped maps. getView recycles rows through a ViewHolder
 * kept as the view's tag. It then fills each row's image, name, tag and listen count from the keys
 * "file_path", "topic_name", "topic_tag" and "count".
 */
package com.melnelix.englishxiu.speak.adapter;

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

public class ThemeTypeAdapter extends BaseAdapter {
    private Context context;
    private List data;
    private int layoutId=R.layout.item_theme_type;
    public ThemeTypeAdapter(Context context,List data){
    	this.context=context;
    	this.data=data;
    }

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, layoutId, null);
			holder.image=(ImageView) convertView.findViewById(R.id.iv);
			holder.name=(TextView) convertView.findViewById(R.id.tv);
			holder.tagText=(TextView) convertView.findViewById(R.id.tv_topic_tag);
			holder.listenText=(TextView) convertView.findViewById(R.id.tv_listen);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String,Object> info=(Map<String, Object>) data.get(position);
		// Every key must be present, since toString on a missing value throws. The image URL is
		// the media host prefix joined to file_path.
		String filename=info.get("file_path").toString();
		String name=info.get("topic_name").toString();
		String count=info.get("count").toString();
		String tag=info.get("topic_tag").toString();
		String url="http://media.speakapp.example/"+filename;
		AppUtils.displayImage(holder.image, url);
		holder.name.setText(name);
		// The tag gets a leading # and the count gets a 次 suffix, so tag "travel" with count 12
		// shows as "#travel" and "12次".
		holder.tagText.setText("#"+tag);
		holder.listenText.setText(count+"次");
		return convertView;
	}
	private class ViewHolder{
		ImageView image;
		TextView name;
		TextView tagText;
		TextView listenText;
	}

}
