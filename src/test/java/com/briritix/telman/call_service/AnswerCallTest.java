/*
 * Robolectric tests play the phone side of a call: they finish the splash permission flow, send
 * phone-state broadcasts and advance the main looper's clock, then watch what the app does. They
 * observe it through a shadow TelecomManager that counts answers and hang-ups, the shadow media
 * player's data sources, the recorder's output file, the database and notifications. Call state
 * and the shadow's counters are static, so setUp ends any call left open and zeroes the counters
 * and listener; the default time zone changed by one test is restored after each. answerCall walks
 * one call through fixed waits that fit the delay, recording length and clip durations the first
 * test seeds.
 */
package com.briritix.telman.call_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.answering_rules.AnsweringMachine;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.main.MainActivity;
import com.briritix.telman.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The call job: the test plays the phone (state broadcasts, telecom, microphone). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnswerCallTest.Telecom.class)
public class AnswerCallTest {

	/** Counts the answers and hang-ups the app asks of the phone. */
	@Implements(TelecomManager.class)
	public static class Telecom extends ShadowTelecomManager {
		/**
		 * The fields are static because Robolectric creates the shadow instance itself; tests read
		 * them through the class, and setUp sets both to zero.
		 */
		static int accepted, ended;

		/**
		 * The override only counts; no OFFHOOK state follows unless the test broadcasts one.
		 */
		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}

