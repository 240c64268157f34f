package com.quanevo.bfg.placeholder.videoAds;

import android.content.Intent;
import android.util.Log;

import com.quanevo.bfg.placeholder.billing.ActivityObserver;

/**
 * Follows the activity's lifecycle for the video ads; no ad network is wired into this build, so
 * it only records each call.
 */
public class VideoAdsManager extends ActivityObserver {
    private static final String TAG = "VideoAdsManager";

    @Override public void onCreate() { Log.d(TAG, "onCreate"); }
    @Override public void onStart() { Log.d(TAG, "onStart"); }
    @Override public void onResume() { Log.d(TAG, "onResume"); }
    @Override public void onPause() { Log.d(TAG, "onPause"); }
    @Override public void onStop() { Log.d(TAG, "onStop"); }
    @Override public void onDestroy() { Log.d(TAG, "onDestroy"); }
    @Override public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
    @Override public boolean onBackPressed() { return false; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
