/*
 * List adapter for the statements of a topic; each row shows Chinese and English text, a
 * normal-play control, a slow-play control, a collect toggle and a record button. Playback state
 * lives in each TopicEntity as playing, progress and max flags and values, plus slow counterparts,
 * and rows are redrawn from it through notifyDataSetChanged. A play request goes to the server
 * first through uploadPlayLog, and PlayerHandler routes the reply to playResponse or
 * handleSlowPlayResponse. Player callbacks post small Runnables to the same handler to update
 * entities. release stops downloads and players and blocks later VIP dialogs.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.speak.model.TopicEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.MusicPlayer;
import com.melnelix.englishxiu.utils.RoundProgressView;
import com.melnelix.englishxiu.utils.SoundPlayer;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.VoiceRecorder;
import com.melnelix.englishxiu.utils.VolumeDialog;

import java.io.File;
import java.util.List;

public class TopicAdapter extends BaseAdapter implements AudioController.PlayListener,
        MusicPlayer.PlayCompleteListener, MusicPlayer.PlayStartListener {

    /**
     * Built on the first showOptionsDialog call and reused on later calls.
     */
    VolumeDialog.VolumeDialogBuilder dialogBuilder;
    VolumeDialog dialog;

    List<TopicEntity> topics;
    Context context;
    /**
     * Slow-speed player; the constructor registers this adapter as its play listener.
     */
    final AudioController slowPlayer;
    /**
     * Stays null until PlayMenuClickListener assigns it, which is why PlayClickListener and
     * release check it first.
     */
    SoundPlayer collectHelper;
    VoiceRecorder downloadHelper;
    MusicPlayer audioPlayer;
    private int layoutId = R.layout.item_topic_type;
    boolean loading;
    /**
     * Every player-callback Runnable also goes through this queue, so entity updates and refreshes
     * run on the thread whose looper the no-argument Handler constructor bound to.
     */
    Handler handler = new PlayerHandler(this);//handler里面处理网络请求的返回结果
    private CustomDialog vipDialog;//需要VIP的dialog
    private HttpHandler<File> downloadHandler;//下载文件的handler，release时需要取消掉

    /**
     * Registers this adapter as the listener on both shared player instances, so their callbacks
     * drive the row state below.
     */
    public TopicAdapter(Context context, List<TopicEntity> topics) {
        this.context = context;
        this.topics = topics;
        this.audioPlayer = MusicPlayer.getInstance();
        this.audioPlayer.setCompletionListener(this);
        this.audioPlayer.setStartListener(this);
        this.slowPlayer = AudioController.getInstance();
        this.slowPlayer.setPlayListener(this);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = new ViewHolder();
            holder.slowProgress = (RoundProgressView) convertView.findViewById(R.id.rpv_slow);
            holder.playProgress = (RoundProgressView) convertView.findViewById(R.id.rpv_play);
            holder.chineseText = (TextView) convertView.findViewById(R.id.tv_chinese);
            holder.englishText = (TextView) convertView.findViewById(R.id.tv_english);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.slowIcon = (ImageView) convertView.findViewById(R.id.iv_slow);
            holder.recordLayout = (LinearLayout) convertView.findViewById(R.id.ll_record);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.ll_collect);
            holder.collectText = (TextView) convertView.findViewById(R.id.tv_collect);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.iv_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicEntity entity = topics.get(position);
        String chinese = entity.getStatement_chinese();
        String english = entity.getStatement_content();
        String topicId = entity.getTopic_id();
        final String statementId = entity.getStatement_id();
        long playProgress = entity.getProgress();
        long playMax = entity.getMax();
        long slowMax = entity.getMaxSlow();
        long slowProgress = entity.getProgressSlow();
        boolean playing = entity.isPlaying();
        boolean slowPlaying = entity.isPlayingSlow();
        // The progress ring and its icon never show together: one is VISIBLE and the other GONE,
        // depending on the entity flag.
        if (playing) {
            holder.playProgress.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playProgress.setVisibility(View.GONE);
        }
        if (slowPlaying) {
            holder.slowProgress.setVisibility(View.VISIBLE);
            holder.slowIcon.setVisibility(View.GONE);
        } else {
            holder.slowIcon.setVisibility(View.VISIBLE);
            holder.slowProgress.setVisibility(View.GONE);
        }
        // Any collect_id above zero counts as collected; PlayerHandler sets it to 100 or 0 when
        // toggling.
        if (entity.getCollect_id() > 0) {
            holder.collectIcon.setImageResource(R.mipmap.speak_collect_true);
        } else {
            holder.collectIcon.setImageResource(R.mipmap.speak_collect_false);
        }
        // The long values are narrowed to int for the progress views, so values beyond int range
        // wrap.
        holder.playProgress.setMax((int) playMax);
        holder.playProgress.setProgress((int) playProgress);
        holder.slowProgress.setMax((int) slowMax);
        holder.slowProgress.setProgress((int) slowProgress);
        holder.englishText.setText(english);
        // Rows are numbered from 1, so position 0 shows "1." before the Chinese text.
        holder.chineseText.setText((position + 1) + "." + chinese);
        // Listeners are rebuilt on every bind, so a recycled view always carries its current
        // position and statement id.
        holder.playIcon.setOnClickListener(new PlayClickListener(this, statementId, position));
        holder.playProgress.setOnClickListener(new PositionClickListener(this, position));
        holder.slowIcon.setOnClickListener(new PlayClickListener2(this, statementId, position));
        holder.slowProgress.setOnClickListener(new SlowPlayClickListener(this, position));
        holder.collectLayout.setOnClickListener(new CollectClickListener(this, statementId, position));
        holder.recordLayout.setOnClickListener(new RecordClickListener(this, topicId, statementId, position));
        return convertView;
    }

    /**
     * Reply to a slow-play request (handler case 3). If the local _slow.pcm exists it plays at
     * rate 0.8. If neither the .pcm nor the .mp3 exists, the .mp3 is downloaded first. With only
     * the .mp3 present, the .mp3 is downloaded again so it is converted.
     */
    final void handleSlowPlayResponse(String responseString, int position) {
        RecordStore store = new RecordStore(responseString);
        if ("0000".equals(store.getRtcode())) {
            // Only one slow playback runs at a time; while the slow player is busy, the wait toast
            // shows instead.
            if (!slowPlayer.isPlaying()) {
                String isPlay = store.getOutPojoField("isPlay").toString();
                File file = new File(AppUtils.RECORD_DIR + topics.get(position).getTopic_id() + "/" + topics.get(position).getStatement_id() + "_slow.pcm");
                File file2 = new File(AppUtils.RECORD_DIR + topics.get(position).getTopic_id() + "/" + topics.get(position).getStatement_id() + "_slow.mp3");
                if (!file.exists() && !file2.exists()) {
                    downloadSlowAudio(position);
                } else if (file.exists()) {
                    slowPlayer.playAtRate(AppUtils.RECORD_DIR + topics.get(position).getTopic_id() + "/" + topics.get(position).getStatement_id() + "_slow.pcm", position, 0.8d);
                } else {
                    downloadSlowAudio(position);
                }
                // This check runs after whichever branch ran above. A user with identity "normal"
                // whose reply has isPlay "0" gets the VIP dialog 3000 ms later.
                if ("normal".equals(UserPrefs.loadUserInfo(context).getIdentity()) && "0".equals(isPlay)) {
                    handler.postDelayed(new ShowVipDialogTask(this), 3000L);
                }
            } else {
                ToastUtils.showToast(context, "客官别急，听完一个再一个~");
            }
        } else {
            ToastUtils.showToast(context, R.string.network_error);
        }
    }

    @Override
    public void onComplete(int id) {
        onNormalPlayFinished(id);
    }

    @Override
    public void onStart(int id) {
        // Posted rather than applied directly, so the entity change and refresh run on the
        // handler's thread.
        handler.post(new SetPlayingTask(this, id));
    }

    @Override
    public void onComplete2(int position) {
        handler.post(new PlayFinishTask(this, position));
    }

    @Override
    public synchronized void onProgress(int id, long progress, long max) {
        handler.post(new UpdateSlowProgressTask(this, id, max, progress));
    }

    @Override
    public void onStart2(int id) {
        handler.post(new MarkSlowPlayingTask(this, id));
    }

    /**
     * Called from PlayFinishTask and from PlayMenuClickListener when it interrupts slow playback.
     * It zeroes the slow max but leaves progressSlow as it was; the ring is hidden anyway once
     * playingSlow is false.
     */
    final void onSlowPlayFinished(int position) {
        slowPlayer.stopPlay();
        TopicEntity entity = topics.get(position);
        entity.setPlayingSlow(false);
        entity.setMaxSlow(0L);
        notifyDataSetChanged();
    }

    /**
     * This path resets progress but keeps max. Clearing the playing flag also ends the
     * ProgressUpdateTask loop on its next run.
     */
    final void onNormalPlayFinished(int position) {
        audioPlayer.stop();
        TopicEntity entity = topics.get(position);
        entity.setProgress(0L);
        entity.setPlaying(false);
        notifyDataSetChanged();
    }

    /**
     * Sends userId, statementId and playType "0" as one JSON body field named json, and passes the
     * handler, what and pos to HttpHelper. PlayerHandler switches on msg.what and reads the row
     * from msg.arg1. Any exception thrown here is printed and swallowed.
     */
    void uploadPlayLog(String statementId, int pos, int what) {
        try {
            RecordStore rs = new RecordStore();
            rs.setPojoField("userId", UserPrefs.loadUserInfo(context).getUserid());
            rs.setPojoField("statementId", statementId);
            rs.setPojoField("playType", "0");
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", rs.toJson());
            HttpHelper.postRequestWithArg(params, "http://www.speakapp.example/api/app/speak/updatePlayLog", handler, what, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles reply code 1. Only rtcode 0000 has any effect, and other codes are dropped with no
     * toast. The entity is marked playing before play starts, so the row switches to its progress
     * ring at once. The relative file_path is prefixed with the site host, and progress polling
     * starts right after play.
     */
    public synchronized void playResponse(String responseString, int position) {
        RecordStore store = new RecordStore(responseString);
        String code = store.getRtcode();
        if ("0000".equals(code)) {
            if (!audioPlayer.isPlaying()) {
                String isPlay = store.getOutPojoField("isPlay").toString();
                TopicEntity entity = topics.get(position);
                String url = entity.getFile_path();
                entity.setPlaying(true);
                notifyDataSetChanged();
                url = "http://www.speakapp.example/" + url;
                audioPlayer.play(url, position);
                startProgressUpdates(position);
                // A user with identity "normal" whose reply has isPlay "0" gets the VIP dialog
                // 3000 ms later.
                if ("normal".equals(UserPrefs.loadUserInfo(context).getIdentity()) && "0".equals(isPlay)) {
                    handler.postDelayed(new ShowVipDialogDelayedTask(this), 3000L);
                }
            } else {
                ToastUtils.showToast(context, "客官别急，听完一个再一个~");
            }
        }
    }

    /**
     * Creates the non-cancelable dialog once and reuses it, and a call while it is showing does
     * nothing. After release, destroyed turns every call into a no-op, including delayed tasks
     * still queued on the handler.
     */
    public void showVipDialog() {
        if (!destroyed) {
            CustomDialog.Builder builder;
            if (vipDialog == null) {
                builder = new CustomDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("预览试学时间已到，VIP会员才能任学所有！（电脑+APP）");
                builder.setCancelable(false);
                builder.setPositiveButton("查看详情！", new ViewDetailsClickListener(this));
                builder.setNegativeButton("返回首页", new BackToHomeClickListener(this));
                vipDialog = builder.create();
                vipDialog.show();
            } else if (!vipDialog.isShowing()) {
                vipDialog.show();
            }
        }
    }

    /**
     * Builds the volume dialog on first use and reshows it afterwards. The touch listener is set
     * on every call, after showing, so it always carries the current statement id.
     */
    public void showOptionsDialog(String statementId) {
        if (dialogBuilder != null
                && dialog != null) {
            dialog.show();
        } else {
            dialogBuilder = new VolumeDialog.VolumeDialogBuilder(context);
            dialog = dialogBuilder.create();
            dialog.show();
        }
        dialogBuilder.setTouchListener(new ImitateTouchListener(this, statementId));
    }

    /**
     * Posts the first ProgressUpdateTask, which then reposts itself every 300 ms while the row
     * plays.
     */
    private void startProgressUpdates(int pos) {
        handler.post(new ProgressUpdateTask(this, pos));
    }

    /**
     * Marks the row slow-playing before the download, so its ring shows while the file arrives;
     * the row refresh is posted to the handler. The target is
     * RECORD_DIR/topicId/statementId_slow.mp3, the same path handleSlowPlayResponse checks.
     * Mp3ConvertCallback receives the entity and position.
     */
    private void downloadSlowAudio(int pos) {
        TopicEntity entity = topics.get(pos);
        entity.setPlayingSlow(true);
        handler.post(new AdapterRefresher(this));
        // xUtils HttpUtils created with a 5000 ms timeout.
        HttpUtils httpUtils = new HttpUtils(5000);
        String url = "http://media.speakapp.example/" + entity.getFile_path();
        String target = AppUtils.RECORD_DIR + entity.getTopic_id() + "/" + entity.getStatement_id() + "_slow.mp3";
        // This local handler is the download handle, not the message handler field. Storing it
        // lets release cancel it, and a later download replaces the stored handle.
        HttpHandler<File> handler = httpUtils.download(HttpRequest.HttpMethod.POST, url, target, null, new Mp3ConvertCallback(this, entity, pos));
        this.downloadHandler = handler;
    }

    private class ViewHolder {
        ImageView playIcon;//正常速度播放的按钮
        ImageView slowIcon;
        RoundProgressView slowProgress;//慢速播放期间刷新进度
        RoundProgressView playProgress;
        TextView chineseText;//中文台词
        TextView englishText;//英文台词
        LinearLayout recordLayout;//录音按钮的布局
        LinearLayout collectLayout;//收藏按钮布局
        TextView collectText;
        ImageView collectIcon;
    }


    /**
     * Shows a focusable popup below v with play and delete entries; the delete entry receives
     * statementId as its file path.
     */
    void showPopupMenu(View v, String statementId, int position) {
        View contentView = View.inflate(context, R.layout.popupwindow_speak, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout playLayout = (LinearLayout) contentView.findViewById(R.id.ll_play);
        LinearLayout deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_delete);
        playLayout.setOnClickListener(new PlayMenuClickListener(this, position, statementId, popupWindow));
        deleteLayout.setOnClickListener(new DeleteRecordClickListener(this, statementId, popupWindow));
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new NoopTouchListener(this));
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.popupwindow_bg));
        popupWindow.showAsDropDown(v);
    }

    /**
     * Set only by release and read by showVipDialog.
     */
    boolean destroyed = false;

    /**
     * 即使停止所有的播放，取消所有的后台操作
     */
    public void release() {
        // Set first, so any VIP task still queued on the handler becomes a no-op. Each resource is
        // null-checked because downloadHandler and collectHelper may never have been assigned.
        destroyed = true;
        if (downloadHandler != null) {
            downloadHandler.cancel();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (collectHelper != null) {
            collectHelper.stop();
        }
        if (slowPlayer != null) {
            slowPlayer.stopPlay();
        }
    }

}
