/*
 * Hosts two OnLineFragment tabs, English on channel 1 and Japanese on channel 2, in a ViewPager
 * linked to a TabLayout, and keeps their play indicators current. onCreate reads the VOICE_ID and
 * LANAUAGE_ID extras that createIntent writes, then passes the playing id to the fragment for that
 * language. It then copies the service's current state into both fragments when the play source is
 * 0. A receiver then forwards each later UPDATE_ONLINE_STATE broadcast to both fragments.
 */
package com.melnelix.englishxiu.FM.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melnelix.englishxiu.FM.fragment.OnLineFragment;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.adapter.DubPagerAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;

import java.util.ArrayList;

public class FMOnLineActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private OnLineFragment englishFragment;
    private OnLineFragment japaneseFragment;
    private DubPagerAdapter pagerAdapter;
    /**
     * Both are -1 when the launching intent lacks the extras.
     */
    private int voiceId, languageId;
    private OnlineStateReceiver onlineStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmon_line);
        findViews();
        // getContent must come before initData, which reads voiceId and languageId.
        getContent();
        initData();
        syncPlayState();
        registerOnlineReceiver();
    }

    private void findViews() {
        TextView title = (TextView) findViewById(R.id.titleTt);
        title.setText("所有节目");
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.vp);
    }

    private void initData() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        englishFragment = new OnLineFragment();
        englishFragment.setLanguageChannelId(1);
        titles.add("英语");
        fragments.add(englishFragment);
        japaneseFragment = new OnLineFragment();
        titles.add("日语");
        japaneseFragment.setLanguageChannelId(2);
        fragments.add(japaneseFragment);

        // Example: createIntent(ctx, 12, 2) sets playing id 12 on the Japanese fragment only; a
        // languageId other than 1 or 2, or a voiceId of -1, leaves both unset.
        if (languageId == 1) {
            if (voiceId != -1) {
                englishFragment.setPlayingId(voiceId);
            }
        } else if (languageId == 2) {
            if (voiceId != -1) {
                japaneseFragment.setPlayingId(voiceId);
            }
        }

        pagerAdapter = new DubPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The English tab is always shown first, whatever languageId was passed.
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 同步播放状态
     */
    private void syncPlayState() {
        if (FMPlayService.getPlaySource() == 0) {
            int id = FMPlayService.getCurrentId();
            String state = FMPlayService.getPlayState();
            // Both fragments receive the same id and state.
            englishFragment.updatePlayState(id, state);
            japaneseFragment.updatePlayState(id, state);
        }
    }

    public static Intent createIntent(Context context, int voiceId, int languageId) {
        Intent intent = new Intent(context, FMOnLineActivity.class);
        intent.putExtra("VOICE_ID", voiceId);
        // This key must match getContent's key exactly, spelling included.
        intent.putExtra("LANAUAGE_ID", languageId);
        return intent;
    }

    private void getContent() {
        Intent intent = getIntent();
        voiceId = intent.getIntExtra("VOICE_ID", -1);
        languageId = intent.getIntExtra("LANAUAGE_ID", -1);
    }

    private void registerOnlineReceiver() {
        onlineStateReceiver = new OnlineStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FMOnLineActivity.UPDATE_ONLINE_STATE");
        registerReceiver(onlineStateReceiver, filter);
    }

    private void unregisterOnlineReceiver() {
        // Registered in onCreate and removed in onDestroy, so updates keep arriving while the
        // activity is in the background.
        unregisterReceiver(onlineStateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOnlineReceiver();
    }

    private class OnlineStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that have no PLAY_VOICE_ID, or a null or empty state, are ignored.
            if (intent != null && "FMOnLineActivity.UPDATE_ONLINE_STATE".equals(intent.getAction())) {
                int currentPlayId = intent.getIntExtra("PLAY_VOICE_ID", -1);
                if (currentPlayId != -1) {
                    String state = intent.getStringExtra("PLAY_VOICE_STATE");
                    if (state != null && !"".equals(state)) {
                        englishFragment.updatePlayState(currentPlayId, state);
                        japaneseFragment.updatePlayState(currentPlayId, state);
                    }
                }
            }
        }
    }
}
