/*
 * Turns a call into a tap on the player's own play button, so the button icon and playback state
 * change together, as they do for a user tap.
 */
package com.cyroza.mp3offline;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A ringing or answered call pauses a playing track as the play button does.
 */
public class LaguDJRemixWallpaperPhoneStateListener extends PhoneStateListener {

	private final LaguDJRemixWallpaper player;

	public LaguDJRemixWallpaperPhoneStateListener(LaguDJRemixWallpaper player) {
		this.player = player;
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		// An idle state, a missing player or a paused track is ignored. The play button toggles,
		// so without the isPlaying check a ringing call would restart a paused track.
		if ((state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK)
				&& player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
			player.onClick(player.playButton);
		}
	}
}
