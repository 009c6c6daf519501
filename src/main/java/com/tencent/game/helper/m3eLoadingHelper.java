package com.tencent.game.helper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Process-wide singleton; initialize must run before show/hide do anything, otherwise both return
 * silently.
 */
public class m3eLoadingHelper  {

	private Activity mContext = null;
	private RelativeLayout mParentLayout = null;
	private View mLoadingView = null;
	private boolean mLoading = false;
	private static m3eLoadingHelper instance = new m3eLoadingHelper();

	public void initialize(Activity context, RelativeLayout relativeLayout,
			View view) {
		mContext = context;
		mParentLayout = relativeLayout;
		mLoadingView = view;

		Log.d("m3e", "m3eLoadingHelper context: " + context + "RelativeLayout: "
				+ relativeLayout + "view" + view);
	}

	public static m3eLoadingHelper getInstance() {
		return instance;
	}

	public void showLoadingView() {
		Log.d("m3e", "m3eLoadingHelper showLoadingView");

		if (mContext == null || mParentLayout == null || mLoadingView == null) {
			return;
		}
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Checked on the UI thread, where adds and removes run in call order: a parent already
				// set means the view is shown, so repeat calls never add it twice.
				if (mLoadingView.getParent() != null)
					return;
				Log.d("m3e", "m3eLoadingHelper addView");

				RelativeLayout.LayoutParams lpBG = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lpBG.addRule(RelativeLayout.CENTER_IN_PARENT);
				mParentLayout.addView(mLoadingView, lpBG);
				mLoadingView.bringToFront();
				// The background must be an AnimationDrawable; any other drawable throws
				// ClassCastException here.
				AnimationDrawable ad = (AnimationDrawable) mLoadingView
						.getBackground();
				ad.start();

				// Set only after the view is attached, so the renderer hides it after a later
				// frame.
				mLoading = true;

			}
		});
	}

	public void hideLoadingView() {
		Log.d("m3e", "m3eLoadingHelper hideLoadingView");
		if (mContext == null || mParentLayout == null || mLoadingView == null)
			return;
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Nothing to remove when the view has no parent (checked after any pending add ran),
				// making repeated hides harmless.
				if (mLoadingView.getParent() == null)
					return;
				Log.d("m3e", "m3eLoadingHelper removeView");
				
				AnimationDrawable ad = (AnimationDrawable) mLoadingView
						.getBackground();
				ad.stop();
				mParentLayout.removeView(mLoadingView);
				// Also cleared by the renderer before calling hide, so this write may be
				// redundant.
				mLoading = false;

			}
		});
	}

	public boolean wasLoadingStatus() {
		return mLoading;
	}

	public void setLoadingStatus(boolean status) {
		mLoading = status;
	}

}
