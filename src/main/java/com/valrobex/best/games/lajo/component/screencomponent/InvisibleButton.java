/*
 * Flags touches that land inside a fixed design-space rectangle, and the flag stays set until
 * update() clears it.
 */
package com.valrobex.best.games.lajo.component.screencomponent;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A hit area that draws nothing. A touch inside marks it touched until update().
 */
public class InvisibleButton {
	private RectF area;
	
	private boolean isTouched = false;
	
	public InvisibleButton(PointF position, PointF size) {
		area = new RectF(position.x, position.y, position.x + size.x, position.y + size.y);
	}
	
	public void onTouchEvent(PointF touchPos) {
		// RectF.contains includes the left and top edges but not the right and bottom, so a button
		// at (10, 10) of size (20, 20) takes x from 10 up to, but not including, 30.
		if (area.contains(touchPos.x, touchPos.y)) isTouched = true;
	}
	
	public boolean getIsTouched() {
		return isTouched;
	}
	
	public void update() {
		isTouched = false;
	}
}
