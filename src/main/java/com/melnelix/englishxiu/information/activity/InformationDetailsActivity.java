/*
 * Shows one news item in a web view and lets the user share it or leave. onCreate reads newsId and
 * the push flag from the intent, sets up the web view with DetailsTouchListener and
 * DetailsChromeClient, and loads the item's page by id. DetailsHandler delivers replies on the
 * main thread: a what 2 reply from requestShare goes to showShareDialog, and a what 1 reply goes
 * to handleDetailResult, which wraps the content in an HTML shell. The back button, system back
 * and the swipe gesture all end in goBack.
 */
package com.melnelix.englishxiu.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * 	新闻详情
 */
public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Package-private so DetailsChromeClient can set its progress and hide it directly.
	 */
	ProgressBar progressBar;
	private WebView webView;

	private String htmlHeader,htmlFooter;

	private ImageView backButton;
	private ImageView shareButton;
	private TextView titleView;
	/**
	 * Becomes -1 when the intent has no newsId extra, and that value is still used in the page
	 * address and the share request.
	 */
	private int newsId;
	/**
	 * Holds the "isPush" extra; goBack only routes to the index screen when it equals "isPush".
	 */
	private String fromPush;
	/**
	 * Created during field initialization on the activity's thread, so messages sent through it
	 * are handled on the main thread by this instance.
	 */
	private Handler handler = new DetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_details);
		Intent intent = getIntent();
		newsId = intent.getIntExtra("newsId", -1);
		fromPush = intent.getStringExtra("isPush");
		// initViews must run before bindListeners and loadNews, because both use the views it
		// looks up.
		initViews();
		bindListeners();
		loadNews(newsId);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		titleView = (TextView) findViewById(R.id.titleName);
		progressBar=(ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.webview);
		webView.setOnTouchListener(new DetailsTouchListener(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultFixedFontSize(13);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSaveFormData(false);
		// A plain WebViewClient keeps link navigation inside this web view instead of handing it
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new DetailsChromeClient(this));
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	private void loadNews(int newsId) {
		try {
			webView.loadUrl("http://www.newsapp.example/news/detail_wap/"+newsId+".html");
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
	/**
	 * Wraps an HTML fragment in a full document with a fixed device-width viewport and a footer
	 * script. It then loads the result with a site-root base URL so relative image and link paths
	 * resolve against that site.
	 */
	private void showContent(String content){
		htmlHeader = "<!DOCTYPE html><html lang=\"zh-CN\"><head>"
			+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\"/>"
			+ "</head><body >";
		// 脚本把超出屏幕宽度的图片按比例缩小
		htmlFooter = "<br/><br/></body>"
			+ "<script>var img = document.getElementsByTagName(\"img\");\n"
			+ "                        var width = window.screen.width;\n"
			+ "                        var height = window.screen.height;\n"
			+ "                       for(var i=0,j=null==img?0:img.length;i<j;i++){\n"
			+ "                            var clientWidth = img[i].style.width.substring(0,img[i].style.width.length-2);\n"
			+ "\t\t\t\t\t\t\tif(clientWidth>width){\n"
			+ "                            var clientHeight = img[i].style.height.substring(0,img[i].style.height.length-2);\n"
			+ "                                img[i].style.width = width-20+\"px\";\n"
			+ "\t\t\t\t\t\t\t\timg[i].style.height =(width-20)/(clientWidth/clientHeight)+\"px\";\n"
			+ "\t\t\t\t\t\t\t}\n"
			+ "                        } </script></html>";
		// For example, an img styled 800px by 600px on a 360-wide screen becomes 340px wide and
		// 340/(800/600) = 255px high. Images with no inline width compare as empty and are left as
		// they are.
		String html = htmlHeader + content + htmlFooter; 
		webView.loadDataWithBaseURL("http://www.newsapp.example", html,  
				  "text/html", "utf-8", null);
	}
	
	/**
	 * Treats rtcode "0000" as success; any other code shows rtnote as a toast and stops. On
	 * success it expects at least one row in the out list. That first row supplies newsTitle for
	 * the title bar and newsContent for showContent.
	 */
	final void handleDetailResult(String json) {
		Logger.info("detail", "result="+json);
		RecordStore rs = new RecordStore(json);
		String rtcode = rs.getRtcode();
		if(!"0000".equals(rtcode)){
			Toast.makeText(InformationDetailsActivity.this, rs.getRtnote(), Toast.LENGTH_SHORT).show();
			return;
		}
		List list = rs.getOutList();
		Map map = (Map) list.get(0);
		String content = (String) map.get("newsContent");
		String topic = (String) map.get("newsTitle");
        titleView.setText(topic);
        showContent(content);
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBack();
			break;
		case R.id.iv_share:
			requestShare();
			break;
		default:
			break;
		}
	}
	
	/** 请求详情 */
	public void requestShare() {
		// Sends newsId as a JSON body parameter. The reply returns to DetailsHandler with what 2,
		// which passes it to showShareDialog.
		try {
			RecordStore rs = new RecordStore();
			rs.setPojoField("newsId", newsId);
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", rs.toJson());
			HttpHelper.postRequestWithWhat(params, "http://www.newsapp.example/api/app/news/detail",handler, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a share sheet from the reply's out pojo fields content, title, link and image after
	 * the same "0000" check. A non-null name selects one platform; DetailsHandler calls this with
	 * no name and silent false.
	 */
	final void showShareDialog(Context context, String name, boolean silent,String json) {
		RecordStore rs = new RecordStore(json);
		String rtcode = rs.getRtcode();
		if(!"0000".equals(rtcode)){
			Toast.makeText(InformationDetailsActivity.this, rs.getRtnote(), Toast.LENGTH_SHORT).show();
			return;
		}
		String content = (String) rs.getOutPojoField("content");
		String contentTitle = (String) rs.getOutPojoField("title");
		String url = (String)rs.getOutPojoField("link");
		String imagePath = (String)rs.getOutPojoField("image");
		cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
		oks.a(!silent);
		if (name != null) {
			oks.setPlatform(name);
		}
		oks.setTheme(cn.sharesdk.onekeyshare.OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(contentTitle);
		// The link gets a trailing "?" in the title URL, the URL and the text. The text is the
		// content, a space, then that link.
		oks.setTitleUrl(url+"?");
		oks.setText(content+" "+url+"?");
		// The image field is a path, appended to the site root here.
		oks.setImageUrl("http://www.newsapp.example/"+imagePath);
		oks.setUrl(url+"?");
		oks.setSite("示例应用");
		oks.setSiteUrl("http://newsapp.example");
		oks.show(context);
	}

	/**
	 * Common exit path for the back button, system back and the right-swipe gesture.
	 */
	final void goBack() {
		//如果是从推送过来的，就跳转到首页
		if("isPush".equals(fromPush)){
			// The index screen is started before finishing, so the user lands there instead of on
			// whatever was below this activity.
			startActivity(new Intent(this, IndexActivity.class));
			finish();
		}else{
			//否则，还是finish
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the field is cleared afterwards so this
		// instance no longer refers to the destroyed web view.
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	/**
	 * Swipe state written by DetailsTouchListener: the down point and the latest move point, in
	 * view pixels.
	 */
	float touchDownX = 0, touchLastX = 0, touchDownY = 0, touchLastY = 0;
}
