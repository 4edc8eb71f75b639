/*
 * Main screen that hosts AnsweringMachineFragment below a search box, a voice button and an
 * overflow menu. Typed or spoken search text goes into the static searchQuery, and the content
 * fragment is replaced with a new instance. Voice results arrive in onActivityResult, which fills
 * the search box and sets voiceSearchPending; ResetFlagRunnable clears that flag ten seconds
 * later. onResume stores this activity in G.currentActivity, cancels notification 1 and shows the
 * help tip once. The back key uses stored preferences to choose between a rating dialog, finishing
 * the task and moving it to the background.
 */
package com.briritix.telman.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.view.AnsweringMachineFragment;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.controller.DialogUtil;
import com.briritix.telman.global.BaseActivity;
import com.briritix.telman.global.G;
import com.briritix.telman.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    /**
     * Shared across the app; SearchQueryListener sets it and the back key clears it.
     */
    public static String searchQuery = "";
    SearchView searchView ;
    ImageView voiceButton ;
    /**
     * Holds the last fragment transaction; SearchQueryListener reassigns it on every query.
     */
    FragmentTransaction transaction ;
    /**
     * Request code that matches the speech recognition result in onActivityResult.
     */
    private final int speechRequestCode=100;
    /**
     * True for ten seconds after a voice result is applied; onActivityResult sets it and
     * ResetFlagRunnable clears it.
     */
    boolean voiceSearchPending = false;



    private void setupViews()
    {
        setupOverflowMenu();


        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, new AnsweringMachineFragment() );
        transaction.commit();

        voiceButton = (ImageView) findViewById(R.id.voice_buttonMainTutorial);
        searchView = (SearchView) findViewById(R.id.searchView);

        // change searchView icon color according to theme
        try {
            // The SearchView's search and close icons are looked up by framework id name. If a
            // lookup or cast fails, the whole block is skipped and the default colours stay.
            int search_mag_icon_id = getResources().getIdentifier("android:id/search_button", null, null);
            int close_icon_id = getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView searchMagIcon = (ImageView) searchView.findViewById(search_mag_icon_id);
            ImageView closeIcon = (ImageView) searchView.findViewById(close_icon_id);

            Drawable searchMagDrawable = searchMagIcon.getDrawable();
            Drawable closeDrawable = closeIcon.getDrawable();

            // MULTIPLY with gray darkens each icon's existing colours rather than replacing them.
            searchMagDrawable.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY);
            closeDrawable.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY);

            searchMagIcon.setImageDrawable(searchMagDrawable);
            closeIcon.setImageDrawable(closeDrawable);
        }
        catch(Exception ex){}




        // Tapping the collapsed search view expands it into a text field.
        searchView.setOnClickListener(new SearchViewClickListener(MainActivity.this));


        searchView.setOnQueryTextListener(new SearchQueryListener(MainActivity.this));


        voiceButton.setOnClickListener(new VoiceButtonClickListener(MainActivity.this));

    }







    private void setupOverflowMenu()
    {
        ImageView overflowButton = (ImageView) findViewById(R.id.overflow_button);
        overflowButton.setOnClickListener(new OverflowClickListener(MainActivity.this, overflowButton));
    }








    /**
     * Starts system speech recognition. It first sets the default locale and the application
     * resources to G.localeSetting. It then asks for free-form recognition in the language stored
     * under the "local" preference, falling back to the current locale's text form. If no activity
     * handles the intent, a short toast is shown instead.
     */
    final void startVoiceRecognition(){

        // change the speak language
        String code = G.localeSetting;
        Locale locale = new Locale(code);
        // Changing the default affects every later locale-sensitive call in the process, not only
        // recognition.
        Locale.setDefault(locale);
        Configuration newConfig = new Configuration();
        newConfig.locale = locale;
        // Applies the locale to G.appContext's resources so later lookups through them use it.
        G.appContext.getResources().updateConfiguration(newConfig, G.appContext.getResources().getDisplayMetrics());

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String currentLanguageLocale = CommandHelper.accessStringPref("read", "local", "" + G.getCurrentLocale(getApplicationContext()));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLanguageLocale);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.say_something_to_search_str));
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(G.appContext, getString(R.string.opps_voice_recognition_not_supported_on_your_device_str), Toast.LENGTH_SHORT).show();
        }



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("pppp","onActivityResult");


        // Only a successful result for this request is used; a cancelled or failed recognition
        // leaves the search untouched. The first entry of EXTRA_RESULTS is the recognizer's best
        // match.
        if (requestCode == this.speechRequestCode && resultCode == RESULT_OK && data != null) {
            voiceSearchPending = true;
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = results.get(0);
            // The view is expanded first. setQuery with submit false only sets the text, which
            // fires onQueryTextChange in SearchQueryListener and so refreshes the list.
            searchView.setIconified(false);
            searchView.setQuery(spokenText, false);

            // reset voiceSearchPending after 10 seconds
            Handler handler = new Handler();
            // 10000 ms is 10 seconds; a Handler created with no arguments posts to the current
            // thread's looper, here the main thread.
            handler.postDelayed(new ResetFlagRunnable(MainActivity.this), 10000);
        }








    }





    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The layout must be set before setupViews, which finds its views in it.
        setContentView(R.layout.main_activity);


        setupViews();


    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key gets extra handling here; every key, back included, is still passed to
        // super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            searchQuery = ""; // must reset search query

            // after more than one passed test ask once for a rating, otherwise leave the activity

            if (CommandHelper.accessIntPref("read", "passedTest", 1) > 1)
            {


                // The rating dialog appears only once because the flag is saved right after
                // showing it; later back presses move the task to the background.
                if ( ! CommandHelper.accessBooleanPref("read", "userSetRatting", false))
                {
                    // ask the user to rate the app
                    DialogUtil.showRateDialog();

                    CommandHelper.accessBooleanPref("save", "userSetRatting", true);



                }
                else
                {
                       moveTaskToBack(true);
                }


            }
            else {
                // With one or fewer passed tests (1 is the default when unset), the first back
                // press saves completeInstall and finishes the task's activities; later presses
                // only move the task to the background.
                if(!CommandHelper.accessBooleanPref("read" , "completeInstall" , false)) {
                    CommandHelper.accessBooleanPref("save", "completeInstall", true);
                    finishAffinity();
                }
                else {
                    moveTaskToBack(true);

                }
            }




        }

        return super.onKeyDown(keyCode, event);
    }




    @Override
    protected void onResume()
    {
        super.onResume();
        G.currentActivity = MainActivity.this;
        CommandHelper.accessIntPref("read", "passedTest", 1);
        try {
            CommandHelper.accessBooleanPref("read", "isActive_GOLD_SKU", G.premiumEnabled);
        }
        catch(Exception ex){}

        // cancel opened notification
        NotificationHelper.cancelNotification(1);



        // show the help tip on first usage

        if(CommandHelper.accessBooleanPref("read" , "isFirstUsage" ,  true  )){
            // The flag is cleared before the dialog is shown, so the tip appears on the first
            // resume only.
            CommandHelper.accessBooleanPref("save" , "isFirstUsage" , false  );

            DialogUtil.showMessageDialog(CommandHelper.getResourceString(R.string.help_tip_str), null, null);
        }




    }
}
