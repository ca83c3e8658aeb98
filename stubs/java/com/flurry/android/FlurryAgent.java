// Stand-in for the Flurry analytics service: logs the sessions and events it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String event, boolean timed) {
		Log.i(TAG, "logEvent " + event + " timed=" + timed);
	}

	public static void endTimedEvent(String event) {
		Log.i(TAG, "endTimedEvent " + event);
	}
}
