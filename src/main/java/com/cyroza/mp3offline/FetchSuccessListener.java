/*
 * On a successful fetch it calls a() on the player's static remoteConfig and ignores the boolean
 * it returns; the player argument is not stored.
 */
package com.cyroza.mp3offline;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A successful remote config fetch: what was fetched becomes the config in force.
 */
public class FetchSuccessListener implements OnSuccessListener<Void> {

	public FetchSuccessListener(LaguDJRemixWallpaper player) {
	}

	@Override
	public void onSuccess(Void result) {
		LaguDJRemixWallpaper.remoteConfig.a();
	}
}
