/*
 * Persists the sound and music switches in a private preferences file. Both default to on when
 * never stored, and apply() updates the in-memory copy at once, so a get right after a set already
 * sees the new value.
 */
package com.valrobex.best.games.lajo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences, so they outlive a restart. Sounds and music are on at first.
 */
public class DataSource {
	private SharedPreferences preferences;
	
	public DataSource(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	public boolean getIsSoundsOn() {
		return preferences.getBoolean("isSoundsOn", true);
	}
	
	public void setIsSoundsOn(boolean isSoundsOn) {
		preferences.edit().putBoolean("isSoundsOn", isSoundsOn).apply();
	}
	
	public boolean getIsMusicOn() {
		return preferences.getBoolean("isMusicOn", true);
	}
	
	public void setIsMusicOn(boolean isMusicOn) {
		preferences.edit().putBoolean("isMusicOn", isMusicOn).apply();
	}
}
