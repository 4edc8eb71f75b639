/*
 * Click handler that opens DonateActivity from G.currentActivity, finishes that activity and then
 * dismisses the given dialog.
 */
package com.briritix.telman.command;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.briritix.telman.global.G;
import com.briritix.telman.market_util.DonateActivity;

final class DonateClickListener implements View.OnClickListener {
    final Dialog dialog;

    DonateClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // startActivity runs before finish, so the new screen is launched from an activity that is
        // still alive.
        Intent intent = new Intent(G.currentActivity, DonateActivity.class);
        G.currentActivity.startActivity(intent);
        G.currentActivity.finish();
        this.dialog.dismiss();
    }
}
