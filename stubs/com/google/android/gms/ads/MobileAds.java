/*
 * Stand-in for Google Mobile Ads' start-up: the served SDK reaches out to Google's ad servers when
 * it starts, which this machine must not do. It records each start.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static int initializeCount;

    public static void initialize(Context context) {
        initializeCount++;
        Log.d("MobileAds", "initialized (" + initializeCount + ")");
    }
}
