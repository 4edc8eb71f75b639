/*
 * Shared base activity that, when created, registers itself as G.currentActivity and sets a fade
 * transition. It also gives the window a black status bar with light icons and applies the saved
 * locale and layout direction. The up button becomes a back press. Permission results are
 * rebroadcast locally, so receivers registered for the PERMISSION_RECEIVER action, such as the one
 * PermissionRequester registers, get them.
 */
package com.briritix.telman.global;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;

public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back and is reported as handled.
        onBackPressed();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each created subclass becomes the current activity, which the following steps and other
        // code reach through G.
        G.currentActivity = this;

        // Failures here and in the status bar step are ignored, so creation still carries on.
        try {
            G.currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception ignored) {
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(ContextCompat.getColor(G.currentActivity, R.color.black));
            }
        } catch (Exception ignored) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Keeps light status bar icons on the black status bar on API 23 and up; other system
            // UI flags stay as they are.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // set locale
        String locale = "" + G.getCurrentLocale(getApplicationContext());
        String language_code = CommandHelper.accessStringPref("read", "local", locale);
        CommandHelper.applyLocale(language_code);

        // set layout direction
        CommandHelper.applyLayoutDirection(G.currentActivity);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are rebroadcast locally under the PERMISSION_RECEIVER action with requestCode,
        // permissions and grantResults extras, which matches the filter PermissionRequester
        // registers.
        Intent intent = new Intent("PERMISSION_RECEIVER");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
