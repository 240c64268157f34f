/* Stand-in for the maker's analytics library: an event with its name and parameters. */
package com.quanevo.analytics.AppAnalytics.Events;

import android.app.Activity;

import com.quanevo.analytics.AnalyticsWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String name;
    protected final Map<String, String> parameters = new LinkedHashMap<>();

    public Event(String name, Activity activity) {
        this.name = name;
        parameters.put("package", activity.getPackageName());
    }

    public void sendEvent() {
        AnalyticsWrapper.send(name, parameters);
    }

    public void sendEvent(Activity activity) {
        sendEvent();
    }
}
