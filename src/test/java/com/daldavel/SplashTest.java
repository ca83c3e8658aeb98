/*
 * Robolectric tests of the splash activity: it is reached through the launcher intent, steps its
 * fade frame by frame until it starts DeepDanger and finishes, picks its logo by locale, and
 * reacts only to the first touch. Results are read from logo pixel colors, started intents and log
 * entries.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valbetro.DeepDanger.DeepDanger;
import com.valbetro.DeepDanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Before
	public void holdFrames() {
		// Frames are stepped by hand, or the whole fade chain runs inside setup().
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Reads the top-left pixel of the logo bitmap, so the logos are told apart by color; a
	 * drawable that is not a BitmapDrawable throws ClassCastException.
	 */
	static int logoColor(Activity splash) {
		ImageView logo = splash.findViewById(R.id.imageView);
		return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static int count(String tag, String msg) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
	}

	/** The start command too: launcher, splash, game. */
	@Test
	public void launcherFadesThroughSplashIntoGame() throws Exception {
		// Resolving the launcher intent from the manifest checks which activity the package starts
		// with, rather than naming it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valbetro.DeepDanger");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertEquals(Color.rgb(40, 160, 60), logoColor(splash));

		Intent game = null;
		// Each pass advances the main looper by one frame delay and checks for a started activity;
		// after 2000 frames without one, game is still null.
		for (int i = 0; i < 2000 && game == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			game = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(DeepDanger.class.getName(), game.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building DeepDanger from the intent the splash sent checks that the handoff starts the
		// game.
		Robolectric.buildActivity(DeepDanger.class, game).setup();
	}

	@Test
	public void chineseLocaleGetsLogoAndZhoEngine() {
		// The zh qualifier picks the red logo and makes DeepDanger pass ZHO as the locale of
		// wrap_onCreate, which the log shows returning 1.
		RuntimeEnvironment.setQualifiers("zh");
		assertEquals(Color.rgb(200, 40, 40), logoColor(Robolectric.buildActivity(splash.class).setup().get()));
		Robolectric.buildActivity(DeepDanger.class).setup();
		assertEquals(1, ShadowLog.getLogsForTag("IdealWrap").stream()
				.filter(l -> l.msg.startsWith("wrap_onCreate") && l.msg.endsWith("ZHO -> 1")).count());
	}

	@Test
	public void onlyFirstTouchInitsServices() {
		Activity splash = Robolectric.buildActivity(splash.class).setup().get();
		// Two downs at (10,10); each count of 1 below shows the second touch adds nothing.
		for (int i = 0; i < 2; i++) {
			long now = SystemClock.uptimeMillis();
			splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertEquals(1, count("COpenFeint", "Init com.daldavel.splash"));
		assertEquals(1, count("FlurryAgent", "logEvent Click DownLoad timed=true"));
		assertEquals(1, count("COpenFeint", "requestUnlock: nothing granted"));
		assertEquals(1, count("FlurryAgent", "endTimedEvent Click DownLoad"));
	}
}
