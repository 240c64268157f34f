/* Stand-in for the maker's analytics library: the failed_start event. */
package com.quanevo.analytics.AppAnalytics.Events;

import android.app.Activity;

public class FailedStartEvent extends Event {
    public FailedStartEvent(Activity activity) {
        super("failed_start", activity);
    }
}
