package com.briritix.telman.market_util;

import com.briritix.telman.global.G;

/**
 * Tells which store installed the app from its installer package. A known store gets its place in
 * storePackages plus one; any other installer, or none, gives 0.
 */
public class StoreDetector {
    static final String[] storePackages = {"com.android.vending", "com.farsitel.bazaar", "ir.mservices.market"};

    public static int detectStoreType() {
        String installer = G.appContext.getPackageManager().getInstallerPackageName(G.appContext.getPackageName());
        for (int i = 0; i < storePackages.length; i++) {
            // Comparing from the constant side means a null installer matches nothing instead of
            // throwing.
            if (storePackages[i].equals(installer)) {
                return i + 1;
            }
        }
        return 0;
    }
}
