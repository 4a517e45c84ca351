/*
 * Fills a ranking list from Maps that hold a dub's name, the user's name and avatar path, and a
 * like count. Rows reuse a holder cached in the view's tag. The first three positions show a rank
 * image instead of a number, and every later row shows its one-based rank as text.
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

public class RankAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list of Map entries in rank order; the row position alone decides the rank shown, and
     * null counts as empty.
     */
    private List rankings;
    private int layoutId = R.layout.item_dub_rank;

    private class RankViewHolder {
        ImageView avatarImage;
        TextView dubNameText;
        TextView likeCountText;
        ImageView rankIcon;
        TextView rankNumberText;
        TextView userNameText;

        private RankViewHolder() {
        }
    }

    public RankAdapter(Context context, List rankings) {
        this.context = context;
        this.rankings = rankings;
    }

    public int getCount() {
        return rankings == null ? 0 : rankings.size();
    }

    public Object getItem(int position) {
        return rankings.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        // Inflate and look up views only when there is no recycled row to reuse.
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = View.inflate(context, layoutId, null);
            holder.rankNumberText = (TextView) convertView.findViewById(R.id.tv_id);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_id);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.userNameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.dubNameText = (TextView) convertView.findViewById(R.id.tv_dub_name);
            holder.likeCountText = (TextView) convertView.findViewById(R.id.tv_like_count);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        Map map = (Map) rankings.get(position);
        // Each branch sets both views' visibility because a recycled row may come from the other
        // case; INVISIBLE keeps the hidden view's space.
        switch (position) {
            // Positions 0, 1 and 2 show the first, second and third rank images.
            case 0:
                holder.rankNumberText.setVisibility(View.INVISIBLE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.mipmap.challeng_rank_num1);
                break;
            case 1:
                holder.rankNumberText.setVisibility(View.INVISIBLE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.mipmap.challeng_rank_num2);
                break;
            case 2:
                holder.rankNumberText.setVisibility(View.INVISIBLE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(R.mipmap.challeng_rank_num3);
                break;
            default:
                holder.rankNumberText.setVisibility(View.VISIBLE);
                holder.rankIcon.setVisibility(View.INVISIBLE);
                // Rank is position plus one, e.g. position 3 shows "4".
                holder.rankNumberText.setText(String.valueOf(position + 1));
                break;
        }
        // All four keys must be present, since toString on a missing value throws
        // NullPointerException; count is shown as it is.
        String video_name = map.get("video_name").toString();
        String userName = map.get("userName").toString();
        String headPicture = map.get("headPicture").toString();
        String count = map.get("count").toString();
        holder.dubNameText.setText(video_name);
        holder.userNameText.setText(userName);
        holder.likeCountText.setText(count);
        // headPicture is a relative path appended to the fixed CDN host.
        AppUtils.displayImage(holder.avatarImage, "http://cdn.example/" + headPicture);
        return convertView;
    }
}
