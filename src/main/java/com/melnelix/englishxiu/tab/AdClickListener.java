/*
 * Opens a screen chosen by a banner's action type when the banner image is tapped. Depending on
 * the type, the action value goes to SpecialVideoActivity or VideoDetailActivity, or is parsed as
 * JSON for SearchVideoActivity.
 */
package com.melnelix.englishxiu.tab;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.activity.SearchVideoActivity;
import com.melnelix.englishxiu.show.activity.SpecialVideoActivity;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AdClickListener implements View.OnClickListener{
	private String actionType;
	private String actionValue;
	final DubFragment fragment;
	
	public AdClickListener(DubFragment fragment, String type, String value) {
		this.fragment = fragment;
		this.actionType = type;
		this.actionValue = value;
	}

	@Override
	public void onClick(View v) {
		// Any type other than "4", "5" or "6" does nothing.
		if ("4".equals(actionType)) {
			Intent intent=SpecialVideoActivity.newIntent(fragment.getActivity(), actionValue);
			fragment.getContext().startActivity(intent);
		}else if ("5".equals(actionType)) {
			Intent intent= VideoDetailActivity.createIntent(fragment.getActivity(), actionValue);
			fragment.getContext().startActivity(intent);
		}else if ("6".equals(actionType)) {
			Logger.info(fragment.tag, actionValue.toString());
			try {
				// JSONObject.get throws JSONException for a missing key, so type, typeId and
				// labelId must all be present. Otherwise the catch branch shows the unknown toast
				// instead of opening the search.
				JSONObject object=new JSONObject(actionValue.toString());
				String search=(object.get("type")==null)?"":object.get("type").toString();
				String name=(object.get("typeId")==null)?"":object.get("typeId").toString();
				String id=(object.get("labelId")==null)?"":object.get("labelId").toString();
				// Note the argument order: typeId is passed as name, type as search and labelId as
				// id.
				fragment.startActivity(SearchVideoActivity.newIntent(fragment.getActivity(), name, search, id));
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToast(fragment.getActivity(), R.string.unknow);
			}
		}
	}
}
