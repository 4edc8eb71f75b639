/*
 * Robolectric tests that drive the main screen's overflow popup, the trial dialog and donate
 * screen, the about screen and the folder chooser dialog, checking the intent each action starts
 * and the preferences and static fields it leaves behind. startMain prepares the database and
 * builds MainActivity; opened then fires popup items straight through the shadow's click listener
 * and reads the next started intent, so one popup serves every item. Several tests depend on
 * static state shared across the class (G.marketStatus, G.preferences, BillingHelper's paid flag,
 * FolderChooser.selectedFolder), which is why the paid flag is reset in a finally block.
 */
package com.briritix.telman.market_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.about.AboutActivity;
import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.command.FolderChooser;
import com.briritix.telman.global.G;
import com.briritix.telman.language.LanguageSelectActivity;
import com.briritix.telman.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import util.billing.BillingHelper;

/** Overflow menu, store page, donate and trial, about screen, folder chooser. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    private MainActivity startMain() {
        // Must run before setup(), which takes the activity through create, start and resume in
        // one call.
        CommandHelper.prepareDatabase();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each item passed must start an activity, or the null next intent throws on getComponent. The
     * popup is never shown again; the item is looked up in its menu and clicked through the
     * listener.
     */
    private static String opened(MainActivity main, PopupMenu popup, int itemId) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void overflowItemsOpenTheirScreens() {
        MainActivity main = startMain();
        main.findViewById(R.id.overflow_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        String view = Intent.ACTION_VIEW + " ";
        // no store app installed: the web page
        assertEquals(view + "https://play.google.com/store/apps/details?id=com.anasoftco.mycar", opened(main, popup, R.id.murcury_menu_item));
        // installed from a store whose app can open its link
        main.getPackageManager().setInstallerPackageName(main.getPackageName(), "com.farsitel.bazaar");
        // G.marketStatus is a stored field, so it is recomputed here to reflect the installer name
        // set above.
        G.marketStatus = StoreDetector.detectStoreType();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.farsitel.bazaar";
        store.activityInfo.name = "Store";
        String link = "bazaar://details?id=com.anasoftco.mycar";
        // Registers an activity for the store's view link; with it the item opens that link
        // instead of the web page asserted above.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
        assertEquals(view + link, opened(main, popup, R.id.murcury_menu_item));
        assertEquals(DonateActivity.class.getName(), opened(main, popup, R.id.donate_menu_item));
        assertEquals(AboutActivity.class.getName(), opened(main, popup, R.id.about_menu_item));
        assertEquals(AnsweringMachineSettingActivity.class.getName(), opened(main, popup, R.id.menu_answering_machine_settings));
        assertEquals(LanguageSelectActivity.class.getName(), opened(main, popup, R.id.change_lang_menu_item));
        assertTrue(main.isFinishing());
    }

    @Test
    public void trialDialogOpensDonateAndUnpaidPurchaseKeepsTrial() {
        MainActivity main = startMain();
        CommandHelper.accessIntPref("save", "passedTest", 13);
        // Called with true, this leaves the trial dialog as the latest dialog, and the test
        // presses its donate button next.
        assertFalse(CommandHelper.checkTestPassed(G.premiumOptionKey, true, 3));
        ShadowDialog.getLatestDialog().findViewById(R.id.donate_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), intent.getComponent().getClassName());
        // The donate screen is built from the intent the dialog started, so it receives the same
        // extras.
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, intent).setup().get();
        donate.findViewById(R.id.donate_btn).performClick();
        // BillingHelper's paid flag is false here, so the purchase fails: a toast, no golden flag,
        // and the trial still in force.
        assertEquals(donate.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(G.preferences.getBoolean(G.goldenActiveKey, false));
        assertFalse(CommandHelper.checkTestPassed(G.premiumOptionKey, false, 3));
    }

    @Test
    public void paidPurchaseLiftsTrial() {
        CommandHelper.accessIntPref("save", "passedTest", 13);
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // The flag is static; the finally block resets it so a failing click cannot leave later
        // tests paying.
        BillingHelper.setPaid(true);
        try {
            donate.findViewById(R.id.donate_btn).performClick();
        } finally {
            BillingHelper.setPaid(false);
        }
        assertTrue(G.preferences.getBoolean(G.goldenActiveKey, false));
        assertTrue(CommandHelper.checkTestPassed(G.premiumOptionKey, false, 3));
        assertTrue(donate.isFinishing());
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // versionName 1.0, in Persian digits
        assertEquals("Version \u06f1.\u06f0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
    }

    private static void tap(ListView list, String name) {
        // Finds the row by its label through the adapter and clicks by position alone, with a null
        // view and id 0; a label that is not there gives position -1.
        list.performItemClick(null, ((ArrayAdapter) list.getAdapter()).getPosition(name), 0);
    }

    @Test
    public void folderChooserReturnsPickedFolder() {
        String root = Environment.getExternalStorageDirectory().toString();
        // The assertion needs both folders to be new, because mkdirs returns false when they
        // already exist.
        assertTrue(new File(root, "Music/Old").mkdirs());
        FolderChooser chooser = Robolectric.buildActivity(FolderChooser.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.listFiles);
        tap(list, "Music");
        tap(list, "Old");
        // "..." steps up one level: root, Music, Old, then back to Music.
        tap(list, "...");
        // a folder that can no longer be listed opens empty
        assertTrue(new File(root, "Music/Old").delete());
        tap(list, "Old");
        assertEquals(1, list.getCount());
        tap(list, "...");
        assertEquals(root + "/Music", ((TextView) dialog.findViewById(R.id.path)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks are delivered through a handler message, so the main looper
        // must run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root + "/Music", FolderChooser.selectedFolder);
        assertEquals(21, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // a later cancel clears the choice
        chooser = Robolectric.buildActivity(FolderChooser.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel stores the text "null", not a null reference, and the result code 0 is
        // RESULT_CANCELED.
        assertEquals("null", FolderChooser.selectedFolder);
        assertEquals(0, shadowOf(chooser).getResultCode());
    }
}
