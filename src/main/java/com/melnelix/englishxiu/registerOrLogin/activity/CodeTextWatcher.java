/*
 * Keeps the reset screen's confirm button in step with the code field: after every edit it enables
 * the button only when AppUtils.isFourDigitCode accepts the field's text.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnelix.englishxiu.utils.AppUtils;

/**
 * 输入4位短信验证码后才可提交
 */
class CodeTextWatcher implements TextWatcher {
	final ForgetPasswordCheckActivity owner;

	CodeTextWatcher(ForgetPasswordCheckActivity owner) {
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
		// Reads owner.codeInput rather than s, so the result follows that field wherever this
		// watcher is attached.
		owner.confirmButton.setEnabled(AppUtils.isFourDigitCode(owner.codeInput.getText().toString()));
	}
}
