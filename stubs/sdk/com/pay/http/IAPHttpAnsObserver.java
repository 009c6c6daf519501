package com.pay.http;

/** Stand-in for the pay SDK's HTTP answer observer (pay SDK stand-in, see com.pay.AndroidPay). */
public interface IAPHttpAnsObserver {
	void onStop(APBaseHttpAns ans);

	void onError(APBaseHttpAns ans);

	void onFinish(APBaseHttpAns ans);
}
