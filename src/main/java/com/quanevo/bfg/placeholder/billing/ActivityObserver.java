package com.quanevo.bfg.placeholder.billing;

import android.content.Intent;

/**
 * Java, so that Kotlin subclasses may override onNewIntent with Intent or with Intent?.
 */
public abstract class ActivityObserver {
    public abstract void onCreate();
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onNewIntent(Intent intent);
    public abstract boolean onBackPressed();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
