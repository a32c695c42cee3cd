/*
 * The three arrays share one index, so a track is added by adding to all three at the same
 * position.
 */
package com.cyroza.mp3offline;

/**
 * The tracks of the app, indexed together: title, raw audio resource and background asset.
 */
public class Playlist {

	public String[] titles = { "Track 1", "Track 2", "Track 3" };

	public int[] rawResIds = { R.raw.track1, R.raw.track2, R.raw.track3 };

	public String[] backgrounds = { "bg1.jpg", "bg2.jpg", "bg3.jpg" };
}
