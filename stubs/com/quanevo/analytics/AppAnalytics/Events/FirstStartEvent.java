/* Stand-in for the maker's analytics library: the first_start event. */
package com.quanevo.analytics.AppAnalytics.Events;

import android.app.Activity;

public class FirstStartEvent extends Event {
    public FirstStartEvent(Activity activity) {
        super("first_start", activity);
    }
}
