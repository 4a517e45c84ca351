/*
 * Shows country cards from a list of CountryInfo, inflating a new view of the caller-given layout
 * for every position with no recycling. Each card gets the country's image resource, title and
 * English name. Text sizes step down as the strings grow longer.
 */
package com.melnelix.englishxiu.elective.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.model.CountryInfo;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<CountryInfo> countries;
	private int layoutId;
	
	public CountryAdapter(Context context, int layoutId, ArrayList<CountryInfo> countries) {
		this.context = context;
		this.countries = countries;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because convertView is ignored, each card starts from the layout's default text sizes
		// rather than the sizes of an earlier item.
		View viewItem = View.inflate(context, layoutId, null);
		ImageView ivPicture = (ImageView) viewItem.findViewById(R.id.iv_country);
		TextView tvTitle = (TextView) viewItem.findViewById(R.id.tv_title);
		TextView tvEnglishName = (TextView) viewItem.findViewById(R.id.tv_english_name);
		CountryInfo countryInfo = countries.get(position);
		int countryPhoto = countryInfo.getCountryPhoto();
		ivPicture.setImageResource(countryPhoto);
		String title = countryInfo.getTitle();
		// Shrink the title text as it gets longer
		if (title.length() == 5) {
			tvTitle.setTextSize((float) 9.0);
		}if (title.length() == 4 ) {
			tvTitle.setTextSize((float) 12.0);
		}if (title.length() == 3) {
			tvTitle.setTextSize((float) 14.0);
		}if (title.length() == 2) {
			tvTitle.setTextSize((float) 15.0);
		}
		String englishName = countryInfo.getEnglishName();
		// English names under 8 characters get 12 sp, 8 or 9 characters get 10 sp, and 10 or more
		// get 8 sp; for example, "Germany" (7 characters) gets 12 sp.
		if (englishName.length() < 8) {
			tvEnglishName.setTextSize((float) 12.0);
		}else if (englishName.length() < 10 && englishName.length() >= 8) {
			tvEnglishName.setTextSize((float) 10.0);
		}else if (englishName.length() >= 10) {
			tvEnglishName.setTextSize((float) 8.0);
		}else if (englishName.length() == 3) {
			tvEnglishName.setTextSize((float) 3.0);
		}
		
		tvTitle.setText(title);
		tvEnglishName.setText(englishName);
		return viewItem;
	}

}
