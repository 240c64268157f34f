/*
 * doInBackground fetches only the first url given, with 10-second connect and read limits, and
 * returns the status code and body, or the failure text; onPostExecute then logs that on the main
 * thread beside the url, which the background step keeps in a field for it.
 */
package com.quanevo.bfg.placeholder.server;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs one url off the main thread and logs the answer. */
public class RequestToServer extends AsyncTask<String, Void, String> {
    private static final String TAG = "RequestToServer";
    private String m_Url;

    @Override
    protected String doInBackground(String... urls) {
        m_Url = urls[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(m_Url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Error statuses make getInputStream throw, so they end in the failed branch rather
            // than with their code.
            try (InputStream in = connection.getInputStream()) {
                return connection.getResponseCode() + " " + new String(in.readAllBytes(), "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return "failed: " + e;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        Log.d(TAG, m_Url + " -> " + answer);
    }
}
