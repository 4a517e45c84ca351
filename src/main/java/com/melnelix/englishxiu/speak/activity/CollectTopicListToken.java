/*
 * Captures the generic type List<TopicEntity> as a Gson TypeToken, so a JSON array can be parsed
 * into typed topic entities for SpeakCollectActivity.
 */
package com.melnelix.englishxiu.speak.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.speak.model.TopicEntity;

import java.util.List;

class CollectTopicListToken extends TypeToken<List<TopicEntity>> {
    final SpeakCollectActivity activity;

    CollectTopicListToken(SpeakCollectActivity speakcollectactivity)
    {
        activity = speakcollectactivity;
    }
}
