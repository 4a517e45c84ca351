/*
 * Opens ThemeTypeActivity for the tapped scene, reading its scene_id from the activity's scenes
 * list at the clicked position.
 */
package com.melnelix.englishxiu.speak.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SceneItemClickListener
        implements AdapterView.OnItemClickListener
{
    final SceneTypeActivity activity;

    SceneItemClickListener(SceneTypeActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Expects each scenes entry to be a Map holding scene_id, and looks it up by the clicked
        // position.
        String sceneId = ((Map)this.activity.scenes.get(position)).get("scene_id").toString();
        this.activity.startActivity(ThemeTypeActivity.createIntent(this.activity, sceneId));
    }
}
