/*
 * Checks LoadingView's fade states and m3eLoadingHelper's start-up spinner by counting the
 * children of the activity's root layout. The main looper is idled by hand so that fades can
 * finish and work posted to the UI thread can run.
 */
package com.tencent.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.tencent.game.BlueGame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
	private m3eActivity activity;
	private RelativeLayout root;

	@Before
	public void startGame() {
		activity = Robolectric.setupActivity(m3eActivity.class);
		root = activity.findViewById(R.id.root_layout);
	}

	@Test
	public void loadingScreenFadesInAndOutInItsStateOrder() {
		int children = root.getChildCount();
		// A second fadeIn while the screen is showing adds nothing: two calls add only the
		// background and the animation view.
		LoadingView.fadeIn(true);
		LoadingView.fadeIn(true);
		assertEquals(children + 2, root.getChildCount());
		View bg = root.getChildAt(children);
		View anim = root.getChildAt(children + 1);
		assertEquals(R.drawable.bg_solid, shadowOf(bg.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.loadinganim, shadowOf(anim.getBackground()).getCreatedFromResId());
		assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
		assertTrue(LoadingView.isShowing());
		assertFalse(LoadingView.fadeInEnded());

		// 400 ms of looper time is expected to be enough for the fade-in to end.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(LoadingView.fadeInEnded());

		LoadingView.fadeOut();
		assertFalse(LoadingView.fadeOutEnded());
		// hasEnded stays false until the fade-out has finished.
		assertFalse(LoadingView.hasEnded());
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(LoadingView.fadeOutEnded());
		assertTrue(LoadingView.hasEnded());

		// hide removes both views but leaves all three ended flags true.
		LoadingView.hide();
		assertEquals(children, root.getChildCount());
		assertFalse(LoadingView.isShowing());
		assertTrue(LoadingView.hasEnded() && LoadingView.fadeInEnded() && LoadingView.fadeOutEnded());

		// With false, the background's drawn alpha is expected to be 0 at the end of both the
		// fade-in and the fade-out.
		LoadingView.fadeIn(false);
		bg = root.getChildAt(children);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(LoadingView.fadeInEnded());
		assertEquals(0f, drawnAlpha(bg), 0f);
		LoadingView.fadeOut();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(LoadingView.fadeOutEnded());
		assertEquals(0f, drawnAlpha(bg), 0f);
	}

	private static float drawnAlpha(View view) {
		// Evaluates the view's current animation at the animation clock's time to get the alpha it
		// would draw with; a view with no animation gives null here, and the next line then
		// throws.
		Animation fade = view.getAnimation();
		Transformation drawn = new Transformation();
		fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), drawn);
		return drawn.getAlpha();
	}

	@Test
	public void spinnerShownAtStartIsRemovedByTheFirstFrameAfterInit() throws InterruptedException {
		m3eLoadingHelper spinner = m3eLoadingHelper.getInstance();
		int children = root.getChildCount();
		// The spinner is already showing since onCreate, so showing it again adds no view.
		spinner.showLoadingView();
		assertEquals(children, root.getChildCount());
		// This frame comes before any surface, so there has been no init and the spinner stays.
		GameTest.renderer(activity).onDrawFrame(null);
		assertEquals(children, root.getChildCount());
		assertTrue(spinner.wasLoadingStatus());

		// The first frame after init removes the spinner; a later hideLoadingView changes nothing.
		GameTest.playGlDriver(activity);
		assertEquals(children - 1, root.getChildCount());
		assertFalse(spinner.wasLoadingStatus());
		spinner.hideLoadingView();
		assertEquals(children - 1, root.getChildCount());

		// Two shows from another thread are expected to add just one view, once the main looper
		// runs the work they posted.
		Thread engine = new Thread(() -> {
			spinner.showLoadingView();
			spinner.showLoadingView();
		});
		engine.start();
		engine.join();
		ShadowLooper.idleMainLooper();
		assertEquals(children, root.getChildCount());
	}
}
