/*
 * Each store has two links: a scheme link for its installed app and a web address. The package
 * name is appended to whichever one is used.
 */
package com.briritix.telman.market_util;

import android.content.Intent;
import android.net.Uri;

import com.briritix.telman.global.G;

/**
 * Opens an app's page in the store that G.marketStatus names, or that store's web page when no
 * installed activity can open the store link. Both arrays follow StoreDetector's numbers.
 */
public class DownloadLinks {
    /**
     * Index 0, for an unknown installer, and index 1 both use the Play links.
     */
    static final String[] appLinks = {"market://details?id=", "market://details?id=", "bazaar://details?id=", "myket://details?id="};
    static final String[] webLinks = {"https://play.google.com/store/apps/details?id=", "https://play.google.com/store/apps/details?id=", "https://cafebazaar.ir/app/", "https://myket.ir/app/"};

    public static void openAppPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLinks[G.marketStatus] + packageName));
        if (intent.resolveActivity(G.currentActivity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLinks[G.marketStatus] + packageName));
        }
        // The page is started from G.currentActivity, so a current activity must be set.
        G.currentActivity.startActivity(intent);
    }
}
