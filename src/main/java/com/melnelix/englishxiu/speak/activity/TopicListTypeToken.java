/*
 * Gson TypeToken subclass whose getType gives List<TopicEntity>. SpeakCollectActivity uses it to
 * convert its raw out list into entities.
 */
package com.melnelix.englishxiu.speak.activity;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.speak.model.TopicEntity;

import java.util.List;

class TopicListTypeToken
        extends TypeToken<List<TopicEntity>>
{
    final SpeakCollectActivity activity;

    TopicListTypeToken(SpeakCollectActivity activity)
    {
        this.activity = activity;
    }
}
