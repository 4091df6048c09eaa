/*
 * Compares three Tween easing types over the same 1000 ms motion, one value rising from 0 to 100
 * and one falling from 100 to 0, sampled after real sleeps.
 */
package com.valrobex.best.games.lajo.uitls;

import static org.junit.Assert.*;

import org.junit.Test;

public class TweenTest {
	@Test
	public void easeInLagsAndEaseOutLeadsThenAllStandOnEnds() throws Exception {
		float[] ends = {100, 0};
		Tween normal = new Tween(new float[] {0, 100}, ends, 1000, Tween.TYPE_NORMAL);
		Tween easeIn = new Tween(new float[] {0, 100}, ends, 1000, Tween.TYPE_EASE_IN);
		Tween easeOut = new Tween(new float[] {0, 100}, ends, 1000, Tween.TYPE_EASE_OUT);
		Tween[] tweens = {normal, easeIn, easeOut};
		
		// At 300 ms a linear tween stands near 30 on the rising value. Ease-in must lag it and
		// ease-out lead it, and on the falling value the order reverses.
		Thread.sleep(300);
		for (Tween tween : tweens) tween.update();
		// rising values, then falling ones
		assertTrue(easeIn.positions[0] < normal.positions[0] && normal.positions[0] < easeOut.positions[0]);
		assertTrue(easeIn.positions[1] > normal.positions[1] && normal.positions[1] > easeOut.positions[1]);
		
		// 1100 ms in all passes the 1000 ms length, so every tween must report finished and rest
		// exactly on its end values.
		Thread.sleep(800);
		for (Tween tween : tweens) {
			tween.update();
			assertTrue(tween.isMotionFinished);
			assertArrayEquals(ends, tween.positions, 0);
		}
	}
}
