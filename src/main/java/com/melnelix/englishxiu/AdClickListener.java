/*
 * Turns a tap on the rotating notice into navigation: it reads the list and index kept on the
 * factory's IndexActivity, picks the entry on screen and starts the matching screen. Any other
 * AdIden does nothing.
 */
package com.melnelix.englishxiu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.personalCenter.activity.RecommendActivity;

import java.util.Map;

/**
 * Opens the notice showing at tap time, routed on AdIden as the course tab's banner does:
 * "1" VIP comparison, "2" the AdDesc link, "3" the AdDesc course, "7" recommend.
 */
class AdClickListener implements View.OnClickListener {
    private final AdViewFactory factory;

    AdClickListener(AdViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onClick(View v) {
        IndexActivity activity = factory.activity;
        // adList must not be empty, because the index is taken modulo its size; with adIndex 5 and
        // three entries, entry 2 is opened.
        Map m = (Map) activity.adList.get(activity.adIndex % activity.adList.size());
        // Only a String equal to "1", "2", "3" or "7" matches, so a numeric AdIden is ignored.
        Object type = m.get("AdIden");
        // String.valueOf gives the text "null" when AdDesc is absent.
        String content = String.valueOf(m.get("AdDesc"));
        if ("1".equals(type)) {
            activity.startActivity(new Intent(activity, ComparisonActivity.class));
        } else if ("2".equals(type)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
        } else if ("3".equals(type)) {
            activity.startActivity(new Intent(activity, CourseIntroduceActivity.class).putExtra("courseid", content));
        } else if ("7".equals(type)) {
            activity.startActivity(RecommendActivity.createIntent(activity));
        }
    }
}
