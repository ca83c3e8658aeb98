/*
 * Robolectric tests of the DeepDanger activity, each building a fresh instance with setup().
 * Engine calls are read back in order from the IdealWrap log tag, and sound state through the
 * static IdealGLSurfaceView.soundManager. Shadows of the sensor, audio, connectivity, power,
 * keyguard and package services set the conditions each test needs, and the looper is idled by
 * hand where the activity posts delayed work.
 */
package com.valbetro.DeepDanger;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selmeria.IdealGLSurfaceView;
import com.sound.CSoundManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeepDangerTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * A shadow accelerometer, added to the sensor manager before each test so the activity has one
	 * to listen to.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void addAccelerometer() {
		shadowOf(sensors).addSensor(accelerometer);
	}

	/**
	 * Keeps the order of messages, since several tests compare whole call sequences.
	 */
	static List<String> engineLog() {
		return ShadowLog.getLogsForTag("IdealWrap").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	static long engineCalls(String prefix) {
		return engineLog().stream().filter(m -> m.startsWith(prefix)).count();
	}

	/**
	 * Advances the main looper's clock by ms, running any posted work due by then.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startCreatesEngineAndRegistersSounds() {
		DeepDanger game = Robolectric.buildActivity(DeepDanger.class).setup().get();
		List<String> log = engineLog();
		// The engine gets the package's lib directory, the APK path and ENG for the default
		// locale, and returns 1.
		assertTrue(log.contains("wrap_onCreate /data/data/com.valbetro.DeepDanger/lib "
				+ game.getApplicationInfo().sourceDir + " ENG -> 1"));
		assertTrue(log.contains("wrap_SetSoundManager set"));
		assertTrue(log.contains("wrap_RegisterSfx hit_Player 0x7f060001"));
		assertTrue(log.contains("wrap_RegisterMusic stage3 0x7f060016"));
		// All 13 effects are registered and preloaded into the pool, while the 5 music tracks are
		// registered only.
		assertEquals(13, engineCalls("wrap_RegisterSfx"));
		assertEquals(5, engineCalls("wrap_RegisterMusic"));
		assertEquals(13, IdealGLSurfaceView.soundManager.m_Loaded.size());
		assertEquals(1, shadowOf(sensors).getListeners().size());

		RelativeLayout root = game.findViewById(R.id.MainLayout);
		// Child order: ad, GL view, then the hidden text field that EditTextViewFactory.Init
		// appends last.
		assertEquals(game.findViewById(R.id.adView), root.getChildAt(0));
		assertTrue(root.getChildAt(1) instanceof IdealGLSurfaceView);
		assertEquals(View.GONE, ((EditText) root.getChildAt(2)).getVisibility());
	}

	@Test
	public void tiltIsMappedByRotation() {
		Robolectric.buildActivity(DeepDanger.class).setup();
		// Readings (2, 5, 1) reach the engine as (5, -2, 1) under the default rotation: x takes y,
		// y takes negated x, z stays.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {2, 5, 1}).build());
		List<String> log = engineLog();
		assertEquals("wrap_nativeGSensor 5 -2 1", log.get(log.size() - 1));
	}

	@Test
	public void ringerModeSetsTotalVolumeScale() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Set before setup, vibrate mode gives a scale of 0; after normal mode, a pause and resume
		// reads the ringer again and gives 1.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ActivityController<DeepDanger> game = Robolectric.buildActivity(DeepDanger.class).setup();
		assertEquals(0f, IdealGLSurfaceView.soundManager.m_fTotalVolumeScale, 0f);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		game.pause().resume();
		assertEquals(1f, IdealGLSurfaceView.soundManager.m_fTotalVolumeScale, 0f);
	}

	@Test
	public void lifecycleReachesEngineSoundsAndWakeLock() {
		ActivityController<DeepDanger> game = Robolectric.buildActivity(DeepDanger.class).setup();
		List<String> sounds = new ArrayList<>();
		// Swapped in after setup to record calls, so the activity must read the static field when
		// it pauses and resumes. Init is never called on it, so only the two overridden methods
		// may run.
		IdealGLSurfaceView.soundManager = new CSoundManager() {
			public void pauseAll() { sounds.add("pauseAll"); }
			public void resumeAll() { sounds.add("resumeAll"); }
		};
		ShadowLog.clear();
		game.pause();
		assertEquals(View.GONE, game.get().findViewById(R.id.adView).getVisibility());
		game.get().onWindowFocusChanged(false);
		game.stop().restart().resume();
		game.get().onWindowFocusChanged(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		game.get().onWindowFocusChanged(false);
		assertFalse(lock.isHeld());
		// Resume and focus gain each send wrap_onResume and resumeAll; focus gain also takes the
		// wake lock, while focus loss sends wrap_onPause without pauseAll and releases it. The
		// focus loss while already paused sends nothing.
		assertEquals(asList("wrap_onPause", "wrap_onStop", "wrap_onRestart", "wrap_onStart",
				"wrap_onResume", "wrap_onResume", "wrap_onPause"), engineLog());
		assertEquals(asList("pauseAll", "resumeAll", "resumeAll"), sounds);

		// Under the lock screen resume leaves the engine paused.
		shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setinRestrictedInputMode(true);
		game.pause().resume();
		// The count stays at the 2 above, so no new wrap_onResume came.
		assertEquals(2, engineCalls("wrap_onResume"));

		// Leaving the game pauses it before its window loses focus.
		game.get().onWindowFocusChanged(true);
		game.pause();
		game.get().onWindowFocusChanged(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void adShowsTwoSecondsAfterFocusOnlyWithNetwork() {
		DeepDanger game = Robolectric.buildActivity(DeepDanger.class).setup().get();
		View ad = game.findViewById(R.id.adView);
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		game.onWindowFocusChanged(true);
		idle(2000);
		assertEquals(View.GONE, ad.getVisibility());

		shadowOf(net).setActiveNetworkInfo(network);
		game.onWindowFocusChanged(false);
		game.onWindowFocusChanged(true);
		idle(1999);
		assertEquals(View.GONE, ad.getVisibility());
		idle(1);
		assertEquals(View.VISIBLE, ad.getVisibility());
		game.onWindowFocusChanged(false);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void rendererDrivesEngineAndFailedEngineEndsGame() {
		DeepDanger game = Robolectric.buildActivity(DeepDanger.class).setup().get();
		// GLSurfaceView keeps its renderer in the private mRenderer field, read here by reflection
		// from child 1.
		GLSurfaceView.Renderer renderer = renderer(game);
		ShadowLog.clear();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		// A second surface creation is reported as a destroy then a create; the format sent is 0,
		// and one frame runs one wrap_AppUpdate, which returns 1.
		assertEquals(asList("wrap_OnSurfaceCreated", "wrap_OnSurfaceDestroyed", "wrap_OnSurfaceCreated",
				"wrap_OnSurfaceChanged 0 800 480", "wrap_AppUpdate -> 1"), engineLog());
		assertFalse(game.isFinishing());

		// An APK path that does not exist makes startup log the failure under idealx, and the
		// first frame then finishes the activity.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.sourceDir = "/nonexistent/DeepDanger.apk";
		DeepDanger failed = Robolectric.buildActivity(DeepDanger.class).setup().get();
		assertEquals(1, ShadowLog.getLogsForTag("idealx").stream()
				.filter(l -> l.msg.equals("app initialize failed.")).count());
		renderer(failed).onDrawFrame(null);
		assertTrue(failed.isFinishing());
	}

	static GLSurfaceView.Renderer renderer(DeepDanger game) {
		RelativeLayout root = game.findViewById(R.id.MainLayout);
		return ReflectionHelpers.getField(root.getChildAt(1), "mRenderer");
	}

	@Test
	public void calcAdHeightStoresLaidOutHeight() {
		DeepDanger game = Robolectric.buildActivity(DeepDanger.class).setup().get();
		// Lets layout run so the ad has its height: 50 dp in pixels, so 50 at density 1 or 75 at
		// 1.5.
		idle(100);
		DeepDanger.CalcAdHeight();
		assertEquals(Math.round(50 * game.getResources().getDisplayMetrics().density), DeepDanger.height);
	}

	@Test
	public void destroyTearsEverythingDown() {
		ActivityController<DeepDanger> game = Robolectric.buildActivity(DeepDanger.class).setup();
		RelativeLayout root = game.get().findViewById(R.id.MainLayout);
		CSoundManager sounds = IdealGLSurfaceView.soundManager;
		// Teardown unregisters the sensor listener, clears the sounds, removes the text field from
		// the root, ends with surface destroy then engine destroy, ends the analytics session as
		// the second FlurryAgent entry, and kills the process.
		game.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertTrue(sounds.m_Loaded.isEmpty());
		assertEquals(2, root.getChildCount());
		List<String> log = engineLog();
		assertEquals(asList("wrap_OnSurfaceDestroyed", "wrap_onDestroy"), log.subList(log.size() - 2, log.size()));
		assertEquals("onEndSession", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
