/*
 * Shows an advertisement image. onCreate builds a RecordStore query with adType "2" and adPlatform
 * "1" and sends it URL-encoded as the json parameter of a GET request. AdHandler later loads the
 * returned image into introduceImage, so that view is looked up before the request goes out.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;

import java.net.URLEncoder;

public class WxActivity extends BaseActivity {
    /**
     * Package-visible so AdHandler can load the returned image into it.
     */
    ImageView introduceImage;
    private Handler adHandler = new AdHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_layout);
        TextView textView = (TextView) findViewById(R.id.titleTt);
        textView.setText("点我");
        introduceImage = (ImageView) findViewById(R.id.wx_introduce);
        RecordStore recordStore = new RecordStore();
        try {
            recordStore.setPojoField("adType", "2");
            recordStore.setPojoField("adPlatform", "1");
            // The JSON is URL-encoded as UTF-8 because its braces and quotes cannot appear raw in
            // a query string. Any failure while building or sending the request is only printed.
            HttpHelper.getRequestWithWhat("http://www.learning-app.example/api/app/advertisement/getAdvertisement?json=" + URLEncoder.encode(recordStore.toJson(), "utf-8"), adHandler, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, WxActivity.class);
    }
}
