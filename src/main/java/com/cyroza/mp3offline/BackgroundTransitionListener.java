/*
 * Receives the start and end of each Ken Burns pan-and-zoom transition on the background and does
 * nothing with either; the constructor takes the player but keeps no reference to it.
 */
package com.cyroza.mp3offline;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;

/**
 * Listener for the background's Ken Burns transitions; the player needs no work from them.
 */
public class BackgroundTransitionListener implements KenBurnsView.TransitionListener {

	public BackgroundTransitionListener(LaguDJRemixWallpaper player) {
	}

	@Override
	public void onTransitionStart(Transition transition) {
	}

	@Override
	public void onTransitionEnd(Transition transition) {
	}
}
