/*
 * Feeds a grid of video cells, each bound from a map in the given list with its cover, name and
 * play count. It reuses a per-cell holder kept in the view's tag and sets no click listeners. A
 * null list shows an empty grid.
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

public class SpecialGridAdapter extends BaseAdapter {

    private Context context;
    private List items;

    private int layoutResId = R.layout.item_special_grid;

    public SpecialGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = View.inflate(context, layoutResId, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        Map map = (Map) items.get(position);
        Object video_play_count = map.get("video_play_count");
        // The play count must be an Integer when present, since the cast unboxes it. A missing
        // count shows 0.
        int playCount = video_play_count != null ? (int) video_play_count : 0;
        // cover_path and video_name are required, because a missing one throws
        // NullPointerException.
        String path = map.get("cover_path").toString();
        String name = map.get("video_name").toString();

        holder.name.setText(name);
        holder.count.setText(String.valueOf(playCount));
        AppUtils.displayImage(holder.cover, "http://media.dubshow.example/" + path);

        return convertView;
    }

    private class GridViewHolder {
        TextView name;
        TextView count;
        ImageView cover;
    }

}
