/*
 * Stand-in for Google's User Messaging Platform, which Maven Central does not serve. Consent is
 * required only where the device's country (its locale) is in the EEA or the UK; there a plain
 * dialog stands for the form, and dismissing it gives OBTAINED. Elsewhere the status is
 * NOT_REQUIRED. The status is kept in preferences, as the real SDK keeps it; with no network the
 * update fails with a FormError. Listeners run on the main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class UserMessagingPlatform {
    private static final List<String> CONSENT_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");
    private static final String STATUS = "status";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UserMessagingPlatform() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = prefs(context);
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    MAIN.post(() -> onFailure.onConsentInfoUpdateFailure(new FormError(FormError.INTERNET_ERROR, "No network")));
                    return;
                }
                if (getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED) {
                    boolean required = CONSENT_COUNTRIES.contains(Locale.getDefault().getCountry());
                    prefs.edit().putInt(STATUS, required ? ConsentInformation.ConsentStatus.REQUIRED : ConsentInformation.ConsentStatus.NOT_REQUIRED).apply();
                }
                MAIN.post(onSuccess::onConsentInfoUpdateSuccess);
            }

            @Override
            public int getConsentStatus() {
                return prefs.getInt(STATUS, ConsentInformation.ConsentStatus.UNKNOWN);
            }

            @Override
            public boolean canRequestAds() {
                int status = getConsentStatus();
                return status == ConsentInformation.ConsentStatus.NOT_REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (prefs(activity).getInt(STATUS, ConsentInformation.ConsentStatus.UNKNOWN) != ConsentInformation.ConsentStatus.REQUIRED) {
            MAIN.post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This game and its partners use data to personalise ads.")
                .setPositiveButton("Consent", null)
                .setOnDismissListener(dialog -> {
                    prefs(activity).edit().putInt(STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
