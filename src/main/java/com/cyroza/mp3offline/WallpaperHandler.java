/*
 * Bound to the main looper, so a message and its toast run on the UI thread whichever thread sends
 * them. Any message code other than 0 is dropped.
 */
package com.cyroza.mp3offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The player's handler. Message 0 tells the user that the running live wallpaper now shows the
 * track's background.
 */
public class WallpaperHandler extends Handler {

	private final Context context;

	public WallpaperHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			Toast.makeText(context, R.string.wallpaper_changed, Toast.LENGTH_SHORT).show();
		}
	}
}
