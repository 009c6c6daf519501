package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the sign-in SDK's WeChat entry (a sign-in service, not rebuilt here): finishes once created. */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
