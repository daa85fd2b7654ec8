/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification payload into a
 * system notification, and ignores data-only messages. The notification's tap action opens
 * SplashActivity and passes along the optional "picture" URL from the data map. When that URL is
 * non-empty, the image is downloaded on the calling thread and shown in big-picture style, with
 * the body as its summary. On Android O and later, the "default" channel is created just before
 * posting, and token refreshes are only logged.
 */
package com.bratero.lovephotoframes.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bratero.lovephotoframes.Activities.SplashActivity;
import com.bratero.lovephotoframes.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public int notificationId = 0;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        Map<String, String> data = message.getData();

        Log.d("FROM", message.getFrom());
        if (notification != null) {
            String notificationTitle = notification.getTitle();
            String notificationBody = notification.getBody();
            // Null when the message carries no "picture" key. It is forwarded as an extra either
            // way.
            String pictureUrl = data.getOrDefault("picture", null);

            Bundle bundle = new Bundle();

            bundle.putString("picture", pictureUrl);
            Intent intent = new Intent(this, SplashActivity.class);

            intent.putExtras(bundle);
            PendingIntent pendingIntent;
            // From Android 12 (API 31), a PendingIntent must declare mutability, so FLAG_IMMUTABLE
            // is added there. FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and
            // overwrites its extras with the newest picture URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            String channelId = "default";
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setContentText(notificationBody);
            notificationBuilder.setAutoCancel(true);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder
                    .setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentInfo("Hello");
            notificationBuilder.setLargeIcon(BitmapFactory
                    .decodeResource(this.getResources(), R.mipmap.ic_launcher_round));

            // Opaque red ARGB light, on for 1000 ms and off for 300 ms. On Android O and later,
            // the channel's light, sound and vibration settings apply instead of these builder
            // values.
            notificationBuilder.setLights(0xFFFF0000, 1000, 300);

            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

            // Pre-increment, so the first message handled by this service instance shows count 1,
            // the next 2, and so on.
            notificationBuilder.setNumber(++notificationId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            // Any IOException, including a malformed URL, is only printed. The notification is
            // then posted without the big picture.
            try {
                if ((pictureUrl != null) && !"".equals(pictureUrl)) {
                    URL url = new URL(pictureUrl);
                    InputStream stream = url.openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bitmap);
                    bigPictureStyle.setSummaryText(notificationBody);
                    notificationBuilder.setStyle(bigPictureStyle);
                }
            } catch (
                    IOException e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not reset the user's settings
                // for it, so running this on every message is harmless.
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Firebase Cloud Messaging");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(0xFFFF0000);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            if (notificationManager != null) {
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        Log.d("MyFirebaseMessaging_1", "Refreshed token: " + s);
    }
}
