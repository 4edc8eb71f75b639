/*
 * DialogUtil.showRateDialog builds this for its rate button. DownloadLinks picks the store from
 * G.marketStatus and opens the page for the app's own package name.
 */
package com.briritix.telman.controller;

import android.app.Dialog;
import android.view.View;

import com.briritix.telman.global.G;
import com.briritix.telman.market_util.DownloadLinks;

/**
 * Closes the rating dialog and opens this app's store page.
 */
class RateClickListener implements View.OnClickListener {
    final Dialog dialog;

    RateClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DownloadLinks.openAppPage(G.appContext.getPackageName());
    }
}
