/*
 * Lists dub recordings saved on the device and lets the user play, upload, cancel or delete each
 * one. Each bind attaches four listeners that call back into the adapter's package-visible fields
 * and methods, carrying the bound entity or its position. Only one upload may run at a time.
 * uploadEntity posts the video file and a JSON record and keeps the returned handler, and while
 * that handler is set, the upload listener and uploadEntity both refuse to start another. Each
 * entity's send flag, progress and max decide what its row shows.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.model.DubResultEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 存储在本地，即将要上传的配音视频
 * <p/>
 * 存在多条上传的情况，需要加判断，同一时间只能上传一个
 */
public class UnuploadedDubAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Shared with the listeners, which index it by the position captured at bind time. Rows must
     * be rebound after entries are removed or moved.
     */
    ArrayList<DubResultEntity> entities;
    private int layoutResId = R.layout.item_unupload;
    /**
     * Non-null once an upload has started. Another upload can start only after something sets it
     * back to null, and nothing in this class does.
     */
    HttpHandler<String> uploadHandler;
    long timestamp = 0L;

    public UnuploadedDubAdapter(Context context, ArrayList<DubResultEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        DubViewHolder holder = new DubViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final DubResultEntity entity = entities.get(position);
        DubViewHolder vh = (DubViewHolder) holder;

        //绑定数据
        AppUtils.displayImage(vh.cover, "http://media.dubshow.example/" + entity.getCover_path());
        vh.name.setText(entity.getVideo_name());
        // A new formatter is made on each bind and uses the device's default locale and time zone.
        // creat_time is read as milliseconds since the epoch.
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        vh.time.setText(simpleFormatter.format(new Date(entity.getCreat_time())));

        //上传的状态
        if (entity.isSend()) {
            // A sending entity shows the progress bar and cancel icon in place of the upload icon.
            // Every branch sets all three views because holders are reused.
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.cancelIcon.setVisibility(View.VISIBLE);
            vh.uploadIcon.setVisibility(View.GONE);
        } else {
            vh.progressBar.setVisibility(View.GONE);
            vh.cancelIcon.setVisibility(View.GONE);
            vh.uploadIcon.setVisibility(View.VISIBLE);
        }

        //上传的进度
        vh.progressBar.setMax(entity.getMax());
        // Progress is set after max so it is clamped against this entity's range. For example,
        // with a recycled bar whose max is 100, a new max of 500 and progress 300, setting
        // progress first would clamp it to 100.
        vh.progressBar.setProgress(entity.getProgress());

        //事件处理
        vh.uploadIcon.setOnClickListener(new DubUploadClickListener(this, entity, position));

        vh.cancelIcon.setOnClickListener(new DubCancelClickListener(this));

        vh.itemView.setOnLongClickListener(new DubDeleteLongClickListener(this, position));

        vh.itemView.setOnClickListener(new DubPlayClickListener(this, position));
    }

    //上传方法
    final void uploadEntity(DubResultEntity entity, int position) {
        // This is the same check as in the upload listener, so direct callers are also held to one
        // upload at a time.
        if (uploadHandler != null) {
            ToastUtils.showToast(context, "客官莫急，上传完一个再上传~");
            return;
        }

        File file = new File(entity.getVideo_path());
        RecordStore recordStore = new RecordStore();
        // If reading the user or setting a field throws, the error is printed and the request
        // still goes out with whatever fields were set.
        try {
            recordStore.setPojoField("userId", UserPrefs.loadUserInfo(context).getUserid());
            recordStore.setPojoField("videoId", entity.getVideo_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        // The JSON record and the video file under Filedata are both sent as body parameters of
        // one POST.
        requestParams.addBodyParameter("json", recordStore.toJson());
        requestParams.addBodyParameter("Filedata", file);

        // 10 * 1000 is a ten-second timeout given to HttpUtils.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        // The returned handler is kept so DubCancelClickListener can cancel it and both upload
        // checks can see an upload in progress.
        uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.dubshow.example/api/app/vshow/dubSubmit", requestParams, new UploadCallback(this, position));
    }

    //重置entity的上传状态
    final void resetEntity(int position) {
        // Puts the entity back to a not-sending, zero-progress state and redraws all rows, so its
        // upload icon reappears.
        DubResultEntity entity = entities.get(position);
        entity.setProgress(0);
        entity.setSend(false);
        notifyDataSetChanged();
    }

    //确认删除对话框
    final void showConfirmDialog(String dialogTitle, String message, String btn_confirm, String btn_cancel, int position) {
        // The confirm button gets a listener carrying the row position, while the cancel button's
        // listener gets only the adapter.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(dialogTitle);
        builder.setMessage(message);
        builder.setPositiveButton(btn_confirm, new DeleteDraftDialogListener(this, position));
        builder.setNegativeButton(btn_cancel, new CloseDialogListener(this));
        builder.create().show();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return entities == null ? 0 : entities.size();
    }

    private class DubViewHolder extends RecyclerView.ViewHolder {
        ImageView cover, uploadIcon, cancelIcon;
        ProgressBar progressBar;
        TextView name, time;

        public DubViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv);
            uploadIcon = (ImageView) itemView.findViewById(R.id.iv_upload);
            cancelIcon = (ImageView) itemView.findViewById(R.id.iv_cannel);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
