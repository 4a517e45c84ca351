/*
 * Splits the payment reply on semicolons and keeps the three braced values. A field absent from
 * the reply stays null, while one present but not in key={...} form becomes an empty string.
 */
package com.melnelix.englishxiu.pay.crypto;

/**
 * 解析支付宝返回的结果串，形如 resultStatus={9000};memo={};result={...}
 */
public class AlipayResult {
	private String resultStatus;
	private String memo;
	private String result;

	public AlipayResult(String resultInfo) {
		if (resultInfo == null) {
			return;
		}
		for (String part : resultInfo.split(";")) {
			// resultStatus must be tested before result, since "resultStatus" also starts with
			// "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	private String valueOf(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		// For "memo={}" the prefix is 6 characters and the last brace is at index 6, which gives
		// an empty memo.
		return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
