/*
 * Combines InvisibleButton hit testing with a textured quad that is drawn straight from a direct
 * FloatBuffer each frame.
 */
package com.valrobex.best.games.lajo.component.screencomponent;

import java.nio.FloatBuffer;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.valrobex.best.games.lajo.GL2GameSurfaceRenderer;

/**
 * A toggle. A touch inside marks the state changed; update() clears the mark and flips the state.
 * It draws the size / textureSize part of the on or the off texture from client memory, so it holds
 * no GL object.
 */
public class OnOffButton extends InvisibleButton {
	private boolean isOn;
	
	private int onTexture;
	private int offTexture;
	
	private FloatBuffer quad;
	
	public OnOffButton(GL2GameSurfaceRenderer renderer, PointF position, PointF size, boolean isOn, 
			PointF textureSize, int onTexture, int offTexture) {
		super(position, size);
		this.isOn = isOn;
		this.onTexture = onTexture;
		this.offTexture = offTexture;
		
		// Only the top-left part of the texture shows: size (64, 32) over a texture of (128, 64)
		// gives u = 0.5 and v = 0.5.
		quad = Background.makeQuad(position, size, size.x / textureSize.x, size.y / textureSize.y);
	}
	
	public boolean getIsStateChanged() {
		return getIsTouched();
	}
	
	public boolean getIsOn() {
		return isOn;
	}
	
	@Override
	public void update() {
		super.update();
		isOn = !isOn;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		// A client-memory pointer works here because Background.draw leaves no array buffer bound.
		GLES20.glVertexAttribPointer(0, 4, GLES20.GL_FLOAT, false, 0, quad);
		renderer.drawTexture(isOn ? onTexture : offTexture);
	}
}
