/*
 * Loads every texture in the constructor, so it must be built while a GL context is current, as
 * onSurfaceCreated does. Each drawable becomes one texture name in a fixed slot of its screen's
 * array. Slots never filled keep 0.
 */
package com.valrobex.best.games.lajo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * GL textures loaded from the drawables. Only the slots that the screens use get a texture.
 */
public class TextureSource {
	public int[] commonTextures = new int[8];
	public int[] settingsPopupTextures = new int[3];
	public int[] startScreenTextures = new int[1];
	
	public TextureSource(Context context) {
		commonTextures[7] = loadTexture(context, R.drawable.transparent);
		
		settingsPopupTextures[0] = loadTexture(context, R.drawable.settings_popup);
		settingsPopupTextures[1] = loadTexture(context, R.drawable.on);
		settingsPopupTextures[2] = loadTexture(context, R.drawable.off);
		
		startScreenTextures[0] = loadTexture(context, R.drawable.start_screen);
	}
	
	private int loadTexture(Context context, int resourceID) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		// Only the minifying filter is set. The GL default for it needs mipmaps, which are never
		// made, so linear filtering keeps the texture complete.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceID);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels are in GL once texImage2D returns, so the bitmap's memory can be freed at
		// once.
		bitmap.recycle();
		
		return textures[0];
	}
}
