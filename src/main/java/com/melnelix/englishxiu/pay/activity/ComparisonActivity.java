/*
 * Shows an advertisement image above a buy button. On create it binds the views, sends an
 * advertisement request and wires the button. The advertisement reply comes back to the shared
 * ComparisonHandler as what 1, and the button's request comes back to it as what 2. Views are
 * bound before the request goes out, so comparisonImage is set by the time the handler reads it.
 */
package com.melnelix.englishxiu.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;

import java.net.URLEncoder;

public class ComparisonActivity extends BaseActivity {
    private Button buyButton;
    ImageView comparisonImage;
    /**
     * Package-private so that ComparisonHandler and VipButtonListener can use this one handler;
     * the what code (1 or 2) tells the two replies apart.
     */
    Handler handler = new ComparisonHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison);
        bindViews();
        loadAdvertisement();
        setupClickListener();
    }

    private void loadAdvertisement() {
        try {
            RecordStore store = new RecordStore();
            store.setPojoField("adPlatform", "1");
            // Both request parameters are stored as strings and serialized together by toJson.
            store.setPojoField("adType", "3");//广告类型
            // The JSON is URL-encoded as UTF-8 because it travels as the json query parameter.
            String path = URLEncoder.encode(store.toJson(), "UTF-8");
            String url ="http://api.example/api/app/advertisement/getAdvertisement?json=" + path;
            // The reply is handled by ComparisonHandler's case 1.
            HttpHelper.getRequestWithWhat(url,handler,1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupClickListener() {
        buyButton.setOnClickListener(new VipButtonListener(this));
    }

    private void bindViews() {
        buyButton = (Button) findViewById(R.id.bt_be_vip);
        comparisonImage = (ImageView) findViewById(R.id.iv_comparison);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ComparisonActivity.class);
    }
}
