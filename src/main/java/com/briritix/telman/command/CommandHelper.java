/*
 * Static helpers that the app's screens call for locale, dates, contacts, first-run files, voice
 * playback and preferences. setLanguage turns a language display name into a code, saves it and
 * pushes it into the shared Resources configuration, and applyLayoutDirection reads it back into
 * G.localeSetting. Most date helpers pass "yyyy-MM-dd" text through PersianDate, and when
 * G.localeSetting is "fa" they switch between Gregorian and Persian calendars. formatDisplayTime
 * chains formatTimestamp, getCurrentDate, shiftDate, compareDateTimes, getWeekdayName,
 * localizeDate and toPersianDigits to build a relative label. prepareDatabase must run before
 * anything reads G.database, and the access*Pref methods write through the shared
 * G.preferencesEditor.
 */
package com.briritix.telman.command;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.lolipop.MyNotificationListenerService;
import com.briritix.telman.controller.CircularTextView;
import com.briritix.telman.controller.PersianDate;
import com.briritix.telman.controller.visualizer.MeekBarWaveformView;
import com.briritix.telman.global.G;
import com.briritix.telman.global.PermissionRequester;
import com.briritix.telman.main.MainActivity;
import com.briritix.telman.voice.PlaybackFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * These are static helpers that read G.appContext, preferences and currentActivity, so
 * those must be set before any call.
 */
public class CommandHelper {
    /**
     * Each showVoiceWaveform call replaces this player. It is public and static, so the player
     * built by the most recent call stays reachable after that call returns.
     */
    public static PlaybackFragment voicePlayer;


    /**
     * Runs on every prepareDatabase call once the data directory exists. If the "default" folder
     * can't be listed, nothing is copied. If one file fails to copy, that failure is logged and
     * the remaining files are still copied.
     */
    private static void copyDefaultAssets() {
        AssetManager assets = G.appContext.getAssets();
        String[] assetNames = null;
        try {
            assetNames = assets.list("default");
        } catch (IOException e) {
            Log.e("pppp", "Failed to get asset file list.", e);
        }
        // A failed listing leaves assetNames null, and the empty array turns the loop into a no-op
        // instead of throwing.
        for (String filename : assetNames != null ? assetNames : new String[0]) {
            try {
                // The "default/" prefix must match the folder listed above. prepareDatabase
                // creates G.defaultProfilePath before calling here, so the target directory
                // exists.
                StreamUtils.copyToFile(assets.open("default/" + filename), G.defaultProfilePath + "/" + filename);
            } catch (IOException e) {
                Log.e("pppp", "Failed to copy asset file: " + filename, e);
            }
        }
    }


