/*
 * Stand-in for the maker's analytics library, which no registry serves. It sends nothing: each
 * event it would send is logged under the tag AnalyticsWrapper with its name, its parameters and
 * the consent state that App.initDMASystem handed on.
 */
package com.quanevo.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public final class AnalyticsWrapper {
    private static final String TAG = "AnalyticsWrapper";
    private static String consent = "unknown";

    private AnalyticsWrapper() {
    }

    public static void initDMASystem(Context context, boolean consentGiven) {
        consent = consentGiven ? "granted" : "not required";
        Log.d(TAG, "consent " + consent);
    }

    public static void send(String name, Map<String, String> parameters) {
        Log.d(TAG, "event " + name + " " + parameters + " consent=" + consent);
    }

    public static void activityIsReady(Activity activity) {
        Log.d(TAG, "activity ready: " + activity.getClass().getSimpleName());
    }

    /** A deep link is the data of the intent that started the activity. */
    public static void requestDeepLink(Activity activity) {
        Uri link = activity.getIntent().getData();
        if (link != null) Log.d(TAG, "deep link " + link);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "session paused");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "session resumed");
    }

    public static void shutdown(Activity activity) {
        Log.d(TAG, "shutdown");
    }
}
