/*
 * Binds a list of OnLineEntity rows to inflated item views, each showing a cover, a title and a
 * play-state marker, and gives each row an ItemClickListener that starts the chosen item. setData
 * swaps in a new list and redraws.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.FM.modle.OnLineEntity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.List;

public class OnLineListAdapter extends BaseAdapter {
	private int itemLayout = R.layout.item_fm_online;
	Context context;
	private List<OnLineEntity> entities;
	final int language;

	public OnLineListAdapter(Context context, List<OnLineEntity> entities, int language) {
		this.context = context;
		this.entities = entities;
		this.language = language;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A view is inflated only when no recycled view is given. The ViewHolder stored in the tag
		// spares repeated findViewById calls on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, itemLayout, null);
			holder.stateView = convertView.findViewById(R.id.v_state);
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OnLineEntity entity = entities.get(position);
		// The cover URL is a fixed media host followed by the entity's cover_path.
		AppUtils.displayImageNoLoading(holder.coverView, "http://media.learn-app.example/" + entity.getCover_path(), true);
		holder.titleView.setText(entity.getListen_title());
		// A playing row gets the blue marker and a paused row the orange theme color. Any other
		// state hides the marker with INVISIBLE, which keeps its space in the row.
		if ("states_play".equals(entity.getPlayState())) {
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setBackgroundColor(context.getResources().getColor(R.color.zhi_fu_bao_blue));
		} else if ("states_pause".equals(entity.getPlayState())) {
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setBackgroundColor(context.getResources().getColor(R.color.themeOrange));
		} else {
			holder.stateView.setVisibility(View.INVISIBLE);
		}

		// A fresh listener is set on every bind, so a recycled row starts the entity it now shows
		// rather than the one it held before.
		convertView.setOnClickListener(new ItemClickListener(this, entity, position));
		return convertView;
	}

	/**
	 * Replaces the list reference and refreshes the view. A null list shows as empty through
	 * getCount.
	 */
	public void setData(List<OnLineEntity> entities) {
		this.entities = entities;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		View stateView;
		ImageView coverView;
		TextView titleView;
	}

}
