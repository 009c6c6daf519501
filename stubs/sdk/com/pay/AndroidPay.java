package com.pay;

import android.app.Activity;

/**
 * Stand-in for the pay SDK's set-up (the pay SDK is a billing service that is not rebuilt here):
 * it keeps what it is given; requests are made under the offer id it holds.
 */
public class AndroidPay {
	private static Activity sContext;
	private static String sOfferId;
	private static String sEnv;
	private static boolean sLogEnable;

	public static void Initialize(Activity context) {
		sContext = context;
	}

	public static void setOfferId(String offerId) {
		sOfferId = offerId;
	}

	public static String getOfferId() {
		return sOfferId;
	}

	public static void setEnv(String env) {
		sEnv = env;
	}

	public static void setLogEnable(boolean logEnable) {
		sLogEnable = logEnable;
	}
}
