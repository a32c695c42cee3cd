/*
 * Serves as the MediaPlayer's completion callback and passes every natural end of a track to the
 * player's playNextLooped. The finished MediaPlayer it receives is ignored.
 */
package com.cyroza.mp3offline;

import android.media.MediaPlayer;

/**
 * A finished track goes on to the next one, wrapping from the last to the first.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private final LaguDJRemixWallpaper player;

	public PlaybackCompletionListener(LaguDJRemixWallpaper player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		player.playNextLooped();
	}
}
