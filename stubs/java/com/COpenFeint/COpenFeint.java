// Stand-in for the OpenFeint social service: Init logs the activity, requestUnlock grants nothing.
package com.COpenFeint;

import android.app.Activity;
import android.util.Log;

public class COpenFeint {
	public static void Init(Activity activity) {
		Log.i("COpenFeint", "Init " + activity.getClass().getName());
	}

	public static void requestUnlock() {
		Log.i("COpenFeint", "requestUnlock: nothing granted");
	}
}
