/*
 * Hides the soft keyboard and clears focus from the comment input on every scroll-state change,
 * such as a fling starting; per-frame scroll callbacks do nothing.
 */
package com.melnelix.englishxiu.utils;

import android.widget.AbsListView;

class CommentListScrollListener implements AbsListView.OnScrollListener {
    final CommentDialog.CommentDialogBuilder builder;

    CommentListScrollListener(CommentDialog.CommentDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        builder.hideKeyboard();
        builder.inputEdit.clearFocus();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
