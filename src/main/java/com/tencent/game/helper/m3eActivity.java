/*
 * Hosts the game's GL view and relays the Android side to its renderer. onCreate builds the layout
 * and sets up the text box, loading screen, spinner and pay helper, then tells the renderer the UI
 * thread is ready. After that, touch, key, text and pause/resume events are passed on as the
 * renderer's handle calls, and two getters give the display size in pixels.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.game.BlueGame.pay.PayHelper;
import com.tencent.game.npengine_sample.R;

/**
 * The game's launcher activity: hosts the engine's GL view, forwards input and lifecycle to the
 * renderer, and sets up the loading screens and the pay bridge.
 */
public class m3eActivity extends Activity {

	public static final String S_LOGTAG = "m3e";

	static {
		// Runs once, when the class is loaded and before any onCreate, so the native code is
		// linked before a renderer exists; a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("m3e");
	}

	private GLSurfaceView mGLView;
	private m3eRenderer mRenderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		RelativeLayout rootLayout = findViewById(R.id.root_layout);

		mRenderer = new m3eRenderer(this);
		mGLView = findViewById(R.id.m3eglsurfaceview);
		// GLSurfaceView accepts setRenderer once per view, and it must come before the view's
		// onPause/onResume are called.
		mGLView.setRenderer(mRenderer);
		mGLView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// handleTouch always returns true, so the view consumes each gesture and keeps
				// getting its later events.
				return handleTouch(event);
			}
		});

		final EditText editText = findViewById(R.id.editText1);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sends the whole text and the cursor after each edit: typing "hi" into an empty
				// box sends ("hi", 2), then "o" at cursor 1 sends ("hoi", 2).
				mRenderer.handleSetInputText(s.toString(), editText.getSelectionStart());
			}
		});

		LoadingView.Init(this, rootLayout);
		View loadingAnim = new View(this);
		loadingAnim.setBackgroundResource(com.tencent.game.BlueGame.R.drawable.loadinganim);
		m3eLoadingHelper.getInstance().initialize(this, rootLayout, loadingAnim);
		m3eLoadingHelper.getInstance().showLoadingView();

		PayHelper.Initilize(this, getString(com.tencent.game.BlueGame.R.string.pay_offer_id));

		// Comes last, so the ready signal follows the views, loading screen and pay helper;
		// GameTest expects nativeInit only once both this signal and the GL surface have arrived.
		mRenderer.handleOnUiThreadInitialed();
	}

	/**
	 * Reports down and up for the single pointer at the action index, and move or cancel with all
	 * pointers; other actions are dropped but still consumed. For example, POINTER_DOWN at index 1
	 * with pointer 4 at (10,20) and pointer 7 at (30,40) sends pointer 7 at (30,40).
	 */
	private boolean handleTouch(MotionEvent event) {
		int count = event.getPointerCount();
		int[] ids = new int[count];
		int[] xs = new int[count];
		int[] ys = new int[count];
		for (int i = 0; i < count; ++i) {
			ids[i] = event.getPointerId(i);
			xs[i] = (int) event.getX(i);
			ys[i] = (int) event.getY(i);
		}
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			mRenderer.handleOnTouchDown(ids[index], xs[index], ys[index]);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mRenderer.handleOnTouchUp(ids[index], xs[index], ys[index]);
			break;
		case MotionEvent.ACTION_MOVE:
			mRenderer.handleOnTouchMove(ids, xs, ys);
			break;
		case MotionEvent.ACTION_CANCEL:
			mRenderer.handleOnTouchCancel(ids, xs, ys);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mRenderer.handleOnKeyDown(keyCode);
		// The default handling still runs, so the engine sees each key without taking it from the
		// activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The renderer is told after the GL view in both pause and resume.
		mGLView.onPause();
		mRenderer.handleOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		mRenderer.handleOnResume();
	}

	public int getDisplayWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getDisplayHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
