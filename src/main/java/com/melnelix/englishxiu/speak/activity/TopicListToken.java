/*
 * Gson TypeToken capturing List<TopicEntity>, so TopicTypeActivity can parse a JSON array into
 * typed topic entities.
 */
package com.melnelix.englishxiu.speak.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.speak.model.TopicEntity;

import java.util.List;

class TopicListToken extends TypeToken<List<TopicEntity>> {
    final TopicTypeActivity activity;

    TopicListToken(TopicTypeActivity topictypeactivity)
    {
        activity = topictypeactivity;
    }
}
