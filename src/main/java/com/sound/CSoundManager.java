package com.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the game's sound for the engine: effects are preloaded into a SoundPool, and each
 * sound id is registered with the raw resource or the file it comes from.
 */
public class CSoundManager {
	private Context m_Context;
	private SoundPool m_SoundPool;
	private HashMap<Integer, Integer> m_ResIds = new HashMap<Integer, Integer>();
	private HashMap<Integer, String> m_Paths = new HashMap<Integer, String>();
	// Pool ids of the preloaded effects, by sound id.
	public HashMap<Integer, Integer> m_Loaded = new HashMap<Integer, Integer>();
	// Scales all of the sound; 0 mutes it.
	public float m_fTotalVolumeScale = 1.0f;

	public void Init(Context context) {
		m_Context = context;
		m_SoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	/** Sound soundId comes from the file at path when one is given, else from raw resource resId. */
	public void RegisterSoundPath(int soundId, int resId, String path) {
		m_ResIds.put(soundId, resId);
		m_Paths.put(soundId, path);
	}

	public void loadSfx(int soundId) {
		String path = m_Paths.get(soundId);
		int poolId = (path != null) ? m_SoundPool.load(path, 1)
				: m_SoundPool.load(m_Context, m_ResIds.get(soundId), 1);
		m_Loaded.put(soundId, poolId);
	}

	public void setTotalVolueScale(float scale) {
		m_fTotalVolumeScale = scale;
	}

	public void pauseAll() {
		m_SoundPool.autoPause();
	}

	public void resumeAll() {
		m_SoundPool.autoResume();
	}

	public void UnInit() {
		m_SoundPool.release();
		m_SoundPool = null;
		m_ResIds.clear();
		m_Paths.clear();
		m_Loaded.clear();
	}
}
