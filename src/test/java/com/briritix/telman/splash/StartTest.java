/*
 * Robolectric tests of the app's first steps. SplashActivity asks for permissions, prepares the
 * data folder and database, then opens the language screen or the main screen, and
 * LanguageSelectActivity filters, confirms and saves a language before returning to the splash.
 * start builds the splash, lets its delayed work run and answers any permission request by calling
 * onRequestPermissionsResult directly, since Robolectric shows no system dialog. Each test first
 * wipes G.appDataDir, so every first start is a real one, while G's preferences and database
 * persist between starts within a test.
 */
package com.briritix.telman.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.global.G;
import com.briritix.telman.language.LanguageSelectActivity;
import com.briritix.telman.main.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start (splash, permissions, data folder) and choosing a language. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void emptyDataFolder() {
        app = RuntimeEnvironment.getApplication();
        delete(new File(G.appDataDir));
    }

    private static void delete(File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // children go before their parent because a folder must be empty to be deleted.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    private SplashActivity start(boolean allow) {
        return start(allow, allow);
    }

    /**
     * Starts the splash and answers its permission request, if it makes one, as the user would:
     * the first permission with allowFirst, the others with allow.
     */
    private SplashActivity start(boolean allowFirst, boolean allow) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is paused; advancing it two seconds runs whatever the splash posted with
        // a delay, before the request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A null request means the splash asked for nothing, as on a start after the permissions
        // were granted.
        if (request == null) return splash;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // With three permissions, allowFirst true and allow false give {GRANTED, DENIED, DENIED}.
        if (allowFirst) results[0] = PackageManager.PERMISSION_GRANTED;
        // Grants reach the app only when all were allowed, so a later start's checks find them;
        // partial answers grant nothing.
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstStartPreparesDataAndOpensLanguageScreen() {
        SplashActivity splash = start(true);
        assertTrue(new File(G.defaultProfilePath, "english_women_u_w.mp3").exists());
        assertTrue(new File(G.defaultProfilePath, "g_beep_n_n.mp3").exists());
        assertTrue(new File(G.appDataDir, "database.sqlite").exists());
        assertTrue(G.database.isOpen());
        assertEquals(LanguageSelectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Light icons on the black status bar.
        assertEquals(0, splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void deniedPermissionsShowWarningAndFinish() {
        // All denied, then only the first granted: either way the start stops.
        int toasts = 0;
        for (boolean allowFirst : new boolean[]{false, true}) {
            SplashActivity splash = start(allowFirst, false);
            // Toasts are counted across both passes, so the total rises by one each time.
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.application_need_permission_warn), ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void pickedLanguageIsSavedAndNextStartOpensMainScreen() {
        start(true);
        shadowOf(app).clearNextStartedActivities();
        LanguageSelectActivity screen = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_input)).setText(" pers ");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // A RecyclerView creates its child rows only on layout, so getChildAt(0) needs this
        // measure and layout first.
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Persian", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
        row.findViewById(R.id.item_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

        assertEquals("fa", G.preferences.getString("local", null));
        assertEquals("Persian", G.preferences.getString("language", null));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The second start, with a language now saved, goes to the main screen.
        start(true);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        LanguageSelectActivity rtl = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        // With Persian saved, the screen's decor view is laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, rtl.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void continueKeepsLocaleAndBackGoesToSplash() {
        start(true);
        // Only the language name is saved here; pressing continue then writes the locale fa to
        // match it.
        G.preferencesEditor.putString("language", "Persian").commit();
        LanguageSelectActivity screen = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        Button continueButton = (Button) screen.findViewById(R.id.continue_btn);
        assertTrue(continueButton.getText().toString().endsWith("Persian"));
        shadowOf(app).clearNextStartedActivities();
        continueButton.performClick();
        assertEquals("fa", G.preferences.getString("local", null));
        assertEquals("Persian", G.preferences.getString("language", null));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LanguageSelectActivity other = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        // Back does not return to an earlier screen: it starts the splash and finishes this one.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
