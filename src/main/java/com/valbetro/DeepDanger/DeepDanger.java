/*
 * Hosts a native game in an Android activity. onCreate builds the GL view, text-input factory,
 * sound manager and accelerometer listener, then initializes the native side with the library
 * path, APK path and a language code. It registers each sound with both the Java sound manager and
 * the native side under a string key. Lifecycle and focus callbacks forward to the native side and
 * pause or resume the GL view, sound and wake lock, with bPaused guarding the pause paths. Gaining
 * focus also schedules the ad banner, shown only when a network is available.
 */
package com.valbetro.DeepDanger;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.EditText.EditTextViewFactory;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.selmeria.Ideal;
import com.selmeria.IdealGLSurfaceView;
import com.sound.CSoundManager;

import java.util.Locale;

public class DeepDanger extends Activity {

	private IdealGLSurfaceView mGLView;
	private RelativeLayout mRootLayout;
	private SensorManager sensorMgr;
	private SensorEventListener sensorListener;
	private static AdView adView;
	private AnimationSet animationSet;

	// 加载本地库
	static{
		try{
			System.loadLibrary("IdealWrap");
			Log.i("ideal","IdealWrap OK");
		}catch(Exception e){
			Log.e("ideal", e.getMessage());
		}	 
	} 
	private static EditTextViewFactory m_EditTextViewFactory = null;
	/**
	 * Static so that finishGame can reach the running activity without an instance.
	 */
	private static Activity mActivity = null;
	/**
	 * Message code handled by mHandler to show or hide the ad banner.
	 */
	private final int SHOW_AD = 1;
	public static int height;
	/**
	 * Gates nativeGSensor: while true, each accelerometer sample is forwarded to the native side.
	 */
	private static boolean m_bNavigationHidden = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;	
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		// The window feature must be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                         WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.main);
		
        mRootLayout = findViewById(R.id.MainLayout);
		mGLView = new IdealGLSurfaceView(this);
		mRootLayout.addView(mGLView);

		animationSet = GenerateAnimation();			
		adView = findViewById(R.id.adView);
		
		m_EditTextViewFactory = new EditTextViewFactory(this, mRootLayout);
		
