/*
 * Binds finished FM downloads to a list and handles the actions on each row. getView fills a row
 * with a rounded local cover, the title, a colored play-state bar and an expandable panel, and
 * attaches listeners for expand, delete, share and play. Sharing is asynchronous: shareListen
 * posts the listen id, FinishedAdapterHandler gets the reply on its thread and calls shareResult,
 * which unpacks the reply fields and opens sharing. expandedPosition is shared with
 * ExpandClickListener, so at most one row shows its panel.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ShareUtils;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;

public class FinishedAdapter extends BaseAdapter {
    /**
     * Built with the adapter, so it is bound to the looper of the thread that creates the adapter;
     * the no-argument Handler constructor needs that thread to have one.
     */
    private Handler handler = new FinishedAdapterHandler(this);
    private int layoutId = R.layout.item_fm_download_finish;
    /**
     * Index of the row whose extra panel is open; -100 means none, a value no row position can
     * take.
     */
    int expandedPosition = -100;

    Context context;
    ArrayList<FMEntity> items;

    // Lets the response handler reach the private share method
    static void shareResult(FinishedAdapter adapter, String result) {
        adapter.shareToSdk(result);
    }

    public FinishedAdapter(Context context, ArrayList<FMEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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
        FinishedViewHolder holder;
        // New rows inflate the layout and store the holder in the tag; recycled rows reuse the
        // stored holder.
        if (convertView == null) {
            holder = new FinishedViewHolder();
            convertView = View.inflate(context, layoutId, null);
            holder.stateView = convertView.findViewById(R.id.v_state);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.moreContainer = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        }else{
            holder = (FinishedViewHolder) convertView.getTag();
        }

        final FMEntity entity = items.get(position);
        // The cover is a local file, so its path gets the file scheme prefix before it goes to the
        // image loader.
        AppUtils.displayImageRounded(holder.coverView, "file://" + entity.getLocalCoverPath(), true);
        holder.titleView.setText(entity.getTitle());
        holder.moreButton.setOnClickListener(new ExpandClickListener(this, holder, position));
        holder.deleteButton.setOnClickListener(new FileDeleteClickListener(this, entity, position));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, entity));
        // A tap anywhere else on the row starts local playback of that entry.
        convertView.setOnClickListener(new PlayClickListener(this, entity, position));
        // Play state 1 shows the bar in blue and 2 in orange; any other value hides it but keeps
        // its space.
        if (entity.getPlayState() == 1) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setBackgroundColor(context.getResources().getColor(R.color.zhi_fu_bao_blue));
        } else if (entity.getPlayState() == 2) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setBackgroundColor(context.getResources().getColor(R.color.themeOrange));
        } else {
            holder.stateView.setVisibility(View.INVISIBLE);
        }
        // Set on every bind because views are recycled; without it a reused row could keep another
        // row's open panel.
        if (expandedPosition == position) {
            holder.moreContainer.setVisibility(View.VISIBLE);
        } else {
            holder.moreContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setItems(ArrayList<FMEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Shares the given row's listen. It posts with what 1 so the handler routes the reply to
     * shareResult.
     */
    final void shareListen(int listenId) {
        try {
            RequestParams params = new RequestParams();
            RecordStore recordStore = new RecordStore();
            // An id of -1 sends no request and only shows a prompt to pick a program.
            if (listenId == -1) {
                ToastUtils.showToast(context, "请收听你喜欢的节目");
            } else {
                recordStore.setPojoField("listenId", listenId);
                // The id is wrapped in a JSON record and sent as the json body parameter.
                params.addBodyParameter("json", recordStore.toJson());
                HttpHelper.postRequestWithWhat(params, "http://www.englishapp.example/api/app/fm/listenShare", handler, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the five reply fields that is missing becomes an empty string, so none of them
     * reaches the share call as null; the call gets null and false as its second and third
     * arguments.
     */
    private void shareToSdk(String result) {
        Logger.info("tabtab", "callShareSdk=" + result);
        RecordStore recordStore = new RecordStore(result);
        String listenContent = recordStore.getOutPojoField("listen_content") == null ? "" : recordStore.getOutPojoField("listen_content").toString();
        String sharePath = recordStore.getOutPojoField("share_path") == null ? "" : recordStore.getOutPojoField("share_path").toString();
        String voicePath = recordStore.getOutPojoField("voice_path") == null ? "" : recordStore.getOutPojoField("voice_path").toString();
        String listenTitle = recordStore.getOutPojoField("listen_title") == null ? "" : recordStore.getOutPojoField("listen_title").toString();
        String coverPath = recordStore.getOutPojoField("cover_path") == null ? "" : recordStore.getOutPojoField("cover_path").toString();
        ShareUtils.share(context, null, false, listenContent, listenTitle, sharePath, coverPath, voicePath);
    }

    /**
     * Holds a row's child views so binds skip the lookups; ExpandClickListener receives it to
     * toggle moreContainer directly.
     */
    class FinishedViewHolder {
        View stateView;
        ImageView coverView;
        ImageView moreButton;
        ImageView shareButton;
        ImageView deleteButton;
        TextView titleView;
        LinearLayout moreContainer;

        private FinishedViewHolder() {}
    }
}
