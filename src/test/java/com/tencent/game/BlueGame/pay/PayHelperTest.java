/*
 * Drives PayHelper's static launchers against the pay SDK and engine stubs, checking the request
 * that reaches APPayGameService and the native callback the helper passes on. Setup starts the
 * activity so PayHelper holds the app's offer id, then clears the recorded calls and last request,
 * which are static and would otherwise carry over between tests.
 */
package com.tencent.game.BlueGame.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pay.api.APPayGameService;
import com.pay.api.APPayResponseInfo;
import com.tencent.game.BlueGame.R;
import com.tencent.game.helper.m3eActivity;
import com.tencent.m3e.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
	private String appOfferId;

	@Before
	public void startGame() {
		appOfferId = Robolectric.setupActivity(m3eActivity.class).getString(R.string.pay_offer_id);
		NativeEngine.calls.clear();
		APPayGameService.sLastRequest = null;
	}

	@Test
	public void buyCurrencyAnswersUnpaidOrAsksForLogin() {
		// The test expects zone id "1" and session "hy_gameid"/"wc_actoken"; because the key is
		// non-empty, the stub answers with the unpaid request.
		PayHelper.launchView(1, "user", "key", "pf", "pfKey", "100");
		APPayResponseInfo request = APPayGameService.sLastRequest;
		assertEquals(Arrays.asList(appOfferId, "hy_gameid", "wc_actoken", "1"),
				Arrays.asList(request.offerId, request.sessionId, request.sessionType, request.zoneId));
		assertFalse(request.paid);
		assertEquals(Arrays.asList("nativePayGameServiceCallBack[" + request + "]"), NativeEngine.calls);

		// The empty key makes the stub ask for login. The expected login call sits at index 1
		// because the first launch's call is still recorded.
		PayHelper.launchView(2, "user", "", "pf", "pfKey", "100");
		request = APPayGameService.sLastRequest;
		assertEquals(Arrays.asList("openid", "kp_actoken"), Arrays.asList(request.sessionId, request.sessionType));
		assertEquals("nativePayGameNeedLogin[]", NativeEngine.calls.get(1));
	}

	@Test
	public void marketingDataAnswersReachTheEngine() {
		// The empty user id makes the stub answer with result code 1. The test expects result 0 to
		// reach the engine as success, and result 1 and onError both as failure -2, while onStop
		// gives -1.
		PayHelper.launchMp(1, "user", "key", "pf", "pfKey");
		PayHelper.launchMp(1, "", "key", "pf", "pfKey");
		PayHelper.GetHelper().onError(null);
		PayHelper.GetHelper().onStop(null);
		assertEquals(Arrays.asList("nativeMpGetSuccess[APMpAns(resultCode=0)]", "nativeMpGetFailed[-2]",
				"nativeMpGetFailed[-2]", "nativeMpGetFailed[-1]"), NativeEngine.calls);
	}

	@Test
	public void goodsAreBoughtUnderTheirOwnOfferIdThenCurrencyUnderTheAppsAgain() {
		// The goods launch must use its own offer id, and the next currency launch must use the
		// app's offer id again.
		PayHelper.launchSaveGoodsView(0, "user", "key", "pf", "pfKey", "goods", "token-url");
		assertEquals(Arrays.asList("goods", "token-url"),
				Arrays.asList(APPayGameService.sLastRequest.offerId, APPayGameService.sLastRequest.tokenUrl));
		PayHelper.launchView(0, "user", "key", "pf", "pfKey", "100");
		assertEquals(appOfferId, APPayGameService.sLastRequest.offerId);
	}

	@Test
	public void hiddenBridgeDropsLaunches() {
		// Once hidden, the helper is gone and launches reach neither the SDK nor the engine.
		PayHelper.hide();
		assertNull(PayHelper.GetHelper());
		PayHelper.launchView(1, "user", "key", "pf", "pfKey", "100");
		assertNull(APPayGameService.sLastRequest);
		assertTrue(NativeEngine.calls.isEmpty());
	}
}
