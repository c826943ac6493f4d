// Stand-in for the mobile ads library (no ad network here): initialising only records that it was done.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized;

    public static void initialize(Context context, String appId) {
        initialized = true;
    }
}
