package com.pay.api;

/** Stand-in for the pay SDK's purchase callback (pay SDK stand-in, see AndroidPay). */
public interface IAPPayGameServiceCallBack {
	void PayGameNeedLogin();

	void PayGameServiceCallBack(APPayResponseInfo payResponseInfo);
}
