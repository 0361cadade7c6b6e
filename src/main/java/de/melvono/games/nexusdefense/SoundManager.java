/*
 * Singleton for audio: init creates one SoundPool and loads the effects the first time, playSound
 * plays an effect by its enum ordinal, and the music methods keep at most one looping MediaPlayer,
 * releasing the old one before a new track starts.
 */
package de.melvono.games.nexusdefense;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import de.melvono.games.nexusdefense_full.R;

/** Looping music (MediaPlayer) and short effects (SoundPool). */
public class SoundManager {

	public enum SoundEffect { LASER2 }

	private static SoundManager instance;
	private Context context;
	private MediaPlayer music;
	private int track;
	private SoundPool pool;
	private int[] soundIds;

	public static SoundManager getInstance() {
		if (instance == null) instance = new SoundManager();
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void init(Context context) {
		this.context = context;
		// Later init calls, one per new Game, only update the context; the pool and the loaded
		// sounds are kept.
		if (pool == null) {
			// At most 4 streams play at once.
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			// indexed by SoundEffect.ordinal()
			soundIds = new int[] { pool.load(context, R.raw.laser2, 1) };
		}
	}

	public void playSound(SoundEffect effect) {
		pool.play(soundIds[effect.ordinal()], 1f, 1f, 0, 0, 1f);
	}

	public void playMusic(int resId) {
		stopMusic();
		music = MediaPlayer.create(context, resId);
		track = resId;
		if (music != null) {
			music.setLooping(true);
			music.start();
		}
	}

	/** The resource id of the current track, 0 if none. */
	public int getCurrentMusicTrack() { return track; }

	public void stopMusic() {
		if (music != null) {
			music.stop();
			music.release();
			music = null;
		}
		// Reset even when nothing was playing, so getCurrentMusicTrack reports 0.
		track = 0;
	}

	public void pauseMusic() {
		if (music != null && music.isPlaying()) music.pause();
	}

	public void unpauseMusic() {
		if (music != null && !music.isPlaying()) music.start();
	}
}
