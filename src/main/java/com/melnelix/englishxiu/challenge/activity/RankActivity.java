/*
 * Shows two server rankings for a language category, one per tab, plus the user's own rank. The
 * user can switch category through a dropdown popup. onCreate picks the category from the language
 * extra, then loadRanking sends the request and its reply goes to requestHandler. Fields are
 * package-private so listener and handler classes in this package can use them. For example,
 * ChoiceItemClickListener updates choiceButton, categoryId and choicePopup and calls loadRanking
 * again. Tab clicks only swap which list is visible and which stored rank is shown.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.challenge.adapter.RankCountAdapter;
import com.melnelix.englishxiu.challenge.adapter.RankPrecisionAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    RankCountAdapter      precisionRankData;
    RankPrecisionAdapter  countRankData;
    List                  precisionRankList;
    List                  countRankList;
    private ImageView     backButton;
    private RelativeLayout countTab;
    private RelativeLayout percentTab;
    TextView   myRankText;

    /**
     * The user's own rank on each board, shown as text in myRankText when its tab is chosen. They
     * are package-private so other classes in the package can set them.
     */
    Object precisionRank;
    Object countRank;

    ListView  precisionListView;
    ListView  countListView;

    /**
     * The category popup and its entries. Both are rebuilt on every showChoicePopup call and read
     * by ChoiceItemClickListener.
     */
    PopupWindow      choicePopup;
    ArrayList<String> choiceItems;
    /**
     * Both tabs, which highlightTab walks to reset their colours.
     */
    RelativeLayout[] tabs;
    private UserInfo userInfo;
    Button   choiceButton;
    private TextView     choiceText;
    private Handler      requestHandler = new RankMessageHandler(this);
    /**
     * Defaults to "1". onCreate keeps that value when the language extra is missing or matches
     * neither language name.
     */
    String       categoryId     = "1";
    private String userName;

    // Lets the listener classes reach the private popup method.
    static void openChoicePopup(RankActivity activity, View view) {
        activity.showChoicePopup(view);
    }

    // Lets the listener classes reach the private tab highlighting.
    static void selectTab(RankActivity activity, RelativeLayout layout) {
        activity.highlightTab(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        String language = getIntent().getStringExtra("language");
        // "英语" maps to category 1 and "日语" to 2, the same ids the popup rows use.
        if ("英语".equals(language)) {
            categoryId = "1";
        } else if ("日语".equals(language)) {
            categoryId = "2";
        }
        userInfo = UserPrefs.loadUserInfo(this);
        userName = userInfo.getUsername();
        bindViews();

        loadRanking(categoryId);

        bindClickListeners();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        countTab = (RelativeLayout) findViewById(R.id.ll_count);
        percentTab = (RelativeLayout) findViewById(R.id.ll_percent);
        myRankText = (TextView) findViewById(R.id.tv_my_rank);
        countListView = (ListView) findViewById(R.id.lsv_count_ranking);
        precisionListView = (ListView) findViewById(R.id.lsv_precision_ranking);

        choiceButton = (Button) findViewById(R.id.bt_choice);
        choiceText = (TextView) findViewById(R.id.tv_chioce);
        tabs = new RelativeLayout[] { countTab, percentTab };
    }

    public void loadRanking(String categoryid) {
        RecordStore params = new RecordStore();
        try {
            // The request carries the category, the stored username and a fixed levelType as JSON,
            // URL-encoded into the query. Any exception is only printed, so no request is sent and
            // the lists stay as they were.
            params.setPojoField("categoryId", categoryid);
            params.setPojoField("userName", userName);
            params.setPojoField("levelType", "8");
            String json = URLEncoder.encode(params.toJson(), "UTF-8");
            Logger.info("tabtab", "json=" + params.toJson());
            HttpHelper.getRequest("http://www.api-host.example/api/app/work/ranking?json=" + json, requestHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        countTab.setOnClickListener(this);
        percentTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        choiceButton.setOnClickListener(new RankClickListener2(this));
    }

    void showChoicePopup(View parent) {
        // Index 0 is a prompt entry that ChoiceItemClickListener ignores. Indices 1 and 2 double
        // as category ids.
        choiceItems = new ArrayList<String>();
        choiceItems.add("请选择");
        choiceItems.add("英语");
        choiceItems.add("日语");
        View view = View.inflate(this, R.layout.popupwindow_wrong_book, null);
        // The popup is as wide as the anchor view, is focusable and drops down directly under the
        // anchor.
        choicePopup = new PopupWindow(view, parent.getMeasuredWidth(), LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.lsv_popupwin);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, choiceItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));
        choicePopup.setTouchable(true);
        // The interceptor returns false, so it consumes no touches.
        PopupTouchListener listener = new PopupTouchListener(this);
        choicePopup.setTouchInterceptor(listener);
        Drawable background = getResources().getDrawable(R.mipmap.white);
        choicePopup.setBackgroundDrawable(background);
        choicePopup.showAsDropDown(parent, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_count:
                // Each tab highlights itself, shows its own list, hides the other list and shows
                // its stored rank, for example countRank for the count tab. choiceText is cleared.
                highlightTab(countTab);
                countListView.setVisibility(View.VISIBLE);
                precisionListView.setVisibility(View.GONE);
                myRankText.setText(countRank + "");
                choiceText.setText("");
                break;
            case R.id.ll_percent:
                highlightTab(percentTab);
                countListView.setVisibility(View.GONE);
                precisionListView.setVisibility(View.VISIBLE);
                myRankText.setText(precisionRank + "");
                choiceText.setText("");
                break;
        }
    }

    /**
     * Every tab is reset to the base colour first, then the chosen one gets the highlight colour,
     * so only one tab is highlighted at a time.
     */
    void highlightTab(RelativeLayout index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundColor(Color.parseColor("#ff7f00"));
        }
        index.setBackgroundColor(Color.parseColor("#fdc031"));
    }
}
