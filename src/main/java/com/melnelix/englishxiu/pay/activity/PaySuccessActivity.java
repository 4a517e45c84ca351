/*
 * Runs after a payment. It logs in again with the stored credentials so that PaySuccessHandler can
 * store fresh user info, and it offers two buttons. Both buttons open IndexActivity and finish
 * this screen. The second button also passes a fragmentName extra with the value
 * PersonalCenterFragment.
 */
package com.melnelix.englishxiu.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.LoginRequest;
import com.melnelix.englishxiu.utils.UserPrefs;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {


    private TextView backButton;
    private TextView meButton;

    /**
     * Receives the login reply: what 0 for a failure, what 1 for a response body.
     */
    private Handler handler = new PaySuccessHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // The login starts before the views are bound, and its reply is handled later on the main
        // thread through the handler.
        loadUserInfo();
        bindViews();
        setListeners();
    }

    private void loadUserInfo() {
        UserNameAndPassword loginInfo = UserPrefs.loadLogin(this);
        // The credentials are read from UserPrefs and the result is posted to the handler.
        LoginRequest.login(loginInfo.getUserName(),loginInfo.getUserPassword(),handler);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.bt_back);
        meButton = (TextView) findViewById(R.id.bt_me);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                startActivity(new Intent(this, IndexActivity.class));
                // finish removes this screen from the back stack, so pressing back from the index
                // screen does not return here.
                finish();
                break;
            case R.id.bt_me:
                Intent intent = new Intent(this,IndexActivity.class);
                // The extra names the fragment for IndexActivity to show.
                intent.putExtra("fragmentName","PersonalCenterFragment");
                startActivity(intent);
                finish();
                break;
        }
    }
}
