/*
 * Delivers RemoteMessage bundles to a freshly created MyFirebaseMessagingService and inspects the
 * notifications recorded by Robolectric's notification manager. A notification message must post
 * one notification that opens SplashActivity, while a data-only message posts none.
 */
package com.bratero.lovephotoframes.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.bratero.lovephotoframes.Activities.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every message gets a sender and a picture value that is not a URL; the notification manager
     * shadow is returned for the assertions.
     */
    private ShadowNotificationManager receive(Bundle bundle) {
        bundle.putString("from", "sender");
        bundle.putString("picture", "not a url");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    @Test
    public void notificationMessageIsPostedWithoutTheBadPictureAndOpensSplash() {
        Bundle bundle = new Bundle();
        // gcm.n.e set to "1" marks the bundle as a notification message, with its title and body
        // in gcm.n.title and gcm.n.body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Hello");
        bundle.putString("gcm.n.body", "Love is in the air");
        Notification notification = receive(bundle).getNotification(0);

        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Love is in the air", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The unusable picture adds no big picture to the notification, but it is still passed on
        // as the picture extra of the SplashActivity intent.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("not a url", intent.getStringExtra("picture"));
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // A bundle without the notification keys leaves the manager with no notifications.
        assertEquals(0, receive(new Bundle()).size());
    }
}
