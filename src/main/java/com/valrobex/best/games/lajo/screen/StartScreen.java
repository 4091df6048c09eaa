/*
 * Draws the main menu as one full-screen background with three invisible hit areas: play, settings
 * and more games. onTouchEvent scales each finger-lift position and hands it to every area, and
 * update() reads their touched state. Play and settings raise a public flag for the caller and
 * clear enabled, which blocks further touches until the caller turns it back on. More games opens
 * the store app instead and leaves the menu enabled.
 */
package com.valrobex.best.games.lajo.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.valrobex.best.games.lajo.GL2GameSurfaceRenderer;
import com.valrobex.best.games.lajo.component.screencomponent.Background;
import com.valrobex.best.games.lajo.component.screencomponent.InvisibleButton;

public class StartScreen {
	private static final String TAG = "StartScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background background;
	
	private InvisibleButton playButton;
	private InvisibleButton settingsButton;
	private InvisibleButton moreGamesButton;
	
	/**
	 * Cleared at the start of each update(), so the caller sees a press only during the update()
	 * that handled it.
	 */
	public boolean isPlayButtonPressed = false;
	public boolean isSettingsButtonPressed = false;
	
	public boolean enabled = true; // client can change this value to disable/enable all functionality of this class
	
	public StartScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		
		background = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), 
				renderer.textureSource.startScreenTextures[0]);
		
		playButton = new InvisibleButton(new PointF(507, 179), new PointF(200, 80));
		
		settingsButton = new InvisibleButton(new PointF(522, 283), new PointF(164, 64));
		
		moreGamesButton = new InvisibleButton(new PointF(524, 361), new PointF(164, 60));
		
	}
	
	public void update() {
		isPlayButtonPressed = false;
		isSettingsButtonPressed = false;
		
		// Separate ifs rather than else-if, so play and settings can both report a press in the
		// same update().
		if (playButton.getIsTouched()) {
			isPlayButtonPressed = true;
			enabled = false;
			
			playButton.update();
		}
		
		if (settingsButton.getIsTouched()) {
			isSettingsButtonPressed = true;
			enabled = false;
			
			settingsButton.update();
		}
		
		// Unlike play and settings, this leaves enabled true, so the menu still takes touches when
		// the user comes back from the store.
		if (moreGamesButton.getIsTouched()) {
			moreGamesButton.update();

			// show the publisher's games in the market app
			Uri marketUri = Uri.parse("market://search?q=pub:Sample+Studio"); 
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
			
			// A missing store app or a refused launch is only logged; nothing else changes.
			try {
				renderer.context.startActivity(marketIntent);
			} catch (SecurityException e) {
				Log.d(TAG, "SecurityException Error");
			} catch (ActivityNotFoundException e) {
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		background.draw(renderer);
	}
	
	public void onTouchEvent(MotionEvent event) {
		if (enabled) {
			// The position goes through the renderer's scaling first, so the hit rectangles use
			// the renderer's coordinate space, not raw screen pixels.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
				
				playButton.onTouchEvent(touchPos);
				settingsButton.onTouchEvent(touchPos);
				moreGamesButton.onTouchEvent(touchPos);
			}
		}
	}
	
	public void destroy() {
		background.destroy();
	}
}
