/*
 * Creates the renderer before the GL view so its settings and sound objects exist first. It ties
 * the view and the background music to the activity's resume and pause, and forwards every touch
 * to the renderer.
 */
package com.valrobex.best.games.lajo;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The game's start: a full-screen OpenGL ES 2.0 view driven by GL2GameSurfaceRenderer.
 */
public class GameActivity extends Activity {
	private GLSurfaceView surfaceView;
	
	GL2GameSurfaceRenderer renderer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		renderer = new GL2GameSurfaceRenderer(this);
		
		surfaceView = new GLSurfaceView(this);
		surfaceView.setEGLContextClientVersion(2);
		surfaceView.setRenderer(renderer);
		setContentView(surfaceView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
		renderer.soundManager.loadAndPlayBackgroundSound(R.raw.background);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.onPause();
		renderer.soundManager.stopBackgroundSound();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		renderer.onTouchEvent(event);
		// Returning true consumes every event, so the rest of each gesture, including ACTION_UP,
		// keeps arriving here.
		return true;
	}
}
