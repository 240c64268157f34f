/* Stand-in for the maker's analytics library: a consent window event, named by the caller. */
package com.quanevo.analytics.AppAnalytics.Events.gdpr;

import android.app.Activity;

import com.quanevo.analytics.AppAnalytics.Events.Event;

public class GDPRWindowEvent extends Event {
    public GDPRWindowEvent(String name, Activity activity) {
        super(name, activity);
    }
}