    /**
     * The display names are compared with strings resolved in the current locale, so lang must be
     * spelled as the current UI language spells it. A name that matches nothing, including one
     * saved under an earlier locale, falls through to "en". Both the code ("local") and the raw
     * name ("language") are saved, and then the locale is applied.
     */
    public static void setLanguage(String lang) {
        if (lang == null) {
            // A null name becomes the English display name, so it ends in the "en" branch.
            lang = CommandHelper.getResourceString(R.string.english);
        }
        if (lang.equals(CommandHelper.getResourceString(R.string.afrikaans))) {
            G.localeSetting = "af";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.arabic))) {
            G.localeSetting = "ar";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.azerbaijani))) {
            G.localeSetting = "az";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.bulgarian))) {
            G.localeSetting = "bg";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.catalan))) {
            G.localeSetting = "ca";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.chinese_simplified))) {
            G.localeSetting = "zh";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.croatian))) {
            G.localeSetting = "hr";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.czech))) {
            G.localeSetting = "cs";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.danish))) {
            G.localeSetting = "da";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.dutch))) {
            G.localeSetting = "nl";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.english))) {
            G.localeSetting = "en";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.finnish))) {
            G.localeSetting = "fi";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.french))) {
            G.localeSetting = "fr";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.german))) {
            G.localeSetting = "de";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.greek))) {
            G.localeSetting = "el";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.hindi))) {
            G.localeSetting = "hi";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.hungarian))) {
            G.localeSetting = "hu";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.indonesian))) {
            // "in" is the legacy code that java.util.Locale uses for Indonesian, so this stays
            // consistent with how Locale reports that language.
            G.localeSetting = "in";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.italian))) {
            G.localeSetting = "it";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.japanese))) {
            G.localeSetting = "ja";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.korean))) {
            G.localeSetting = "ko";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.latvian))) {
            G.localeSetting = "lv";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.lithuanian))) {
            G.localeSetting = "lt";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.Norwegian_))) {
            // Norwegian is stored as the Bokmål code "nb", not "no".
            G.localeSetting = "nb";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.persian))) {
            G.localeSetting = "fa";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.polish))) {
            G.localeSetting = "pl";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.portuguese))) {
            G.localeSetting = "pt";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.romanian))) {
            G.localeSetting = "ro";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.russian))) {
            G.localeSetting = "ru";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.serbian))) {
            G.localeSetting = "sr";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.slovak))) {
            G.localeSetting = "sk";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.slovenian))) {
            G.localeSetting = "sl";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.spanish))) {
            G.localeSetting = "es";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.swedish))) {
            G.localeSetting = "sv";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.thai))) {
            G.localeSetting = "th";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.turkish))) {
            G.localeSetting = "tr";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.ukrainian))) {
            G.localeSetting = "uk";
            accessStringPref("save", "local", G.localeSetting);

        } else if (lang.equals(CommandHelper.getResourceString(R.string.vietnamese))) {
            G.localeSetting = "vi";
            accessStringPref("save", "local", G.localeSetting);

        } else {
            // Any unmatched name is saved as "en" under "local". The raw text is still saved under
            // "language" below.
            G.localeSetting = "en";
            accessStringPref("save", "local", G.localeSetting);
        }
        // The stored name is the text as given, or the English name when null, even when no branch
        // matched.
        accessStringPref("save", "language", lang);
        // Applied after both preferences are written, so the saved code and the live configuration
        // agree when this returns.
        applyLocale(G.localeSetting);
    }

    /**
     * Builds a Locale from a bare language code such as "fa", with no country, so resources are
     * chosen by language alone.
     */
    public static void applyLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = G.appContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // This changes the app-wide Configuration in place, so every later resource lookup through
        // G.appContext uses this locale.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Turns an epoch-milliseconds string into "yyyy-MM-dd HH:mm" in the device's default time
     * zone. Any input that isn't a number, such as "abc" or null, comes back unchanged because the
     * parse failure is swallowed.
     */
    public static String formatTimestamp(String timestamp) {
        String finalDate = timestamp;//default timestamp
        try {
            Long tsLong = Long.parseLong(timestamp);
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            cal.setTimeZone(tz);
            cal.setTimeInMillis(tsLong);
            // HH gives a 24-hour clock, which formatDisplayTime relies on when it splits the
            // result at the space and the colon.
            finalDate = DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
        } catch (Exception e) {
        }
        return finalDate;
    }

    /**
     * Builds an avatar label and colour, but the views change only when title_below is given. The
     * label is the first character of the title's first word, or, with no title, the number's
     * first two characters separated by a space. The colour comes from the number's last digit.
     * When title_below is null, neither view is touched.
     */
    public static void setContactAvatar(Context ctx, String title, String number, ImageView image, CircularTextView title_below) {
        // String concatenation turns a null into the text "null", so the trims below never throw.
        // A null title therefore yields the label "n".
        number += "";
        title += "";
        number = number.trim();
        title = title.trim();
        // Removing "+" means the label and the colour key both start and end on digits for
        // international numbers.
        number = number.replace("+", "");
        String title_result;
        //===================================
        int bgColor = 0;
        String colorKey = "";
        //===================================
        try {
            // Example: title "Home office" gives "H". An empty title with number "12345" gives "1
            // 2". A number shorter than two characters throws, and the catch leaves an empty
            // label.
            title_result = title.trim().length() > 0 ? String.valueOf(title.trim().split(" ")[0].charAt(0)) : "" + String.valueOf(number.charAt(0)) + " " + String.valueOf(number.charAt(1));
        } catch (Exception e) {
            title_result = "";
        }
        //===================================
        if (number.equals("app")) {
            // The literal "app" gets one fixed colour, so it never reaches the digit lookup below.
            bgColor = Color.parseColor("#607d8b");
        } else {
            try {
                colorKey = String.valueOf(number.replace("+", "").trim());
                // The last character picks an entry of the colour array. An empty number makes
                // substring throw, and bgColor stays 0, which is a fully transparent colour.
                String lastDigit = colorKey.substring(colorKey.length() - 1);
                bgColor = getAvatarColor(lastDigit);
            } catch (Exception e) {
            }
        }
        //===================================
        if (title_below != null) {
            // The image is hidden only on this path. Without title_below, its visibility is left
            // as it was.
            image.setVisibility(View.GONE);
            title_below.setVisibility(View.VISIBLE);
            title_below.setText("" + title_result);
            title_below.setSolidColor(bgColor);
        }
    }

    /**
     * Copies the bundled "database.sqlite" into G.appDataDir. prepareDatabase calls it only when
     * that file is missing.
     */
    private static void copyDatabaseFromAssets() {
        AssetManager assets = G.appContext.getAssets();
        String path = G.appDataDir + "/database.sqlite";
        try {
            InputStream inputStream = assets.open("database.sqlite");
            StreamUtils.copyToFile(inputStream, path);
        } catch (IOException e) {
            e.printStackTrace();
            // a partly copied file is removed, so the next start copies it again
            new File(path).delete();
        }
    }

    /**
     * Resolves through G.appContext's current configuration, so after applyLocale it returns text
     * in the newly applied language.
     */
    public static String getResourceString(int t) {
        return G.appContext.getResources().getString(t);
    }


    /**
     * Only touches the text when G.localeSetting is "fa". It then parses year, month and day and
     * lets formatDate convert them: mode "read" goes from Gregorian to Persian, and any other mode
     * goes from Persian to Gregorian. The result always uses "-" even when the input used "/". A
     * parse failure is logged and the trimmed input is returned unchanged, which is also what
     * other locales get.
     */
    public static String localizeDate(String mode, String dateTaken) {
        dateTaken = dateTaken.trim();
        if (G.localeSetting.equals("fa")) {
            try {
                String[] dateItems;
                // Accepts either "yyyy/MM/dd" or "yyyy-MM-dd". At least three parts are needed, or
                // indexing throws into the catch.
                if (dateTaken.contains("/"))
                    dateItems = dateTaken.split("/");
                else
                    dateItems = dateTaken.split("-");
                int year = Integer.parseInt(dateItems[0]);
                int month = Integer.parseInt(dateItems[1]);
                int date = Integer.parseInt(dateItems[2]);
                dateTaken = formatDate(mode, year, month, date);
            } catch (Exception e) {
                Log.i("pppp", "Exception=>" + e);
            }
        }
        return dateTaken;
    }

    /**
     * Maps the Extended Arabic-Indic digits U+06F0 to U+06F9 to ASCII 0 to 9 and leaves every
     * other character as it is. Unlike toPersianDigits, a null argument throws here.
     */
    public static String toEnglishDigits(String data) {
        data = data.replace("\u06f0", "0");
        data = data.replace("\u06f1", "1");
        data = data.replace("\u06f2", "2");
        data = data.replace("\u06f3", "3");
        data = data.replace("\u06f4", "4");
        data = data.replace("\u06f5", "5");
        data = data.replace("\u06f6", "6");
        data = data.replace("\u06f7", "7");
        data = data.replace("\u06f8", "8");
        data = data.replace("\u06f9", "9");
        return data;
    }

    /**
     * Creates the data and default-profile directories, copies the default assets on every run,
     * copies the database only if it is absent, and then opens it read-write into G.database. If
     * the data directory can't be created, only a toast is shown and G.database is not assigned.
     */
    public static void prepareDatabase() {
        File file = new File(G.appDataDir);
        boolean dirExists = true;
        if (!file.exists()) {
            // An existing directory counts as success. Otherwise success depends on mkdirs
            // creating it now.
            dirExists = file.mkdirs();
        }
        File defaultProfile = new File(G.defaultProfilePath);
        if (!defaultProfile.exists()) {
            defaultProfile.mkdirs();
        }
        if (dirExists) {
            //copy default files
            copyDefaultAssets();
            //copy default database
            File dbFile = new File(G.appDataDir + "//database.sqlite");
            // File normalizes the doubled separator, so this checks the same path that
            // copyDatabaseFromAssets writes.
            if (!dbFile.exists()) {
                copyDatabaseFromAssets();
            }
            try {
                // Only the copied database is opened; none is created when the copy failed. If
                // opening fails, the error is logged and G.database keeps its previous value.
                G.database = SQLiteDatabase.openDatabase(G.appDataDir + "/database.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                Log.i("pppp", "Error prepareDatabase=>" + e);
            }
        } else {
            Toast.makeText(G.appContext, getResourceString(R.string.unable_datadir), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Today's Gregorian date from a new PersianDate, zero-padded to "yyyy-MM-dd". Padding matters
     * because formatDisplayTime compares this text to other dates by string equality. For example,
     * month 3 and day 9 become "03" and "09".
     */
    public static String getCurrentDate() {
        PersianDate pdate = new PersianDate();
        String year = pdate.getGregorianYear() + "";
        String month = pdate.getGregorianMonth() + "";
        String day = pdate.getGregorianDay() + "";


        month = month.length() <= 1 ? "0" + month : month;
        day = day.length() <= 1 ? "0" + day : day;


        return year + "-" + month + "-" + day;
    }

    public static void logInfo(String data) {
        Log.i("pppp", data);
    }


    /**
     * Finds the array resource "mdcolor" by name at runtime and returns the entry at the parsed
     * index. For example, "7" picks entry 7. A missing resource, a non-numeric index or any failed
     * lookup leaves Color.GRAY.
     */
    public static int getAvatarColor(String index_data) {
        index_data = index_data.replace("+", "");
        int colorArrayId = G.appContext.getResources().getIdentifier("mdcolor", "array", G.appContext.getPackageName());
        int color = Color.GRAY;
        if (colorArrayId != 0 & index_data != null) {
            try {
                int index = Integer.parseInt(index_data);
                // The TypedArray is recycled right after one color is read, so it can't be reused
                // past this call.
                TypedArray typedArray = G.appContext.getResources().obtainTypedArray(colorArrayId);
                color = typedArray.getColor(index, Color.GRAY);
                typedArray.recycle();
            } catch (Exception e) {
            }
        }
        return color;
    }

    /**
     * Returns true only when the file existed and was actually deleted. A missing path returns
     * false, the same as a failed delete.
     */
    public static boolean deleteVoiceFile(String path) {
        boolean det = false;
        try {
            File myFile = new File(path);
            if (myFile.exists()) {
                det = myFile.delete();
            }
        } catch (Exception e) {
            Log.i("removeVoice =>", "removeVoice error=>" + e);
        }
        return det;
    }

    /**
     * On versions above KITKAT_WATCH, scans the running services for MyNotificationListenerService
     * by its class name. Older versions report true without checking. An exception during the scan
     * gives false.
     */
    public static boolean isNotificationServiceRunning() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                ActivityManager manager = (ActivityManager) G.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (MyNotificationListenerService.class.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        } else
            return true;
        return false;
    }

    /**
     * A lookup that throws NameNotFoundException means the package isn't installed. The
     * GET_ACTIVITIES flag only adds data to the result, which is discarded.
     */
    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = G.appContext.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects Gregorian "yyyy-MM-dd". Bad input throws NumberFormatException or
     * ArrayIndexOutOfBoundsException to the caller, which formatDisplayTime catches. The name
     * comes from PersianDate.
     */
    public static String getWeekdayName(String date) {
        String[] item = date.split("-");
        int year = Integer.parseInt(item[0]);
        int month = Integer.parseInt(item[1]);
        int day = Integer.parseInt(item[2]);
        PersianDate pdate = new PersianDate();
        pdate.setGregorianDate(year, month, day);
        String pdatestring = pdate.getWeekdayName();
        return pdatestring;
    }

    public static String toPersianDigits(String data) {
        // Null becomes empty text instead of throwing.
        data = data == null ? "" : data;
        // The replacements produce non-ASCII characters, so later steps never match an earlier
        // replacement's output and the order of the ten calls doesn't matter.
        data = data.replace("0", "\u06f0");
        data = data.replace("1", "\u06f1");
        data = data.replace("2", "\u06f2");
        data = data.replace("3", "\u06f3");
        data = data.replace("4", "\u06f4");
        data = data.replace("5", "\u06f5");
        data = data.replace("6", "\u06f6");
        data = data.replace("7", "\u06f7");
        data = data.replace("8", "\u06f8");
        data = data.replace("9", "\u06f9");
        return data;
    }

    /**
     * Returns versionName, or "1.0" when the lookup fails. Either way its ASCII digits come back
     * as U+06F0 to U+06F9 digits, whatever the current locale.
     */
    public static String getAppVersionName() {
        String appVersion = "1.0";
        try {
            appVersion = G.appContext.getPackageManager().getPackageInfo(G.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return CommandHelper.toPersianDigits(appVersion);
    }


    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call, so it does not
     * need the CALL_PHONE permission.
     */
    public static void dialNumber(Activity act, String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null));
        act.startActivity(intent);
    }


    /**
     * Reloads G.localeSetting from the "local" preference on every call, even when act is null.
     * The fallback is the text form of G.getCurrentLocale. With "fa" or "ar", G.currentActivity
     * must be non-null, because it is dereferenced.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void applyLayoutDirection(Activity act) {
        G.localeSetting = CommandHelper.accessStringPref("read", "local", G.getCurrentLocale(G.appContext) + "");
        if (act != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // "fa" and "ar" get right-to-left layout, except that MainActivity stays
                // left-to-right. The check uses G.currentActivity, not act.
                // setLayoutDirection needs API 17.
                if (G.localeSetting.equals("fa") || G.localeSetting.equals("ar")) {
                    //rtl
                    if (G.currentActivity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()))
                        act.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    else
                        act.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    //ltr
                    act.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }

    }


    /**
     * With "fa", mode "read" treats the input as Gregorian and returns Persian, and any other mode
     * treats it as Persian and returns Gregorian. Other locales only pad the numbers they are
     * given. Month and day are zero-padded but the year is not, so month 3 and day 9 end in
     * "-03-09".
     */
    public static String formatDate(String mode, int year, int month, int day) {
        String finalDate = "";
        PersianDate pdate = new PersianDate();
        String _y = "", _m = "", _d = "";

        if (G.localeSetting.equals("fa")) {

            if (mode.equals("read")) {
                pdate.setGregorianDate(year, month, day);
                _y = pdate.getPersianYear() + "";
                _m = pdate.getPersianMonth() + "";
                _d = pdate.getPersianDay() + "";
            } else {
                pdate.setPersianDate(year, month, day);
                _y = pdate.getGregorianYear() + "";
                _m = pdate.getGregorianMonth() + "";
                _d = pdate.getGregorianDay() + "";
            }


            _m = _m.length() <= 1 ? "0" + _m : _m;
            _d = _d.length() <= 1 ? "0" + _d : _d;

            finalDate = _y + "-" + _m + "-" + _d;


        } else {
            _y = year + "";
            _m = month + "";
            _d = day + "";

            _m = _m.length() <= 1 ? "0" + _m : _m;
            _d = _d.length() <= 1 ? "0" + _d : _d;

            finalDate = _y + "-" + _m + "-" + _d;
        }

        return finalDate;
    }


    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode() {
        int appVersion = 0;
        try {
            appVersion = G.appContext.getPackageManager().getPackageInfo(G.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }


    /**
     * Moves a Gregorian "yyyy-MM-dd" date by the given number of days through PersianDate.
     * "previous" subtracts, and any other direction adds. The result is zero-padded like
     * getCurrentDate, so it can be compared as text. Unparseable input comes back unchanged, and a
     * null input comes back as the text "null" because of the concatenation at the return.
     */
    public static String shiftDate(String yParam, int day, String direction) {
        String final_day = yParam;
        try {
            String[] item = yParam.split("-");
            int Year = Integer.parseInt(item[0]);
            int Month = Integer.parseInt(item[1]);
            int Day = Integer.parseInt(item[2]);

            PersianDate pdate = new PersianDate();
            pdate.setGregorianDate(Year, Month, Day);

            if (direction.equals("previous")) {
                pdate.subtractDays(day);
            } else {
                pdate.addDays(day);
            }

            String y = pdate.getGregorianYear() + "";
            String m = pdate.getGregorianMonth() + "";
            String d = pdate.getGregorianDay() + "";
            //=============================================
            m = m.length() <= 1 ? "0" + m : m;
            d = d.length() <= 1 ? "0" + d : d;
            //=============================================
            final_day = y + "-" + m + "-" + d;

        } catch (Exception e) {
        }
        return final_day + "";
    }

    /**
     * Builds a relative label. Today shows only the time. Yesterday shows the yesterday string and
     * the time. A date within the last seven days shows the weekday, and an older one shows the
     * date. Under "fa", the weekday also gets the time and older dates are converted to Persian.
     * showTimeAndDate then overrides all of this. Finally "fa" and "ar" get Persian digits, and
     * every "-" becomes "/".
     */
    public static String formatDisplayTime(String timestamp, boolean showTimeAndDate) {

        // Strings longer than 11 characters are taken as epoch milliseconds, which usually have 13
        // digits, and turned into "yyyy-MM-dd HH:mm" first. Shorter input must already be in "date
        // time" form, split on the first space.
        if (timestamp.length() > 11)
            timestamp = formatTimestamp(timestamp);


        String timeNow = CommandHelper.getCurrentDate();
        String newDateTxt = "";
        // If the split below fails, date keeps the whole input, so it matches neither today nor
        // yesterday and the raw text is shown.
        String date = toEnglishDigits(timestamp);
        String time = "";
        String dayName = "";
        // stays the input itself when it can't be parsed
        String yesterday = timestamp;
        boolean showDate = false;
        try {
            String[] item = timestamp.split(" ");
            date = toEnglishDigits(item[0]);


            // Input without a space makes item[1] throw, and the catch leaves time and dayName
            // empty and showDate false.
            String clock = toEnglishDigits(item[1]);

            item = clock.split(":");

            int hour = Integer.parseInt(item[0]);
            String minute = "" + Integer.parseInt(item[1]);
            // The hour is taken modulo 12 and padded, so 13:05 becomes "01:05 " plus the pm
            // string, and 12:05 becomes "00:05 " plus the pm string.
            time = "" + hour % 12;
            time = time.length() == 1 ? "0" + time : time;
            minute = minute.length() == 1 ? "0" + minute : minute;
            time = time + ":" + minute + " ";

            if (hour >= 12) {
                //p.m
                time += CommandHelper.getResourceString(R.string.pm_);
            } else {
                //a.m
                time += CommandHelper.getResourceString(R.string.am_);
            }


            //==========================================
            yesterday = CommandHelper.shiftDate(timeNow, 1, "previous");
            // Both sides use the entry's own clock time, so the one-week test compares whole days.
            // Only a strictly later entry ("a") counts as within the week.
            String oneWeekAgo = CommandHelper.shiftDate(timeNow, 7, "previous");
            String oneweek_current_time = oneWeekAgo + " " + clock;
            String dateTime = date + " " + clock;
            String comparisionRes = CommandHelper.compareDateTimes(dateTime, oneweek_current_time);
            if (comparisionRes.equals("a")) {
                showDate = true;//$dateTime is in future to $oneweek_current_time(show date)
            }
            dayName = CommandHelper.getWeekdayName(date);
            //==========================================

        } catch (Exception e) {

        }

        // This is plain string equality, so date must be zero-padded "yyyy-MM-dd". A date written
        // with "/" never equals timeNow or yesterday.
        if (timeNow.equals(date))
            newDateTxt = time;
        else if (date.equals(yesterday))
            newDateTxt = getResourceString(R.string.yesterday) + " " + time;
        else {
            if (showDate)
                newDateTxt = dayName;
            else
                newDateTxt = date;
        }

        // These rules repeat the ones above for "fa" and replace their result, so only the last
        // two branches differ.
        if (G.localeSetting.equals("fa")) {
            if (timeNow.equals(date))
                newDateTxt = time;
            else if (date.equals(yesterday))
                newDateTxt = getResourceString(R.string.yesterday) + " " + time;
            else {
                if (showDate)
                    newDateTxt = dayName + " " + time;
                else
                    newDateTxt = CommandHelper.localizeDate("read", date);//orignal pattern
            }
        }
        // When showTimeAndDate is set, the text is always the time followed by the date, and the
        // rules above are ignored.
        if (showTimeAndDate) {
            newDateTxt = time + " " + (G.localeSetting.equals("fa") ? CommandHelper.localizeDate("read", date) : date);
        }


        // Applies to "ar" as well as "fa", so Arabic labels also use the U+06F0 to U+06F9 digits,
        // with "/" separators.
        if (G.localeSetting.equals("fa") | G.localeSetting.equals("ar"))
            newDateTxt = CommandHelper.toPersianDigits(newDateTxt.replace("-", "/"));

        // For other locales, this still turns the remaining "-" separators into "/".
        timestamp = newDateTxt.replace("-", "/");
        return timestamp;
    }


    /**
     * Returns "null" when either string has three characters or fewer, "n" when parsing fails, and
     * otherwise "a" (later), "b" (earlier) or "e" (equal). SimpleDateFormat.parse stops after the
     * pattern, so trailing seconds such as ":30" are ignored rather than rejected.
     */
    public static String compareDateTimes(String sourceDate, String toDate) {
        boolean condition = sourceDate.length() > 3 & toDate.length() > 3;
        String result = condition ? "n" : "null";
        if (condition) {
            //n=>nothing
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                Date dateTime1 = format.parse(sourceDate);
                Date dateTime2 = format.parse(toDate);
                if (dateTime1.compareTo(dateTime2) > 0) {
                    result = "a";//$sourceDate is in future to $toDate
                } else if (dateTime1.compareTo(dateTime2) < 0) {
                    result = "b";//$sourceDate is in past to $toDate
                } else if (dateTime1.compareTo(dateTime2) == 0) {
                    result = "e";//$sourceDate is equal to $toDate
                }
            } catch (Exception e) {
                Log.i("DATE=>", "Exception" + e);
            }

        }
        return result;

    }


    /**
     * Acts once for each TextView child. A count below 1 shows the layout, hides btn and writes
     * text into every TextView child. Any other count hides the layout and shows btn. With no
     * TextView child, nothing changes. Exceptions, such as a null btn, are swallowed.
     */
    public static void updateLayoutVisibility(LinearLayout layout, View btn, String text, int count) {
        try {
            int childrenCount = layout.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (count < 1) {
                        layout.setVisibility(View.VISIBLE);
                        btn.setVisibility(View.GONE);
                        textView.setText(text + "");
                    } else {
                        layout.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Looks up the display name through PhoneLookup. Only when the first query returns a null
     * cursor does it retry with the last six digits after stripping "-", "(", ")", "/" and spaces.
     * For example, "12-34 56 789" becomes "456789". Without a match, or on any exception such as a
     * missing contacts permission, the number itself is returned.
     */
    public static String getContactName(Context context, String number) {
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                String shortNumber = number.replaceAll("[-()/ ]", "");
                if (shortNumber.length() > 6) {
                    shortNumber = shortNumber.substring(shortNumber.length() - 6);
                }
                uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(shortNumber));
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
            }
            if (cursor == null) {
                return number;
            } else {
                String name = number;
                try {
                    // An empty cursor keeps name as the number. Only the first matching row is
                    // read.
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    }
                } finally {
                    // Closing in finally releases the cursor even if the column lookup throws.
                    cursor.close();
                }
                return name;
            }
        } catch (Exception e) {
            return number;
        }

    }

    public static String showVoiceWaveform(String fileName, boolean isAuto, FrameLayout container, String folder) {
        // A new player replaces the shared one on every call, even when container is null and
        // nothing is shown.
        voicePlayer = new PlaybackFragment();
        // The views are looked up first, then the waveform is filled and the seek bar thumb is
        // hidden. The player is prepared and given its buttons and views before the optional
        // auto-play, so play() runs on a fully wired player.
        if (container != null) {
            container.removeAllViews();
            container.invalidate();
            container.requestLayout();
            //----
            Uri uri = Uri.parse(folder + "/" + fileName);
            // Inflating with container as the root attaches the layout to it and returns the
            // container, so the lookups below search inside it.
            View v = G.currentActivity.getLayoutInflater().inflate(R.layout.play_controller, container);
            View stopBtn = v.findViewById(R.id.stop);
            View playBtn = v.findViewById(R.id.play);
            TextView service_date = (TextView) v.findViewById(R.id.service_date);
            MeekBarWaveformView playbackView = (MeekBarWaveformView) v.findViewById(R.id.voiceProgress);
            SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBar);
            // The whole audio file is read into memory and handed to the waveform view as raw
            // bytes.
            playbackView.setWaveform(readFileBytes(new File(folder + "/" + fileName)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // mutate() gives this SeekBar its own copy of the thumb drawable, so making it
                // transparent doesn't hide thumbs on other SeekBars that share the drawable.
                seekBar.getThumb().mutate().setAlpha(0);
            }
            //----
            voicePlayer.prepare(G.currentActivity, uri, fileName, container);
            voicePlayer.setStopButton(stopBtn);
            voicePlayer.setPlayButton(playBtn);
            voicePlayer.setProgressViews(playbackView, seekBar);
            voicePlayer.setTimeView(service_date);
            //----
            if (isAuto) {
                voicePlayer.play();
            }
        }
        return null;
    }

    /**
     * The array is sized from File.length cast to int. A missing file has length 0, so an empty
     * array comes back after the stack trace is printed.
     */
    public static byte[] readFileBytes(File f) {
        byte[] fileBytes = new byte[(int) f.length()];
        try {
            BufferedInputStream bis = null;
            bis = new BufferedInputStream(new FileInputStream(f));
            bis.read(fileBytes, 0, fileBytes.length);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBytes;
    }


    /**
     * Mode "read" returns the stored int, using value as the default. Any other mode writes value
     * and returns it. commit() writes synchronously through the shared G.preferencesEditor, so the
     * value is on disk when this returns. accessStringPref and accessBooleanPref below follow the
     * same contract.
     */
    public static int accessIntPref(String mode, String key, int value) {
        int finalValue = value;
        if (mode.equals("read")) {
            finalValue = G.preferences.getInt(key, value);
        } else {
            G.preferencesEditor.putInt(key, value);
            G.preferencesEditor.commit();
        }
        return finalValue;
    }

    public static String accessStringPref(String mode, String key, String value) {
        String finalValue = value;
        if (mode.equals("read")) {
            finalValue = G.preferences.getString(key, value);
        } else {
            G.preferencesEditor.putString(key, value);
            G.preferencesEditor.commit();
        }
        return finalValue;
    }

    public static boolean accessBooleanPref(String mode, String key, boolean value) {
        boolean finalValue = value;
        if (mode.equals("read")) {
            finalValue = G.preferences.getBoolean(key, value);
        } else {
            G.preferencesEditor.putBoolean(key, value);
            G.preferencesEditor.commit();
        }
        return finalValue;
    }


    /**
     * While the stored "passedTest" count (default 1) is 12 or less, this always passes. Above 12,
     * it passes only when the boolean stored under G.goldenActiveKey is true. Otherwise it returns
     * false and shows the trial dialog when showAlert is set. For example, a count of 13 with the
     * key false returns false.
     */
    public static boolean checkTestPassed(String title, boolean showAlert, int passedMax) {
        if (accessIntPref("read", "passedTest", 1) > 12) {
            if (G.preferences.getBoolean(G.goldenActiveKey, false)) {
                return true;
            } else {
                showConfirmDialog(showAlert);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Needs G.currentActivity. With none, nothing is shown. The dialog reuses the progress_dialog
     * layout with its progress area hidden, shows the trial message, and wires the close and
     * donate buttons to listeners that get the dialog. Any failure while building it shows a toast
     * instead.
     */
    private static void showConfirmDialog(boolean show) {
        if (show) {
            final Activity activity = G.currentActivity;
            if (activity != null) {
                try {
                    final Dialog dialog = new Dialog(activity);
                    // requestFeature must come before setContentView, because a window feature
                    // can't be requested once content is set.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.progress_dialog);
                    dialog.setCancelable(true);
                    // The dialog is always laid out left-to-right, whatever the locale.
                    // setLayoutDirection needs API 17.
                    if (Build.VERSION.SDK_INT >= 17)
                        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                    final LinearLayout pr_layout = (LinearLayout) dialog.findViewById(R.id.pr_layout);
                    final TextView pr_title = (TextView) dialog.findViewById(R.id.pr_title);
                    final TextView pr_msg = (TextView) dialog.findViewById(R.id.pr_msg);
                    final Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
                    final Button donate_btn = (Button) dialog.findViewById(R.id.donate_btn);

                    final LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.buttonLayout);
                    //-------------------------------------------------------------------------
                    pr_msg.setText(CommandHelper.getResourceString(R.string.trial_msg));
                    pr_layout.setVisibility(View.GONE);
                    //-------------------------------------------------------------------------
                    cancel_btn.setText(CommandHelper.getResourceString(R.string.close));
                    //-------------------------------------------------------------------------
                    cancel_btn.setOnClickListener(new DismissClickListener(dialog));
                    donate_btn.setOnClickListener(new DonateClickListener(dialog));
                    //-------------------------------------------------------------------------
                    dialog.show();
                } catch (Exception e) {
                    Toast.makeText(G.appContext,CommandHelper.getResourceString(R.string.alert_with_b0_),Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Starts tClass from G.currentActivity and then finishes that activity, so Back doesn't return
     * to it. Failures, such as a null current activity, are swallowed.
     */
    public static void startActivityAndFinish(Class tClass) {
        try {
            Intent back_to_main = new Intent(G.currentActivity, tClass);
            G.currentActivity.startActivity(back_to_main);
            G.currentActivity.finish();
        } catch (Exception e) {
        }
    }


    /**
     * Reports whether the user lets this app post notifications, which is separate from the
     * listener-service check in isNotificationServiceRunning.
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(G.appContext).areNotificationsEnabled();
    }


    /**
     * Sets visibility from the state at call time only, so a later change in the settings shows up
     * only when this is called again.
     */
    public static void showNotificationWarning(TextView buttonx, Activity activity) {
        boolean isNotificationAccessEnabled = CommandHelper.areNotificationsEnabled();
        if (!isNotificationAccessEnabled) {
            buttonx.setVisibility(View.VISIBLE);
            buttonx.setOnClickListener(new NotificationSettingsListener(activity));
        } else {
            buttonx.setVisibility(View.GONE);
        }
    }


    /**
     * The seconds are multiplied as a long (1000L), so large values don't overflow int arithmetic.
     * The result uses the default time zone.
     */
    public static String formatUnixTime(long unixSeconds) {
        try {
            SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance(); // creates calendar

            cal.setTimeInMillis(unixSeconds * 1000L); // seconds to milliseconds
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static void configureAudio(String mode) {
        try {
            final AudioManager audioM = (AudioManager) G.appContext.getSystemService(Context.AUDIO_SERVICE);
            // contains() means any mode text that includes "save" stores the current audio mode,
            // ringer mode and speakerphone state in preferences. Every other mode sets the audio
            // mode to MODE_NORMAL.
            if (mode.contains("save")) {
                accessIntPref("save", "oldAudioMode", audioM.getMode());
                accessIntPref("save", "oldRingerMode", audioM.getRingerMode());
                accessBooleanPref("save", "isSpeakerPhoneOn", audioM.isSpeakerphoneOn());
            } else {
                audioM.setMode(AudioManager.MODE_NORMAL);
                audioM.setMode(AudioManager.MODE_NORMAL);
                audioM.setMode(AudioManager.MODE_NORMAL);
                audioM.setMode(AudioManager.MODE_NORMAL);
            }

        } catch (Exception e) {
            Log.i("pppp", " Exception defaultAudioSetting=>" + e);
        }
    }

    /**
     * Asks for CALL_PHONE and READ_PHONE_STATE through PermissionRequester, with a
     * NotificationAccessHandler for the answer. FORCE_REJECT is saved as true on every call,
     * independent of what the handler receives.
     */
    public static void requestCallPermissions(Activity activity) {
        final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
        PermissionRequester permissionRequester = new PermissionRequester();
        permissionRequester.requestPermissions(activity, PERMISSIONS, new NotificationAccessHandler(activity));
        accessBooleanPref("save", "FORCE_REJECT", true);

    }
}
