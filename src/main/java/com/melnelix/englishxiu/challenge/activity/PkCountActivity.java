/*
 * For one language, shows the top record holder of each of three PK lengths (30, 60 and 100) and
 * starts a PK round of the chosen length. onCreate binds views, fills them from locally stored
 * king info, then asks the server for a fresh list whose reply goes to requestHandler.
 * showKingListResult applies that reply and writes it back to the store. Tapping a length starts
 * PKActivity with the language and count and closes this screen. The rank button opens
 * RankActivity for the same language.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.model.KingInfo;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.KingInfoStore;
import com.melnelix.englishxiu.utils.PromptDialog;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class PkCountActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout              count30Layout;
    private LinearLayout              count60Layout;
    private LinearLayout              count100Layout;
    private TextView                  name30Text;
    private TextView                  name60Text;
    private TextView                  name100Text;
    private String                    language;
    private TextView                  percent30Text;
    private TextView                  percent60Text;
    private TextView                  percent100Text;
    private TextView                  time30Text;
    private TextView                  time60Text;
    private TextView                  time100Text;
    private ImageView                 backButton;
    private UserInfo                  userInfo;
    private Button                    rankButton;
    /**
     * Last length picked, kept as the string that is passed to PKActivity.
     */
    private String                    selectedCount;

    /**
     * Receives the kingList reply. It is created by the field initialiser, so it exists before
     * onCreate sends the request.
     */
    private Handler                   requestHandler = new PkCountMessageHandler(this);
    /**
     * Set only by showKingInfo: "1" for English and "2" for Japanese. It stays null for any other
     * language.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_count);
        userInfo = UserPrefs.loadUserInfo(this);
        // The language extra decides the button artwork, which stored king info is read and which
        // category is requested.
        language = getIntent().getStringExtra("language");
        bindViews();
        // showKingInfo must run before loadKingList because it sets categoryId, which the request
        // sends. bindViews must run before both because both use the views.
        showKingInfo();
        loadKingList();
        bindClickListeners();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        count30Layout = (LinearLayout) findViewById(R.id.ll_pk_count30);
        count60Layout = (LinearLayout) findViewById(R.id.ll_pk_count60);
        count100Layout = (LinearLayout) findViewById(R.id.ll_pk_count100);

        name30Text = (TextView) findViewById(R.id.tv_pk_count30_name);
        name60Text = (TextView) findViewById(R.id.tv_pk_count60_name);
        name100Text = (TextView) findViewById(R.id.tv_pk_count100_name);

        percent30Text = (TextView) findViewById(R.id.tv_pk_count30_pecent);
        percent60Text = (TextView) findViewById(R.id.tv_pk_count60_pecent);
        percent100Text = (TextView) findViewById(R.id.tv_pk_count100_pecent);

        time30Text = (TextView) findViewById(R.id.tv_pk_count30_time);
        time60Text = (TextView) findViewById(R.id.tv_pk_count60_time);
        time100Text = (TextView) findViewById(R.id.tv_pk_count100_time);

        rankButton = (Button) findViewById(R.id.bt_rank);
        rankButton.getPaint().setFlags(9);

    }

    private void showKingInfo() {
        // Each length's layout gets background selectors specific to the language.
        if ("英语".equals(language)) {
            categoryId = "1";
            count30Layout.setBackgroundResource(R.drawable.challenge_button_pk_english_count30_selector);
            count60Layout.setBackgroundResource(R.drawable.challenge_button_pk_english_count60_selector);
            count100Layout.setBackgroundResource(R.drawable.challenge_button_pk_english_count100_selector);
        } else if ("日语".equals(language)) {
            categoryId = "2";
            count30Layout.setBackgroundResource(R.drawable.challenge_button_pk_japanese_count30_selector);
            count60Layout.setBackgroundResource(R.drawable.challenge_button_pk_japanese_count60_selector);
            count100Layout.setBackgroundResource(R.drawable.challenge_button_pk_japanese_count100_selector);
        }

        // Cached king info is shown straight away, so the screen is filled before a server reply
        // arrives, or without one.
        KingInfo kinginfo = null;
        if ("英语".equals(language)) {
            kinginfo = KingInfoStore.getKingEnglishInfo(this);
        } else if ("日语".equals(language)) {
            kinginfo = KingInfoStore.getKingJapaneseInfo(this);
        }
        name30Text.setText(kinginfo.getName30());
        name60Text.setText(kinginfo.getName60());
        name100Text.setText(kinginfo.getName100());

        percent30Text.setText(kinginfo.getPercent30());
        percent60Text.setText(kinginfo.getPercent60());
        percent100Text.setText(kinginfo.getPercent100());

        time30Text.setText(kinginfo.getTime30());
        time60Text.setText(kinginfo.getTime60());
        time100Text.setText(kinginfo.getTime100());
    }

    private void loadKingList() {
        // The category is wrapped in JSON and URL-encoded into the query string. The request is
        // then handed to HttpHelper with requestHandler for the reply. An exception is only
        // printed, so no request goes out.
        RecordStore input = new RecordStore();
        try {
            input.setPojoField("categoryId", categoryId);
            HttpHelper.getRequest("http://www.api-host.example/api/app/work/kingList?json="
                + URLEncoder.encode(input.toJson(), "Utf-8"), requestHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a kingList reply: entries 0, 1 and 2 fill the 30, 60 and 100 rows, in that order.
     */
    final void showKingListResult(String result) {
        RecordStore ret = new RecordStore(result);
        // Any other return code leaves the cached values on screen.
        if ("0000".equals(ret.getRtcode())) {
            List kinglist = ret.getOutList();
            // A list with fewer than three entries is ignored as a whole, so rows are never filled
            // from a partial list.
            if (kinglist.size() < 3) {
                return;
            }
            HashMap kingUserinfo1 = (HashMap) kinglist.get(0);
            name30Text.setText((String) kingUserinfo1.get("username"));
            // accuracyrate is divided with integer division, so 8750 becomes 87 and is shown as
            // "87%". usedtime is shown in its string form.
            int pecent30 = ((Integer) kingUserinfo1.get("accuracyrate")).intValue() / 100;
            percent30Text.setText(pecent30 + "%");
            time30Text.setText(kingUserinfo1.get("usedtime") + "");
            HashMap kingUserinfo2 = (HashMap) kinglist.get(1);
            name60Text.setText((String) kingUserinfo2.get("username"));
            int pecent60 = ((Integer) kingUserinfo2.get("accuracyrate")).intValue() / 100;
            percent60Text.setText(pecent60 + "%");
            time60Text.setText(kingUserinfo2.get("usedtime") + "");
            HashMap kingUserinfo3 = (HashMap) kinglist.get(2);
            name100Text.setText((String) kingUserinfo3.get("username"));
            int pecent100 = ((Integer) kingUserinfo3.get("accuracyrate")).intValue() / 100;
            percent100Text.setText(pecent100 + "%");
            time100Text.setText(kingUserinfo3.get("usedtime") + "");

            // The same formatted values are saved per language so the next showKingInfo shows
            // them. No other language is saved.
            if ("英语".equals(language)) {
                KingInfoStore.saveKingEnglishInfo(this,
                    (String) kingUserinfo1.get("username"), ((Integer) kingUserinfo1.get("accuracyrate"))
                        .intValue() / 100 + "%", kingUserinfo1.get("usedtime") + "",
                    (String) kingUserinfo2.get("username"), ((Integer) kingUserinfo2.get("accuracyrate"))
                        .intValue() / 100 + "%", kingUserinfo2.get("usedtime") + "",
                    (String) kingUserinfo3.get("username"), ((Integer) kingUserinfo3.get("accuracyrate"))
                        .intValue() / 100 + "%", kingUserinfo3.get("usedtime") + "");
            } else if ("日语".equals(language)) {
                KingInfoStore.saveKingJapaneseInfo(this, (String) kingUserinfo1.get("username"),
                    ((Integer) kingUserinfo1.get("accuracyrate")).intValue() / 100 + "%", kingUserinfo1
                        .get("usedtime") + "", (String) kingUserinfo2.get("username"),
                    ((Integer) kingUserinfo2.get("accuracyrate")).intValue() / 100 + "%", kingUserinfo2
                        .get("usedtime") + "", (String) kingUserinfo3.get("username"),
                    ((Integer) kingUserinfo3.get("accuracyrate")).intValue() / 100 + "%", kingUserinfo3
                        .get("usedtime") + "");
            }
        }
    }

    private void bindClickListeners() {
        count30Layout.setOnClickListener(this);
        count60Layout.setOnClickListener(this);
        count100Layout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);
    }

    /**
     * Builds a prompt dialog with a single negative button whose listener is
     * PkCountDismissListener, then shows it at once.
     */
    final void showDialog(String title, String message, String buttonText) {
        if (this == null) {
            return;
        }

        PromptDialog.PromptDialogBuilder builder = new PromptDialog.PromptDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener listener = new PkCountDismissListener(this);
        builder.setNegativeButton(buttonText, listener);
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One handler serves all five clickable views, telling them apart by id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pk_count30:
                selectedCount = "30";
                startPkActivity(language, selectedCount);
                break;
            case R.id.ll_pk_count60:
                selectedCount = "60";
                startPkActivity(language, selectedCount);
                break;
            case R.id.ll_pk_count100:
                selectedCount = "100";
                startPkActivity(language, selectedCount);
                break;
            case R.id.bt_rank:
                // The ranking screen receives the language so it can choose the matching category.
                intent = new Intent(this, RankActivity.class);
                intent.putExtra("language", language);
                startActivity(intent);
                break;
        }
    }

    /**
     * finish() after startActivity removes this screen, so leaving the PK screen does not return
     * here.
     */
    private void startPkActivity(String language, String count) {
        Intent intent = new Intent(this, PKActivity.class);
        intent.putExtra("language", language);
        intent.putExtra("count", count);
        startActivity(intent);
        finish();
    }
}
