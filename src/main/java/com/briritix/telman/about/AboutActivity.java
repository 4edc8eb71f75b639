/*
 * Inflates the about layout and fills version_text with the version label, a space and the
 * installed version name, both read through CommandHelper.
 */
package com.briritix.telman.about;

import android.os.Bundle;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseActivity;

/**
 * About screen: the app name from the layout and the version name from the package.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // findViewById finds version_text only because setContentView has already run.
        TextView versionText = (TextView) findViewById(R.id.version_text);
        versionText.setText(CommandHelper.getResourceString(R.string.version_str) + " " + CommandHelper.getAppVersionName());
    }
}
