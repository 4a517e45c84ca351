/*
 * Opens, from the start edge, the DrawerLayout with id layout_menu in the hosting activity. The
 * view's context must be that Activity, and its layout must contain that drawer.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.melnelix.englishxiu.R;

class TitleDrawerClickListener implements View.OnClickListener{
    final TitleSimpleIndexView view;

    TitleDrawerClickListener(TitleSimpleIndexView titleSimpleIndexView) {
        this.view = titleSimpleIndexView;
    }

    @Override
    public void onClick(View v) {
        ((DrawerLayout) ((Activity)view.getContext()).findViewById(R.id.layout_menu)).openDrawer(Gravity.START);
    }
}