		@Implementation
		public boolean endCall() {
			// Returning true tells the app the hang-up succeeded.
			ended++;
			return true;
		}
	}

	private static final String RINGING = TelephonyManager.EXTRA_STATE_RINGING, OFFHOOK = TelephonyManager.EXTRA_STATE_OFFHOOK, IDLE = TelephonyManager.EXTRA_STATE_IDLE;
	private Application app;
	/**
	 * The zone is captured when the test instance is built, so restoreZone puts back whatever the
	 * JVM had before a test changed it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** The user starts the app and allows every permission the splash asks for, and nothing more. */
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the clock 2 s lets the splash reach its permission request, which is read back
		// next.
		waitMs(2000);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED
		// Granting in the shadow application keeps later checkSelfPermission calls in line with
		// the results passed to the splash.
		shadowOf(app).grantPermissions(request.requestedPermissions);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		shadowMainLooper().idle();
		Telecom.accepted = Telecom.ended = 0;
		// A null listener stops a recording proxy from an earlier test from receiving this test's
		// events.
		CallReceiver.setListener(null);
		phone(IDLE, null); // call state is static: end whatever an earlier test left
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** As the phone does from API 28, the caller's number goes only to an app that holds READ_CALL_LOG. */
	private void phone(String state, String number, Object... slotExtra) {
		// The intent matches the system broadcast: a "state" extra and, when allowed,
		// "incoming_number".
		Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", state);
		if (app.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) i.putExtra("incoming_number", number);
		// slotExtra is either empty or one key/value pair. Integer values go in as int extras and
		// anything else as a String, so tests can try both kinds of slot extra.
		if (slotExtra.length > 0) {
			if (slotExtra[1] instanceof Integer) i.putExtra((String) slotExtra[0], (int) slotExtra[1]);
			else i.putExtra((String) slotExtra[0], (String) slotExtra[1]);
		}
		app.sendBroadcast(i);
		// Idling runs the receiver, and anything it posts without delay, before phone returns.
		shadowMainLooper().idle();
	}

	private static void waitMs(long ms) {
		// idleFor moves the looper's fake clock forward and runs every task due in that window;
		// this is how the tests let time pass.
		shadowMainLooper().idleFor(Duration.ofMillis(ms));
	}

	private DataSource greeting(String file) {
		// This builds the same data source the app should give its player for a file under
		// G.defaultProfilePath, so equality with the shadow's source shows which clip is playing.
		return DataSource.toDataSource(app, Uri.parse(G.defaultProfilePath + "/" + file));
	}

	/** One call from ringing to hang-up; returns the recording the caller left. */
	private File answerCall(String number) throws Exception {
		// Counters are snapshotted and compared as differences, so the method works for each of
		// several calls in one test.
		int accepted = Telecom.accepted, ended = Telecom.ended;
		phone(RINGING, number);
		// With the 3 s delay the caller seeds, nothing is answered 2.9 s after ringing, and
		// exactly one answer has been made by 3.1 s.
		waitMs(2900);
		assertEquals(accepted, Telecom.accepted);
		waitMs(200);
		assertEquals(accepted + 1, Telecom.accepted);

		phone(OFFHOOK, number); // the answer took
		MediaPlayer player = AnsweringMachine.getPlayer();
		// After 1 s the 2000 ms welcome is playing; 1.4 s later the 500 ms beep is the source.
		waitMs(1000);
		assertTrue(player.isPlaying());
		assertEquals(greeting("english_women_u_w.mp3"), shadowOf(player).getDataSource());
		waitMs(1400);
		assertEquals(greeting("g_beep_n_n.mp3"), shadowOf(player).getDataSource());
		waitMs(1000);
		// The recorder is read from AnsweringMachine's static "recorder" field, and its output
		// path is written so a real file exists for the app to keep.
		MediaRecorder recorder = ReflectionHelpers.getStaticField(AnsweringMachine.class, "recorder");
		File recording = new File(shadowOf(recorder).getOutputPath());
		try (FileOutputStream out = new FileOutputStream(recording)) {
			out.write(new byte[]{1, 2, 3}); // the caller's message
		}
		// At 13.5 s after ringing the goodbye clip is playing and nothing has been hung up; 2 s
		// later exactly one endCall has been made.
		waitMs(7000);
		assertEquals(greeting("english_man_u_g.mp3"), shadowOf(player).getDataSource());
		assertEquals(ended, Telecom.ended);
		waitMs(2000);
		assertEquals(ended + 1, Telecom.ended);
		phone(IDLE, number);
		// The 3 s wait after IDLE lets the app finish; the caller then checks the saved row, the
		// notification and the volume.
		waitMs(3000);
		return recording;
	}

	@Test
	public void ringingCallsAreAnsweredGreetedRecordedEndedAndSavedUnderTheirNumbers() throws Exception {
		// In a zone away from UTC the timestamp check fails if the saved time and the parse below
		// use different zones.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
		CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", true);
		CommandHelper.accessIntPref("save", "ANSWERING_DELAY_SECONDS", 3);
		CommandHelper.accessIntPref("save", "ANSWERING_ALLOWED_SECONDS", 10);
		CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_GOODBYE_VOICE", "english_man_u_g.mp3");
		// These durations (2000, 500 and 1500 ms) are what answerCall's waits are timed against.
		ShadowMediaPlayer.addMediaInfo(greeting("english_women_u_w.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.addMediaInfo(greeting("g_beep_n_n.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.addMediaInfo(greeting("english_man_u_g.mp3"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Music volume is set to 5 so each call can be checked for putting it back.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// as on a phone, the player refuses stop() while idle (new, or reset)
		shadowOf(AnsweringMachine.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

		// One number has a plus sign and spaces; both must be stored exactly as broadcast in the
		// phone column.
		String[] numbers = {"+1 555 0100", "5550199"};
		for (int call = 0; call < numbers.length; call++) {
			File recording = answerCall(numbers[call]);
			// There must be exactly one row per number, with fileName stored without ".m4a", read
			// set to 0 and time as "yyyy-MM-dd HH:mm:ss".
			Cursor c = G.database.rawQuery("SELECT fileName, read, time FROM answering_machine WHERE phone=?", new String[]{numbers[call]});
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(recording.getName(), c.getString(0) + ".m4a");
			assertEquals(0, c.getInt(1));
			long saved = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.getString(2)).getTime();
			assertTrue(Math.abs(System.currentTimeMillis() - saved) < 60000); // the phone's local clock
			c.close();
			Notification n = shadowOf(notifications).getNotification(1);
			assertEquals(app.getString(R.string.new_records_title), n.extras.getString(Notification.EXTRA_TITLE));
			// Cancelling notification 1 makes the next call's check see a newly posted one rather
			// than this one.
			notifications.cancel(1);
			// The first call leaves 2 and the second 3, so each answered call adds one to
			// passedTest.
			assertEquals(call + 2, CommandHelper.accessIntPref("read", "passedTest", 1));
			assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // the music volume is restored
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recordingsList);
		// Measuring and laying out the list makes the RecyclerView create child views; the newest
		// recording, 5550199, must sit at the top with its unread badge.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("5550199", ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unreadBadge).getVisibility());
	}

	@Test
	public void machineOffPickedUpOrTrialUsedUpAnswersNothing() {
		// None of the next four calls may be answered: the machine is off, the caller hangs up
		// early, the user picks up, or passedTest is 13.
		phone(RINGING, "5550101"); // machine off
		waitMs(6000);
		phone(IDLE, "5550101");
		CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", true);
		phone(RINGING, "5550105");
		waitMs(1000);
		phone(IDLE, "5550105"); // the caller hangs up within the delay
		waitMs(6000);
		phone(RINGING, "5550102");
		phone(OFFHOOK, "5550102"); // the user picks up in time
		waitMs(6000);
		phone(IDLE, "5550102");
		CommandHelper.accessIntPref("save", "passedTest", 13);
		phone(RINGING, "5550103");
		waitMs(6000);
		phone(IDLE, "5550103");
		assertEquals(0, Telecom.accepted);
		// With no call answered, passedTest stays at 13.
		assertEquals(13, CommandHelper.accessIntPref("read", "passedTest", 1));

		// With G.goldenActiveKey committed, the same ringing now gets exactly one answer.
		G.preferencesEditor.putBoolean(G.goldenActiveKey, true).commit();
		phone(RINGING, "5550104");
		waitMs(6000);
		phone(IDLE, "5550104");
		assertEquals(1, Telecom.accepted);
	}

	@Test
	public void callStatesAndSimSlotsReachTheListener() {
		final List<String> events = new ArrayList<>();
		// The proxy logs every listener call as "method arg0 arg1" so the whole sequence can be
		// compared at once.
		CallReceiver.setListener((CallEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{CallEventListener.class}, (p, m, a) -> {
			events.add(m.getName() + " " + a[0] + " " + a[1]);
			return null;
		}));
		phone(RINGING, "111", "slot_id", 1);
		phone(IDLE, "111", "slot_id", 1);
		phone(RINGING, "222", "simSlot", 0);
		phone(OFFHOOK, "222", "sim_id", "1");
		phone(IDLE, "222");
		app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "333"));
		phone(OFFHOOK, null, "simnum", 1);
		phone(IDLE, null, "sim_slot", "9");
		// Traced: RINGING then IDLE on slot_id 1 is a missed call on 1; RINGING alone reports
		// nothing, and OFFHOOK with the String sim_id "1" reports an answer on 1. The outgoing
		// number comes from NEW_OUTGOING_CALL because the OFFHOOK carries none; both ended events
		// report -1.
		assertEquals(Arrays.asList("onMissedCall 111 1", "onIncomingCallAnswered 222 1", "onIncomingCallEnded 222 -1",
				"onOutgoingCallStarted 333 1", "onOutgoingCallEnded 333 -1"), events);
	}
}
