/*
 * Writes the failure's exception to the log as a warning under the RemoteConfig tag and does
 * nothing more; the player argument is not stored.
 */
package com.cyroza.mp3offline;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed remote config fetch is logged; the defaults stay in force.
 */
public class FetchFailureListener implements OnFailureListener {

	public FetchFailureListener(LaguDJRemixWallpaper player) {
	}

	@Override
	public void onFailure(Exception failure) {
		Log.w("RemoteConfig", "Remote config fetch failed", failure);
	}
}
