/*
 * Bridges a GLSurfaceView render loop and touch, key, text and lifecycle events to native methods.
 * Native initialization waits for two signals, the first surface creation and a UI-thread ready
 * call, which can arrive in either order; each sets a flag, and whichever comes second triggers
 * nativeInit with the display size captured at surface creation. Once initialized, each frame
 * renders natively, hides the loading view on the first frame after a load, and caps the loop near
 * 30 frames per second. Touch coordinates are rescaled from the current display size to that
 * initial size before reaching native code.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class m3eRenderer implements GLSurfaceView.Renderer{
	
	private static native void nativeInit(int w, int h);
	private static native void nativeResize(int w, int h);
	private static native void nativeRender();
	
    private static native void nativeResumeGLContext();
    
	private static native void nativeOnTouch(int pEvent, int pID, int pX, int pY);
	private static native void nativeOnKeyDown(int pKeyCode);
	
	private static native void nativeOnPause();
	
	private static native void nativeSetInputText(String pInputText, int lastPos);
	
	public static native void nativeOnResume();
	
	private m3eActivity mActivity;
	
    private int mInitialWidth;
    private int mInitialHeight;
    private long mLastFrameTime = 0;
    
	
	public m3eRenderer(Activity pActivity){
		this.mActivity = (m3eActivity) pActivity;
	}
	
    /**
     * mRendersInitialed is set on the first surface creation, mUiThreadInitialed by
     * handleOnUiThreadInitialed, and mPostNativeInitialed once nativeInit has run; the third gates
     * rendering and touch rescaling.
     */
    private boolean mRendersInitialed = false;
    private boolean mUiThreadInitialed = false;
    private boolean mPostNativeInitialed = false;
	
	void OnRendererInitialed() {
		this.mRendersInitialed = true;
		if (this.CanPostNativeInit()) {
			this.PostNativeInit();
		}
	}

	void OnUiThreadInitialed() {
		this.mUiThreadInitialed = true;
		if (this.CanPostNativeInit()) {
			this.PostNativeInit();
		}
	}

	/**
	 * True only when both signals have arrived and native init has not yet run, so a repeated
	 * signal does not reinitialize.
	 */
	boolean CanPostNativeInit() {
		return mUiThreadInitialed && mRendersInitialed && ! mPostNativeInitialed;
	}
	void PostNativeInit() {
		if(!this.mPostNativeInitialed) {
			nativeInit(this.mInitialWidth, this.mInitialHeight);
			this.mPostNativeInitialed = true;
		}
	}
	
	boolean IsInitialed(){
		return this.mPostNativeInitialed;
	}
	

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("m3e","m3eRenderer onSurfaceCreated");
        // Only the first surface records the display size and counts as the renderer signal; any
        // later surface resumes the native GL context instead.
        if(!this.mRendersInitialed) {
            //obtain display metrics
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            Log.d(m3eActivity.S_LOGTAG, "Init Screen size : " + dm.widthPixels + " "  + dm.heightPixels);
            mInitialWidth = dm.widthPixels;
            mInitialHeight = dm.heightPixels;

            // Post native init
            this.OnRendererInitialed();
        } else {
            // Surface recreated: resume the GL context
            nativeResumeGLContext();
        }
	}
	

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Log.d("m3e","m3eRenderer onSurfaceChanged");
        Log.d("m3e", "onSurfaceChanged(w:" + w + " h:"+ h + ")");
		nativeResize(w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        if(this.IsInitialed()) {
        	nativeRender();
            // The status is cleared before hiding so the hide request is posted once, on the first
            // frame drawn after loading began.
            if(m3eLoadingHelper.getInstance().wasLoadingStatus()) {
                //Hide progress view
            	m3eLoadingHelper.getInstance().setLoadingStatus(false);
            	m3eLoadingHelper.getInstance().hideLoadingView();
            }
            this.LimitFps();
        }
	}
	
    /**
     * Sleeps off the rest of a 33 ms budget (1000 / 30 in integer math): a frame that ends 20 ms
     * after the previous one sleeps 13 ms. The first frame never sleeps because mLastFrameTime
     * starts at 0, and a clock that moved backwards skips the sleep.
     */
    private void LimitFps() {
        long now = System.currentTimeMillis();
        if (now > this.mLastFrameTime) {
            long dt = now - this.mLastFrameTime;
            if(dt < 1000 / 30) {
                try{
                    Thread.sleep(1000 / 30 - dt);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        // Stamped after any sleep, so the next frame's interval is measured from the end of this
        // one.
        this.mLastFrameTime = System.currentTimeMillis();
    }

	public void handleSetInputText(String pInputText, int lastPos) {
		nativeSetInputText(pInputText, lastPos);
	}
	
	public void handleOnTouchDown(final int pID, final int pX, final int pY) {
		int currX, currY;
		if(this.IsInitialed()) {
			// Scales into the initial size, multiplying before dividing to keep integer precision:
			// with an initial width of 1080 and a display width of 540, x 100 becomes 200. Before
			// native init, raw coordinates pass through unchanged.
			currX = pX * this.mInitialWidth / mActivity.getDisplayWidth();
			currY = pY * this.mInitialHeight / mActivity.getDisplayHeight();
		} else {
			currX = pX;
			currY = pY;
		}
		// Event codes used in this class: 0 down, 1 move, 2 up; cancel also sends 2.
		nativeOnTouch(0, pID, currX, currY);
	}

	public void handleOnTouchUp(final int pID, final int pX, final int pY) {
		int currX, currY;
		if(this.IsInitialed()) {
			currX = pX * this.mInitialWidth / mActivity.getDisplayWidth();
			currY = pY * this.mInitialHeight / mActivity.getDisplayHeight();
		} else {
			currX = pX;
			currY = pY;
		}
		nativeOnTouch(2, pID, currX, currY);
	}

	/**
	 * pIDs sets the count; pXs and pYs must be at least as long, since all three are indexed in
	 * parallel.
	 */
	public void handleOnTouchMove(final int[] pIDs, final int[] pXs, final int[] pYs) {
		int currX, currY;
		int l = pIDs.length;
		for (int i = 0; i < l; ++i) {
			if(this.IsInitialed()) {
				currX = pXs[i] * this.mInitialWidth / mActivity.getDisplayWidth();
				currY = pYs[i] * this.mInitialHeight / mActivity.getDisplayHeight();
			} else {
				currX = pXs[i];
				currY = pYs[i];
			}
			nativeOnTouch(1, pIDs[i], currX, currY);
		}
	}

	public void handleOnTouchCancel(final int[] pIDs, final int[] pXs, final int[] pYs) {
		int currX, currY;
		int l = pIDs.length;
		for (int i = 0; i < l; ++i) {
			if(this.IsInitialed()) {
				currX = pXs[i] * this.mInitialWidth / mActivity.getDisplayWidth();
				currY = pYs[i] * this.mInitialHeight / mActivity.getDisplayHeight();
			} else {
				currX = pXs[i];
				currY = pYs[i];
			}
			nativeOnTouch(2, pIDs[i], currX, currY);
		}
	}
	
	public void handleOnKeyDown(final int pKeyCode) {
		nativeOnKeyDown(pKeyCode);
	}
	
	public void handleOnPause(){
		Log.d("m3e","m3eRenderer onPause");
		this.nativeOnPause();
	}
	
	public void handleOnResume(){
		Log.d("m3e","m3eRenderer onResume");
		this.nativeOnResume();
	}
	
	public void handleOnUiThreadInitialed() {
		Log.d("m3e", "handleOnUiThreadInitialed().");
		this.OnUiThreadInitialed();
	}

}
