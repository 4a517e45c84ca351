/*
 * Backs a list in which each row shows two cells side by side. Every cell is a video or every cell
 * is a set, depending on the flag given at construction. Each list entry is a map whose "1" and
 * "2" keys hold the left and right cell maps. getView reuses a holder kept in the view's tag and
 * runs the same bindItem on each half. A tapped cell opens the video detail or special set screen
 * through this package's listeners, which read the package-visible context.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPairAdapter extends BaseAdapter {

    /**
     * Package-visible so VideoItemClickListener and SetItemClickListener can start activities from
     * it.
     */
    Context context;
    /**
     * Not null-checked, because getCount and getItem dereference it directly.
     */
    private List<HashMap<String, HashMap>> items;
    private int layoutResId = R.layout.item_search_list;
    /**
     * True only for the "video" flag. A "set" flag or any other flag leaves it false, which
     * selects set mode.
     */
    private boolean isVideo;

    public ShowPairAdapter(Context context, List<HashMap<String, HashMap>> items, String flag) {
        this.context = context;
        this.items = items;

        if ("video".equals(flag)) {
            isVideo = true;
        } else if ("set".equals(flag)) {
            isVideo = false;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PairViewHolder holder;
        // A fresh row inflates the layout and caches its twelve views in a holder stored as the
        // view's tag. A recycled row takes its holder back from the tag.
        if (convertView == null) {
            holder = new PairViewHolder();
            // Inflates with a null parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = View.inflate(context, layoutResId, null);
            holder.leftItemLayout = ((LinearLayout) convertView.findViewById(R.id.ll1));
            holder.rightItemLayout = ((LinearLayout) convertView.findViewById(R.id.ll2));
            holder.leftCountLayout = ((LinearLayout) convertView.findViewById(R.id.ll_play_count1));
            holder.rightCountLayout = ((LinearLayout) convertView.findViewById(R.id.ll_play_count2));
            holder.leftCover = ((ImageView) convertView.findViewById(R.id.iv_photo1));
            holder.rightCover = ((ImageView) convertView.findViewById(R.id.iv_photo2));
            holder.leftFlag = ((ImageView) convertView.findViewById(R.id.iv_flag1));
            holder.rightFlag = ((ImageView) convertView.findViewById(R.id.iv_flag2));
            holder.leftName = ((TextView) convertView.findViewById(R.id.tv_name1));
            holder.rightName = ((TextView) convertView.findViewById(R.id.tv_name2));
            holder.leftCount = ((TextView) convertView.findViewById(R.id.tv_count1));
            holder.rightCount = ((TextView) convertView.findViewById(R.id.tv_count2));
            convertView.setTag(holder);
        } else {
            holder = (PairViewHolder) convertView.getTag();
        }

        Map map = items.get(position);
        // A missing half yields null, which bindItem shows as an invisible cell. An odd number of
        // cells can therefore end in a row with only a left cell.
        Map leftMap = (Map) map.get("1");
        Map rightMap = (Map) map.get("2");
        bindItem(leftMap, holder.leftItemLayout, holder.leftCountLayout, holder.leftFlag, holder.leftCover, holder.leftName, holder.leftCount);
        bindItem(rightMap, holder.rightItemLayout, holder.rightCountLayout, holder.rightFlag, holder.rightCover, holder.rightName, holder.rightCount);

        return convertView;
    }

    private void bindItem(Map map, LinearLayout layout, LinearLayout layout2, ImageView flag, ImageView cover, TextView tv_name, TextView tv_count) {
        if (map != null) {
            // Made visible again because a recycled row may have hidden this half.
            layout.setVisibility(View.VISIBLE);
            if (isVideo == true) {
                //video
                layout2.setVisibility(View.VISIBLE);//播放量
                flag.setVisibility(View.GONE);//flag隐藏

                // Each field is optional. A missing cover, name or id skips that step, leaving
                // what the recycled view last showed.
                Object path = map.get("cover_path");
                if (path != null) {
                    AppUtils.displayImage(cover, "http://media.dubshow.example/" + path.toString());
                }
                Object video_name = map.get("video_name");
                if (video_name != null) {
                    tv_name.setText(video_name.toString());
                }
                Object video_id = map.get("video_id");
                if (video_id != null) {
                    final String mVideoId = video_id.toString();
                    layout.setOnClickListener(new VideoItemClickListener(this, mVideoId));
                }

                Object video_play_count = map.get("video_play_count");
                // The value must be an Integer when present, since the cast unboxes it. A missing
                // count shows 0.
                int playCount = video_play_count != null ? (int) video_play_count : 0;
                tv_count.setText(String.valueOf(playCount));
            } else {
                //set
                layout2.setVisibility(View.GONE);//播放量
                flag.setVisibility(View.VISIBLE);

                // Set cells read the set_ keys. set_id may be any object and is turned into text
                // with String.valueOf.
                Object path = map.get("set_cover_path");
                if (path != null) {
                    AppUtils.displayImage(cover, "http://media.dubshow.example/" + path.toString());
                }
                Object set_name = map.get("set_name");
                if (set_name != null) {
                    tv_name.setText(set_name.toString());
                }
                Object set_id = map.get("set_id");
                if (set_id != null) {
                    final String mSetId = String.valueOf(set_id);
                    layout.setOnClickListener(new SetItemClickListener(this, mSetId));
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the row.
            layout.setVisibility(View.INVISIBLE);
        }
    }

    //左右两份小控件集合
    private class PairViewHolder {
        LinearLayout leftItemLayout, rightItemLayout;
        LinearLayout leftCountLayout, rightCountLayout;
        ImageView leftCover, rightCover;
        ImageView leftFlag, rightFlag;
        TextView leftName, rightName;
        TextView leftCount, rightCount;
    }
}
