/*
 * Stand-in for the support desk's SDK, which Maven Central does not serve. It keeps the users who
 * registered and who is signed in (in preferences, for the desk's server) and opens the desk's
 * help centre as a web page.
 */
package com.zoho.desk.asap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class ZohoDeskPortalSDK {
    private static final String TAG = "ZohoDeskPortalSDK";
    private final SharedPreferences prefs;
    private String portalUrl;

    private ZohoDeskPortalSDK(Context context) {
        prefs = context.getSharedPreferences("support_desk", Context.MODE_PRIVATE);
    }

    public static ZohoDeskPortalSDK getInstance(Context context) {
        return new ZohoDeskPortalSDK(context.getApplicationContext());
    }

    public void initDesk(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public boolean isRegistered(String userId) {
        return prefs.getBoolean("registered:" + userId, false);
    }

    public void registerGuest(String userId, Runnable onSignedIn) {
        Log.d(TAG, "register " + userId);
        prefs.edit().putBoolean("registered:" + userId, true).apply();
        login(userId, onSignedIn);
    }

    public void login(String userId, Runnable onSignedIn) {
        if (!isRegistered(userId)) throw new IllegalStateException("Unknown user " + userId);
        Log.d(TAG, "login " + userId);
        prefs.edit().putString("signedIn", userId).apply();
        onSignedIn.run();
    }

    public void showHelpCenter(Activity activity) {
        Log.d(TAG, "help centre for " + prefs.getString("signedIn", null));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(portalUrl)));
    }
}
