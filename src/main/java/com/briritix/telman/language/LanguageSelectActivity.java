/*
 * Hosts LanguageListFragment under a toolbar with an up arrow. The back key and the toolbar up
 * button both restart through the splash screen instead of returning to the previous activity.
 * onResume stores this activity in G.currentActivity, which LanguageItemClickListener uses as the
 * dialog's context.
 */
package com.briritix.telman.language;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseActivity;
import com.briritix.telman.global.G;
import com.briritix.telman.splash.SplashActivity;

public class LanguageSelectActivity extends BaseActivity{

    @Override
    public void onBackPressed() {
        CommandHelper.startActivityAndFinish(SplashActivity.class);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_select_activity);
        // init fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace rather than add, so a recreated activity still ends up with one list fragment in
        // the container.
        transaction.replace(R.id.content , new LanguageListFragment());
        transaction.commit();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The support action bar exists only after this call, so every getSupportActionBar call
        // below depends on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(CommandHelper.getResourceString(R.string.select_language_str));
        // The navigation icon is tinted after home-as-up has been enabled above, which is what
        // gives the toolbar that icon.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.holo_black_color), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                CommandHelper.startActivityAndFinish(SplashActivity.class);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, because other activities such as
        // MainActivity overwrite this shared reference.
        G.currentActivity = LanguageSelectActivity.this;


    }
}
