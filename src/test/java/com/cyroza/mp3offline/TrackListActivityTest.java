/*
 * Checks the launcher list against the Playlist titles, then feeds the intent it started straight
 * into the player to prove that the position extra chooses the track.
 */
package com.cyroza.mp3offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TrackListActivityTest {

	@Test
	public void listsTheTitlesAndOpensTheTappedTrack() {
		TrackListActivity activity = Robolectric.setupActivity(TrackListActivity.class);
		ListView list = activity.getListView();
		// populateItems makes the shadow list build its rows, so the count and the items can be
		// read without a layout pass.
		shadowOf(list).populateItems();
		String[] titles = new Playlist().titles;
		assertEquals(titles.length, list.getCount());
		assertEquals(titles[1], list.getItemAtPosition(1));

		// The click reaches onListItemClick with position 1.
		shadowOf(list).performItemClick(1);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LaguDJRemixWallpaper.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("position", -1));

		// Every source reports 1000 ms and a preparation delay of 0, which is enough for the
		// player to prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		LaguDJRemixWallpaper player = Robolectric.buildActivity(LaguDJRemixWallpaper.class, started).setup().get();
		assertEquals(titles[1], player.titleView.getText().toString());
		assertTrue(player.mediaPlayer.isPlaying());
	}
}
