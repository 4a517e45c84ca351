/*
 * Plays FM listening items in the background, either online from the server (playSource 0) or from
 * finished local downloads (playSource 1). Playback is driven by intent actions sent to
 * onStartCommand and by the buttons of an ongoing notification. Online data is requested through
 * HttpHelper with responseHandler and a numeric code, and the package-visible apply methods parse
 * such JSON into the id lists and the current track. Track metadata, state and mode live in static
 * fields, so other classes read them through the static getters. Starting a track goes through
 * startPlayback, which restarts the shared AudioPlayer and broadcasts the new content; pause,
 * resume and stop broadcast the new state and rebuild or remove the notification.
 */
package com.melnelix.englishxiu.FM.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.FM.activity.FMActivity;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioPlayer;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FMPlayService extends Service {

    /**
     * Static so the static getters below can report the current track; onBind returns null, so
     * there is no bound interface to ask instead.
     */
    private static String listenContent, listenTitle, coverPath, voicePath;

    /**
     * Registered in onCreate and unregistered in onDestroy; it turns notification button taps back
     * into pause, resume, skip and stop calls.
     */
    private NotifyReceiver notifyReceiver;
    /**
     * Created lazily by ensureHandler on the first non-null command, which also posts one
     * ProgressRunnable; cleared in onDestroy.
     */
    Handler handler;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notifyBuilder;
    /**
     * Passed with every HttpHelper request, tagged 1 or 3 for an id-list request and 2 for a
     * detail request.
     */
    private Handler responseHandler = new PlayHandler(this);
    /**
     * Reassigned from AudioPlayer.getInstance() on every command and in startPlayback; getProgress
     * and getDuration return 0 while it is still null.
     */
    static AudioPlayer player;
    private int listPosition = 0;//在顺序播放的 list 里获取position的值
    private int randomPosition = 0;//在乱序播放的shuffledIds 获取position的值
    /**
     * This class sets "states_play" in resume, "states_pause" in pause and "states_init" in
     * stopPlayback; startPlayback skips stopping the player only in "states_init".
     */
    static String playState = "states_init";
    /**
     * 0 plays in list order, 1 loops one track, 2 shuffles; skips treat mode 1 as ordered. The
     * default is 2.
     */
    static int playMode = 2;
    /**
     * Starts at 0 and is compared with the language extras to decide whether the id list must be
     * fetched again.
     */
    private int channelId;//根据 channelId 获取对应的list
    static int currentId = -1;//当前播放的id
    /**
     * Id of the local item last started; reset to -1 when online detail is applied, so the next
     * local tap starts playback instead of toggling.
     */
    private int localPlayId = -1;
    /**
     * Rebuilt from listenIds and reshuffled each time a list response is applied.
     */
    private ArrayList<Integer> shuffledIds;//乱序播放的动态list
    ArrayList<Integer> listenIds;//顺序播放的list
    /**
     * Index into localEntities; -1 when the intent carried no position, in which case playLocal
     * plays nothing.
     */
    int localPosition;//本地播放的position
    ArrayList<FMEntity> localEntities;
    /**
     * Drawn into both notification layouts; loadCover fills it synchronously for local covers.
     */
    Bitmap coverBitmap;
    //0在线播放1本地播放
    static int playSource = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance, before any command, so notification buttons work
        // from the first notification on.
        registerNotifyReceiver();//在onCreate中注册
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player = AudioPlayer.getInstance();
        // A null intent carries no action; only the player reference is refreshed.
        if (intent == null) {//判断intent 是否为空
            return START_NOT_STICKY;
        }
        // Must run before the actions below so the progress runnable is running once playback
        // starts.
        ensureHandler();
        String action = intent.getAction();
        if ("FMPlayService.GET_LANGUAGE".equals(action)) {
            int language = intent.getIntExtra("FMPlayService.GET_LANGUAGE", -1);//获取language 如果能获取就返回 language ,默认没获取到就返回-1
            // Only online playback reacts. For example, with channelId 0 and language 3, the track
            // stops and channel 3's id list is fetched without autoplay (code 1); a playing local
            // file is left alone.
            if (playSource == 0 && language != channelId) {
                stopPlayback();
                requestChannel(language, false);
            }
        } else if ("FMPlayService.INIT_PLAY".equals(action)) {
            // Restarts voicePath from the current static metadata, after posting a PlayerRunnable
            // to responseHandler.
            responseHandler.post(new PlayerRunnable(this));
            startPlayback();
        } else if ("FMPlayService.PLAY".equals(action)) {
            resume();

        } else if ("FMPlayService.PAUSE".equals(action)) {
            pause();
        } else if ("FMPlayService.NEXT".equals(action)) {
            //下一首
            skipNext();
        } else if ("FMPlayService.PREVIOUS".equals(action)) {
            //上一首
            skipPrevious();
        } else if ("FMPlayService.SEEK_TO".equals(action)) {
            int progress = intent.getIntExtra("FMPlayService.SEEK_TO_PROGRESS", -1);
            // A missing extra gives -1, which is passed to seekTo unchanged.
            player.seekTo(progress);
        } else if ("FMPlayService.MODE".equals(action)) {
            int mode = intent.getIntExtra("FMPlayService.MODE", -1);
            // -1 means the extra was missing, so the mode stays as it was.
            if (mode != -1) {
                playMode = mode;
                // Looping is switched on here (and again when a track ends in mode 1). Every skip
                // turns it off again, and so does choosing another mode.
                if (1 == playMode) {
                    enableSingleLoop();
                } else {
                    player.setLooping(false);
                }
            }
        } else if ("FMPlayService.LOCAL_PLAY_INIT".equals(action)) {
            int listenId = intent.getIntExtra("FMPlayService.LOCAL_PLAY_ID", -1);//这是点击的 id
            localPosition = intent.getIntExtra("FMPlayService.LOCAL_PLAY_LIST_POSITION", -1);//这是点击的itemposition
            // Tapping the loaded item toggles between pause and play; in "states_init" nothing
            // happens. A different id starts that item.
            if (localPlayId == listenId) {
                if ("states_pause".equals(playState)) {
                    resume();
                } else if ("states_play".equals(playState)) {
                    pause();
                }
            } else {
                localPlayId = listenId;
                playLocal();
            }
        } else if ("FMPlayService.GET_NEW_FM".equals(action)) {
            int newCurrentId = intent.getIntExtra("FMPlayService.FM_ID", -1);//这是点击的 id
            int language = intent.getIntExtra("FMPlayService.LANGUAGE", -1);
            int position = intent.getIntExtra("FMPlayService.ON_LINE_PLAY_LIST_POSITION", -1);
            // The tapped position becomes the cursor of the current mode: listPosition in mode 0,
            // randomPosition in mode 2. In mode 1 it is not stored.
            if (position != -1) {
                if (playMode == 0) {
                    listPosition = position;
                } else {
                    if (2 == playMode) {
                        randomPosition = position;
                    }
                }
            }
            // Tapping the current item toggles it instead of reloading the detail.
            if (currentId == newCurrentId) {
                if ("states_play".equals(playState)) {
                    pause();
                } else if ("states_pause".equals(playState)) {
                    resume();
                }
            } else {
                // When the language differs, the id list is requested with code 3 and the detail
                // is requested right after, without waiting for the list.
                if (language != channelId) {//判断选中的item和语言与初始化PlayService 时的channelID 是否一致，如果不一致初始化请求service里的playList
                    requestChannel(language, true);
                    requestListenDetail(newCurrentId);
                } else {
                    requestListenDetail(newCurrentId);
                }
            }
        } else if ("FMPlayService.UPDATE_LOCAL_LIST".equals(action)) {
            // Reloads the finished downloads so later local skips index the current list.
            localEntities = FMInfoDao.getInstance(this).getFinishedList();
        }
        return START_NOT_STICKY;
    }

    /**
     * Sends {"listenId": id} as the "json" body with code 2; any exception while building or
     * sending is printed and no request is made.
     */
    final void requestListenDetail(int id) {
        try {
            RequestParams params = new RequestParams();
            RecordStore store = new RecordStore();
            store.setPojoField("listenId", id);
            params.addBodyParameter("json", store.toJson());//请求参数以json的形式放入
            HttpHelper.postRequestWithWhat(params, "http://www.fmapp.example/api/app/fm/listenDetail", responseHandler, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new channelId is stored before sending, so later language checks compare against it even
     * when the request fails. playNow picks code 3; otherwise code 1 is used.
     */
    private void requestChannel(int channelId, boolean playNow) {
        try {
            this.channelId = channelId;
            RequestParams params = new RequestParams();
            RecordStore store = new RecordStore();
            store.setPojoField("channelId", this.channelId);
            params.addBodyParameter("json", store.toJson());
            if (playNow) {
                HttpHelper.postRequestWithWhat(params, "http://www.fmapp.example/api/app/fm/getIdMap", responseHandler, 3);
            } else {
                HttpHelper.postRequestWithWhat(params, "http://www.fmapp.example/api/app/fm/getIdMap", responseHandler, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On rtcode "0000", replaces listenIds (empty when the list is null) and rebuilds shuffledIds;
     * an empty list also broadcasts ACTIVITY_FINISH. Any other code shows the load-error toast and
     * keeps the old lists.
     */
    final void applyShuffledIds(String json) {
        RecordStore record = new RecordStore(json);
        if ("0000".equals(record.getRtcode())) {
            listenIds = (ArrayList<Integer>) record.getOutList();
            if (listenIds == null) {
                listenIds = new ArrayList<Integer>();
            }
            if (listenIds.size() == 0) {

                Intent intent = new Intent();
                intent.setAction("FMPlayService.ACTIVITY_FINISH");
                sendBroadcast(intent);
            }
            shuffledIds = new ArrayList<Integer>();
            shuffledIds.addAll(listenIds);
            Collections.shuffle(shuffledIds);
        } else {
            ToastUtils.showToast(this, R.string.data_load_error);
        }
    }

    private void registerNotifyReceiver() {
        IntentFilter filter = new IntentFilter();
        notifyReceiver = new NotifyReceiver();
        filter.addAction("FMPlayService.notifycation.action");
        this.registerReceiver(notifyReceiver, filter);
    }

    /**
     * On success, switches to online playback and clears localPlayId, then starts the new voice. A
     * missing cover or voice map is treated as empty, so the path becomes "" rather than null and
     * showNotification still runs.
     */
    final void applyPlayInfo(String json) {
        RecordStore record = new RecordStore(json);
        if ("0000".equals(record.getRtcode())) {
            playSource = 0;
            this.localPlayId = -1;
            currentId = record.getOutPojoField("listen_id") == null ? -1 : (Integer) record.getOutPojoField("listen_id");
            listenContent = record.getOutPojoField("listen_content") == null ? "" : record.getOutPojoField("listen_content").toString();
            listenTitle = record.getOutPojoField("listen_title") == null ? "" : record.getOutPojoField("listen_title").toString();
            Map cover = (Map) record.getOutPojoField("cover");
            cover = cover == null ? new HashMap() : cover;
            // A present file_path is appended to the media host prefix; an absent one gives "".
            coverPath = cover.get("file_path") == null ? "" : "http://media.fmapp.example/" + cover.get("file_path").toString();
            Map voice = (Map) record.getOutPojoField("voice");
            voice = voice == null ? new HashMap() : voice;
            voicePath = voice.get("file_path") == null ? "" : "http://media.fmapp.example/" + voice.get("file_path").toString();
            startPlayback();
        } else {
            ToastUtils.showToast(this, R.string.data_load_error);
        }
    }

    /**
     * Does the work of applyShuffledIds and applyPlayInfo together, but only broadcasts the
     * content: it neither starts playback nor changes playSource or localPlayId.
     */
    void applyListenData(String json) {
        RecordStore record = new RecordStore(json);
        if ("0000".equals(record.getRtcode())) {
            listenIds = (ArrayList<Integer>) record.getOutList();
            if (listenIds == null) {
                listenIds = new ArrayList<Integer>();
            }
            if (listenIds.size() == 0) {

                Intent intent = new Intent();
                intent.setAction("FMPlayService.ACTIVITY_FINISH");
                sendBroadcast(intent);
            }
            shuffledIds = new ArrayList<Integer>();
            shuffledIds.addAll(listenIds);
            Collections.shuffle(shuffledIds);
            listenContent = record.getOutPojoField("listen_content") == null ? "" : record.getOutPojoField("listen_content").toString();
            currentId = record.getOutPojoField("listen_id") == null ? -1 : (Integer) record.getOutPojoField("listen_id");
            listenTitle = record.getOutPojoField("listen_title") == null ? "" : record.getOutPojoField("listen_title").toString();
            Map cover = (Map) record.getOutPojoField("cover");
            cover = cover == null ? new HashMap() : cover;
            coverPath = cover.get("file_path") == null ? "" : "http://media.fmapp.example/" + cover.get("file_path").toString();
            Map voice = (Map) record.getOutPojoField("voice");
            voice = voice == null ? new HashMap() : voice;
            voicePath = voice.get("file_path") == null ? "" : "http://media.fmapp.example/" + voice.get("file_path").toString();
            broadcastContentUpdate();//通知activity更新ui
        } else {
            ToastUtils.showToast(this, R.string.data_load_error);
        }
    }

    /**
     * Leaving online playback stops the player first. The list is reloaded, and the item plays
     * only when the entity at localPosition still has the tapped id. A position outside the
     * reloaded list makes ArrayList.get throw, and that is not caught here.
     */
    private void playLocal() {
        if (playSource == 0) {
            player.stop();
            playSource = 1;
        }
        localEntities = FMInfoDao.getInstance(this).getFinishedList();
        if (this.localPosition != -1) {
            FMEntity entity = localEntities.get(localPosition);
            if (entity.getListen_id() == localPlayId) {
                currentId = entity.getListen_id();
                listenTitle = entity.getTitle();
                listenContent = entity.getContent();
                coverPath = entity.getLocalCoverPath();
                voicePath = entity.getLocalVoicePath();
                startPlayback();

            }
        }
    }

    private void enableSingleLoop() {
        player.setLooping(true);
    }

    /**
     * Each skip first turns looping off. The index wraps: with 5 ids and listPosition 4, 4+1 = 5
     * and 5 % 5 = 0, so the first item is requested. An empty or missing list only shows a toast.
     */
    final void playNextOrdered() {
        player.setLooping(false);
        if (playSource == 0) {
            if (listenIds == null || listenIds.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                listPosition++;
                listPosition = listPosition % listenIds.size();
                requestListenDetail(listenIds.get(listPosition));
            }
        } else if (playSource == 1) {
            if (localEntities == null || localEntities.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                localPosition++;
                localPosition = localPosition % localEntities.size();
                playLocalEntity(localPosition);
            }
        }
    }

    /**
     * Online, this walks shuffledIds with the same wrap as the ordered case. Locally, it picks a
     * random index in [0, size), which may repeat the current item.
     */
    private void playNextRandom() {
        player.setLooping(false);
        if (playSource == 0) {
            if (shuffledIds == null || shuffledIds.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                randomPosition++;
                randomPosition = randomPosition % shuffledIds.size();
                requestListenDetail(shuffledIds.get(randomPosition));
            }
        } else if (playSource == 1) {
            if (localEntities == null || localEntities.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                localPosition = (new Random().nextInt(localEntities.size()));
                playLocalEntity(localPosition);
            }
        }
    }


    /**
     * There is no wrap backwards: at index 0 the first item is requested or played again. For
     * example, listPosition 3 becomes 2.
     */
    private void playPreviousOrdered() {

        player.setLooping(false);
        if (playSource == 0) {
            if (listenIds == null || listenIds.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                if (listPosition > 0) {
                    listPosition--;
                    listPosition = listPosition % listenIds.size();
                } else {
                    listPosition = 0;
                }
                requestListenDetail(listenIds.get(listPosition));
            }
        } else if (playSource == 1) {
            if (localEntities == null || localEntities.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                if (localPosition != 0) {
                    localPosition--;
                }
                playLocalEntity(localPosition);
            }
        }
    }

    /**
     * Online, stepping back from index 0 jumps to a random index of shuffledIds; otherwise it
     * steps back by one. Local playback always picks a random index.
     */
    private void playPreviousRandom() {
        player.setLooping(false);
        if (playSource == 0) {
            if (shuffledIds == null || shuffledIds.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                if (randomPosition == 0) {
                    randomPosition = (new Random().nextInt(shuffledIds.size()));
                } else {
                    randomPosition--;
                    randomPosition = randomPosition % shuffledIds.size();
                }
                requestListenDetail(shuffledIds.get(randomPosition));
            }
        } else if (playSource == 1) {
            if (localEntities == null || localEntities.size() == 0) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                localPosition = (new Random().nextInt(localEntities.size()));
                playLocalEntity(localPosition);
            }
        }
    }

    /**
     * Mode 1 uses the ordered lists; a mode other than 0, 1 or 2 makes the skip do nothing.
     */
    private void skipPrevious() {
        if (0 == playMode || 1 == playMode) {
            //上一首
            playPreviousOrdered();
        } else if (2 == playMode) {
            playPreviousRandom();
        }
    }

    /**
     * Same dispatch as skipPrevious; mode 1 advances in list order.
     */
    private void skipNext() {
        if (0 == playMode || 1 == playMode) {
            playNextOrdered();
        } else if (2 == playMode) {
            //乱序
            playNextRandom();
        }
    }

    /**
     * Marks playback as local and sets both currentId and localPlayId, so a later LOCAL_PLAY_INIT
     * with this id toggles instead of restarting. The position must be a valid index of
     * localEntities.
     */
    void playLocalEntity(int position) {
        playSource = 1;
        FMEntity entity = localEntities.get(position);
        if (entity != null) {
            currentId = entity.getListen_id();
            localPlayId = currentId;
            listenTitle = entity.getTitle();
            listenContent = entity.getContent();
            coverPath = entity.getLocalCoverPath();
            voicePath = entity.getLocalVoicePath();
            startPlayback();
        }
    }

    final void loadCover() {
        if (coverPath != null) {
            if (playSource == 0) {
                ImageLoader.getInstance().loadImage(coverPath, new CoverLoadListener(this));
            } else if (playSource == 1) {
                coverBitmap = ImageLoader.getInstance().loadImageSync("file://" + coverPath);
                showNotification();
            }
        }
    }

    /**
     * The player is stopped unless it is still in "states_init". play() is called before the
     * prepared and completion listeners are attached. playState itself is not changed here.
     */
    private void startPlayback() {
        player = AudioPlayer.getInstance();
        if (!"states_init".equals(playState)) {
            player.stop();
        }
        player.play(voicePath);
        player.setPreparedListener(new PlayStateListener(this));
        player.setCompletionListener(new CompletionListener(this));
        broadcastContentUpdate();
    }

    /**
     * Builds an expanded view (contentView) and a collapsed view (contentView2) with the same
     * buttons. One Intent is reused per view: each getBroadcast call copies its extras at that
     * moment, and request codes 1 play/pause, 3 close, 5 next and 6 previous keep the
     * PendingIntents distinct, because extras alone do not.
     */
    final void showNotification() {
        if (coverPath != null) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notifyBuilder = new NotificationCompat.Builder(this);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notifycation_fm_layout);
            Intent intent = new Intent("FMPlayService.notifycation.action");
            // The icon shows pause while playing or initial and play otherwise; both branches send
            // 4, and the receiver decides whether to pause or resume.
            if ("states_play".equals(playState) || "states_init".equals(playState)) {
                intent.putExtra("FMPlayService.notifycation.action", 4);
                PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                contentView.setImageViewResource(R.id.iv_pause, R.mipmap.fm_notify_pause);
                contentView.setOnClickPendingIntent(R.id.iv_pause, pauseIntent);
            } else {
                intent.putExtra("FMPlayService.notifycation.action", 4);
                PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                contentView.setImageViewResource(R.id.iv_pause, R.mipmap.fm_notifiy_play);
                contentView.setOnClickPendingIntent(R.id.iv_pause, pauseIntent);
            }
            intent.putExtra("FMPlayService.notifycation.action", 1);
            PendingIntent closeIntent = PendingIntent.getBroadcast(this, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            contentView.setOnClickPendingIntent(R.id.iv_close, closeIntent);
            PendingIntent openIntent = PendingIntent.getActivity(this, 4, FMActivity.createIntent(this, -1, true), PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setImageViewUri(R.id.iv_cover, Uri.parse(coverPath));
            contentView.setOnClickPendingIntent(R.id.notice, openIntent);
            intent.putExtra("FMPlayService.notifycation.action", 3);
            PendingIntent nextIntent = PendingIntent.getBroadcast(this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.iv_next, nextIntent);
            intent.putExtra("FMPlayService.notifycation.action", 2);
            PendingIntent previousIntent = PendingIntent.getBroadcast(this, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.iv_prev, previousIntent);
            contentView.setTextViewText(R.id.tv_title, listenTitle);
            contentView.setImageViewBitmap(R.id.iv_cover, coverBitmap);
            RemoteViews contentView2 = new RemoteViews(getPackageName(), R.layout.notifycation_fm_normal_view_layout);
            Intent intent2 = new Intent("FMPlayService.notifycation.action");
            if ("states_play".equals(playState) || "states_init".equals(playState)) {
                intent2.putExtra("FMPlayService.notifycation.action", 4);
                PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                contentView2.setImageViewResource(R.id.iv_pause, R.mipmap.fm_notify_pause);
                contentView2.setOnClickPendingIntent(R.id.iv_pause, pauseIntent);
            } else {
                intent2.putExtra("FMPlayService.notifycation.action", 4);
                PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                contentView2.setImageViewResource(R.id.iv_pause, R.mipmap.fm_notifiy_play);
                contentView2.setOnClickPendingIntent(R.id.iv_pause, pauseIntent);
            }
            intent2.putExtra("FMPlayService.notifycation.action", 1);
            PendingIntent closeIntent2 = PendingIntent.getBroadcast(this, 3, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
            contentView2.setOnClickPendingIntent(R.id.iv_close, closeIntent2);
            // closeIntent2 reuses request code 3 with FLAG_CANCEL_CURRENT, which cancels
            // closeIntent, so the expanded view's close button is rebound to the live
            // PendingIntent.
            contentView.setOnClickPendingIntent(R.id.iv_close, closeIntent2);
            PendingIntent openIntent2 = PendingIntent.getActivity(this, 4, FMActivity.createIntent(this, -1, true), PendingIntent.FLAG_UPDATE_CURRENT);
            contentView2.setImageViewBitmap(R.id.iv_cover, coverBitmap);
            contentView2.setOnClickPendingIntent(R.id.notice, openIntent2);
            intent2.putExtra("FMPlayService.notifycation.action", 3);
            PendingIntent nextIntent2 = PendingIntent.getBroadcast(this, 5, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView2.setOnClickPendingIntent(R.id.iv_next, nextIntent2);
            intent2.putExtra("FMPlayService.notifycation.action", 2);
            PendingIntent previousIntent2 = PendingIntent.getBroadcast(this, 6, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView2.setOnClickPendingIntent(R.id.iv_prev, previousIntent2);
            contentView2.setTextViewText(R.id.tv_title, listenTitle);
            notifyBuilder.setSmallIcon(R.mipmap.logo);
            //ongoing默认为false，如果设置为true Notification将一直存在不可通过常规方式清除，直到notification被取消
            Notification notification = notifyBuilder.build();
            notification.contentView = contentView2;
            notification.bigContentView = contentView;
            // Marks the notification as ongoing, so the user cannot swipe it away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.mipmap.logo;
            // The fixed id 500 makes each rebuild replace the previous notification, and it is
            // also the id that stopPlayback and onDestroy cancel.
            notificationManager.notify(500, notification);
            // Runs on every rebuild, keeping the service in the foreground while this notification
            // is shown.
            startForeground(500, notification);
        }
    }

    public static int getCurrentId() {
        return currentId;
    }

    public static String getPlayState() {
        return playState;
    }

    public static String getCoverPath() {
        return coverPath;
    }

    public static String getTitle() {
        return listenTitle;
    }

    public static String getContent() {
        return listenContent;
    }

    public static int getProgress() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public static int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public static int getPlayMode() {
        return playMode;
    }

    public static int getPlaySource() {
        return playSource;
    }

    public static FMEntity getCurrentEntity() {
        FMEntity entity = null;
        // Returns null when content, cover path or voice path is null. Otherwise the local paths
        // come from the title: "A/B" gives FM_DOWNLOAD_DIR + "A_B.mp3" and PICTURE_DIR +
        // "A_B.jpg".
        if (listenContent != null && listenContent != null && coverPath != null && voicePath != null) {
            String fileName = toFileName(listenTitle);
            entity = new FMEntity(currentId, listenTitle, listenContent, coverPath, voicePath, "0", "0", 0, AppUtils.FM_DOWNLOAD_DIR + fileName + ".mp3", AppUtils.PICTURE_DIR + fileName + ".jpg");
        }
        return entity;
    }

    /**
     * Slashes and backslashes become "_"; a null title becomes "null" through String.valueOf.
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }

    /**
     * Acts only from "states_pause". It broadcasts three intents: a general PLAY, a local-list
     * update carrying the id, and an online-list update carrying the id and new state. Exceptions
     * are printed and swallowed.
     */
    private void resume() {
        if ("states_pause".equals(playState)) {
            try {
                if (player != null) {
                    player.start();
                    playState = "states_play";
                    Intent intent = new Intent();
                    intent.setAction("FMPlayService.PLAY");
                    this.sendBroadcast(intent);
                    showNotification();
                    Intent intent2 = new Intent();
                    intent2.setAction("FMPlayService.UPDATE_LOCAL_PLAY_STATES");
                    intent2.putExtra("FMPlayService.LOCAL_PLAY_ID", currentId);
                    this.sendBroadcast(intent2);
                    Intent intent3 = new Intent();
                    intent3.setAction("FMOnLineActivity.UPDATE_ONLINE_STATE");
                    intent3.putExtra("PLAY_VOICE_ID", currentId);
                    intent3.putExtra("PLAY_VOICE_STATE", playState);
                    this.sendBroadcast(intent3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of resume: acts only from "states_play" and sends the matching pause broadcasts.
     */
    private void pause() {
        if ("states_play".equals(playState)) {
            try {
                if (player != null) {
                    player.pause();
                    playState = "states_pause";
                    Intent intent = new Intent();
                    intent.setAction("FMPlayService.PAUSE");
                    this.sendBroadcast(intent);
                    showNotification();
                    Intent intent2 = new Intent();
                    intent2.setAction("FMPlayService.UPDATE_LOCAL_PAUSE_STATES");
                    intent2.putExtra("FMPlayService.LOCAL_PLAY_ID", currentId);
                    this.sendBroadcast(intent2);
                    Intent intent3 = new Intent();
                    intent3.setAction("FMOnLineActivity.UPDATE_ONLINE_STATE");
                    intent3.putExtra("PLAY_VOICE_ID", currentId);
                    intent3.putExtra("PLAY_VOICE_STATE", playState);
                    this.sendBroadcast(intent3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning to "states_init" means the next startPlayback does not stop the player again. The
     * notification and foreground state are removed only if a notification was ever built.
     */
    private void stopPlayback() {
        if (player != null) {
            player.stop();
            playState = "states_init";
            Intent intent = new Intent();
            intent.setAction("FMPlayService.STOP");
            this.sendBroadcast(intent);
            if (notificationManager != null) {
                notificationManager.cancel(500);
                stopForeground(true);
            }
            Intent intent3 = new Intent();
            intent3.setAction("FMOnLineActivity.UPDATE_ONLINE_STATE");
            intent3.putExtra("PLAY_VOICE_ID", currentId);
            intent3.putExtra("PLAY_VOICE_STATE", playState);
            this.sendBroadcast(intent3);
        }
    }

    // 通知栏按钮: 4 播放/暂停, 1 关闭, 2 上一首, 3 下一首
    private class NotifyReceiver extends BroadcastReceiver {

        /**
         * Codes outside 1 to 4, or a missing extra (-1), are ignored. Play/pause does nothing
         * while in "states_init".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FMPlayService.notifycation.action".equals(intent.getAction())) {
                int action = intent.getIntExtra("FMPlayService.notifycation.action", -1);
                if (action == 4) {
                    if ("states_play".equals(playState)) {
                        pause();
                    } else if ("states_pause".equals(playState)) {
                        resume();
                    }
                } else if (action == 1) {
                    stopPlayback();
                } else if (action == 2) {
                    skipPrevious();
                } else if (action == 3) {
                    skipNext();
                }
            }
        }
    }

    /**
     * onStartCommand runs on the main thread, so the Handler created here is bound to the main
     * looper; the null check keeps the ProgressRunnable from being posted twice.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler();
            handler.post(new ProgressRunnable(this));
        }
    }

    /**
     * Sends the content, cover path, play state and title for open screens to redraw.
     */
    private void broadcastContentUpdate() {
        Intent intent = new Intent();
        intent.setAction("FMPlayService.UPDATA_CONTENT");
        intent.putExtra("CONTENT", listenContent);
        intent.putExtra("COVER", coverPath);
        intent.putExtra("PLAY_STATES", getPlayState());
        intent.putExtra("TITLE", listenTitle);
        this.sendBroadcast(intent);
    }

    /**
     * Started-only service: clients control it by intents, not by binding.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregisters the receiver, removes notification 500 and leaves the foreground state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notifyReceiver);
        if (notificationManager != null) {
            notificationManager.cancel(500);
        }
        stopForeground(true);
        destroyed = true;
        handler = null;
    }

    /**
     * False until onDestroy; package-visible, so other classes in this package can read it.
     */
    boolean destroyed = false;

}
