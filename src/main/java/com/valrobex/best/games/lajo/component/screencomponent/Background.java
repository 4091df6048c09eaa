/*
 * Uploads one quad to a GL vertex buffer at construction and redraws it each frame by pointing
 * attribute 0 at that buffer. makeQuad is shared with OnOffButton, which keeps its quad in client
 * memory instead.
 */
package com.valrobex.best.games.lajo.component.screencomponent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.valrobex.best.games.lajo.GL2GameSurfaceRenderer;

/**
 * A texture drawn over a rectangle. The quad lives in a vertex buffer that destroy() frees; the
 * texture belongs to the TextureSource.
 */
public class Background {
	private int[] buffers = new int[1];
	private int texture;
	
	public Background(GL2GameSurfaceRenderer renderer, PointF position, PointF size, int texture) {
		this.texture = texture;
		
		GLES20.glGenBuffers(1, buffers, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
		// 64 bytes is the 16 floats of makeQuad. Unbinding afterwards keeps later client-memory
		// pointers from being read as offsets into this buffer.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 64, makeQuad(position, size, 1, 1), GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
	
	/**
	 * x, y, u, v of the four corners as a triangle strip; u and v reach the given part of the texture.
	 */
	static FloatBuffer makeQuad(PointF position, PointF size, float u, float v) {
		// Example: position (100, 50) and size (200, 100) give x 100..300 and y 50..150. The
		// corners go top-left, bottom-left, top-right, bottom-right, so the strip forms two
		// triangles.
		float right = position.x + size.x;
		float bottom = position.y + size.y;
		
		FloatBuffer quad = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(new float[] {position.x, position.y, 0, 0, position.x, bottom, 0, v, 
				right, position.y, u, 0, right, bottom, u, v}).position(0);
		return quad;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
		GLES20.glVertexAttribPointer(0, 4, GLES20.GL_FLOAT, false, 0, 0);
		// The pointer keeps the buffer that was bound when it was set, so unbinding afterwards is
		// harmless and leaves OnOffButton's client pointer working.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		
		renderer.drawTexture(texture);
	}
	
	public void destroy() {
		GLES20.glDeleteBuffers(1, buffers, 0);
	}
}
