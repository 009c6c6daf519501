/*
 * Replaces the native methods of m3eRenderer and PayHelper with Robolectric shadows that do no
 * engine work. Each call is printed and appended to the shared calls list as its name followed by
 * its arguments, such as nativeInit[320, 470].
 */
package com.tencent.m3e.engine;

import com.pay.api.APPayResponseInfo;
import com.pay.network.modle.APMpAns;
import com.tencent.game.BlueGame.pay.PayHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game engine's native library (not rebuilt here): Robolectric shadows that
 * receive each native call of the Java side, print it and record it in calls as "name[args]".
 */
public class NativeEngine {
	public static final List<String> calls = new ArrayList<>();

	static synchronized void record(String name, Object... args) {
		String call = name + Arrays.toString(args);
		System.out.println("engine <- " + call);
		calls.add(call);
	}

	/** The recorded calls to the native method of that name. */
	public static synchronized List<String> calls(String name) {
		List<String> found = new ArrayList<>();
		for (String call : calls) {
			if (call.startsWith(name + "[")) {
				found.add(call);
			}
		}
		return found;
	}

	@Implements(className = "com.tencent.game.helper.m3eRenderer")
	public static class Renderer {
		@Implementation
		protected static void nativeInit(int w, int h) {
			record("nativeInit", w, h);
		}

		@Implementation
		protected static void nativeResize(int w, int h) {
			record("nativeResize", w, h);
		}

		@Implementation
		protected static void nativeRender() {
			record("nativeRender");
		}

		@Implementation
		protected static void nativeResumeGLContext() {
			record("nativeResumeGLContext");
		}

		@Implementation
		protected static void nativeOnTouch(int pEvent, int pID, int pX, int pY) {
			record("nativeOnTouch", pEvent, pID, pX, pY);
		}

		@Implementation
		protected static void nativeOnKeyDown(int pKeyCode) {
			record("nativeOnKeyDown", pKeyCode);
		}

		@Implementation
		protected static void nativeOnPause() {
			record("nativeOnPause");
		}

		@Implementation
		protected static void nativeSetInputText(String pInputText, int lastPos) {
			record("nativeSetInputText", pInputText, lastPos);
		}

		@Implementation
		protected static void nativeOnResume() {
			record("nativeOnResume");
		}
	}

	@Implements(PayHelper.class)
	public static class Pay {
		@Implementation
		protected void nativePayGameNeedLogin() {
			record("nativePayGameNeedLogin");
		}

		@Implementation
		protected void nativePayGameServiceCallBack(APPayResponseInfo payResponseInfo) {
			record("nativePayGameServiceCallBack", payResponseInfo);
		}

		@Implementation
		protected void nativeMpGetSuccess(APMpAns ans) {
			record("nativeMpGetSuccess", ans);
		}

		@Implementation
		protected void nativeMpGetFailed(int code) {
			record("nativeMpGetFailed", code);
		}
	}
}
