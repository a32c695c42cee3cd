package com.cyroza.mp3offline;

import android.util.Log;

/**
 * A failed remote config fetch is logged; the defaults stay in force.
 */
public class FetchFailureListener implements b.c.a.a.f.d {

	public FetchFailureListener(LaguDJRemixWallpaper player) {
	}

	@Override
	public void a(Exception failure) {
		Log.w("RemoteConfig", "Remote config fetch failed", failure);
	}
}
