/*
 * Updates the send view's selected state on each text change, so the builder's sendView shows as
 * active only while the input holds non-blank text.
 */
package com.melnelix.englishxiu.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Highlights the send button of the comment input while the text is not empty.
 */
class CommentShowTextWatcher implements TextWatcher {
    final CommentShowDialog.CommentShowDialogBuilder builder;

    CommentShowTextWatcher(CommentShowDialog.CommentShowDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs in onTextChanged rather than afterTextChanged; trim() makes space-only input leave
        // the button unselected.
        builder.sendView.setSelected(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
