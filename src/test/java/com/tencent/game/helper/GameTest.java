/*
 * Runs the whole activity under Robolectric, with the engine's native methods swapped for
 * NativeEngine's recording shadows, and checks the calls each input or lifecycle step leaves
 * there. Robolectric has no GL thread, so playGlDriver makes the renderer's surface and frame
 * callbacks by hand on the test thread. Setup clears the recorded calls and hides PayHelper, so
 * the helper the tests see must have been made by this activity's onCreate.
 */
package com.tencent.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pay.AndroidPay;
import com.tencent.game.BlueGame.R;
import com.tencent.game.BlueGame.pay.PayHelper;
import com.tencent.game.BlueGame.wxapi.WXEntryActivity;
import com.tencent.m3e.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<m3eActivity> controller;
	private m3eActivity activity;

	@Before
	public void startGame() {
		NativeEngine.calls.clear();
		PayHelper.hide();
		controller = Robolectric.buildActivity(m3eActivity.class).setup();
		activity = controller.get();
	}

	/** The renderer that the activity set on its GL view. */
	static m3eRenderer renderer(m3eActivity activity) {
		GLSurfaceView glView = activity.findViewById(R.id.m3eglsurfaceview);
		// GLSurfaceView has no getter for its renderer, so it is read from the private field.
		return ReflectionHelpers.getField(glView, "mRenderer");
	}

	/** Plays the device GL driver's part: the first surface, its size and a few frames. */
	static void playGlDriver(m3eActivity activity) {
		m3eRenderer renderer = renderer(activity);
		// The GL objects are null because no GL context exists here.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		for (int i = 0; i < 3; ++i) {
			renderer.onDrawFrame(null);
		}
	}

	@Test
	public void startShowsTheGameAndInitialisesTheEngine() {
		RelativeLayout root = activity.findViewById(R.id.root_layout);
		assertTrue(activity.findViewById(R.id.m3eglsurfaceview) instanceof GLSurfaceView);
		assertTrue(activity.findViewById(R.id.editText1) instanceof EditText);
		assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
		assertNotNull(renderer(activity));
		View spinner = root.getChildAt(root.getChildCount() - 1);
		assertEquals(R.drawable.loadinganim, shadowOf(spinner.getBackground()).getCreatedFromResId());
		assertTrue(((AnimationDrawable) spinner.getBackground()).isRunning());
		assertNotNull(PayHelper.GetHelper());
		assertEquals(activity.getString(R.string.pay_offer_id), AndroidPay.getOfferId());

		playGlDriver(activity);
		// nativeOnResume comes first because setup already resumed the activity. 320x470 is the
		// pixel size of Robolectric's default display, and here it is both the init size and the
		// surface size.
		assertEquals(Arrays.asList("nativeOnResume[]", "nativeInit[320, 470]", "nativeResize[320, 470]",
				"nativeRender[]", "nativeRender[]", "nativeRender[]"), NativeEngine.calls);
	}

	@Test
	public void nativeInitRunsOnceAfterBothSignalsWhicheverIsSecond() {
		// A renderer not attached to any view: a surface and a frame before the UI-ready signal
		// give neither init nor render.
		m3eRenderer renderer = new m3eRenderer(activity);
		renderer.onSurfaceCreated(null, null);
		renderer.onDrawFrame(null);
		assertTrue(NativeEngine.calls("nativeInit").isEmpty());
		assertTrue(NativeEngine.calls("nativeRender").isEmpty());
		renderer.handleOnUiThreadInitialed();
		renderer.handleOnUiThreadInitialed();
		// The first signal triggers init once and the second adds nothing. The size is still
		// 320x470 even though no onSurfaceChanged happened yet.
		assertEquals(Arrays.asList("nativeInit[320, 470]"), NativeEngine.calls("nativeInit"));

		// A second surface is treated as a lost context: it gets nativeResumeGLContext rather than
		// another init, and the resize passes the new 470x320.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 470, 320);
		assertEquals(Arrays.asList("nativeInit[320, 470]"), NativeEngine.calls("nativeInit"));
		assertEquals(1, NativeEngine.calls("nativeResumeGLContext").size());
		assertEquals(Arrays.asList("nativeResize[470, 320]"), NativeEngine.calls("nativeResize"));
	}

	/**
	 * Each pointer is an id, x, y triple; count is length / 3, so trailing values that do not make
	 * a full triple are dropped. Dispatching on the GL view makes the event go through the
	 * activity's touch listener.
	 */
	private void touch(int action, int... idXYs) {
		int count = idXYs.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; ++i) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = idXYs[3 * i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = idXYs[3 * i + 1];
			coords[i].y = idXYs[3 * i + 2];
		}
		activity.findViewById(R.id.m3eglsurfaceview).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchesReachTheEngineScaledToTheInitialDisplaySize() {
		touch(MotionEvent.ACTION_DOWN, 4, 10, 20);
		playGlDriver(activity);
		// This halves the display to 160x235 pixels while init was 320x470, so the later touches
		// are expected to be doubled: (30,40) arrives as (60,80).
		RuntimeEnvironment.setQualifiers("w160dp-h235dp");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// The same activity must survive the change, so the renderer keeps its initial size.
		assertSame(activity, controller.get());
		// The pointer index 1 is packed into the action bits, so handleTouch reports pointer 7.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 4, 10, 20, 7, 30, 40);
		touch(MotionEvent.ACTION_MOVE, 4, 11, 21, 7, 31, 41);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 4, 11, 21, 7, 31, 41);
		touch(MotionEvent.ACTION_UP, 4, 12, 22);
		touch(MotionEvent.ACTION_DOWN, 5, 50, 60);
		touch(MotionEvent.ACTION_CANCEL, 5, 50, 60);
		// The first field is 0 for down, 1 for move and 2 for up; cancel is also expected as 2.
		assertEquals(Arrays.asList("nativeOnTouch[0, 4, 10, 20]", "nativeOnTouch[0, 7, 60, 80]",
				"nativeOnTouch[1, 4, 22, 42]", "nativeOnTouch[1, 7, 62, 82]", "nativeOnTouch[2, 7, 62, 82]",
				"nativeOnTouch[2, 4, 24, 44]", "nativeOnTouch[0, 5, 100, 120]", "nativeOnTouch[2, 5, 100, 120]"),
				NativeEngine.calls("nativeOnTouch"));
	}

	@Test
	public void keyPressesReachTheEngine() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("nativeOnKeyDown[4]"), NativeEngine.calls("nativeOnKeyDown"));
	}

	@Test
	public void typedTextReachesTheEngineWithTheCursorPosition() {
		EditText editText = activity.findViewById(R.id.editText1);
		editText.getText().insert(0, "hi");
		editText.setSelection(1);
		editText.getText().insert(1, "o");
		assertEquals(Arrays.asList("nativeSetInputText[hi, 2]", "nativeSetInputText[hoi, 2]"),
				NativeEngine.calls("nativeSetInputText"));
	}

	@Test
	public void pauseAndResumeReachTheEngine() {
		// Cleared again because setup already recorded nativeOnResume.
		NativeEngine.calls.clear();
		controller.pause().resume();
		assertEquals(Arrays.asList("nativeOnPause[]", "nativeOnResume[]"), NativeEngine.calls);
	}

	@Test
	public void weChatEntryIsExportedAndFinishes() throws Exception {
		// Checks that the manifest exports the WeChat entry and that starting it finishes at once.
		assertTrue(activity.getPackageManager()
				.getActivityInfo(new ComponentName(activity, WXEntryActivity.class), 0).exported);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
