/*
 * Moves every element of starts toward the matching element of ends over duration milliseconds,
 * timed by the wall clock from construction. Each update() turns elapsed time into a progress p
 * from 0 to 1, shaped by the type, and writes the results into positions. Once the time is up, p
 * is fixed at 1, positions equal ends and isMotionFinished turns true; the caller polls update()
 * and reads positions.
 */
package com.valrobex.best.games.lajo.uitls;

public class Tween {
	private final static String TAG = "Tween";
	
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_EASE_IN = 1;
	public final static int TYPE_EASE_OUT = 2;
	
	/**
	 * Timing starts when the object is built, not at the first update().
	 */
	private long startTime = System.currentTimeMillis();
	
	private float[] starts;
	private float[] ends;
	private int duration;  // in millis
	private int type = TYPE_NORMAL;
	
	private float p = 0.0f;
	
	public boolean isMotionFinished = false;
	
	public float[] positions;
	
	/**
	 * duration in millis
	 * 
	 */
	public Tween(float[] starts, float[] ends, int duration, int type) {
		this.starts = starts;
		this.ends = ends;
		this.duration = duration;
		this.type = type;
		
		// Sized from starts; ends is read with the same indices, so it must be at least as long.
		positions = new float[starts.length];
	}
	
	public void update() {
		long elapsedTime = System.currentTimeMillis() - startTime;
		
		// At exactly duration the formulas already give p = 1; an unknown type leaves p at its
		// last value, 0 at first.
		if (elapsedTime <= duration) {
			switch (type) {
			case TYPE_NORMAL:
				p = (float) elapsedTime / duration;
				break;
			case TYPE_EASE_IN:
				// Quadratic, slow at first: 250 ms into 1000 ms gives p = 0.0625.
				p = (float) elapsedTime / duration;
				p = p * p;
				break;
			case TYPE_EASE_OUT:
				// Quadratic, fast at first: 250 ms into 1000 ms gives p = 0.4375.
				p = (float) elapsedTime / duration;
				p = p * (2.0f - p);
				break;

			default:
				break;
			}
		} else {
			p = 1.0f;
			
			isMotionFinished = true;
		}
		
		for (int i = 0; i < starts.length; ++i) {
			// Both branches give the same value, e.g. start 10, end 4, p 0.5: 10 - 6 * 0.5 = 7.
			if (starts[i] <= ends[i]) {
				positions[i] = starts[i] + (ends[i] - starts[i]) * p;
			} else {
				positions[i] = starts[i] - (starts[i] - ends[i]) * p;
			}
		}
	}
	
}
