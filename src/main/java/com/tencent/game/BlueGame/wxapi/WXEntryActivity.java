/*
 * Empty subclass that exposes the msdk WeChat entry activity under this package.
 */
package com.tencent.game.BlueGame.wxapi;

public class WXEntryActivity extends com.tencent.msdk.weixin.WXEntryActivity{
	
}
