/*
 * Robolectric tests that feed data messages to MyFirebaseMessagingService as a start command, then
 * read back through shadows the notification posted under each id, where its tap leads, the
 * vibration and the saved preferences; one test drives MyFirebaseInstanceIDService's token refresh
 * instead. deliver builds each message from key/value pairs, and posted returns null when nothing
 * was posted under an id, which is how the tests see a message being dropped. The notification_id
 * extra picks the handling: 300 link messages, 100 updates, 200 links gated on a package, 400
 * saves a setting, and other ids such as 7 post a plain notification.
 */
package com.briritix.telman.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push messages delivered to the app's services the way the host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Delivers one push message whose extras are the given key/value pairs. */
    private static void deliver(String... extras) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments are read in pairs, so deliver("title", "News") puts the extra title=News; an
        // odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Each delivery builds a new service, but the notifications go to the shared manager,
        // where a repeated id replaces the earlier one; several tests rely on that.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static NotificationManager manager() {
        return (NotificationManager) G.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification posted(int id) {
        return shadowOf(manager()).getNotification(id);
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static Intent tap(Notification n) {
        // Needs a content intent; a plain notification has a null contentIntent, and this then
        // throws.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessagePostsLinkNotification() {
        deliver("notification_id", "300", "title", "News", "link", "https://example.org/news");

        Notification n = posted(300);
        assertEquals("News", title(n));
        // The empty string shows that a text was set even without a description; a missing text
        // would read "null".
        assertEquals("", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(Intent.ACTION_VIEW, tap(n).getAction());
        assertEquals("https://example.org/news", tap(n).getDataString());
        Vibrator vibrator = (Vibrator) G.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // In Vibrator pattern form: wait 0 ms, then 200 ms on, 200 off, 200 on.
        assertArrayEquals(new long[]{0, 200, 200, 200}, shadowOf(vibrator).getPattern()); // the alert

        // keys are found by name: "link" and "local" in the texts name no link and no locale
        deliver("notification_id", "300", "title", "Tap the link", "description", "local offer");
        // Reusing id 300 replaced the first notification, so this title shows the second message
        // was not filtered out.
        assertEquals("Tap the link", title(posted(300)));
    }

    @Test
    public void updateOnlyForNewerVersion() {
        int installed = CommandHelper.getAppVersionCode();
        deliver("notification_id", "100", "title", "Update", "appLastVersionCod", "" + installed);
        // Equal version codes post nothing; only a higher one, two lines down, posts the
        // store-page link.
        assertNull(posted(100));

        deliver("notification_id", "100", "title", "Update", "appLastVersionCod", "" + (installed + 1));
        assertEquals("market://details?id=" + G.appContext.getPackageName(), tap(posted(100)).getDataString());
    }

    @Test
    public void customLinkOnlyWhilePackageAbsent() {
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        shadowOf(G.appContext.getPackageManager()).installPackage(other);
        deliver("notification_id", "200", "title", "Try", "link", "https://example.org/try", "if_not_installed", "org.example.other");
        assertNull(posted(200));

        deliver("notification_id", "200", "title", "Try", "link", "https://example.org/try", "if_not_installed", "org.example.absent");
        assertEquals("https://example.org/try", tap(posted(200)).getDataString());
    }

    @Test
    public void userMessageStoresForceToBuyAndShowsNothing() {
        deliver("notification_id", "400", "title", "Buy", "force_to_buy", "true");

        assertTrue(CommandHelper.accessBooleanPref("read", "force_to_buy", false));
        assertNull(posted(400));
    }

    @Test
    public void notificationPayloadAndOtherIdsShowPlain() {
        deliver("gcm.notification.title", "Hello", "gcm.notification.body", "Body text", "notification_id", "7", "title", "Plain");

        // One delivery gives two notifications: the gcm.notification keys under id 500 and the
        // data part under its own id 7, neither with a tap action.
        Notification payload = posted(500);
        assertEquals("Hello", title(payload));
        assertEquals("Body text", String.valueOf(payload.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNull(payload.contentIntent);
        assertEquals("Plain", title(posted(7)));
        assertNull(posted(7).contentIntent);
    }

    @Test
    public void localeMustMatchWhenLongerThanOneCharacter() {
        CommandHelper.accessStringPref("save", "local", "fa");
        // A locale longer than one character must equal the saved one, so "en" against "fa" is
        // dropped, while the one-character "e" below passes.
        deliver("notification_id", "300", "title", "Other", "link", "https://example.org/", "local", "en");
        assertNull(posted(300));

        deliver("notification_id", "300", "title", "Same", "link", "https://example.org/", "local", "fa");
        assertEquals("Same", title(posted(300)));

        deliver("notification_id", "300", "title", "Any", "link", "https://example.org/", "local", "e");
        assertEquals("Any", title(posted(300)));
    }

    @Test
    public void tokenRefreshSavesSubscribesAndBroadcasts() {
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(G.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));

        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "token-1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        // Local broadcasts are dispatched through a main-looper handler, so the receiver runs only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("token-1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertTrue(com.google.firebase.messaging.FirebaseMessaging.getInstance().topics.contains("answering_machine"));
        assertEquals("token-1", received.get(0));
    }
}
