/*
 * A Gson TypeToken subclass that captures List<LabelEntity>, so its getType() yields the full
 * generic type for parsing a label list.
 */
package com.melnelix.englishxiu.show.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.show.model.LabelEntity;

import java.util.List;

class SearchLabelListToken extends TypeToken<List<LabelEntity>> {
	final SearchVideoActivity activity;

	SearchLabelListToken(SearchVideoActivity searchVideoActivity) {
		activity = searchVideoActivity;
	}
}
