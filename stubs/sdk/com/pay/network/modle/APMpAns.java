package com.pay.network.modle;

import com.pay.http.APBaseHttpAns;

/** Stand-in for the pay SDK's marketing data answer (pay SDK stand-in, see com.pay.AndroidPay). */
public class APMpAns extends APBaseHttpAns {
	private final int mResultCode;

	public APMpAns(int resultCode) {
		mResultCode = resultCode;
	}

	public int getResultCode() {
		return mResultCode;
	}

	@Override
	public String toString() {
		return "APMpAns(resultCode=" + mResultCode + ")";
	}
}
