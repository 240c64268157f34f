/* Stand-in for SafeDK's tracked input stream: passes the bytes through and remembers its connection until released. */
package com.safedk.android.internal;

import com.safedk.android.utils.Logger;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class f extends FilterInputStream {
    private HttpURLConnection connection;

    public f(InputStream in) {
        super(in);
    }

    public void a(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** Releases the connection. */
    public void a() {
        if (connection != null) Logger.d("SafeDKNetwork", "released " + connection.getURL());
        connection = null;
    }
}
