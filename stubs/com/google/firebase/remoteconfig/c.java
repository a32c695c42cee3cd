/*
 * Stand-in for Firebase Remote Config, which no registry serves. It holds the defaults read from an
 * XML resource of <entry><key/><value/></entry> elements. There is no server to fetch from: a fetch
 * completes at once with nothing new, so the defaults stay the values in force.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class c {

	private static c instance;

	private final Map<String, String> values = new HashMap<>();

	public static synchronized c b() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	/** The settings tune fetching only, and no server is fetched from here. */
	public void a(j settings) {
	}

	public void a(int defaultsResourceId) {
		XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(defaultsResourceId);
		try {
			String tag = null;
			String key = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					tag = null;
				} else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
					key = parser.getText();
				} else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
					values.put(key, parser.getText());
				}
			}
		} catch (Exception e) {
			Log.e("RemoteConfig", "Unable to read the defaults", e);
		} finally {
			parser.close();
		}
	}

	/** Fetch: no server answers here, so the task completes at once and brings nothing new. */
	public Task<Void> a(long cacheExpirationSeconds) {
		// Unlike Firebase, whose fetch goes over the network and can fail, this task has already
		// succeeded, so a failure listener added to it never runs.
		return Tasks.forResult(null);
	}

	/** Makes what was fetched current; nothing ever is, so there is nothing to change. */
	public boolean a() {
		return false;
	}

	public String a(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}
}
