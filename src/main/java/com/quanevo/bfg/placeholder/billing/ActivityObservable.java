/*
 * Fans the host activity's lifecycle, intent, back and result callbacks out to the registered
 * observers, in list order. The observer list is its only state; the same observer can be added
 * twice and is then called twice.
 */
package com.quanevo.bfg.placeholder.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Hands each lifecycle call of the activity to every observer, in the order they were added. */
public class ActivityObservable {
    /**
     * An ArrayList iterated by every callback: adding an observer from inside a callback loop
     * throws ConcurrentModificationException.
     */
    private final List<ActivityObserver> m_Observers = new ArrayList<>();

    public ActivityObservable(Activity activity) {
    }

    public void addObserver(ActivityObserver observer) {
        m_Observers.add(observer);
    }

    public void onCreate() { for (ActivityObserver o : m_Observers) o.onCreate(); }
    public void onStart() { for (ActivityObserver o : m_Observers) o.onStart(); }
    public void onResume() { for (ActivityObserver o : m_Observers) o.onResume(); }
    public void onPause() { for (ActivityObserver o : m_Observers) o.onPause(); }
    public void onStop() { for (ActivityObserver o : m_Observers) o.onStop(); }
    public void onDestroy() { for (ActivityObserver o : m_Observers) o.onDestroy(); }
    public void onNewIntent(Intent intent) { for (ActivityObserver o : m_Observers) o.onNewIntent(intent); }

    /** True when any observer handled back. */
    public boolean onBackPressed() {
        boolean handled = false;
        // The non-short-circuit |= calls every observer even after one has handled back; for
        // example, false, true, false returns true and all three ran.
        for (ActivityObserver o : m_Observers) handled |= o.onBackPressed();
        return handled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityObserver o : m_Observers) o.onActivityResult(requestCode, resultCode, data);
    }
}
