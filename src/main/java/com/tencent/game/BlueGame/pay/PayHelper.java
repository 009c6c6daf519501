/*
 * Bridges native game code to the payment SDK: it sets the SDK up once, then opens the currency
 * store, the goods store or an Mp data request, and sends the SDK's results back through native
 * methods. A single static instance, created by Initilize, holds the credentials for each request.
 * Each launch entry point posts to the UI thread, copies its arguments into that instance with
 * setSkeyParams, then calls the SDK. Initilize must run first, because every launch does nothing
 * while the instance is null.
 */
package com.tencent.game.BlueGame.pay;

import android.app.Activity;
import android.util.Log;

import com.pay.AndroidPay;
import com.pay.api.APPayGameService;
import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.pay.http.APBaseHttpAns;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APMpAns;
import com.tencent.game.BlueGame.R;

/**
 * Implements both SDK callback interfaces, so one instance receives the payment results and the Mp
 * HTTP answers.
 */
public class PayHelper implements IAPPayGameServiceCallBack ,IAPHttpAnsObserver{
	static private PayHelper sInstance;
	
	/**
	 * Environment string passed to AndroidPay.setEnv during the first initialization only.
	 */
	private static String PAY_ENV="release";
	
	static private Activity sContext;
	static private String sAppID = "";
	  
	private String mSessionId;
	private String mSessionType;

	private String mPayPf;
	private String mZoneId;
	private String mActType;

	private boolean mCanChange;
	private String mUserId;
	private String mUserKey;

	private String mSaveValue;
	private String mPfKey;
	
	public PayHelper(){
		mSessionId = "";
		mSessionType = "";
		mPayPf="";
		// Zone and action type keep these defaults, since setSkeyParams never assigns them.
		mZoneId="1";
		mActType="common";
		mCanChange=false;
		 mUserId="";
		 mUserKey="";
		 mSaveValue="";
		 mPfKey="";
	}
	
	/**
	 * Context and app id are replaced on every call. SDK setup and delegate registration run only
	 * while no instance exists, so a repeat call changes sAppID for later launches without calling
	 * setOfferId here.
	 */
	public static void Initilize(Activity ctx, String appid) {
		sContext = ctx;
		sAppID = appid;
		
		if (sInstance == null) {
			sInstance = new PayHelper();
			AndroidPay.Initialize( sContext);
			
			
			AndroidPay.setOfferId(appid);				
			AndroidPay.setEnv( PAY_ENV );
			AndroidPay.setLogEnable( false );
			
			//设置pay回调delegate
			APPayGameService.SetDelegate(sInstance);
		}
	}

