/*
 * Takes the results of the payment screen's requests as Messages and updates WXPayEntryActivity
 * through its package-level fields and methods. The what code picks the step: 0 logs a failure, 1
 * parses a result string with AlipayResult, 2 may show a warning, 3 is the order reply to pay(), 4
 * is the initial price and options, 5 is the cancelOrder() reply, and 6 is the price of a newly
 * picked option. Most failure paths re-enable both pay buttons, which pay() disabled.
 */
package com.melnelix.englishxiu.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.pay.activity.PaySuccessActivity;
import com.melnelix.englishxiu.pay.crypto.AlipayResult;
import com.melnelix.englishxiu.utils.Logger;

import java.util.List;

class PayResultHandler extends Handler{
	
	final WXPayEntryActivity activity;  

	PayResultHandler( WXPayEntryActivity activity){
		this.activity= activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Logger.info("tabtab", "failure=" + msg.obj );
			if(activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			
			// This re-enables the pay buttons so the user can try again.
			activity.weixinPayView.setEnabled(true);
			activity.zhifubaoPayView.setEnabled(true);
			break;
		case 1:
			// msg.obj must be a String here; AlipayResult extracts the status from it.
			String resultInfo = (String) msg.obj;
			AlipayResult result = new AlipayResult(resultInfo);
	        String resultStatus = result.getResultStatus();
	        // 判断resultStatus 为9000则代表支付成功
	        if (TextUtils.equals(resultStatus, "9000")) {
	        	Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
	        	activity.startActivity(new Intent(activity,PaySuccessActivity.class));
	        	activity.finish();
	        } else if(TextUtils.equals(resultStatus, "8000")){
	        	// For this pending status the buttons stay disabled, and the order is neither
	        	// finished nor cancelled.
	        	Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
	        } else {
	            // Any other status cancels the server order held in currentOrder and then
	            // re-enables the buttons.
	            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
	            activity.cancelOrder();
	            activity.weixinPayView.setEnabled(true);
	        	activity.zhifubaoPayView.setEnabled(true);
	        }
			break;
		case 2:
			// msg.obj must be a non-null Boolean, or the unboxing throws.
			boolean shouldWarn = (Boolean)msg.obj;
			if(true==shouldWarn){
					Toast.makeText(activity, "请确认您的支付宝是否正确安装",
							Toast.LENGTH_SHORT).show();
				}
			break;
		case 3:
			// The loading dialog that pay() showed is dismissed first, whatever the outcome.
			if(activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			RecordStore record = new RecordStore(msg.obj);
			// Only rtcode "0000" continues to payment. payType, stored by pay() before the
			// request, picks Alipay or WeChat. The order number is saved in currentOrder so
			// cancelOrder() can refer to it later.
			if ("0000".equals(record.getRtcode())) {
				if (activity.zhifubaoType.equals(activity.payType)) {
					activity.currentOrder = (String) record.getOutPojoField("order");
					activity.handleOrder(record);
				} else if (activity.weixinType.equals(activity.payType)) {
					activity.currentOrder = (String) record.getOutPojoField("order");
					activity.startWeixinPay(record);
				} else {
					Toast.makeText(activity, "未知错误请重试！", Toast.LENGTH_SHORT).show();
					activity.weixinPayView.setEnabled(true);
		        	activity.zhifubaoPayView.setEnabled(true);
				}
			} else {
				Toast.makeText(activity, "获取订单失败！请重试！", Toast.LENGTH_SHORT).show();
				activity.weixinPayView.setEnabled(true);
	        	activity.zhifubaoPayView.setEnabled(true);
			}
			break;
		case 4:
			RecordStore record2 = new RecordStore(msg.obj);
			if ("0000".equals(record2.getRtcode())) {				
				// These casts expect favorable_price and price to be Doubles and the out list to
				// hold Maps, as showGoods reads them; a missing price field throws on unboxing.
				activity.favorablePrice = (Double)record2.getOutPojoField("favorable_price");
				// A discount of zero or less hides the discount row.
				if(activity.favorablePrice <=0){
					activity.favorablePriceLayout.setVisibility(View.GONE);
				}else{
					activity.favorablePriceLayout.setVisibility(View.VISIBLE);
				}
				activity.price = (Double)record2.getOutPojoField("price");
				activity.goods = (List) record2.getOutList();
				// showGoods appends new option rows every time it runs and selects the first one.
				activity.showGoods(activity.goods);
			}else{
				Toast.makeText(activity, "获取商品详情失败！请重试！", Toast.LENGTH_LONG).show();
				activity.weixinPayView.setEnabled(true);
	        	activity.zhifubaoPayView.setEnabled(true);
			}
			break;
		case 5:
			// This is the reply to cancelOrder(); the buttons are re-enabled whatever the response
			// holds.
			activity.weixinPayView.setEnabled(true);
        	activity.zhifubaoPayView.setEnabled(true);
        	break;
		case 6:
			// It reads the same fields as case 4, but only the two price labels are refreshed. The
			// option rows are left as they are, and on failure the buttons are not touched.
			RecordStore record3 = new RecordStore(msg.obj);
			if ("0000".equals(record3.getRtcode())) {	
				activity.favorablePrice = (Double)record3.getOutPojoField("favorable_price");
				if(activity.favorablePrice <=0){
					activity.favorablePriceLayout.setVisibility(View.GONE);
				}else{
					activity.favorablePriceLayout.setVisibility(View.VISIBLE);
				}
				activity.price = (Double)record3.getOutPojoField("price");
				activity.favorablePriceView.setText(String.valueOf(activity.favorablePrice));
				activity.totalPriceView.setText(String.valueOf(activity.price));
			}else{
				Toast.makeText(activity, "获取商品详情失败！请重试！", Toast.LENGTH_LONG).show();
			}
			break;
			
		default:
			break;
		}
	}
	
}
