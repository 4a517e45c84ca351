/*
 * Captures the generic type List<ListenWordEntity> so that Gson can deserialize a JSON word array
 * into that list type.
 */
package com.melnelix.englishxiu.show.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.show.model.ListenWordEntity;

import java.util.List;

class ListenShowWordListToken extends TypeToken<List<ListenWordEntity>> {

    final ListenShowActivity activity;

    ListenShowWordListToken(ListenShowActivity activity) {
        this.activity = activity;
    }
}
