/*
 * Captures the generic type List<LabelEntity> so that Gson can parse a JSON label array into that
 * list.
 */
package com.melnelix.englishxiu.show.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.show.model.LabelEntity;

import java.util.List;

class SearchVideoLabelListToken extends TypeToken<List<LabelEntity>> {

    final SearchVideoActivity activity;

    SearchVideoLabelListToken(SearchVideoActivity activity) {
        this.activity = activity;
    }
}
