/*
 * Colours the comment dialog's send button on every text change: orange from the theme when the
 * input holds any non-blank character, gray otherwise.
 */
package com.melnelix.englishxiu.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.melnelix.englishxiu.R;

/**
 * 评论输入框文本改变的监听：有内容时发送按钮高亮
 */
class CommentTextWatcher implements TextWatcher {
    final CommentDialog.CommentDialogBuilder builder;

    CommentTextWatcher(CommentDialog.CommentDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming first means input of only spaces counts as empty, so "  " keeps the button gray
        // while " a" turns it orange.
        if (s.toString().trim().length() > 0) {
            builder.sendView.setTextColor(builder.sendView.getResources().getColor(R.color.themeOrange));
        } else {
            builder.sendView.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
