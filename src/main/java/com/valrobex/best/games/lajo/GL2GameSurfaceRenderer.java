/*
 * Owns GL setup and the frame loop. onSurfaceCreated builds the single shader program, a fresh
 * TextureSource and a StartScreen. onDrawFrame updates the live screen and popup, acts on their
 * button flags, then draws both, popup last so it lies on top. Touches arrive on the UI thread,
 * while both screen fields are written on the GL thread. DataSource and SoundManager are built
 * once in the constructor and outlive surface loss.
 */
package com.valrobex.best.games.lajo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import com.valrobex.best.games.lajo.screen.SettingsPopup;
import com.valrobex.best.games.lajo.screen.StartScreen;
import com.valrobex.best.games.lajo.sound.SoundManager;

/**
 * Runs the screens. Every coordinate lies in a 1024 by 512 design space, origin top-left, which the
 * shader stretches over the whole view. Each quad is x, y, u, v at vertex attribute 0.
 */
public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "GL2GameSurfaceRenderer";
	
	/**
	 * Maps design x 0..1024 to clip -1..1 and flips y so 0 is the top edge: x = 256, y = 128 gives
	 * (-0.5, 0.5). The z and w of attribute a carry the texture coordinates.
	 */
	private static final String VERTEX_SHADER = "attribute vec4 a; varying vec2 t; void main() {"
			+ " gl_Position = vec4(a.x / 512.0 - 1.0, 1.0 - a.y / 256.0, 0.0, 1.0); t = a.zw; }";
	private static final String FRAGMENT_SHADER = "precision mediump float; uniform sampler2D s; varying vec2 t;"
			+ " void main() { gl_FragColor = texture2D(s, t); }";
	
	public Context context;
	public DataSource dataSource;
	public SoundManager soundManager;
	public TextureSource textureSource;
	
	// null once left, for the play state
	StartScreen startScreen;
	// null while closed
	SettingsPopup settingsPopup;
	
	private int width;
	private int height;
	
	public GL2GameSurfaceRenderer(Context context) {
		this.context = context;
		
		dataSource = new DataSource(context);
		soundManager = new SoundManager(this);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		// The binding takes effect only at link time, so it must come before glLinkProgram for
		// attribute 0 of every quad to reach a.
		GLES20.glBindAttribLocation(program, 0, "a");
		GLES20.glLinkProgram(program);
		GLES20.glUseProgram(program);
		GLES20.glEnableVertexAttribArray(0);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		// Alpha blending lets transparent texels show whatever was drawn earlier in the frame,
		// such as the start screen under the popup.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// A new context has none of the old textures, so the game starts over at the start screen.
		textureSource = new TextureSource(context);
		startScreen = new StartScreen(this);
		settingsPopup = null;
	}
	
	private int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		// Update runs before the flags are read, so presses gathered from touches act this frame.
		// Leaving for play frees the screen's GL objects and loads the play sound group.
		if (startScreen != null) {
			startScreen.update();
			
			if (startScreen.isPlayButtonPressed) {
				Log.d(TAG, "play");
				startScreen.destroy();
				startScreen = null;
				soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
			} else if (startScreen.isSettingsButtonPressed) {
				settingsPopup = new SettingsPopup(this);
			}
		}
		
		if (settingsPopup != null) {
			settingsPopup.update();
			
			if (settingsPopup.isCloseButtonClicked) {
				settingsPopup.destroy();
				settingsPopup = null;
				// Closing re-enables the start screen, which the popup was opened from.
				startScreen.enabled = true;
			} else if (settingsPopup.isAboutButtonClicked) {
				// The dialog must be built on the UI thread. The popup is re-enabled only when the
				// dialog is dismissed, so taps on it are ignored while the box is up.
				showAbout(settingsPopup);
			}
		}
		
		if (startScreen != null) startScreen.draw(this);
		if (settingsPopup != null) settingsPopup.draw(this);
	}
	
	private void showAbout(final SettingsPopup popup) {
		((GameActivity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.about)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								popup.enabled = true;
							}
						}).show();
			}
		});
	}
	
	/**
	 * Draws the quad whose vertices are set at attribute 0 with the given texture.
	 */
	public void drawTexture(int texture) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public PointF getScaledTouchLocation(float x, float y) {
		// Scales view pixels to design space: on a 2048 by 1024 view, (1208, 630) becomes (604,
		// 315). Before onSurfaceChanged both sizes are 0, so the float division yields infinity or
		// NaN.
		return new PointF(x * 1024 / width, y * 512 / height);
	}
	
	/**
	 * Called on the UI thread; the popup, while open, takes every touch.
	 */
	public void onTouchEvent(MotionEvent event) {
		// Each field is read once into a local, since the GL thread may set it to null between the
		// check and the call.
		SettingsPopup popup = settingsPopup;
		StartScreen screen = startScreen;
		
		if (popup != null) {
			popup.onTouchEvent(event);
		} else if (screen != null) {
			screen.onTouchEvent(event);
		}
	}
}
