/*
 * Enables the next button after each edit only while the account field holds a non-blank
 * character.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账号输入框有内容时才可点击下一步
 */
class IdentityTextWatcher implements TextWatcher {
	final ForgetPasswordActivity owner;

	IdentityTextWatcher(ForgetPasswordActivity owner) {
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
		// trim() makes space-only input count as empty, so "  " keeps the button disabled.
		owner.nextButton.setEnabled(s.toString().trim().length() > 0);
	}
}
