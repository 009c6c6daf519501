package com.pay.api;

import com.pay.AndroidPay;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APMpAns;

/**
 * Stand-in for the pay SDK's game service (pay SDK stand-in, see AndroidPay). A purchase is taken
 * under AndroidPay's offer id, kept in sLastRequest and answered at once through the delegate: a
 * login request when the user key is empty, else an answer that nothing was paid. The marketing
 * data answer's result code is 0 when user id, user key and session id are given, else 1.
 */
public class APPayGameService {
	public static APPayResponseInfo sLastRequest;
	private static IAPPayGameServiceCallBack sDelegate;

	public static void SetDelegate(IAPPayGameServiceCallBack delegate) {
		sDelegate = delegate;
	}

	public static void LaunchSaveCurrencyView(String userId, String userKey, String sessionId,
			String sessionType, String zoneId, String pf, String pfKey, String actType, int resId) {
		answer(userId, userKey, sessionId, sessionType, zoneId, null);
	}

	public static void LaunchSaveGoodsView(String userId, String userKey, String sessionId,
			String sessionType, String zoneId, String pf, String pfKey, String tokenUrl, int resId) {
		answer(userId, userKey, sessionId, sessionType, zoneId, tokenUrl);
	}

	public static void LaunchMp(String userId, String userKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, IAPHttpAnsObserver observer) {
		boolean given = !isEmpty(userId) && !isEmpty(userKey) && !isEmpty(sessionId);
		observer.onFinish(new APMpAns(given ? 0 : 1));
	}

	private static void answer(String userId, String userKey, String sessionId, String sessionType,
			String zoneId, String tokenUrl) {
		sLastRequest = new APPayResponseInfo(AndroidPay.getOfferId(), userId, sessionId, sessionType,
				zoneId, tokenUrl);
		if (isEmpty(userKey)) {
			sDelegate.PayGameNeedLogin();
		} else {
			sDelegate.PayGameServiceCallBack(sLastRequest);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
