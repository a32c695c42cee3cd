package com.cyroza.mp3offline;

/**
 * A successful remote config fetch: what was fetched becomes the config in force.
 */
public class FetchSuccessListener implements b.c.a.a.f.e<Void> {

	public FetchSuccessListener(LaguDJRemixWallpaper player) {
	}

	@Override
	public void a(Void result) {
		LaguDJRemixWallpaper.remoteConfig.a();
	}
}
