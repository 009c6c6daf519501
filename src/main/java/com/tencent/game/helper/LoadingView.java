/*
 * Shows a full-screen loading overlay in a given RelativeLayout: a background image with a frame
 * animation on top. It tracks the fade state so native code can poll it. Init must supply the
 * activity and layout first. fadeIn, fadeOut and hide post their work to the UI thread, while the
 * query methods read the state directly. The state moves from FadeIn to Dummy to FadeOut to
 * Finished, but the steps to Dummy and to Finished happen only inside fadeInEnded and
 * fadeOutEnded, once each call sees that its animation has ended.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.game.BlueGame.R;

public class LoadingView {

	private enum LoadingStatus{
		LoadingStatus_None,
		LoadingStatus_FadeIn,
		LoadingStatus_Dummy,
		LoadingStatus_FadeOut,
		LoadingStatus_Finished, 

	}
	
	static private LoadingView sInstance;
	static private Activity sContext;
	static private RelativeLayout sParentLayout;//加载界面的父节点
	
	//inflate=填充
	private ImageView mBG;//首先填装的是背景
	private ImageView mAnim;//然后填装的是动画
	private LoadingStatus mLoadingStatus=LoadingStatus.LoadingStatus_None;
	private Animation mFadeInAnim;
	private Animation mFadeOutAnim;

	native boolean nativeHasEnded();
	
	private LoadingView() {
	}
	
	//------------------------------------------------------------------------------
	public void onClick(View v) {		
	}

	//背景渐显+loading动画出现
	   public void myInflate(boolean haveBg) {
		   
	     /*设置背景*/
		 mBG=new ImageView(sContext); 
		 // The background fills the parent and is added first, so the animation view added next
		 // draws above it.
		 mBG.setBackgroundResource(R.drawable.bg_solid);
		 RelativeLayout.LayoutParams lpBG=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		 lpBG.addRule(RelativeLayout.CENTER_IN_PARENT);
		 sParentLayout.addView(mBG,lpBG);

	     /*设置动画*/
	     mAnim=new ImageView(sContext); 
		 mAnim.setBackgroundResource(R.drawable.loadinganim);
		 RelativeLayout.LayoutParams lpAnim=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 lpAnim.addRule(RelativeLayout.CENTER_IN_PARENT);
		 sParentLayout.addView(mAnim,lpAnim);
	     //开始动画
		AnimationDrawable ad=(AnimationDrawable)mAnim.getBackground();//帧动画
		ad.start();
		//背景动画由透明到不透明
	   	if(haveBg){			    
				mFadeInAnim=new AlphaAnimation(0,1);
		}else {
			mFadeInAnim=new AlphaAnimation(0,0);
		}
		LinearInterpolator interp= new LinearInterpolator( );
		mFadeInAnim.setInterpolator( interp );//设置插补器
		mFadeInAnim.setDuration( 300 );
		// Fill-after keeps the final alpha once the 300 ms fade ends, instead of snapping back.
		mFadeInAnim.setFillAfter(true);
		mBG.setAnimation(mFadeInAnim);
		mFadeInAnim.start();
		//退出动画由不透明到透明
		if(haveBg){		    
			mFadeOutAnim=new AlphaAnimation(1,0);
		}
		else {
			mFadeOutAnim=new AlphaAnimation(0,0);
		}
		LinearInterpolator interpOut= new LinearInterpolator( );
		mFadeOutAnim.setInterpolator( interpOut );//设置插补器
		mFadeOutAnim.setDuration( 300 );
		mFadeOutAnim.setFillAfter(true);
		mLoadingStatus=LoadingStatus.LoadingStatus_FadeIn;
	}
	
	public void removeFromParent()
	{
		//stop动画
	     AnimationDrawable ad=(AnimationDrawable)mAnim.getBackground();
	     ad.stop();		
	     //关闭动画、背景
		sParentLayout.removeView(mAnim);
		mAnim=null;
		sParentLayout.removeView(mBG);
		mBG=null;
		mFadeInAnim=null;
		mFadeOutAnim=null;
	}

	//------------------------------------------------------------------------------
	//static wrappers
	//初始化
	public static void Init(Activity context, RelativeLayout layout) {
		sContext = context;  
		sParentLayout = layout;
	}
	
	public static void fadeIn(final boolean haveBg) {
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This runnable is already on the UI thread, so hide's removal runs at once: the old
				// view is gone before the new instance is installed.
				hide();//关闭之前的(如果存在的话)
				
				sInstance = new LoadingView();	
				sInstance.myInflate(haveBg);//动画初始化
			}
		});
	}
	
	public static void fadeOut() {		
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//启动退出动画
				sInstance.mBG.startAnimation(sInstance.mFadeOutAnim);
				sInstance.mLoadingStatus=LoadingStatus.LoadingStatus_FadeOut;
			}
		});
	}
	
	public static void hide() {	
		if (sInstance != null) {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The null check ran on the caller's thread; the removal and the clearing of
					// sInstance happen here on the UI thread.
					sInstance.removeFromParent();
					sInstance = null;
				}
			});
		}
	}
	
	// Returns true if there's no loading view OR the loading view is queried to be removed
	public static boolean hasEnded() {	
		// Finished is set only by fadeOutEnded, so hasEnded stays false until something polls
		// fadeOutEnded after the fade-out completes.
		return (sInstance == null || sInstance.mLoadingStatus==LoadingStatus.LoadingStatus_Finished);
	}
	
	//没有加载界面或渐显已结束时返回true
	public static boolean fadeInEnded() {	
		// With no overlay this returns true; otherwise it returns true only in Dummy. For example,
		// once fadeOut has set FadeOut, this returns false.
		if(sInstance != null)
		{
			//fadein已经走完了，进入dummy状态=>等待fadeout发生
			if(sInstance.mLoadingStatus==LoadingStatus.LoadingStatus_FadeIn)
			{
				if(sInstance.mFadeInAnim != null) {
					if(sInstance.mFadeInAnim.hasEnded() == true) {
						
						sInstance.mLoadingStatus=LoadingStatus.LoadingStatus_Dummy;
					}
				}
			}
			if(sInstance.mLoadingStatus==LoadingStatus.LoadingStatus_Dummy) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	//没有加载界面或渐隐已结束时返回true
	public static boolean fadeOutEnded() {	
		// Mirrors fadeInEnded for the exit. With an overlay still at FadeIn or Dummy it returns
		// false until fadeOut has run and its animation has ended.
		if(sInstance != null)
		{
			//fadeout已经走完了，进入finished状态
			if(sInstance.mLoadingStatus==LoadingStatus.LoadingStatus_FadeOut)
			{
				if(sInstance.mFadeOutAnim != null) {
					if(sInstance.mFadeOutAnim.hasEnded() == true) {
						
						sInstance.mLoadingStatus=LoadingStatus.LoadingStatus_Finished;
					}
				}
			}
			if(sInstance.mLoadingStatus==LoadingStatus.LoadingStatus_Finished) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * True from fadeIn's runnable until hide's runnable clears the instance, including while the
	 * state is Finished.
	 */
	public static boolean isShowing() {
		return sInstance != null;
	}
}