		// The sound manager is a static on IdealGLSurfaceView; it must exist before sounds are
		// registered and before it is passed to the native side.
		IdealGLSurfaceView.soundManager = new CSoundManager();
		IdealGLSurfaceView.soundManager.Init(this);

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent e) {
				// DATA_X, DATA_Y and DATA_Z index the three accelerometer axes in values.
				float x = e.values[SensorManager.DATA_X];
				float y = e.values[SensorManager.DATA_Y];
				float z = e.values[SensorManager.DATA_Z];
				nativeGSensor(x, y, z);
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Samples arrive at game rate until onDestroy unregisters this listener.
		sensorMgr.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);		
		
		final PackageManager pm = getPackageManager();
		ApplicationInfo ai = null;
		final String packageName = getPackageName();
		    try {
		      ai = pm.getApplicationInfo(packageName, 0);
		    } catch (final PackageManager.NameNotFoundException e) {
		      e.printStackTrace();
		    }
		 
		final String apkPath = ai.sourceDir;
		Log.i("idealx", "apkPath is " + apkPath);
		String libpath = "/data/data/" + packageName + "/lib";
		Log.i("idealx", "libpath is " + libpath);

		Locale locale = this.getResources().getConfiguration().locale;
		String localeCountry = locale.getCountry();
		String localeLanguage = locale.getLanguage();

		Log.i("idealx", "localeCountry is " + localeCountry 
				+ " localeLanguage is " + localeLanguage);

		// Only the language is checked: zh_CN and zh_TW both map to ZHO, while fr_FR or en_US map
		// to ENG.
		if( localeLanguage.equals("zh") )//中文
			localeCountry = "ZHO";
		else
			localeCountry = "ENG";

		Log.i("idealx", "convert locale is " + localeCountry);

		// A result of 0 means native initialization failed, and the sound manager is then not
		// handed over, but sound registration below still runs.
		int resultCreate = Ideal.wrap_onCreate(libpath, apkPath, localeCountry );
		if( resultCreate == 0 )
		{
			Log.e("idealx","app initialize failed.");
		}
		else
		{
			//sound man;
			if( Ideal.wrap_SetSoundManager(IdealGLSurfaceView.soundManager) == 0 )
			{
				Log.e("idealx","sound man init failed.");
			}

		}
	    
	    // Registration calls into the native side, so it follows wrap_onCreate, and the silence
	    // check needs the sound manager created above.
	    LoadSoundFromRaw();
	    ProcessSilenceMode();
		
		Display display = getWindowManager().getDefaultDisplay(); 
		// getOrientation returns a rotation from 0 to 3, which nativeGSensor uses to remap the
		// axes.
		m_displayRotation = display.getOrientation();
		
		Log.w("idealx", "display.getRotation() = " + m_displayRotation);			
	    
		m_EditTextViewFactory.Init();
	}	
	
	/**
	 * The string keys are what the native side uses to name each sound, and the raw resource id is
	 * used as the sound id.
	 */
	private void LoadSoundFromRaw(){
		RegisterSfx("click_sound", R.raw.click);
		RegisterSfx("player_engine_sound", R.raw.playerengine);
		RegisterSfx("shoot_m", R.raw.mshoot);
		RegisterSfx("shoot_f", R.raw.fshoot);
		RegisterSfx("shoot_l", R.raw.lshoot);
		RegisterSfx("missile_Air", R.raw.missileair);
		RegisterSfx("missile_Follow", R.raw.missilefollow);
		RegisterSfx("explosion_Plane", R.raw.explo_rock2);
		RegisterSfx("explosion_Car", R.raw.explo_small_bomb2);
		RegisterSfx("bullet_Upgrade", R.raw.upgrade);
		RegisterSfx("collison", R.raw.collison);
		RegisterSfx("warnning", R.raw.warnning);
		RegisterSfx("hit_Player", R.raw.bullet_ricochet_metal_loop2);
	    
		RegisterMusic("head", R.raw.head);
		RegisterMusic("mainmenu", R.raw.mainmenu);
		RegisterMusic("stage1", R.raw.stage1);
		RegisterMusic("stage2", R.raw.stage2);
		RegisterMusic("stage3", R.raw.stage3);
	}

	private boolean m_IsSilence = false;
	/**
	 * Any ringer mode other than normal, such as silent or vibrate, sets the total volume scale to
	 * 0; normal sets it to 1.
	 */
	private void ProcessSilenceMode(){
		
		AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		boolean isSilence = true;
		
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			isSilence = true;
		} else {
			isSilence = false;
		}		
		
		// m_IsSilence starts false, so the first call changes the volume only when the ringer is
		// not normal.
		if( m_IsSilence != isSilence )
		{
			m_IsSilence = isSilence;
			if( isSilence )
				IdealGLSurfaceView.soundManager.setTotalVolueScale(0.0f);
			else
				IdealGLSurfaceView.soundManager.setTotalVolueScale(1.0f);
		}
		
	}	
	
	/**
	 * The resource id is passed as both ids, and sound effects are loaded here.
	 */
	private void RegisterSfx (String key, int rsId){
		IdealGLSurfaceView.soundManager.RegisterSoundPath(rsId, rsId, null);
		IdealGLSurfaceView.soundManager.loadSfx(rsId);
		Ideal.wrap_RegisterSfx(key, rsId);
		
	}
	
	/**
	 * Unlike RegisterSfx, music is only registered by path and not loaded here.
	 */
	private void RegisterMusic (String key, int rsId){
		IdealGLSurfaceView.soundManager.RegisterSoundPath( rsId,
														   rsId,
														   null );
		Ideal.wrap_RegisterMusic(key, rsId);
	}

	/**
	 * Remaps device axes to the current display rotation before passing them on. With rotation 0
	 * and raw (1, 2, 9.8), the native side gets (2, -1, 9.8). A rotation outside 0 to 3 drops the
	 * sample.
	 */
	protected void nativeGSensor(float x, float y, float z) {
		if(m_bNavigationHidden) {
		switch(m_displayRotation) {
			case 0:
				Ideal.wrap_nativeGSensor(y, -x, z);
				break;
			case 1:
				Ideal.wrap_nativeGSensor(x, y, z);
				break;
			case 2:
				Ideal.wrap_nativeGSensor(-y, x, z);
				break;
			case 3:
				Ideal.wrap_nativeGSensor(-x, -y, z);
				break;
		}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The native start and the bPaused reset happen only when the game view flag is set.
		if (IdealGLSurfaceView.m_IsGameView){
			Ideal.wrap_onStart();
			bPaused =false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Ideal.wrap_onRestart();
		bPaused = false;
	}
	
	@Override
	protected void onStop() {
		// The native side is stopped before the activity's own stop handling.
		Ideal.wrap_onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		// Tears down in reverse of setup: sensor, sound, native surface, then the native app.
		// Killing the process at the end means static fields start fresh on the next launch.
		sensorMgr.unregisterListener(sensorListener);
		IdealGLSurfaceView.soundManager.UnInit();
		
		
		Ideal.wrap_OnSurfaceDestroyed();
		Ideal.wrap_onDestroy();		
		m_EditTextViewFactory.UnInit();
		FlurryAgent.onEndSession(this);
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Starts true, so an onPause before any start or resume does nothing. It is cleared by
	 * onStart, onRestart, onResume and focus gain.
	 */
	private boolean bPaused = true;
	@Override
	protected void onPause() {
		super.onPause();
		// This guard keeps the native pause, GL pause and wake-lock release from running twice
		// when focus loss already paused the game.
		if (!bPaused) {		
			Ideal.wrap_onPause();
			// 中断surfaceview的绘制
			mGLView.onPause();
			IdealGLSurfaceView.soundManager.pauseAll();
			bPaused = true;	
			releaseWakeLock();
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (IdealGLSurfaceView.m_IsGameView){
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // While the keyguard restricts input, resume is skipped; it then happens on focus gain
            // after unlock.
            if(false==keyguardManager.inKeyguardRestrictedInputMode()){
				IdealGLSurfaceView.soundManager.resumeAll();		
		        ProcessSilenceMode();
				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;
            }
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    if (IdealGLSurfaceView.m_IsGameView){
	        // Focus gain resumes even when onResume already did, holds a wake lock, and shows the
	        // ad after a 2000 ms delay.
	        if (hasFocus) {
				IdealGLSurfaceView.soundManager.resumeAll();
				
				//取得静音开关状态
		        ProcessSilenceMode();

				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;

		        acquireWakeLock();		        
		        Message msg = new Message(); 
		        msg.what = SHOW_AD;
		        mHandler.sendMessageDelayed(msg, 2000);           
	            
	        } else if (bPaused == false) {
	        
				Ideal.wrap_onPause();
				// 中断surfaceview的绘制
				mGLView.onPause();
				bPaused = true;				
				releaseWakeLock();

				adView.setVisibility(View.GONE);
	        }
	    }
	}
	
    private PowerManager.WakeLock wakeLock = null;
    
    private void acquireWakeLock() {
        // At most one wake lock is held; a second acquire while one exists does nothing.
        if (wakeLock == null) {            
            Log.w("idealx", "Acquiring wake lock.");
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            // A bright screen lock keeps the display on at full brightness while the game has
            // focus.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }
    
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.w("idealx", "Releasing wake lock.");
            wakeLock.release();
            // Clearing the field lets the next acquireWakeLock create a fresh lock.
            wakeLock = null;
        }
    }
    
    private int m_displayRotation = 0;
    
    /**
     * The handler is created on the main thread, so the banner is shown or hidden there, even
     * though the message is sent with a delay.
     */
    Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg)  
        {  
         switch(msg.what)  
         {  
           case SHOW_AD:  
        	   // With a network, the banner slides up and fades in; without one, it stays hidden.
        	   if (CheckNetwork())
        	   {
        		   	adView.startAnimation(animationSet);
        	   		adView.setVisibility(View.VISIBLE);
        	   }	           	        	   	   
        	   else	
        	   {
        		   adView.setVisibility(View.GONE);
        	   }
        	   break;  
         }  
        }  
    }; 
    
	public static void CalcAdHeight()
	{
		// The height is 0 until the banner has been laid out.
		height = adView.getHeight();
		Log.e("idealx", "hei1111111111::" + height);
	}
    public static void finishGame()
    {
    	// IdealRender calls this when the native update returns 0.
    	mActivity.finish();
    }
    
    /**
     * The banner slides up from one own height below its place and fades from 0 to 1, both over
     * 1000 ms. Passing false lets each animation keep its own interpolator.
     */
    private AnimationSet GenerateAnimation()
    {
		//创建一个用于移动的动画效果
		TranslateAnimation translateAnimation =  
					 new TranslateAnimation(  
					   Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,  
					   Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0  
					   );  
		translateAnimation.setDuration(1000);
		//创建一个用于透明的动画效果
		AlphaAnimation alphaAnimation =  new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		
		//创建一个动画组,便于同时执行不同的动画
		AnimationSet animations = new AnimationSet(false);
		animations.addAnimation(translateAnimation);
		animations.addAnimation(alphaAnimation);
		return animations;     	
    }
    
    private boolean CheckNetwork()
    {
    	ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    	// The network counts only if an active network exists and reports itself available; with
    	// no active network, the result is false.
    	if (networkInfo != null && networkInfo.isAvailable())
    		return true;
    	return false;
    }
}
