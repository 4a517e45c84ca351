/*
 * Runs the membership purchase screen and is also the target of WeChat SDK callbacks. On creation
 * it loads the price and the list of options. Tapping an option selects it and fetches its price.
 * Tapping a pay button creates an order on the server, after which PayResultHandler starts the
 * Alipay or WeChat flow. Network replies come back through the shared handler as numbered
 * messages. WeChat results arrive in onResp, where a failure or cancellation cancels the order in
 * currentOrder.
 */
package com.melnelix.englishxiu.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.pay.crypto.AlipayPayment;
import com.melnelix.englishxiu.pay.weixin.WeixinPayer;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener,
		IWXAPIEventHandler {

	private WeixinPayer weixinPay;
	private TextView dealView;
	/**
	 * These have package access so PayResultHandler can enable and disable them.
	 */
	TextView weixinPayView,zhifubaoPayView;
	TextView totalPriceView,favorablePriceView;

	private LinearLayout goodsListLayout;
	LinearLayout favorablePriceLayout;
	String weixinType = "4", zhifubaoType = "2";  //	4	微信支付   2	支付宝支付
	private String goodsName,goodsDesc,orderNumber;
	private double unitPrice;
	/**
	 * price is the total and favorablePrice the discount, both as the server last reported them;
	 * handleOrder replaces price with the order's total_fee.
	 */
	double price,favorablePrice;
	/**
	 * pay() sets payType so the message-3 reply knows which provider to start; currentOrder is the
	 * server order number that cancelOrder() sends.
	 */
	String payType,currentOrder;
	private UserInfo userInfo;
	/**
	 * A new one is made on each pay() call; PayResultHandler dismisses it on messages 0 and 3.
	 */
	LoadingDialog2 loadingDialog;
	
	/**
	 * Built during field initialisation, so it is tied to the Looper of the thread that constructs
	 * the activity.
	 */
	private Handler handler  = new PayResultHandler(this);

	private boolean priceLoaded = true;
	
	/**
	 * Holds the rows added by showGoods, in display order; selectVip walks this list to keep one
	 * row selected.
	 */
	private ArrayList<LinearLayout> goodsLayouts = new ArrayList<LinearLayout>();
	List goods;
	/**
	 * 0 means no option is chosen and makes pay() refuse. showGoods sets it to the first option,
	 * and selectVip and requestPrice update it.
	 */
	private int selectedVipType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		userInfo = UserPrefs.loadUserInfo(this);
		initViews();
		bindListeners();
		IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		// If WeChat started this activity, handleIntent passes its request or response to onReq or
		// onResp.
		api.handleIntent(getIntent(), this);
		
		// The reply arrives as message 4, which also builds the option list.
		requestDefaultPrice();
	}
	
	/**
	 * Sends type 1 and the user id as URL-encoded JSON in the query string. When the stored
	 * identity is "vip" it adds vipType -12; for any other identity no vipType is sent. Any
	 * exception, including an encoding failure, is only printed.
	 */
	private void requestDefaultPrice(){
		try {
			
			RecordStore record = new RecordStore();
			record.setPojoField("type", "1");
			
			if("vip".equals(UserPrefs.loadUserInfo(WXPayEntryActivity.this).getIdentity())){
				record.setPojoField("vipType", -12);
			}else if("vip".equals(UserPrefs.loadUserInfo(WXPayEntryActivity.this).getIdentity())){
				record.setPojoField("vipType", 12);
			}
			
			record.setPojoField("user_id", userInfo.getUserid());
			HttpHelper.getRequestNoCache(
					"https://www.app.example/api/app/pay/android/searchPrice"
					+ "?json="
					+ URLEncoder.encode(record.toJson(),
							"UTF-8"), handler,4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This must run after setContentView, because every lookup targets the activity_pay layout.
	 */
	public void initViews() {
		TextView tv = (TextView) findViewById(R.id.titleTt);
		tv.setText("支付信息确认");

		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		favorablePriceView = (TextView) findViewById(R.id.favorable_price);
		dealView = (TextView) findViewById(R.id.tv_deal);
		weixinPayView = (TextView) findViewById(R.id.tv_weixin_pay);
		zhifubaoPayView = (TextView) findViewById(R.id.tv_zhifubao_pay);
		goodsListLayout = (LinearLayout) findViewById(R.id.ll_goods_list);
		favorablePriceLayout = (LinearLayout) findViewById(R.id.ll_favorable_price);
	}

	/**
	 * This must follow initViews(), which assigns the views registered here.
	 */
	public void bindListeners() {
		dealView.setOnClickListener(this);
		weixinPayView.setOnClickListener(this);
		zhifubaoPayView.setOnClickListener(this);
	}

	/**
	 * Each entry is a Map with an Integer vipType and a String text, and one option row is
	 * inflated and appended per entry. The first row starts selected and becomes selectedVipType,
	 * so pay() works without a tap. A null or empty list adds no rows, but the price labels are
	 * still updated.
	 */
	void showGoods(List goods) {
		if(goods != null){
			if(goods.size()==0){
				
			}else{
				for(int i = 0; i<goods.size();i++){
					final Map good = (Map)goods.get(i); 
					// A missing vipType throws here, so later entries get no rows.
					final int vipType = (Integer)good.get("vipType");
					String text = (String)good.get("text");
					View view = View.inflate(this, R.layout.layout_goods_option, null);
					final LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll);
					goodsLayouts.add(layout);
					TextView tv = (TextView)view.findViewById(R.id.tv);
					tv.setText(text);
					layout.setOnClickListener(new VipOptionClickListener(this, layout, vipType));
					if(i == 0){
						layout.setSelected(true);
						selectedVipType = vipType;
					}
					goodsListLayout.addView(view);
				}
			}
		}
		
		favorablePriceView.setText(String.valueOf(favorablePrice));
		totalPriceView.setText(String.valueOf(price));
	}

	/**
	 * The option is recorded as selected before the request, so pay() uses it even while the price
	 * reply (message 6) is pending.
	 */
	void requestPrice(int vipType) {
		try {
			RecordStore record = new RecordStore();
			record.setPojoField("type", "1");
			record.setPojoField("vipType", vipType);
			selectedVipType = vipType;
			record.setPojoField("user_id", UserPrefs.loadUserInfo(
					WXPayEntryActivity.this).getUserid());
			HttpHelper.getRequestWithWhat("https://www.app.example/api/app/pay/android/searchPrice" + "?json="
					+ URLEncoder.encode(record.toJson(), "UTF-8"), handler, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the order fields from the message-3 reply and starts the Alipay payment with total_fee
	 * as the amount. AlipayPayment gets the shared handler, whose case 1 parses an Alipay result
	 * string.
	 */
	final void handleOrder(RecordStore record) {
		
		goodsDesc = (String) record.getOutPojoField("goods_desc");
		orderNumber = (String) record.getOutPojoField("order");
		price = (Double) record.getOutPojoField("total_fee");
		unitPrice = (Double) record.getOutPojoField("prices");
		goodsName = (String) record.getOutPojoField("goods_name");
		
		AlipayPayment pay = new AlipayPayment(
					WXPayEntryActivity.this, handler);
		pay.pay(goodsName, goodsDesc, String.valueOf(price), orderNumber, UserPrefs.loadUserInfo(this).getUserid());
	}

	/**
	 * Sends the WeChat pay request built from the same order reply; the WeChat result is handled
	 * later in onResp.
	 */
	public void startWeixinPay(RecordStore record) {
		weixinPay = new WeixinPayer(WXPayEntryActivity.this);
		weixinPay.sendPayRequest(record);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_deal:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse("http://www.app.example/pandora/vip-agreement.jsp");
			intent.setData(content_url);
			startActivity(intent);
			break;
			
		case R.id.tv_zhifubao_pay:
			pay(zhifubaoType);
			break;
			
		case R.id.tv_weixin_pay:
			pay(weixinType);
			break;
		}
	}

	/**
	 * Nothing is sent until an option is selected. Otherwise both buttons are disabled and a
	 * loading dialog is shown until PayResultHandler handles message 3 or 0.
	 */
	private void pay(String payType) {
		if(selectedVipType != 0){
			loadingDialog = new LoadingDialog2(WXPayEntryActivity.this);
			loadingDialog.show();
			weixinPayView.setEnabled(false);
			zhifubaoPayView.setEnabled(false);
			try {
				// This is stored before the request so the reply handler can choose the provider.
				this.payType = payType;
				RecordStore record = new RecordStore();
				record.setPojoField("type", Integer.valueOf(1));
				record.setPojoField("pay_type", payType);
				record.setPojoField("vipType", selectedVipType);
				record.setPojoField("user_id", UserPrefs.loadUserInfo(this)
						.getUserid());
				RequestParams bodyParams = new RequestParams();
				bodyParams.addBodyParameter("json", record.toJson());
				HttpHelper.postRequestNoCache(bodyParams,
						"https://www.app.example/api/app/pay/android/readyPay", handler, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// The 0 here equals Toast.LENGTH_SHORT.
			Toast.makeText(this, "请选择一项付款", 0).show();
		}
		
	}

	/**
	 * Handles intents sent to the activity while it is already running, using the same WeChat
	 * callbacks as onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info("tabtab", "PyonnewIntent");
		// Keeps getIntent() in step with the latest intent delivered.
		this.setIntent(intent);
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.info("tabtab", "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.info("tabtab", "onResp.errCode=" + resp.errCode);
		Logger.info("tabtab", "onResp.errStr=" + resp.errStr);
		// Only responses of type 5 are handled. Inside them, errCode -1 shows a failure toast and
		// -2 a cancellation toast, and both cancel currentOrder. Other codes cause no action here.
		if (resp.getType() == 5) {
			if (resp.errCode == -1) {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				cancelOrder();
			} else if (resp.errCode == -2) {
				Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
				cancelOrder();
			}
			
		}
	}

	/**
	 * Posts the current order number to the cancel endpoint; the reply arrives as message 5, which
	 * re-enables both pay buttons.
	 */
	final void cancelOrder(){
		try {
			RecordStore record = new RecordStore();
			record.setPojoField("order", currentOrder);
			RequestParams bodyParams = new RequestParams();
			bodyParams.addBodyParameter("json", record.toJson());
			HttpHelper.postRequestNoCache(bodyParams,
					"https://www.app.example/api/app/pay/android/payCancel", handler, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares rows by identity: the matching row is selected and all others cleared. A layout not
	 * in the list clears every row and leaves selectedVipType unchanged.
	 */
	final void selectVip(LinearLayout layout,int vipType){
		for(LinearLayout l : goodsLayouts){
			if(l==layout){
				l.setSelected(true);
				selectedVipType = vipType;
			}else{
				l.setSelected(false);
			}
		}
	}
	
}
