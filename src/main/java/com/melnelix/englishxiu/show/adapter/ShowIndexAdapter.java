/*
 * Drives the show index RecyclerView: an optional header, then sections that each start with a
 * title row followed by four cells. Position p binds items.get(p - 1), so the list must follow
 * that layout. Entry 0 is never read and entries 1 to 4 are dub maps. From entry 5 onward, every
 * fifth entry is a section map with name, search and id, followed by four video or set maps. The
 * first section shows the latest user dubs and links to the show time screen, and later sections
 * link to search.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.List;
import java.util.Map;

public class ShowIndexAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so the click listeners can start activities from it.
     */
    Context context;
    /**
     * Raw list of Map entries, laid out as described for the positions above.
     */
    private List items;
    /**
     * When null, position 0 still reports the HEADER type but gets an empty content cell, and
     * getItemCount does not add one for it.
     */
    private View headerView;

    public ShowIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a header set, 10 entries give 11 positions: the header, a title, four dubs, a
        // title, then four videos or sets. A null list gives 0.
        if (items != null) {
            if (headerView == null) {
                return items.size();
            } else {
                return items.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The header holder is used only when a header view exists. Otherwise a HEADER-typed
        // position falls through to the content layout.
        if (headerView != null && viewType == ItemType.HEADER) {
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == ItemType.TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_show_index_title, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_index, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders carry no data to bind.
        if (holder instanceof HeaderViewHolder)
            return;
        // A HEADER type reaching this switch binds nothing, which is what happens at position 0
        // when no header is set.
        switch (getItemViewType(position)) {
            case ItemType.CONTENT:
                bindContentItem(holder, position);
                break;
            case ItemType.TITLE:
                bindTitleItem(holder, position);
                break;
            default:
                break;
        }
    }

    private void bindTitleItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder vh = (TitleViewHolder) holder;
            // Positions 6, 11, 16 and so on are section titles backed by a map. Position 1 is the
            // fixed latest-dub title and reads no entry.
            if (position >= 6) {
                Map map = (Map) items.get(position - 1);
                // Missing keys become empty strings rather than failing.
                String id = map.get("id") == null ? "" : map.get("id").toString();
                String search = map.get("search") == null ? "" : map.get("search").toString();
                String name = map.get("name") == null ? "" : map.get("name").toString();

                vh.title.setText("|" + name);
                vh.more.setText("更多>");
                // The search value goes into the listener's type slot, so it must be "video" or
                // "set" for the more link to navigate.
                vh.more.setOnClickListener(new SearchMoreClickListener(this, search, id));
            } else if (position > 0 && position < 6) {
                vh.title.setText("|最新配音");
                vh.more.setText("配音秀场>");
                vh.more.setOnClickListener(new ShowTimeClickListener(this));
            }
        }
    }

    private void bindContentItem(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // Positions 7 and up are video or set cells. Position 6 is a title, so it never
            // reaches this method.
            if (position > 6) {
                Map map = (Map) items.get(position - 1);
                String id = map.get("id") == null ? "" : String.valueOf(map.get("id"));
                String play_count = map.get("play_count") == null ? "" : map.get("play_count").toString();
                // Type, cover path and name are cast to String, so they must be strings when
                // present. Id and play count accept any object.
                String type = map.get("type") == null ? "" : (String) map.get("type");
                String cover_path = map.get("cover_path") == null ? "" : (String) map.get("cover_path");
                String name = map.get("name") == null ? "" : (String) map.get("name");

                //绑定数据
                AppUtils.displayImageRounded(vh.cover, "http://media.dubshow.example/" + cover_path, true);
                vh.name.setText(name);
                vh.playCount.setText(play_count);
                vh.playCountGroup.setVisibility(View.VISIBLE);
                // Only "set" shows the flag and only "video" hides it. Any other type leaves the
                // flag as the recycled cell last had it.
                if ("set".equals(type)) {
                    vh.flag.setVisibility(View.VISIBLE);
                } else if ("video".equals(type)) {
                    vh.flag.setVisibility(View.GONE);//确保不会乱显示
                }

                //设置点击事件
                vh.itemLayout.setOnClickListener(new IndexItemClickListener(this, type, id));
            } else if (position > 0 && position < 6) {
                Map map = (Map) items.get(position - 1);
                // These three keys are required here, because a missing one throws
                // NullPointerException.
                String dub_id = map.get("dub_id").toString();
                String userName = map.get("userName").toString();
                String cover_path = map.get("cover_path").toString();

                // Both overlays are hidden because dub cells have no set flag or play count, and
                // the holder may have been used for a video cell before.
                vh.flag.setVisibility(View.GONE);
                vh.playCountGroup.setVisibility(View.GONE);

                //绑定数据
                AppUtils.displayImageRounded(vh.cover, "http://media.dubshow.example/" + cover_path, false);
                vh.name.setText(userName);
                //设置点击事件
                vh.itemLayout.setOnClickListener(new DubItemClickListener2(this, dub_id));
            }
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting the header adds one to getItemCount and announces the new row at position 0.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 6 gives (6 - 1) % 5 == 0, a title, and position 7 gives 1, a
        // content cell. Position 0 is HEADER whether or not a header view is set.
        if (position == 0) return ItemType.HEADER;
        else if ((position - 1) % 5 == 0) return ItemType.TITLE;
        else return ItemType.CONTENT;
    }

    //视图类型
    private class ItemType {
        /**
         * The values only need to be distinct. They are returned from getItemViewType and compared
         * in onCreateViewHolder and onBindViewHolder.
         */
        private static final int HEADER = 0;
        private static final int CONTENT = 1;
        private static final int TITLE = 4;
    }


    //表头
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    //内容
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated cell, so binding does no view lookups.
         */
        private final LinearLayout itemLayout, playCountGroup;
        private final ImageView cover;
        private final ImageView flag;
        private final TextView name;
        private final TextView playCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.ll1);
            this.cover = (ImageView) itemView.findViewById(R.id.iv1);
            this.flag = (ImageView) itemView.findViewById(R.id.iv_flag1);
            this.name = (TextView) itemView.findViewById(R.id.tv_name1);
            this.playCount = (TextView) itemView.findViewById(R.id.tv_count1);
            this.playCountGroup = (LinearLayout) itemView.findViewById(R.id.ll_play_count_group1);
        }
    }


    //标题
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView more;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tv);
            this.more = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

}
