/*
 * Sends payment requests through an IWXAPI instance that is created and registered in the
 * constructor. sendPayRequest takes a server reply, reads its wxpay object and copies the signed
 * order fields into a PayReq before sending it.
 */
package com.melnelix.englishxiu.pay.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melnelix.englishxiu.json.JsonMaps;
import com.melnelix.englishxiu.json.RecordStore;

import java.util.Map;

public class WeixinPayer {
	private IWXAPI api;
	private Context context;
	public WeixinPayer(Context context){
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "");
		api.registerApp("");
	}

	public void sendPayRequest(RecordStore store){
		PayReq request = new PayReq();
		// The wxpay object becomes a string map. Each key (appid, partnerid, prepayid, noncestr,
		// timestamp, sign) fills the request field of the same meaning.
		Map<String, String> map = JsonMaps.convertToMap(store.getOutPojoField("wxpay"));
		request.appId = map.get("appid");
		request.partnerId = map.get("partnerid");
		request.prepayId = map.get("prepayid");
		request.nonceStr = map.get("noncestr");
		request.timeStamp = map.get("timestamp");
		request.sign = map.get("sign");
		// These two values are fixed constants and are not taken from the reply.
		request.packageValue = "Sign=WXPay";
		request.extData = "app data";
		api.sendReq(request);
	}

}
