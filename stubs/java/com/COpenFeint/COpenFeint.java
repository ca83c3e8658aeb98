// Stand-in for the OpenFeint social service: Init keeps the activity, requestUnlock grants nothing.
package com.COpenFeint;

import android.app.Activity;
import android.util.Log;

public class COpenFeint {
	private static Activity mActivity;

	public static void Init(Activity activity) {
		mActivity = activity;
		Log.i("COpenFeint", "Init " + activity.getClass().getName());
	}

	public static void requestUnlock() {
		Log.i("COpenFeint", "requestUnlock: nothing granted");
	}
}
