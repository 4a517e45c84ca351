/*
 * Shows one video set: onCreate reads the set id from the intent, finds the views and sends a GET
 * request with the id inside URL-encoded JSON. handleDetailResponse then fills in the name,
 * description, cover image and five difficulty stars, and binds the set's videos to a grid. The
 * grid's item listener and the click handler for the set frame are attached only after a
 * successful reply; a click on the frame shows or hides the description.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.SpecialGridAdapter;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class SpecialVideoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView coverImage;
    private TextView nameText;
    private TextView detailText;
    private GridView setGrid;
    private LinearLayout starLayout;
    private FrameLayout setLayout;
    private SpecialGridAdapter setAdapter;
    private Handler handler = new SpecialVideoHandler(this);

    private String specialId;
    List setList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_video);
        readIntentExtras();
        initViews();
        requestSetDetail();
    }

    private void readIntentExtras() {
        this.specialId = this.getIntent().getStringExtra("SPECIAL_ID");
    }

    private void initViews() {
        this.coverImage =  findViewById(R.id.iv_special_photo);
        this.setGrid =  findViewById(R.id.gv);
        this.nameText =  findViewById(R.id.tv_set_name);
        this.detailText =  findViewById(R.id.tv_set_detail);
        this.starLayout =  findViewById(R.id.ll_star);
        this.setLayout =  findViewById(R.id.fl_set);
    }

    private void requestSetDetail() {
        try {
            RecordStore recordStore = new RecordStore();
            recordStore.setPojoField("setId", this.specialId);

            // The JSON goes in the query string, so it is URL-encoded as UTF-8 first; the reply
            // comes back to the handler with whatFlag 1.
            String strURL = "http://www.videoshow.example/api/app/vshow/set?json=" + URLEncoder.encode(recordStore.toJson(), "UTF-8");
            HttpHelper.getRequestWithWhat(strURL, this.handler, 1);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleDetailResponse(String response) {
        Logger.info("tabtab", response);
        RecordStore recordStore = new RecordStore(response);
        if("0000".equals(recordStore.getRtcode())) {
            // On success the "set" map must be present and must hold difficulty_level as a decimal
            // string, since it is cast and parsed below without checks.
            Map specialMap = (Map)recordStore.getOutPojoField("set");
            String setName = (String)specialMap.get("set_name");
            String setDetail = (String)specialMap.get("set_desc");
            String setImageURL = (String)specialMap.get("set_cover_path");
            String difficultyLevel = (String)specialMap.get("difficulty_level");
            this.detailText.setText(setDetail);
            this.nameText.setText(setName);
            // The cover path from the reply is relative; it is appended to the media host to form
            // the image URL.
            AppUtils.displayImage(this.coverImage, "http://media.videoshow.example/" + setImageURL);
            int difficult = Integer.parseInt(difficultyLevel);

            // Always five stars. A star is highlighted only when its position is at or below the level,
            // so level 3 lights stars 1 to 3, and level 0 lights none.
            for(int i = 1; i <= 5; ++i) {
                ImageView imageview = new ImageView(this);
                if(i <= difficult) {
                    imageview.setImageResource(R.mipmap.star_hightlight);
                }else {
                    imageview.setImageResource(R.mipmap.star_normal);
                }

                // Stars are appended to whatever starLayout already holds, so each successful
                // reply adds five more.
                this.starLayout.addView(imageview);
            }

            // The out list of the same reply holds the set's videos, shown by SpecialGridAdapter.
            this.setList = recordStore.getOutList();
            this.setAdapter = new SpecialGridAdapter(this, this.setList);
            this.setGrid.setAdapter(this.setAdapter);
            this.setGrid.setOnItemClickListener(new SpecialVideoItemClickListener(this));
            this.setLayout.setOnClickListener(this);
        }else {
            ToastUtils.showToast(this, "网络异常，请重试~");
        }
    }

    public static Intent newIntent(Context packageContext, String specialId) {
        Intent intent = new Intent(packageContext, SpecialVideoActivity.class);
        intent.putExtra("SPECIAL_ID", specialId);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fl_set:
                // Toggles only between GONE and VISIBLE; if the description is INVISIBLE a click
                // leaves it unchanged.
                if(this.detailText.getVisibility() == View.GONE) {
                    this.detailText.setVisibility(View.VISIBLE);
                }else if(this.detailText.getVisibility() == View.VISIBLE) {
                    this.detailText.setVisibility(View.GONE);
                }
                break;
        }

    }
}
