package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message, which no registry here serves. It is read from
 * the extras of the intent that delivers it: "from" is the sender, "notification.title" and
 * "notification.body" make its notification (none when both are missing), and every other string
 * extra is its data payload.
 */
public class RemoteMessage {
	static final String FROM = "from", TITLE = "notification.title", BODY = "notification.body";
	private final String from;
	private final Map<String, String> data = new HashMap<>();
	private final Notification notification;

	public RemoteMessage(Bundle extras) {
		from = extras.getString(FROM);
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof String && !key.equals(FROM) && !key.equals(TITLE) && !key.equals(BODY))
				data.put(key, (String) value);
		}
		String title = extras.getString(TITLE), body = extras.getString(BODY);
		notification = title == null && body == null ? null : new Notification(title, body);
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return notification;
	}

	public static class Notification {
		private final String title, body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}
