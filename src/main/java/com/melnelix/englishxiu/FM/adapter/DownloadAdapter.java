/*
 * Binds in-progress FM downloads to a list, and each row shows its title, a percentage progress
 * bar and a cover icon chosen by download state. Rows reuse inflated views through a holder kept
 * in the view tag. Taps on the cover and delete icons go to StartPauseClickListener and
 * DeleteClickListener, which turn them into service intents. setItems replaces the whole list and
 * refreshes the view.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.R;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {
    private int layoutId = R.layout.item_fm_download;
    /**
     * Package-visible so the row click listeners can reach the context and the list.
     */
    Context context;
    ArrayList<FMEntity> items;

    public DownloadAdapter(Context context, ArrayList<FMEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than failing.
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        // First use inflates the layout and caches its child views in the tag; recycled rows read
        // the holder back and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = new DownloadViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        final FMEntity entity = items.get(position);
        holder.titleView.setText(entity.getTitle());
        // Progress and total arrive as strings and are parsed here; a non-numeric value throws
        // NumberFormatException.
        int progress = Integer.parseInt(entity.getProgress());
        int total = Integer.parseInt(entity.getTotal());
        // Shows 0 when total is 0, which avoids dividing by zero. Integer percent: 512 of
        // 2048 gives 25.
        if (total != 0)
            holder.progressBar.setProgress((int) ((long) progress * 100 / total));
        else
            holder.progressBar.setProgress(0);
        // A new listener on every bind ties the button to this row's entity, because the view may
        // have shown another row before.
        holder.deleteView.setOnClickListener(new DeleteClickListener(this, entity));
        // States 1, 2 and 0 pick the downloading, paused and waiting icons; any other state keeps
        // whatever image the recycled view last had.
        if (entity.getState() == 1) {
            holder.coverView.setImageResource(R.mipmap.fm_downloading);
        } else if (entity.getState() == 2) {
            holder.coverView.setImageResource(R.mipmap.fm_download_pause);
        } else if (entity.getState() == 0) {
            holder.coverView.setImageResource(R.mipmap.fm_download_wait);
        }
        holder.coverView.setOnClickListener(new StartPauseClickListener(this, entity));
        return convertView;
    }

    public void setItems(ArrayList<FMEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private class DownloadViewHolder {
        TextView titleView;
        ImageView coverView;
        ImageView deleteView;
        ProgressBar progressBar;
    }
}
