/*
 * Shows a settings popup over a full-screen transparent layer, with toggles for sounds and music
 * and hit areas for the privacy page, about and close. onTouchEvent passes each scaled release
 * point to every button, and update() then reads the button states and acts on at most one of
 * them. Pressing about or close raises a public flag and clears enabled, so touches are ignored
 * until the caller sets enabled again. The toggles save their state to renderer.dataSource, and
 * the music toggle also starts or stops the background track through renderer.soundManager.
 */
package com.valrobex.best.games.lajo.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.valrobex.best.games.lajo.GL2GameSurfaceRenderer;
import com.valrobex.best.games.lajo.R;
import com.valrobex.best.games.lajo.component.screencomponent.Background;
import com.valrobex.best.games.lajo.component.screencomponent.InvisibleButton;
import com.valrobex.best.games.lajo.component.screencomponent.OnOffButton;

public class SettingsPopup {
	private static final String TAG = "SettingsPopup";
	
	private GL2GameSurfaceRenderer renderer;
	
	/**
	 * Top-left corner of the panel; every hit area is an offset from it, computed once in the
	 * constructor, e.g. close starts at (160 + 416, 80 + 0) = (576, 80).
	 */
	private PointF position = new PointF(160, 80);
	
	private Background trBackground; // transparent background
	private Background background;
	
	private InvisibleButton privacyPolicyButton;
	
	private InvisibleButton aboutButton;
	private InvisibleButton closeButton;
	
	private OnOffButton soundsButton;
	private OnOffButton musicButton;
	
	/**
	 * Reset at the start of every update(), so each is true only until the next update() call; the
	 * caller must read them right after update().
	 */
	public boolean isAboutButtonClicked = false;
	public boolean isCloseButtonClicked = false;
	
	public boolean enabled = true; // client can change this value to disable/enable all functionality of this class
	
	public SettingsPopup(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		
		trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), 
				renderer.textureSource.commonTextures[7]);
		
		background = new Background(renderer, position, new PointF(512, 512), 
				renderer.textureSource.settingsPopupTextures[0]);
		
		
		privacyPolicyButton = new InvisibleButton(new PointF(position.x + 149, position.y + 183), new PointF(192, 44));
		
		aboutButton = new InvisibleButton(new PointF(position.x + 149, position.y + 236), new PointF(192, 44));
		closeButton = new InvisibleButton(new PointF(position.x + 416, position.y + 0), new PointF(76, 76));
		
		soundsButton = new OnOffButton(renderer, new PointF(position.x + 290, position.y + 99), new PointF(80, 32), 
				renderer.dataSource.getIsSoundsOn(), new PointF(128, 32), 
				renderer.textureSource.settingsPopupTextures[1], 
				renderer.textureSource.settingsPopupTextures[2]);
		
		musicButton = new OnOffButton(renderer, new PointF(position.x + 290, position.y + 137), new PointF(80, 32), 
				renderer.dataSource.getIsMusicOn(), new PointF(128, 32), 
				renderer.textureSource.settingsPopupTextures[1], 
				renderer.textureSource.settingsPopupTextures[2]);
		
		
	}
	
	public void update() {
		isAboutButtonClicked = false;
		isCloseButtonClicked = false;
		
		// The else-if chain handles one button per update() even when one touch hit several areas;
		// the order here is the priority.
		if (privacyPolicyButton.getIsTouched()) {
			privacyPolicyButton.update();
			
			// open the privacy policy page
			Uri privacyPolicyUri = Uri.parse("https://privacy.example/home"); 
			Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
			
			// startActivity throws when no app can handle the view intent or it is not allowed;
			// both cases are only logged and the popup stays open.
			try {
				renderer.context.startActivity(privacyPolicyIntent);
			} catch (SecurityException e) {
				Log.d(TAG, "SecurityException Error");
			} catch (ActivityNotFoundException e) {
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		} else if (aboutButton.getIsTouched()) {
			isAboutButtonClicked = true;
			// Stops onTouchEvent from feeding the buttons while the caller switches to the about
			// view.
			enabled = false;
			aboutButton.update();
		} else if (closeButton.getIsTouched()) {
			isCloseButtonClicked = true;
			enabled = false;
			closeButton.update();
		} else if (soundsButton.getIsStateChanged()) {
			soundsButton.update();
			renderer.dataSource.setIsSoundsOn(soundsButton.getIsOn());
		} else if (musicButton.getIsStateChanged()) {
			musicButton.update();
			// Must be saved before the branch below, because loadAndPlayBackgroundSound does
			// nothing unless the stored music flag is on.
			renderer.dataSource.setIsMusicOn(musicButton.getIsOn());
			
			if (musicButton.getIsOn()) {
				renderer.soundManager.loadAndPlayBackgroundSound(R.raw.background);
			} else {
				renderer.soundManager.stopBackgroundSound();
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		// Later draws land on top: the transparent layer, then the panel, then the toggles; the
		// invisible buttons draw nothing.
		trBackground.draw(renderer);
		background.draw(renderer);
		
		soundsButton.draw(renderer);
		musicButton.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent event) {
		if (enabled) {
			// Only a finger lift counts as a press; down and move events are dropped.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
				
				privacyPolicyButton.onTouchEvent(touchPos);
				
				aboutButton.onTouchEvent(touchPos);
				closeButton.onTouchEvent(touchPos);
				
				soundsButton.onTouchEvent(touchPos);
				musicButton.onTouchEvent(touchPos);
			}
		}
	}
	
	public void destroy() {
		background.destroy();
		trBackground.destroy();
	}
}
