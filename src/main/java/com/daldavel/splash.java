/*
 * Plays a fullscreen splash sequence and then launches the DeepDanger activity. onCreate picks a
 * Chinese or English logo from the locale language, then starts child 0 of the flipper fading in.
 * When a fade-in ends, the same child fades out; when a fade-out ends, the next child fades in.
 * With children A, B and logend, the order is A in, A out, B in, B out, then logend, which starts
 * the game. The first screen touch runs the OpenFeint setup and a Flurry event once.
 */
package com.daldavel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.COpenFeint.COpenFeint;
import com.flurry.android.FlurryAgent;
import com.valbetro.DeepDanger.DeepDanger;

import java.util.Locale;

public class splash extends Activity {
	private ViewFlipper mFlipper;
	private Animation mInAnimation;
	private Animation mOutAnimation;

	private ImageView mLogoView;
	private Bitmap logoImage;
	private Bitmap logoEnImage;
	
	/**
	 * Index of the flipper child being shown; only the fade-out start advances it.
	 */
	private int mCurIdx=0;
	/**
	 * Set true in onCreate and cleared after the first touch is handled.
	 */
	private boolean mIsFirstTouch = false;
	private long logoStart;        //show Logo 計時器
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(com.valbetro.DeepDanger.R.layout.splash);
		
		mFlipper = findViewById(com.valbetro.DeepDanger.R.id.splash);
		
		logoImage= ((BitmapDrawable)getResources().getDrawable(com.valbetro.DeepDanger.R.drawable.logo)).getBitmap();//圖片變成bitmap
	    logoEnImage= ((BitmapDrawable)getResources().getDrawable(com.valbetro.DeepDanger.R.drawable.logo_en)).getBitmap();
		
		mLogoView = findViewById(com.valbetro.DeepDanger.R.id.imageView);
		
		//依語系決定要使用哪一個圖檔
		Locale l = getResources().getConfiguration().locale;
		   String localeCountry = l.getCountry();
		   String localeLanguage = l.getLanguage();
		   
		   Log.i("idealx","localeCountry is "+localeCountry+" localeLanguage is "+localeLanguage);
		   // Any language other than zh gets the English logo; localeCountry is overwritten here
		   // only for the log line below.
		   if (localeLanguage.equals("zh"))
		    {  
			   mLogoView.setImageBitmap(logoImage);//使用ＡＰＩ換圖
			   localeCountry = "ZHO";  
		     
		    }
		   else 
		    {  
			   mLogoView.setImageBitmap(logoEnImage);//使用ＡＰＩ換圖
			   localeCountry = "ENG"; 

		    }
		   
			
		
		    Log.i("idealx","AAAAAAAAAAAAAAAAAAAAAA"+localeCountry);
		   
		    mIsFirstTouch = true;	
		    
		// 淡入效果
		mInAnimation = AnimationUtils.loadAnimation(this, com.valbetro.DeepDanger.R.anim.fade_in);
		mInAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				logoStart = System.currentTimeMillis();  //開始計時 
				//再等一下子再將Logo淡出
				while (System.currentTimeMillis() - logoStart  <= 3000){ }
				ShowNextAnimation(mCurIdx, true);
			}
		});
		
		// 淡出效果
		mOutAnimation = AnimationUtils.loadAnimation(this, com.valbetro.DeepDanger.R.anim.fade_out);
		mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Incrementing here, when the fade-out starts, means onAnimationEnd below already
				// passes the next child's index.
				mCurIdx++;
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				ShowNextAnimation(mCurIdx, false);
			}
		});
		
		ShowNextAnimation(mCurIdx, false);
	}
	
	public void ShowNextAnimation(int num, boolean is_out)
	{
		// 到達最後一頁時進入遊戲
		View shownView = mFlipper.getChildAt(num);
		// The sequence relies on reaching a child with id logend; the loop below still runs after
		// finish.
		if (shownView.getId() == com.valbetro.DeepDanger.R.id.logend)
		{
			Intent intent = new Intent();
			intent.setClass(splash.this, DeepDanger.class);
			startActivity(intent);
			finish();
		}
		
		int count = mFlipper.getChildCount();
		for (int i = 0 ; i < count ; i++)
		{
			View view = mFlipper.getChildAt(i);
			// Every child except num is hidden and its animation cleared, so only one view is
			// visible at a time.
			if (num != i)
			{
				view.setVisibility(View.GONE);
				view.clearAnimation();
			}
			else
			{
				view.setVisibility(View.VISIBLE);
				if (is_out)
					view.startAnimation(mOutAnimation);
				else
					view.startAnimation(mInAnimation);
			}
		}		
	}
	
	
	//第一次按下螢幕時初始化 OpenFeint 並記錄事件
	public boolean onTouchEvent(MotionEvent event){
		if(mIsFirstTouch)
		{

			// The flag guard makes this block run once per activity instance.
			COpenFeint.Init(this);
			FlurryAgent.logEvent("Click DownLoad", true);
			COpenFeint.requestUnlock();
			// The timed event is started and ended back to back.
			FlurryAgent.endTimedEvent("Click DownLoad");
			mIsFirstTouch = false;
		}
		return super.onTouchEvent(event);
	
	}
	
}
