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

import androidx.core.graphics.drawable.IconCompat;

import b0.r_2;
import b0.w_2;

import com.bratero.lovephotoframes.Activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.za.lovequotes.photoframe.editorapp.R;

import java.io.IOException;
import java.net.URL;

import n8.b0_2;
import n8.e0_2;

import q.b_2;
import q.h_2;

/**
 * Builds and posts a notification for each incoming message that carries notification content.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public int notificationId = 0;

    @Override
    public void d(e0_2 message) {
        e0_2.a_2 notification = message.r;
        Bundle data = message.p;
        // When no notification is set and b0_2.l accepts the data bundle, one is built from the
        // bundle so the branch below can still run.
        if (notification == null && b0_2.l(data)) {
            message.r = new e0_2.a_2(new b0_2(data));
        }

        e0_2.a_2 notification1 = message.r;
        h_2 map = message.q;
        // The data map is built once and cached on the message. Only String values are kept.
        if (map == null) {
            // Collect the string data fields, skipping the reserved FCM keys.
            b_2 dataMap = new b_2();

            for (String next : data.keySet()) {
                Object obj = data.get(next);
                if (obj instanceof String) {
                    String str = (String) obj;
                    if ((!next.startsWith("google.")) && (!next.startsWith("gcm.")) && (!next.equals("from")) && (!next.equals("message_type")) && (!next.equals("collapse_key"))) {
                        dataMap.put(next, str);
                    }
                }
            }
            map = dataMap;
            message.q = dataMap;
        }
        h_2 data1 = map;

        Log.d("FROM", data.getString("from"));
        if (notification1 != null) {
            String notificationTitle = notification1.a;
            String notificationBody = notification1.b;
            // May be null. It is put into the extras either way.
            String softLink = (String) data1.getOrDefault("picture", null);

            Bundle bundle = new Bundle();

            bundle.putString("picture", softLink);
            Intent intent = new Intent(this, SplashActivity.class);

            intent.putExtras(bundle);
            PendingIntent pendingIntent;
            // From Android 12 on, a PendingIntent must declare its mutability, hence
            // FLAG_IMMUTABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
                // PendingIntent, whose extras are replaced by those of the newest message.
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            String channelId = "default";
            w_2 notificationBuilder = new w_2(this, channelId);
            notificationBuilder.e = w_2.b(notificationTitle);
            notificationBuilder.f = w_2.b(notificationBody);
            notificationBuilder.c(true);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder
                    .e(defaultSoundUri);
            notificationBuilder.g = pendingIntent;
            notificationBuilder.i = w_2.b("Hello");
            notificationBuilder.d(BitmapFactory
                    .decodeResource(this.getResources(), R.mipmap.ic_launcher_round));

            Notification notification2 = notificationBuilder.t;

            // Opaque red LED, lit 1000 ms and off 300 ms.
            notification2.ledARGB = 0xFFFF0000;
            notification2.ledOnMS = 1000;
            notification2.ledOffMS = 300;
            // Parses as (flags & -2) | 1, so bit 0 ends up set whatever it was, e.g. 0x10 becomes
            // 0x11.
            notification2.flags = notification2.flags & -2 | 1;

            notification2.defaults = 2;

            notificationBuilder.j = ++notificationId;
            notification2.icon = R.mipmap.ic_launcher_round;
            // The image is fetched synchronously. Any IOException, including a malformed URL, is
            // logged and the notification is posted without the picture.
            try {
                String softLink1 = (String) data1.getOrDefault("picture", null);
                if ((softLink1 != null) && !"".equals(softLink1)) {
                    URL url = new URL(softLink1);
                    Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    r_2 bigPictureStyle = new r_2();
                    IconCompat picture = null;
                    // A stream that does not decode leaves the picture null.
                    if (bitmap != null) {
                        picture = new IconCompat(1);
                        picture.b = bitmap;
                    }
                    bigPictureStyle.d = picture;
                    bigPictureStyle.b = w_2.b(notificationBody);
                    bigPictureStyle.c = true;
                    notificationBuilder.f(bigPictureStyle);
                }
            } catch (
                    IOException e) {
                e.printStackTrace();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not change its lights, vibration or
            // importance, so edits here only reach installs where the channel does not exist yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Firebase Cloud Messaging");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(0xFFFF0000);
                notificationChannel.enableVibration(true);
                // The pattern alternates off and on durations, starting with off: wait 100 ms,
                // vibrate 200, pause 300, vibrate 400, pause 500.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            if (notificationManager != null) {
                // Every post uses id 0, so each new notification replaces the previous one.
                notificationManager.notify(0, notificationBuilder.a());
            }
        }
    }

    @Override
    public void e(String s) {
        Log.d("MyFirebaseMessaging_1", "Refreshed token: " + s);
    }
}
