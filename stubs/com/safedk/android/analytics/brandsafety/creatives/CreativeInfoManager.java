/*
 * Stand-in for SafeDK's creative tracking: logs which SDK touched which file or URL and hands each
 * stream through unchanged in content (an input stream wrapped in f).
 */
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class CreativeInfoManager {
    private static final String TAG = "CreativeInfoManager";

    public static void a(String sdk, FileInputStream stream, String path) {
        Logger.d(TAG, sdk + " reads file " + path);
    }

    public static InputStream a(String sdk, String url, InputStream stream, Map<String, List<String>> headers) {
        Logger.d(TAG, sdk + " reads " + url);
        return new f(stream);
    }

    public static OutputStream a(String sdk, String url, OutputStream stream) {
        Logger.d(TAG, sdk + " writes " + url);
        return stream;
    }
}
