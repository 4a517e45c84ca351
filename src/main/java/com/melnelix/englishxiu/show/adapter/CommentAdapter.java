/*
 * Feeds a ListView with comment rows, each drawn from a Map that holds the poster's avatar path,
 * name, timestamp and text. getView inflates a row only when none is recycled, caches its four
 * views in a holder kept as the view's tag, and rebinds each row from the map at its position.
 * updateComments swaps in a new list reference and redraws.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.TimeAgoUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list of Map entries; null is allowed and counts as empty.
     */
    private List comments;
    private int layoutId = R.layout.item_video_detail_comment_list;

    private class CommentViewHolder {
        CircularImageView avatar;
        TextView content;
        TextView time;
        TextView userName;

        private CommentViewHolder() {
        }
    }

    public CommentAdapter(Context context, List comments) {
        this.context = context;
        this.comments = comments;
    }

    public void updateComments(List comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.comments == null ? 0 : this.comments.size();
    }

    public Object getItem(int position) {
        return this.comments.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and the
        // view lookups are stored in the tag for reuse.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(this.context, this.layoutId, null);
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.iv);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        Map map = (Map) this.comments.get(position);
        // Every key must be present, since toString on a missing value throws
        // NullPointerException, and create_time must hold a Long for the cast.
        String headPicture = map.get("headPicture").toString();
        long create_time = ((Long) map.get("create_time")).longValue();
        String comment_text = map.get("comment_text").toString();
        String user_name = map.get("userName").toString();
        holder.userName.setText(user_name);
        holder.time.setText(TimeAgoUtils.format(new Date(create_time)));
        holder.content.setText(comment_text);
        // headPicture is a relative path appended to the fixed CDN host.
        AppUtils.displayImage(holder.avatar, "http://cdn.example/" + headPicture);
        return convertView;
    }
}
