/*
 * Re-checks ModifyPasswordActivity's inputs on every edit. The submit button is enabled only when
 * the old password is non-empty and the new one passes AppUtils.isPasswordValid and is 6 to 12
 * characters long. Both fields are read from the activity rather than from s, so one watcher can
 * serve either field.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnelix.englishxiu.utils.AppUtils;

class PasswordInputWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    PasswordInputWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newPassword = activity.newPasswordInput.getText().toString();
        if ("".equals(activity.oldPasswordInput.getText().toString())
                || !AppUtils.isPasswordValid(newPassword)
                || newPassword.length() < 6
                || newPassword.length() > 12) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
