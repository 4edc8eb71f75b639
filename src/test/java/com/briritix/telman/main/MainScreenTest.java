/*
 * Robolectric tests of the main screen. setUp reseeds two recordings with empty files and 4-second
 * media info, turns the machine on with a 7 s delay and opens MainActivity. The tests read the
 * recordings list through its view holders; they drive search, voice results, the back key, the
 * playback dialog and deletion. They also check CommandHelper.formatDisplayTime against the
 * current calendar in English and Persian.
 */
package com.briritix.telman.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.database.DatabaseHelper;
import com.briritix.telman.global.G;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        CommandHelper.prepareDatabase();
        // G's paths and database outlive one test, so earlier rows are cleared.
        G.database.execSQL("DELETE FROM answering_machine");
        // The query is static, so a query left by an earlier test would otherwise filter this
        // test's list.
        MainActivity.searchQuery = "";
        // The directory must exist before the empty .m4a files are created in it.
        new File(G.recordsDir).mkdirs();
        for (String[] r : new String[][]{{"rec1", "5551111", "2024-03-20 14:05:00"}, {"rec2", "5552222", "2024-03-21 09:30:00"}}) {
            DatabaseHelper.addRecording(r[0], r[1], r[2], "INCOMING_CALL");
            String path = G.recordsDir + "/" + r[0] + ".m4a";
            new FileOutputStream(path).close();
            // The registered info gives the shadow player a 4000 ms clip for each path the app
            // will play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(G.appContext, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", true);
        CommandHelper.accessIntPref("save", "ANSWERING_DELAY_SECONDS", 7);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recordingsList);
        // findViewHolderForAdapterPosition finds only rows that are currently laid out; both
        // seeded rows fit on the fixed screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int listSize() {
        return ((RecyclerView) activity.findViewById(R.id.recordingsList)).getAdapter().getItemCount();
    }

    @Test
    public void listsRecordingsNewestFirstAndSearchNarrowsThem() {
        // A first launch shows the help tip dialog, and the status line ends with the saved 7 s
        // delay.
        assertEquals(CommandHelper.getResourceString(R.string.help_tip_str), text(ShadowDialog.getLatestDialog().findViewById(R.id.pr_msg), R.id.pr_msg));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.statusText).endsWith(" 7 " + CommandHelper.getResourceString(R.string.seconds_word)));
        assertEquals(2, listSize());
        View first = row(0);
        assertEquals("5552222", text(first, R.id.nameText));
        // 09:30 on 2024-03-21 is shown as "On 09:30 AM 2024/03/21", and the initials view holds
        // the number's first digit, "5".
        assertEquals("On 09:30 AM 2024/03/21", text(first, R.id.timeText));
        assertEquals("5", text(first, R.id.initialsView));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unreadBadge).getVisibility());
        assertEquals("On 02:05 PM 2024/03/20", text(row(1), R.id.timeText));

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("1111", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listSize());
        assertEquals("5551111", text(row(0), R.id.nameText));
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("999", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void voiceResultSearchesAndBackKeyFollowsFirstUseAndRating() {
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("2222")));
        // Request code 100 with RESULT_OK turns the recognized text "2222" into the search query.
        activity.onActivityResult(100, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listSize());
        assertEquals("5552222", text(row(0), R.id.nameText));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press clears the query, finishes the screen and saves completeInstall as
        // true.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("", MainActivity.searchQuery);
        assertTrue(activity.isFinishing());
        assertTrue(CommandHelper.accessBooleanPref("read", "completeInstall", false));

        CommandHelper.accessIntPref("save", "passedTest", 2);
        // With passedTest at 2, back on a new main screen shows the rate dialog, saves
        // userSetRatting and leaves the screen open.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(CommandHelper.getResourceString(R.string.rate_msg), text(ShadowDialog.getLatestDialog().findViewById(R.id.pr_msg), R.id.pr_msg));
        assertTrue(CommandHelper.accessBooleanPref("read", "userSetRatting", false));
        assertFalse(again.isFinishing());
    }

    @Test
    public void tapPlaysAndMarksReadThenDeleteRemovesRowAndFile() {
        // The list is newest first, so position 1 is the older rec1.
        View older = row(1);
        older.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5551111", text(dialog.findViewById(R.id.dialog_title), R.id.dialog_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.stop).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.unreadBadge).getVisibility());
        Cursor c = G.database.rawQuery("SELECT read FROM answering_machine WHERE fileName='rec1'", null);
        assertTrue(c.moveToFirst());
        // Opening playback also saves read as 1 and hides the row's unread badge.
        assertEquals(1, c.getInt(0));
        c.close();

        // A drag of 60 px on the waveform moves its marker 60 px and keeps the parent off the gesture.
        shadowOf(Looper.getMainLooper()).idle();
        View wave = dialog.findViewById(R.id.voiceProgress);
        // The marker position is read from the view's renderer field progressX.
        Object renderer = ReflectionHelpers.getField(wave, "renderer");
        int marker = ReflectionHelpers.getField(renderer, "progressX");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The gesture goes down at x 100 and moves twice to 160 before lifting, a 60 px drag.
            wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 100 : 160, 10, 0));
        }
        assertEquals(marker + 60, (int) ReflectionHelpers.getField(renderer, "progressX"));
        assertTrue(shadowOf((ViewGroup) wave.getParent()).getDisallowInterceptTouchEvent());

        // Delete closes the dialog, removes rec1's file and leaves only the 5552222 row.
        dialog.findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(G.recordsDir + "/rec1.m4a").exists());
        assertEquals(1, listSize());
        assertEquals("5552222", text(row(0), R.id.nameText));
    }

    @Test
    public void displayTimeShowsTimeYesterdayWeekdayOrDate() {
        CommandHelper.setLanguage(CommandHelper.getResourceString(R.string.english));
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        // Today's date gives only the time; the string may be "yyyy-MM-dd HH:mm" or milliseconds
        // since the epoch, and both give "10:15 PM".
        assertEquals("10:15 PM", CommandHelper.formatDisplayTime(today + " 22:15", false).trim());
        day.set(Calendar.HOUR_OF_DAY, 22);
        day.set(Calendar.MINUTE, 15);
        assertEquals("10:15 PM", CommandHelper.formatDisplayTime("" + day.getTimeInMillis(), false).trim());
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        // The previous day gives "Yesterday" plus the time, three days back gives only the weekday
        // name, and an older date gives "yyyy/MM/dd".
        assertEquals("Yesterday 08:05 AM", CommandHelper.formatDisplayTime(yesterday + " 08:05", false).trim());
        day.add(Calendar.DAY_OF_MONTH, -2);
        String recent = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime()), CommandHelper.formatDisplayTime(recent + " 08:05", false));
        assertEquals("2021/03/20", CommandHelper.formatDisplayTime("2021-03-20 08:05", false));

        CommandHelper.setLanguage(CommandHelper.getResourceString(R.string.persian));
        // 20 March 2021 is 30 Esfand 1399.
        assertEquals("\u06f1\u06f3\u06f9\u06f9/\u06f1\u06f2/\u06f3\u06f0", CommandHelper.formatDisplayTime("2021-03-20 08:05", false));
        // In Persian, a recent date ends with the time written in Persian digits followed by the
        // am_ string.
        assertTrue(CommandHelper.formatDisplayTime(recent + " 08:05", false).endsWith("\u06f0\u06f8:\u06f0\u06f5 " + CommandHelper.getResourceString(R.string.am_)));
    }
}
