/*
 * Displays a fixed introduction text and the installed app's version name. Other screens open it
 * through createIntent.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BaseActivity;

public class AboutOurActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_layout);
		// The version view is looked up before the long introduction text is set, but it is only
		// filled at the end of onCreate.
		TextView tv_version=(TextView)findViewById(R.id.tv_version);
		
		TextView tv1=(TextView)findViewById(R.id.tv1);
		tv1.setText("     "+ "英语配音秀，是由著名机构-示例控股投资的示例小组研发的一款领先的外语学习APP，以趣味、实用的“外语口语模仿和外文电影配音”为核心，并提供包括英日韩法德西阿葡意泰粤语等147个国家的30种语言的上万外语课程，是一款超实用、超高性价比的学习软件。\n  除配音和海量外语课程外，我们还在不断增加和完善：应急口语、单词速记、随身电台等全方位的外语学习功能，力求让学员以极优惠的价格获取最全面、高效的外语学习知识。\n公司全称：示例企业\u00a0\n总部地址：示例大道100号");
		tv_version.setText(loadVersionName());
	}

	/**
	 * 加载版本号
	 */
	private String loadVersionName() {
		    // Asks PackageManager for this package's info with no flags. If the lookup throws, the
		    // exception is swallowed and null is returned, so null is then passed to the version
		    // TextView.
		    String versionName = null;
		    try {
		            String packageName = getPackageName();
		            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;

		    } catch (Exception e) {
		    }
		
		    return  versionName;
		
	}
	
	public static Intent createIntent(final Context context){
		Intent intent=new Intent(context, AboutOurActivity.class);
		return intent;
	}
}
