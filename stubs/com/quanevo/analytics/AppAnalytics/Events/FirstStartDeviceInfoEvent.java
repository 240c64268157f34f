/* Stand-in for the maker's analytics library: the device on the first start. */
package com.quanevo.analytics.AppAnalytics.Events;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

public class FirstStartDeviceInfoEvent extends Event {
    public FirstStartDeviceInfoEvent(Activity activity) {
        super("first_start_device_info", activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        parameters.put("model", Build.MODEL);
        parameters.put("android", Build.VERSION.RELEASE);
        parameters.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
    }
}
