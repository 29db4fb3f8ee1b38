/*
 * Feeds the game's messaging service intents in the form the Firebase library receives them, then
 * checks the visible results. These are a notification with its channel and launch intent, the
 * worker that the data starts, and the log line for a new token. Each delivery first starts
 * WorkManager through the manifest's startup provider, then calls the service's handleIntent
 * directly.
 */
package com.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Messages come in as Firebase Cloud Messaging's own intents, read by the library's handleIntent. */
@RunWith(RobolectricTestRunner.class)
public class ZenFirebaseMessagingServiceTest {
	final Application app = RuntimeEnvironment.getApplication();

	void deliver(Intent intent) {
		// The host creates the manifest's startup provider, as a device does at process start; it starts WorkManager.
		app.getContentResolver().acquireContentProviderClient("com.leaf.greedyworm.androidx-startup").close();
		// setupService runs the service's creation first, so handleIntent acts on a created
		// service.
		Robolectric.setupService(ZenFirebaseMessagingService.class).handleIntent(intent);
	}

	@Test
	public void messageShowsNotificationAndDataRunsTheWorker() throws Exception {
		// The app is in the foreground here, so the library hands a notification message to onMessageReceived.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("gcm.n.e", "1")
			.putExtra("gcm.notification.title", "New levels").putExtra("gcm.notification.body", "Come back").putExtra("gift", "1"));

		NotificationManager manager = app.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("New levels", shadowOf(notification).getContentTitle());
		assertEquals("Come back", shadowOf(notification).getContentText());
		assertEquals(app.getString(com.leaf.greedyworm.R.string.default_notification_channel_id), notification.getChannelId());
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		// Opens the game; a PendingIntent that does not say whether it is mutable is refused from SDK 31.
		assertEquals(AndroidLauncher.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

		WorkInfo.State state = null;
		// Polls for up to ten seconds, every 20 ms, for the worker found by its class-name tag.
		// The main looper is idled on each turn so that work posted there runs, and state stays
		// null while nothing is queued.
		for (long end = System.currentTimeMillis() + 10000; state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < end; Thread.sleep(20)) {
			List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(ZenFirebaseMessagingService.ZenWorker.class.getName()).get();
			state = work.isEmpty() ? null : work.get(0).getState();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(WorkInfo.State.SUCCEEDED, state);
	}

	@Test
	public void dataOnlyMessageShowsNoNotification() {
		// Without the notification extras the message is data only, so no notification is posted
		// even though gift data is sent.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("gift", "1"));
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0));
	}

	@Test
	public void newTokenIsLogged() {
		deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t0k3n"));
		// The first line logged under the service's tag carries the token.
		assertEquals("Refreshed token: t0k3n", ShadowLog.getLogsForTag("ZenFirebaseMsgService").get(0).msg);
	}
}
