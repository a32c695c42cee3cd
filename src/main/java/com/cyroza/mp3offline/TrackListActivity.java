/*
 * Shows one row per Playlist title in the platform's one-line list layout. A tap starts the player
 * with the row's position as the "position" extra, and the player uses that extra to choose its
 * track.
 */
package com.cyroza.mp3offline;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher: lists the Playlist titles and opens the player on the tapped track.
 */
public class TrackListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new Playlist is built here and only its titles are used. A row's position is therefore
		// the index into every Playlist array.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new Playlist().titles));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		startActivity(new Intent(this, LaguDJRemixWallpaper.class).putExtra("position", position));
	}
}
