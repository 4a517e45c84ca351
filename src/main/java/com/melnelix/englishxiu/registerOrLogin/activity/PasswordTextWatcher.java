/*
 * Checks the new password again after every edit and enables confirm only when
 * AppUtils.isPasswordValid accepts it.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnelix.englishxiu.utils.AppUtils;

/**
 * 新密码为6-12位时才可提交
 */
class PasswordTextWatcher implements TextWatcher {
	final ForgetPasswordModifyActivity owner;

	PasswordTextWatcher(ForgetPasswordModifyActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is passed untrimmed, so any surrounding spaces are left for isPasswordValid to
		// judge.
		owner.confirmButton.setEnabled(AppUtils.isPasswordValid(s.toString()));
	}
}
