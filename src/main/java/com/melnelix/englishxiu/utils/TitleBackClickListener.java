/*
 * Calls onBackPressed on the view's context, which must be an Activity or the cast throws.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.view.View;

class TitleBackClickListener implements View.OnClickListener{
    final TitleBackView view;

    TitleBackClickListener(TitleBackView titleBackView) {
        this.view=titleBackView;
    }

    @Override
    public void onClick(View v) {
        ((Activity)view.getContext()).onBackPressed();
    }
}
