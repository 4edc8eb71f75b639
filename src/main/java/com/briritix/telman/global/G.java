/*
 * Application class whose onCreate fills the static fields the rest of the app reads. These are
 * the application context, the layout inflater, the default shared preferences with one shared
 * editor, the locale and language settings, and the detected store. Storage paths are built from
 * the external storage root when the class loads. Other code reaches the current activity, the
 * database and the feature flags through the same static fields, so anything that reads appContext
 * or preferences depends on onCreate having run.
 */
package com.briritix.telman.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.market_util.StoreDetector;

import java.util.Locale;

public final class G extends Application {
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String appDataDir = externalStorageRoot + "/Telman";
    public static final String recordsDir = appDataDir + "/.records";
    /**
     * Bound to the looper of the thread that first loads this class.
     */
    public static final Handler mainHandler = new Handler();
    public static Context appContext;

    public static LayoutInflater layoutInflater;
    public static SharedPreferences preferences;
    /**
     * One editor shared across the whole app, created in onCreate.
     */
    public static SharedPreferences.Editor preferencesEditor;

    public static AppCompatActivity currentActivity;

    public static SQLiteDatabase database;

    public static String defaultProfilePath = appDataDir + "/.default";
    public static String backupFolder = "backup";

    public static String publicKeyBase64 = "YOUR_BASE64_PUBLIC_KEY";

    public static int versionCode = 2;

    /**
     * Only vibrationEnabled and soundEnabled start true; premiumEnabled starts false.
     */
    public static boolean premiumEnabled, vibrationEnabled = true, soundEnabled = true;
    public static String demoActiveKey = "KEY_ACTIVE_DEMO";
    public static String goldenActiveKey = "KEY_ACTIVE_GOLDEN";
    public static String premiumOptionKey = "OPTION_PREMIUM_VERSION";
    public static String trialOptionKey = "OPTION_TRIAL_VERSION";

    // market flag
    public static int marketStatus = 0;

    public static String pendingText = "";
    public static String pendingLanguage = "";

    // locale setting
    public static String localeSetting;
    public static String language;

    public static Locale getCurrentLocale(Context context){
        // From API 24 the first entry of the locale list is used; earlier versions read the single
        // configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return context.getResources().getConfiguration().getLocales().get(0);
        } else{
            return context.getResources().getConfiguration().locale;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        G.appContext = getApplicationContext();
        G.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        G.preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        G.preferencesEditor = G.preferences.edit();

        // Runs after the preference fields are set. The "local" read is given the device locale
        // string and the "language" read is given "english".
        localeSetting = CommandHelper.accessStringPref("read", "local", "" + getCurrentLocale(getApplicationContext()));
        language = CommandHelper.accessStringPref("read", "language", "english");

        // detect store
        marketStatus = StoreDetector.detectStoreType();

        // Called last, once the context and preferences above exist.
        AnsweringMachineSettingActivity.updateNotification();
    }
}
