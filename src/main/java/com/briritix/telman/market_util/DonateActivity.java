/*
 * The screen's only button starts a purchase of G.premiumOptionKey, with this activity as the
 * listener. BillingHelper reports back through onPurchaseFinished with the paid flag and the
 * product id. A paid result stores the boolean preference, shows a confirmation toast and closes
 * the screen. A failed one shows an error toast and keeps the screen open for another try.
 */
package com.briritix.telman.market_util;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseActivity;
import com.briritix.telman.global.G;

import util.billing.BillingHelper;

/**
 * Buy screen for the full version. A paid purchase saves G.goldenActiveKey, which lifts the trial
 * limit in CommandHelper.checkTestPassed; an unpaid one leaves the trial as it is.
 */
public class DonateActivity extends BaseActivity implements View.OnClickListener, BillingHelper.PurchaseListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donate_activity);
        findViewById(R.id.donate_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        BillingHelper.purchase(G.premiumOptionKey, this);
    }

    @Override
    public void onPurchaseFinished(boolean paid, String sku) {
        if (paid) {
            CommandHelper.accessBooleanPref("save", G.goldenActiveKey, true);
            // The toast uses G.appContext, so it stays on screen after finish closes the activity.
            Toast.makeText(G.appContext, CommandHelper.getResourceString(R.string.purchase_done), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(G.appContext, CommandHelper.getResourceString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
        }
    }
}
