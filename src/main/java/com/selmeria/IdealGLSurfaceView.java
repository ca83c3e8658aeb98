package com.selmeria;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.sound.CSoundManager;

/**
 * The game's GL view: its renderer drives the native engine a frame at a time.
 */
public class IdealGLSurfaceView extends GLSurfaceView {
	public static CSoundManager soundManager;
	// False until the game view has been made; the activity's lifecycle skips the engine until then.
	public static boolean m_IsGameView = false;

	public IdealGLSurfaceView(Context context) {
		super(context);
		setRenderer(new IdealRender());
		m_IsGameView = true;
	}
}
