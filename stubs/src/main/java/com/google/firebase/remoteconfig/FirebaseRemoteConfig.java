package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. There is no server: the
 * values are the defaults read from the app's xml resource (entries of key and value under
 * defaultsMap), and a fetch completes with nothing new. An unset key reads as "".
 */
public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig instance;
	private final Map<String, String> values = new HashMap<>();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) instance = new FirebaseRemoteConfig();
		return instance;
	}

	/** With nothing to fetch, the settings change nothing. */
	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		return Tasks.forResult(null);
	}

	/**
	 * Replaces the defaults with the entries of the xml resource, read from the running application
	 * (getInstance takes no context).
	 */
	public Task<Void> setDefaultsAsync(int resourceId) {
		Map<String, String> read = new HashMap<>();
		try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
			String tag = null, key = null, value = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT) {
					if ("key".equals(tag)) key = parser.getText();
					else if ("value".equals(tag)) value = parser.getText();
				} else if (event == XmlPullParser.END_TAG) {
					if ("entry".equals(parser.getName()) && key != null) read.put(key, value == null ? "" : value);
					if ("entry".equals(parser.getName())) key = value = null;
					tag = null;
				}
			}
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		synchronized (values) {
			values.clear();
			values.putAll(read);
		}
		return Tasks.forResult(null);
	}

	/** Completes with false: nothing new was fetched and activated. */
	public Task<Boolean> fetchAndActivate() {
		// The task is already complete when returned, so listeners run without waiting; the
		// library's task finishes only after a network fetch.
		return Tasks.forResult(false);
	}

	public String getString(String key) {
		synchronized (values) {
			String value = values.get(key);
			return value == null ? "" : value;
		}
	}
}
