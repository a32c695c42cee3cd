/*
 * start() has an empty body and changes no state.
 */
package com.cyroza.mp3offline.bootstrap;

/**
 * Start-up step that the player calls before it sets up background and playback.
 */
public class AppBootstrap {

	public void start() {
	}
}
