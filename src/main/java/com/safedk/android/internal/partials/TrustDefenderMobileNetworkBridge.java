/*
 * Wraps HttpURLConnection and URLConnection calls: each one logs, makes the real call, and passes
 * the URL with streams or headers to CreativeInfoManager.a under "com.threatmetrix".
 * urlConnectionGetInputStream stores the connection and its returned stream in NetworkBridge.a
 * when that stream is an f. httpUrlConnectionDisconnect removes that entry and calls a() on it, so
 * that call happens only if the input stream was fetched through this bridge first.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class TrustDefenderMobileNetworkBridge {
	
    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        Logger.d("TrustDefenderMobileNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TrustDefenderMobileNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        int responseCode = connection.getResponseCode();

        // Only 2xx codes pass: 200 and 299 do, while 304 or 404 skip the hand-off and just return
        // the code.
        if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) { //Success

            String url = connection.getURL().toString();
            Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);
            // Any IOException from getInputStream here propagates, so the caller never receives
            // the response code it asked for.
            CreativeInfoManager.a("com.threatmetrix", url, connection.getInputStream(), connection.getHeaderFields());
        }

        return responseCode;
    }

    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("TrustDefenderMobileNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TrustDefenderMobileNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        String url = urlConnection.getURL().toString();

        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + url);

        InputStream inputStream = null;
        // Headers are read first; a failing getInputStream is logged and its exception reaches the
        // caller, as from the connection itself.
        Map<String, List<String>> headerFields  = urlConnection.getHeaderFields();
        try {
            inputStream = urlConnection.getInputStream();
        } catch (Throwable t) {
            Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + t.getMessage());
            throw t;
        }
        // The caller gets whatever this call returns, which is not necessarily the connection's
        // own stream.
        InputStream is = CreativeInfoManager.a("com.threatmetrix", url, inputStream, headerFields);

        // remember the wrapped stream so disconnect can release it
        if ((urlConnection instanceof HttpURLConnection) && (is instanceof f)) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + urlConnection + " and stream: " + is);
            f origStream = (f) is;
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            // Keyed by the connection so httpUrlConnectionDisconnect can find this stream;
            // non-HTTP connections and streams that are not f are never stored.
            NetworkBridge.a.put(connection, origStream);
            origStream.a(connection);

        }


        return is;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection connection) {
        Logger.d("TrustDefenderMobileNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TrustDefenderMobileNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        try {
            Logger.d("SafeDKNetwork", "httpUrlConnectionDisconnect");
            // remove yields null when nothing was stored, for example when getInputStream was
            // never called through this bridge.
            f origStream = NetworkBridge.a.remove(connection);
            if (origStream != null) {
                origStream.a();
            }
        } catch (Throwable t) {

        }
        // Runs even if the lookup or release above throws, because any Throwable there is
        // swallowed.
        connection.disconnect();
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("TrustDefenderMobileNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TrustDefenderMobileNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        OutputStream os = urlConnection.getOutputStream();
        String url = urlConnection.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);

        // The returned value replaces the connection's stream, so the caller writes through it; a
        // failing getOutputStream above throws before any logging.
        os = CreativeInfoManager.a("com.threatmetrix", url, os);


        return os;
    }

}
