package com.pay;

import android.app.Activity;

/**
 * Stand-in for the pay SDK's set-up (the pay SDK is a billing service that is not rebuilt here):
 * it keeps the offer id that requests are made under; the other settings change nothing here.
 */
public class AndroidPay {
	private static String sOfferId;

	public static void Initialize(Activity context) {
	}

	public static void setOfferId(String offerId) {
		sOfferId = offerId;
	}

	public static String getOfferId() {
		return sOfferId;
	}

	public static void setEnv(String env) {
	}

	public static void setLogEnable(boolean logEnable) {
	}
}