	//------------------------------------------------------------------------------java<= =>>native端
	// 1.拉起充值界面
	public static void launchView( final int platId,final String userId, final String userKey,final String pf, final String pfKey,  final String saveVal) {
		// Calls made before Initilize, or after hide, are dropped without any callback.
		if (sInstance != null) {			
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sInstance.setSkeyParams( platId, userId, userKey, pf, pfKey, saveVal);
					sInstance.LaunchPayWindow();
				}
			});
		}
	}
	
	/**
	 * Only clears the static reference. A later Initilize builds a new instance and registers it
	 * again as the delegate.
	 */
	public static void hide() {
		if (sInstance != null) {		
			sInstance = null;
		}
	}
	
	// 2.获取游戏实例
	public static PayHelper GetHelper() {
		return sInstance;
	}
	
	//3.赋值
	private void setSkeyParams(final int platId,final String userId,final String userKey,final String pf,final String pfKey,final String saveVal)
	{
		mUserId=userId;
		mUserKey=userKey;
		mPayPf=pf;
		mPfKey=pfKey;
		mSaveValue=saveVal;
		
		// platId 1 selects the hy_gameid/wc_actoken session pair. Any other value, such as 0 or 2,
		// falls back to openid/kp_actoken.
		if(platId==1)
		{
			mSessionId = "hy_gameid";
			mSessionType = "wc_actoken";
			
		}
		else
		{
			mSessionId = "openid";
			mSessionType = "kp_actoken";
			
		}
	}

	//------------------------------------------------------------------------------native=>>java回调
	public native void nativePayGameNeedLogin();
	@Override
	public void PayGameNeedLogin() {
		nativePayGameNeedLogin();
	}
	
	public native void nativePayGameServiceCallBack(APPayResponseInfo payResponseInfo);
	@Override
	public void PayGameServiceCallBack(APPayResponseInfo payResponseInfo) {
		nativePayGameServiceCallBack(payResponseInfo);
	}
	
	//------------------------------------------------------------------------------//拉起充值界面
	private void LaunchPayWindow() {
		// The offer id is reset before each launch because LaunchPayPropVindow switches it to a
		// per-goods value. Without this reset, a store launch that follows a goods purchase would
		// use the goods offer id.
		AndroidPay.setOfferId(sAppID);
		APPayGameService.SetDelegate(sInstance);

		APPayGameService.LaunchSaveCurrencyView( mUserId, mUserKey, mSessionId, mSessionType, mZoneId,mPayPf, mPfKey, mActType, R.drawable.money_icon);
		// The user key and pf key are masked as *** in this log line.
		Log.w("LaunchSaveCurrencyView", "APPayGameService.LaunchSaveCurrencyView( " + mUserId + "," + "***" + "," + mSessionId +"," + mSessionType+","+ mZoneId +","+ mPayPf +"," + "***" +","+ mActType);
	}
	
	//---------------------------------------------------------------------//mp
	// 4.获取Mp数据
	public static void launchMp(final int platId,final String userId, final String userKey,final String pf, final String pfKey) {
		if (sInstance != null) {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The save value is fixed to "0" here; only the credentials and the session
					// fields reach the Mp request.
					sInstance.setSkeyParams(platId, userId, userKey, pf, pfKey, "0");
					/*
					 * 向游戏Sever后台请求拉起大厅的Mp数据
					 */
					sInstance.GetMpData();
				}
			});
		}
	}
	
	/*
	 * 向游戏Sever后台请求拉起大厅的Mp数据
	 */
	private void GetMpData() {
		AndroidPay.setOfferId(sAppID);
		APPayGameService.SetDelegate(sInstance);
		// Passing this registers the helper as the HTTP observer, so the answer arrives in onStop,
		// onError or onFinish.
		APPayGameService.LaunchMp( mUserId, mUserKey, mSessionId, mSessionType, mZoneId, mPayPf, mPfKey, this );
		Log.w("LaunchMpData", "APPayGameService.launchMp( " + mUserId + "," + "***" + "," + mSessionId +"," + mSessionType+","+ mZoneId +","+ mPayPf +"," + "***" + " )");
	}
	
	/*
	 * 回调通知
	 */
	@Override
	public void onStop(APBaseHttpAns ans) {
		// -1 tells native code that the request stopped, as distinct from -2, which is used for
		// errors.
		nativeMpGetFailed(-1);
	}

	@Override
	public void onError(APBaseHttpAns ans) {
		nativeMpGetFailed(-2);
	}

	@Override
	public void onFinish(APBaseHttpAns ans) {
		// The cast expects the APMpAns answer from the LaunchMp request that registered this
		// observer. A non-zero result code is reported as -2, the same as an HTTP error.
		APMpAns mpAns = (APMpAns)ans;
		
		if(mpAns.getResultCode() ==0)
		{
			nativeMpGetSuccess(mpAns);
		}
		else
		{
			nativeMpGetFailed(-2);
		}
	}
	
	public native void nativeMpGetSuccess(APMpAns ans);
	public native void nativeMpGetFailed(int code);

	
	//buy
	public static void launchSaveGoodsView( final int platId,final String userId, final String userKey,final String pf, final String pfKey, final String offerId, final String tokenUrl ) {
		if (sInstance != null) {			
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sInstance.setSkeyParams(platId, userId, userKey, pf, pfKey, "0");
					sInstance.LaunchPayPropVindow(offerId, tokenUrl);
				}
			});
		}
	}
	
	private void LaunchPayPropVindow(final String cur_offerId, final String tokenUrl) {
		// Uses the caller's offer id instead of sAppID, which is why the other two launch paths
		// set sAppID again.
		AndroidPay.setOfferId(cur_offerId);
		APPayGameService.SetDelegate(sInstance);

		// tokenUrl goes in the position where the currency view takes mActType.
		APPayGameService.LaunchSaveGoodsView( mUserId, mUserKey, mSessionId, mSessionType, mZoneId, mPayPf, mPfKey, tokenUrl, R.drawable.money_icon );
	}
	
}
