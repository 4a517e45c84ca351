/*
 * Gson TypeToken subclass that captures the generic type List<DubEntity>, so JSON can be parsed
 * into a typed list despite erasure.
 */
package com.melnelix.englishxiu.show.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.show.model.DubEntity;

import java.util.List;

class DubEntityListType extends TypeToken<List<DubEntity>> {
    final DubActivity activity;

    DubEntityListType(DubActivity activity) {
        this.activity = activity;
    }
}
