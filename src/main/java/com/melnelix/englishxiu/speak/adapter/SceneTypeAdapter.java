/*
 * BaseAdapter that shows scene types, where each row is an untyped map with a title under
 * "scene_type" and an image path under "file_path". getView recycles rows through a ViewHolder
 * stored as the view's tag. It loads each image from the media host prefix joined to that path.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.List;
import java.util.Map;

public class SceneTypeAdapter extends BaseAdapter {
    private List data;
    private Context context;
    private int layoutId=R.layout.item__scene_type;
    public SceneTypeAdapter(Context context,List data){
    	this.context=context;
    	this.data=data;
    	
    }

	@Override
	public int getCount() {
		// A null list reports zero rows, so no positions are requested from it.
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
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context,layoutId, null);
			holder.image=(SelectableRoundedImageView) convertView.findViewById(R.id.iv_bg);
			holder.title=(TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//设置数据
		@SuppressWarnings("unchecked")
		Map<String,Object> info=(Map<String, Object>) data.get(position);
		// Both keys must be present, because a missing key makes get return null and toString
		// throw.
		holder.title.setText(info.get("scene_type").toString());
		String filename=info.get("file_path").toString();
		String url="http://media.speakapp.example/"+filename;
		AppUtils.displayImage(holder.image, url);
		return convertView;
	}
	private class ViewHolder{
		SelectableRoundedImageView image;
		TextView title;
	}
}
