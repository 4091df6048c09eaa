/*
 * Plays looping background music through a MediaPlayer and short effects through a SoundPool, each
 * gated by the user's settings in renderer.dataSource. Music requests and stops are posted to the
 * UI thread, which alone creates and releases the player. curBackgroundSoundID records the wanted
 * track: loadAndPlayBackgroundSound sets it, stopBackgroundSound resets it to -1, and the posted
 * runnable checks it before creating a player. Effect IDs come from loadSounds, which must run
 * before playSound uses them.
 */
package com.valrobex.best.games.lajo.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.valrobex.best.games.lajo.GL2GameSurfaceRenderer;
import com.valrobex.best.games.lajo.GameActivity;
import com.valrobex.best.games.lajo.R;

public class SoundManager {
	private static final String TAG = "SoundManager";

	/**
	 * Only SOUND_GROUP_PLAY loads or unloads anything; COMMON has an empty case and OTHER falls to
	 * default.
	 */
	public static final int SOUND_GROUP_COMMON = 1;
	public static final int SOUND_GROUP_OTHER = 2;
	public static final int SOUND_GROUP_PLAY = 3;
	
	private GL2GameSurfaceRenderer renderer;
	
	private MediaPlayer mediaPlayer;
	private SoundPool soundPool;
	
	/**
	 * Volatile because it is written on the calling thread and read inside runnables on the UI
	 * thread; -1 means no track wanted.
	 */
	private volatile int curBackgroundSoundID = -1;
	
	// common sounds
	public int menuBackgroundID;
	
	// play sounds
	public int ballThrowID;
	public int ballHitBoxID;
	public int ballHitPlatformID;
	public int boxHitBoxID;
	public int boxHitPlatformID;
	public int levelCompletedID;
	public int levelFailedID;
	
	public SoundManager(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		
		// At most five effect streams can play at once, all on the music stream.
		soundPool= new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}
	
	public void loadAndPlayBackgroundSound(final int resourceID) {
		if (renderer.dataSource.getIsMusicOn()) {
			// Asking again for the track already wanted does nothing, so the music does not
			// restart when a screen repeats the request.
			if (curBackgroundSoundID != resourceID) {
				stopBackgroundSound();
				
				curBackgroundSoundID = resourceID;
				
				((GameActivity) renderer.context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A stop or another track since the request cancels it.
						if (curBackgroundSoundID != resourceID) return;
						
						// MediaPlayer.create returns null on failure; the ID stays set, so later
						// requests for the same track are ignored until stopBackgroundSound runs.
						mediaPlayer =  MediaPlayer.create(renderer.context, resourceID);
						if (mediaPlayer != null) setMediaPlayerLiseners();
					}
					
				});
			}
		}
	}
	
	public void stopBackgroundSound() {
		// Cleared even without a player, so the same track can be started again later.
		curBackgroundSoundID = -1;
		
		// The player is only touched on the UI thread, where it is created.
		((GameActivity) renderer.context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		});
	}
	
	/**
	 * SoundPool.load returns an ID at once while the sample decodes in the background, so an
	 * effect played right after loading may stay silent.
	 */
	public void loadSounds(int soundGroup) {
		switch (soundGroup) {
		case SOUND_GROUP_COMMON:
			
			break;
		case SOUND_GROUP_PLAY:
			Log.d(TAG, "SOUND_GROUP_PLAY");
			
			ballThrowID = soundPool.load(renderer.context, R.raw.ball_throw_sound, 1);
			ballHitBoxID = soundPool.load(renderer.context, R.raw.ball_hit_box_sound, 1);
			ballHitPlatformID = soundPool.load(renderer.context, R.raw.ball_hit_platform_sound, 1);
			boxHitBoxID = soundPool.load(renderer.context, R.raw.box_hit_box_sound, 1);
			boxHitPlatformID = soundPool.load(renderer.context, R.raw.box_hit_platform_sound, 1);
			
			levelCompletedID = soundPool.load(renderer.context, R.raw.level_completed, 1);
			levelFailedID = soundPool.load(renderer.context, R.raw.level_lost, 1);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Frees the IDs stored by the last loadSounds for that group.
	 */
	public void unloadSounds(int soundGroup) {
		switch (soundGroup) {
		case SOUND_GROUP_COMMON:
			
			break;
		case SOUND_GROUP_PLAY:
			soundPool.unload(ballThrowID);
			soundPool.unload(ballHitBoxID);
			soundPool.unload(ballHitPlatformID);
			soundPool.unload(boxHitBoxID);
			soundPool.unload(boxHitPlatformID);
			
			soundPool.unload(levelCompletedID);
			soundPool.unload(levelFailedID);
			
			break;
		default:
			break;
		}
	}
	
	public void playSound(int soundID, boolean isLoop, float volume) {
		// Only the upper bound is clamped, e.g. 1.5 becomes 1.0; the same value goes to both left
		// and right channels.
		if (volume > 1.0f) volume = 1.0f;
		
		if (renderer.dataSource.getIsSoundsOn()) {
			// A loop count of -1 repeats until stopped, 0 plays once; priority 0 and rate 1.0
			// either way.
			if (isLoop) {
				soundPool.play(soundID, volume, volume, 0, -1, 1.0f);
			} else {
				soundPool.play(soundID, volume, volume, 0, 0, 1.0f);
			}
		}
	}
	
	private void setMediaPlayerLiseners() {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
				mp.start();
			}
		});
	}
}
