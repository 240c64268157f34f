/*
 * Checks when ads may start relative to the consent flow, and how RequestToServer reports a GET. A
 * German locale makes consent required: ads stay uninitialized until the form is accepted, and a
 * stored consent lets the next start initialize them once more. Without a network the consent
 * update fails and ads stay off. The last test serves a local HTTP page and waits for the logged
 * answer.
 */
package com.quanevo.bfg.placeholder;

import static com.quanevo.bfg.placeholder.Launch.idle;
import static com.quanevo.bfg.placeholder.Launch.logs;
import static com.quanevo.bfg.placeholder.Launch.start;
import static com.quanevo.bfg.placeholder.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.MobileAds;
import com.quanevo.bfg.placeholder.server.RequestToServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * The JVM default locale is global, so it is saved here and restored after each test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void inTheEeaConsentIsAskedOnceAndThenAllowsAdsAtOnce() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // The initialize counter is static, so each test zeroes it before starting.
        MobileAds.initializeCount = 0;
        start();
        // While the form is open, ads are not initialized.
        assertEquals(0, MobileAds.initializeCount);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logs("AnalyticsWrapper").contains("consent granted"));
        assertTrue(logs("AnalyticsWrapper").stream().anyMatch(l -> l.startsWith("event window_GDPR_EU ") && l.endsWith("consent=granted")));
        assertEquals(1, MobileAds.initializeCount);
        // The agreed event is logged later from other threads, so it is waited for up to 12
        // seconds.
        waitFor(() -> logs("AnalyticsWrapper").stream().anyMatch(l -> l.startsWith("event agreed_GDPR_EU ")), 12);

        // Next start: stored consent allows ads before the update answers, and only once.
        Launch.start().get();
        assertEquals(2, MobileAds.initializeCount);
    }

    @Test
    public void withoutNetworkTheConsentUpdateFails() throws Exception {
        // Clearing the active network makes the consent update fail during start.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MobileAds.initializeCount = 0;
        start();
        assertTrue(logs("AnalyticsWrapper").stream().anyMatch(l -> l.startsWith("event window_GDPR_error ")));
        assertEquals(0, MobileAds.initializeCount);
    }

    @Test
    public void requestToServerGetsTheUrlAndLogsTheAnswer() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers 200 with the query echoed
        // after counted.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.php", exchange -> {
            byte[] body = ("counted " + exchange.getRequestURI().getQuery()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?idfa_counter=42";
            new RequestToServer().execute(url);
            // The request runs on an AsyncTask thread, so the log line is polled for instead of
            // idled to.
            waitFor(() -> logs("RequestToServer").contains(url + " -> 200 counted idfa_counter=42"), 10);
        } finally {
            server.stop(0);
        }
    }
}
