package com.game;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.leaf.greedyworm.R;

/**
 * Data payloads queue a background worker, and a message with a notification part posts it.
 */
public class ZenFirebaseMessagingService extends FirebaseMessagingService {
   private void scheduleWorker() {
      // A one-shot request, so the worker runs once per data message and is not repeated.
      final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ZenWorker.class).build();
      WorkManager.getInstance().beginWith(workRequest).enqueue();
   }

   public static class ZenWorker extends Worker {
      public ZenWorker(Context context, WorkerParameters params) {
         super(context, params);
      }

      @Override
      public Result doWork() {
         Log.d("MyWorker", "Performing long running task in scheduled job");
         // The worker only logs and always reports success.
         return Result.success();
      }
   }

   private void showNotification(final String title, final String message) {
      final Intent intent = new Intent(this, AndroidLauncher.class);
      // Clears activities above an existing AndroidLauncher, so tapping does not stack another
      // copy on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Request code 0 is shared by every notification, and the one-shot intent can be sent only
      // once; from target SDK 31 a PendingIntent must also say whether it is mutable.
      final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
         PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

      final String channelId = getString(R.string.default_notification_channel_id);
      final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      final NotificationCompat.Builder notificationBuilder =
         new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_stat_notification)
            .setContentText(message)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

      final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      // Since android Oreo notification channel is needed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         final NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title",
            NotificationManager.IMPORTANCE_DEFAULT);
         // Creating a channel that already exists does not duplicate it, so this can run on every
         // message.
         notificationManager.createNotificationChannel(channel);
      }

      // The fixed id 0 makes each new notification replace the previous one.
      notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
   }

   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      Log.d("ZenFirebaseMsgService", "From: " + remoteMessage.getFrom());

      // Check if message contains a data payload; if so, hand it to a background worker.
      if (remoteMessage.getData().size() > 0) {
         scheduleWorker();
      }

      // Runs whether or not a data payload was present, for a message with a notification part.
      if (remoteMessage.getNotification() != null) {
         showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
      }
   }

   /**
    * Receives a refreshed registration token.
    */
   @Override
   public void onNewToken(String token) {
      Log.d("ZenFirebaseMsgService", "Refreshed token: " + token);
      handleToken(token);
   }

   private void handleToken(String token) {
   }

}
