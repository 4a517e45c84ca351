/*
 * Test screen where tapping the text view shares fixed sample text, a title and a remote image to
 * WeChat Moments through ShareUtils. The handler field holds a TestMessageHandler bound to this
 * activity.
 */
package com.melnelix.englishxiu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.melnelix.englishxiu.utils.ShareUtils;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView shareText;
    private Handler handler=new TestMessageHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        shareText=(TextView)findViewById(R.id.tv1);
        shareText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShareUtils.share(this, WechatMoments.NAME,false,"content","title",null
                ,"http://pic33.nipic.com/20130916/3420027_192919547000_2.jpg","");
    }
}
