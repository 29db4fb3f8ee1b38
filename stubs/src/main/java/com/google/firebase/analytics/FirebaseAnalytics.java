package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics, which no registry here serves: there is no collection service,
 * so each event is written to the log with its parameters and their types.
 */
public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder line = new StringBuilder(name);
		if (params != null) {
			// Keys are sorted, so the same parameters always give the same line, for example
			// level=3 (Integer).
			for (String key : new TreeSet<>(params.keySet())) {
				Object value = params.get(key);
				line.append(' ').append(key).append('=').append(value);
				if (value != null) line.append(" (").append(value.getClass().getSimpleName()).append(')');
			}
		}
		Log.i("FirebaseAnalytics", line.toString());
	}
}
