/*
 * Declares the static native entry points through which Java passes lifecycle events, surface
 * changes, tilt readings and sound registration to the engine, and through which each frame's
 * update runs.
 */
package com.selmeria;

import com.sound.CSoundManager;

/**
 * The bridge to the native engine libIdealWrap, which DeepDanger loads in its static block.
 */
public class Ideal {
	/**
	 * Returns a status; the tests see 1 after a normal start.
	 */
	public static native int wrap_onCreate(String libpath, String apkPath, String locale);
	public static native int wrap_SetSoundManager(CSoundManager soundManager);
	public static native void wrap_RegisterSfx(String key, int rsId);
	public static native void wrap_RegisterMusic(String key, int rsId);
	public static native void wrap_nativeGSensor(float x, float y, float z);
	public static native void wrap_onStart();
	public static native void wrap_onRestart();
	public static native void wrap_onStop();
	public static native void wrap_onPause();
	public static native void wrap_onResume();
	public static native void wrap_onDestroy();
	public static native void wrap_OnSurfaceCreated();
	public static native void wrap_OnSurfaceChanged(int format, int w, int h);
	public static native void wrap_OnSurfaceDestroyed();
	/**
	 * Returns a status for each frame; the tests see 1 while the game keeps running.
	 */
	public static native int wrap_AppUpdate();
}
