/*
 * Reports only whether the Wi-Fi network is connected; mobile data or other networks count as not
 * connected, and a null Wi-Fi info gives false.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	
	/**
	 * 判断WiFi是否连接，true 已连接
	 * @param context
	 * @return
	 */
    public static boolean isNetworkConnected(Context context) {  
        ConnectivityManager connectivity = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected = wifiInfo != null && wifiInfo.isConnected();
        
        return connected;
    }  
}
