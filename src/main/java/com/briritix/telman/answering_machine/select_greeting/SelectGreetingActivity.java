/*
 * Screen for choosing either a welcome or a goodbye greeting. The "action" extra decides which
 * one: onCreate puts the matching fragment into fragment_place and sets recordedFileName and
 * selectedImportFileName, which the record and import listeners read later. onResume registers
 * this activity as G.currentActivity, which the file browser and greeting dialogs use as their
 * host. Pressing back opens AnsweringMachineSettingActivity.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseActivity;
import com.briritix.telman.global.G;

public class SelectGreetingActivity extends BaseActivity {

	/**
	 * Stays "welcome" when the intent carries no extras.
	 */
	String action = "welcome";
	String recordedFileName = "";
	String welcomeImportFileName = "you_you_import_w.mp3";
	String goodbyeImportFileName = "you_you_import_g.mp3";
	/**
	 * Only an initial value; both branches in onCreate reassign it.
	 */
	String selectedImportFileName = goodbyeImportFileName;
	Button recordButton, importButton;

	private void setupToolbar() {
		
		// The toolbar is optional, so layouts without one skip the action bar setup.
		if (findViewById(R.id.toolbar) != null) {
			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			toolbar.getNavigationIcon().setColorFilter(this.getResources().getColor(R.color.white),PorterDuff.Mode.SRC_ATOP);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CommandHelper.startActivityAndFinish(AnsweringMachineSettingActivity.class);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_greeting_activity);

		setupToolbar();
		
		recordButton = (Button) findViewById(R.id.record_button);
		importButton = (Button) findViewById(R.id.import_button);

		importButton.setText(CommandHelper.getResourceString(R.string.import_text) + " mp3");

		Bundle extras = getIntent().getExtras();
		// When extras are present they must include "action"; getString returns null for a missing
		// key, and the equals check below would then throw.
		if (extras != null)
			action = extras.getString("action");

		// Only the exact string "welcome" picks the welcome screen; any other action shows the
		// goodbye list.
		if (action.equals("welcome")) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_place, new WelcomeGreetingFragment());
			transaction.commit();
			// The recorded name has no extension, unlike the ".mp3" import names.
			recordedFileName = "you_you_recorded_w";
			selectedImportFileName = welcomeImportFileName;
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_place, new GoodbyeGreetingFragment());
			transaction.commit();
			recordedFileName = "you_you_recorded_g";
			selectedImportFileName = goodbyeImportFileName;
		}

		recordButton.setOnClickListener(new RecordClickListener(this));
		importButton.setOnClickListener(new ImportClickListener(this));

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Set on every resume so that this screen is the host again after returning from another
		// activity.
		G.currentActivity = SelectGreetingActivity.this;
	}
}
