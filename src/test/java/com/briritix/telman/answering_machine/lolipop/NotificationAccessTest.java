/*
 * Posts a call notification and a message notification to the listener service. It checks that
 * both reach the bound listener but only the call is stored. It then removes a separately built
 * copy of the call and expects the saved list to be empty.
 */
package com.briritix.telman.answering_machine.lolipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification listener keeps an incoming call's notifications and hands each one on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAccessTest {

    private static StatusBarNotification posted(int id, String category) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setCategory(category).build();
        // Each result uses a fixed package, a null tag and the current user, so two results with
        // the same id describe the same notification while being different objects.
        return new StatusBarNotification("com.android.dialer", "com.android.dialer", id, null, 0, 0, 0, n, Process.myUserHandle(), 0);
    }

    @Test
    public void callNotificationsAreKeptAndEveryPostReachesTheBoundListener() {
        // Both lists are static and outlive a single test, so they are cleared to make the counts
        // start at zero.
        MyNotificationListenerService.callNotifications.clear();
        MyNotificationListenerService.savedSbnList.clear();
        final List<StatusBarNotification> seen = new ArrayList<>();
        MyNotificationListenerService.bindListener(seen::add);
        MyNotificationListenerService service = Robolectric.buildService(MyNotificationListenerService.class).create().get();

        StatusBarNotification call = posted(1, Notification.CATEGORY_CALL);
        StatusBarNotification message = posted(2, Notification.CATEGORY_MESSAGE);
        service.onNotificationPosted(call);
        service.onNotificationPosted(message);

        assertEquals(2, seen.size());
        assertEquals(1, MyNotificationListenerService.callNotifications.size());
        assertTrue(MyNotificationListenerService.savedSbnList.contains(call));
        // The saved list empties only if removal matches on the notification's fields rather than
        // on object identity.
        service.onNotificationRemoved(posted(1, Notification.CATEGORY_CALL)); // the system hands on a new copy
        assertTrue(MyNotificationListenerService.savedSbnList.isEmpty());
    }
}
