/*
 * Runs the whole activity under Robolectric and plays the GL thread's part by hand. Each
 * start-screen and popup button is checked by tapping design-space points. Results are read from
 * the renderer's fields, from the sound manager's private players through reflection, and from the
 * shadows of dialogs, intents, MediaPlayer and SoundPool.
 */
package com.valrobex.best.games.lajo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import com.valrobex.best.games.lajo.sound.SoundManager;

/**
 * Drives the game from GameActivity as a device would, on a 2048 by 1024 view: twice the design
 * space, so every tap below is scaled back by getScaledTouchLocation.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GL2GameSurfaceRenderer renderer;
	
	@Before
	public void start() {
		// Every media source gets a 1000 ms duration, so the background player can prepare instead
		// of failing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		renderer = activity.renderer;
		// No surface is ever made under Robolectric, so the test plays the GL thread's part.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 2048, 1024);
		renderer.onDrawFrame(null);
	}
	
	/** A finger lift at a point of the 1024 by 512 design space, then the frame that handles it. */
	private void tap(float x, float y) {
		// Doubling places design points on the 2048 by 1024 view, and getScaledTouchLocation
		// undoes it. The frame drawn next is where the flags set by the touch turn into actions.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * 2, y * 2, 0));
		renderer.onDrawFrame(null);
	}
	
	private Object soundManagerField(String name) throws Exception {
		// The players are private fields, so reflection reads them by name.
		Field field = SoundManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(renderer.soundManager);
	}
	
	/** The background player, told that it is prepared as a device would tell it. */
	private MediaPlayer music() throws Exception {
		MediaPlayer player = (MediaPlayer) soundManagerField("mediaPlayer");
		// Robolectric never prepares a player by itself. Firing the listener is what lets playback
		// start.
		shadowOf(player).invokePreparedListener();
		return player;
	}
	
	/** ACTION_VIEW of the page; then, with nothing to take it, the same tap is only logged. */
	private void assertViews(String uri, float x, float y) {
		tap(x, y);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
		
		// With checkActivities on, starting an activity that nothing resolves throws. The second
		// tap passes only if that failure does not escape the screen's handling and nothing is
		// recorded as started.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(x, y);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void startsOnStartScreenWithLoopingMusic() throws Exception {
		assertNotNull(renderer.startScreen);
		MediaPlayer player = music();
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
	}
	
	@Test
	public void settingsOpensPopupThatTakesTouchesUntilClosed() {
		tap(604, 315);
		assertNotNull(renderer.settingsPopup);
		// Play lies under the open popup, so the start screen staying alive shows that the popup
		// took the touch.
		tap(607, 219); // Play, under the popup
		assertNotNull(renderer.startScreen);
		
		tap(614, 118); // Close
		assertNull(renderer.settingsPopup);
		tap(604, 315);
		assertNotNull(renderer.settingsPopup);
	}
	
	@Test
	public void aboutShowsBoxThenPopupTakesTouchesAgain() {
		tap(604, 315);
		tap(405, 338);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lajo", shadowOf(dialog).getTitle().toString());
		// Close is tapped while the box is up and must be ignored. Idling the main looper after
		// dismiss runs the listener that re-enables the popup.
		tap(614, 118);
		assertNotNull(renderer.settingsPopup);
		
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		tap(614, 118);
		assertNull(renderer.settingsPopup);
	}
	
	@Test
	public void privacyPolicyOpensPageAndPopupStaysUsableWithoutBrowser() {
		tap(604, 315);
		assertViews("https://privacy.example/home", 405, 285);
		tap(614, 118);
		assertNull(renderer.settingsPopup);
	}
	
	@Test
	public void moreGamesOpensMarketAndScreenStaysUsableWithoutMarket() {
		assertViews("market://search?q=pub:Sample+Studio", 606, 391);
		tap(604, 315);
		assertNotNull(renderer.settingsPopup);
	}
	
	@Test
	public void soundsToggleIsStoredAndSilencesEffects() throws Exception {
		tap(604, 315);
		// The sounds toggle starts on, so one tap stores false, and an effect played afterwards
		// must not reach the pool.
		tap(490, 195);
		assertFalse(renderer.dataSource.getIsSoundsOn());
		SoundManager sounds = renderer.soundManager;
		sounds.loadSounds(SoundManager.SOUND_GROUP_PLAY);
		sounds.playSound(sounds.ballThrowID, false, 1.0f);
		assertFalse(shadowOf((SoundPool) soundManagerField("soundPool")).wasResourcePlayed(R.raw.ball_throw_sound));
		
		// start() builds a fresh activity and renderer, which read the stored setting again.
		start();
		tap(604, 315);
		tap(490, 195); // the reopened toggle stands off, so this turns sounds on
		assertTrue(renderer.dataSource.getIsSoundsOn());
	}
	
	@Test
	public void musicToggleStopsAndRestartsBackgroundMusic() throws Exception {
		MediaPlayer first = music();
		tap(604, 315);
		tap(490, 233);
		assertFalse(renderer.dataSource.getIsMusicOn());
		assertFalse(first.isPlaying());
		// Turning music off drops the player entirely rather than only pausing it.
		assertNull(soundManagerField("mediaPlayer"));
		
		tap(490, 233);
		assertTrue(renderer.dataSource.getIsMusicOn());
		assertTrue(music().isPlaying());
		
		// A track that failed to load is tried again when the music is next turned on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		// With no media info the track fails to load, so this off-on pair leaves no player behind.
		tap(490, 233);
		tap(490, 233);
		assertNull(soundManagerField("mediaPlayer"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		tap(490, 233);
		tap(490, 233);
		assertTrue(music().isPlaying());
		
		// Turned off and on by the GL thread, then paused before the UI thread makes the player: none
		// is made, and the resume starts the music again.
		Thread gl = new Thread(() -> { tap(490, 233); tap(490, 233); });
		gl.start();
		gl.join();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(soundManagerField("mediaPlayer"));
		controller.resume();
		assertTrue(music().isPlaying());
	}
	
	@Test
	public void playLeavesStartScreenAndLoadsPlaySounds() {
		tap(607, 219);
		assertNull(renderer.startScreen);
		// A nonzero ID shows that leaving the start screen loaded the play group.
		assertNotEquals(0, renderer.soundManager.levelFailedID);
		tap(604, 315);
		// With the start screen gone, the settings tap reaches nothing.
		assertNull(renderer.settingsPopup);
	}
	
	@Test
	public void playSoundLoopsAndClampsVolume() throws Exception {
		SoundManager sounds = renderer.soundManager;
		sounds.loadSounds(SoundManager.SOUND_GROUP_PLAY);
		// Volume 2.0 is above the range, and the checks below expect it clamped to 1.0. Looping
		// plays map to loop -1 and one-shot plays to 0.
		sounds.playSound(sounds.ballHitBoxID, true, 2.0f);
		sounds.playSound(sounds.levelCompletedID, false, 0.5f);
		
		ShadowSoundPool pool = shadowOf((SoundPool) soundManagerField("soundPool"));
		ShadowSoundPool.Playback loop = pool.getResourcePlaybacks(R.raw.ball_hit_box_sound).get(0);
		assertEquals(-1, loop.loop);
		assertEquals(1.0f, loop.leftVolume, 0);
		ShadowSoundPool.Playback once = pool.getResourcePlaybacks(R.raw.level_completed).get(0);
		assertEquals(0, once.loop);
		assertEquals(0.5f, once.rightVolume, 0);
		sounds.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
	}
}
