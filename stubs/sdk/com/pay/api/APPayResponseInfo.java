package com.pay.api;

/**
 * Stand-in for the pay SDK's answer to a purchase (pay SDK stand-in, see AndroidPay): the request
 * it answers, and that nothing was paid, as this stand-in takes no payment.
 */
public class APPayResponseInfo {
	public final String offerId;
	public final String userId;
	public final String sessionId;
	public final String sessionType;
	public final String zoneId;
	public final String tokenUrl;
	public final boolean paid = false;

	APPayResponseInfo(String offerId, String userId, String sessionId, String sessionType, String zoneId,
			String tokenUrl) {
		this.offerId = offerId;
		this.userId = userId;
		this.sessionId = sessionId;
		this.sessionType = sessionType;
		this.zoneId = zoneId;
		this.tokenUrl = tokenUrl;
	}

	@Override
	public String toString() {
		return "APPayResponseInfo(offerId=" + offerId + ", userId=" + userId + ", session=" + sessionId + "/"
				+ sessionType + ", zoneId=" + zoneId + ", tokenUrl=" + tokenUrl + ", paid=" + paid + ")";
	}
}
