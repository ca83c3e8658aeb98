/*
 * Forwards GL surface and frame callbacks to the native Ideal wrapper, and asks the activity to
 * finish once native update returns 0.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.valbetro.DeepDanger.DeepDanger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IdealRender implements GLSurfaceView.Renderer {
    private static boolean m_bFinish = false;
    private boolean iscreate = false;
    
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {  
		Log.w("ideal","before onSurfaceCreated");
		// A repeated onSurfaceCreated first destroys the native surface, so native create and
		// destroy calls stay paired.
		if( iscreate )
		{
			Ideal.wrap_OnSurfaceDestroyed();
			iscreate = false;
		}
		if( iscreate == false )
		{
		   Ideal.wrap_OnSurfaceCreated();	
		   iscreate = true;
		}
	}  
	  
    public void onSurfaceChanged(GL10 gl, int w, int h) {  
        Ideal.wrap_OnSurfaceChanged(0,w,h);
    }  
  
    public void onDrawFrame(GL10 gl) { 
    	// m_bFinish is static, so finishGame is requested at most once per process.
    	if (Ideal.wrap_AppUpdate() == 0 && m_bFinish == false) {
    		m_bFinish = true;
    		DeepDanger.finishGame();
    	}
    }
}
