/*
 * Shows saved dubbing drafts in a RecyclerView, each with cover, name and dubbing progress.
 * Binding attaches a click listener that opens the draft's video in DubActivity and a long-click
 * listener that opens a confirm dialog; confirming removes the draft at that index and deletes its
 * folder, while cancelling only closes the dialog. The list and context are package-private so
 * those listeners can reach them.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.model.DraftsBoxEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CustomDialog;

import java.util.ArrayList;

public class DraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with ConfirmDeleteDraftListener, which removes entries in place; null yields zero
     * items.
     */
    ArrayList<DraftsBoxEntity> drafts;
    Context context;
    private int layoutId = R.layout.item_drafts_box;

    private class DraftViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView progressText;
        private final TextView nameText;
        private final TextView dubProgressText;

        public DraftViewHolder(View itemView) {
            super(itemView);
            this.coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            this.progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.dubProgressText = (TextView) itemView.findViewById(R.id.tv_dub_progress);
        }
    }

    public DraftsAdapter(Context context, ArrayList<DraftsBoxEntity> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(this.context).inflate(this.layoutId, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        DraftsBoxEntity draftsBoxEntity = this.drafts.get(i);
        DraftViewHolder viewHolder = (DraftViewHolder) holder;
        // Shows the counts as current/max, e.g. 3 of 8 lines dubbed gives "3/8".
        viewHolder.dubProgressText.setText(draftsBoxEntity.getCurrent_dub() + "/" + draftsBoxEntity.getMax_dub());
        // Integer percentage rounded down: 3*100/8 = 37 gives "37%"; a max_dub of 0 throws
        // ArithmeticException.
        viewHolder.progressText.setText((draftsBoxEntity.getCurrent_dub() * 100) / draftsBoxEntity.getMax_dub() + "%");
        viewHolder.nameText.setText(draftsBoxEntity.getVideo_name());
        AppUtils.displayImage(viewHolder.coverImage, "file://" + draftsBoxEntity.getCover_path());
        holder.itemView.setOnClickListener(new OpenDraftClickListener(this, draftsBoxEntity));
        // The index i is fixed at bind time; notifyDataSetChanged after a deletion rebinds the
        // rows, so their listeners then get current indices.
        holder.itemView.setOnLongClickListener(new ShowDeleteDialogLongClickListener(this, i));
    }

    final void showDeleteDialog(String title, String message, String positiveBtn, String negativeBtn, int i) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this.context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtn, new ConfirmDeleteDraftListener(this, i));
        builder.setNegativeButton(negativeBtn, new CancelDialogListener(this));
        builder.create().show();
    }

    public int getItemCount() {
        return this.drafts == null ? 0 : this.drafts.size();
    }
}
