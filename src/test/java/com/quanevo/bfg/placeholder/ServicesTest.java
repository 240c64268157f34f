/*
 * Exercises the activity's outward services: the rate prompt, ad, store and mail links, the
 * support desk, the asset delivery screen and Play Games sign-in. Each test asserts on the intents
 * the activity starts, read one at a time with nextPage, and on dialogs, toasts and logs;
 * onlyABrowser makes store links unresolvable so the https fallbacks are used.
 */
package com.quanevo.bfg.placeholder;

import static com.quanevo.bfg.placeholder.Launch.idle;
import static com.quanevo.bfg.placeholder.Launch.logs;
import static com.quanevo.bfg.placeholder.Launch.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.google.android.gms.games.PlayGames;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryService;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryUI;
import com.quanevo.bfg.placeholder.helpers.helperFuncs;
import com.quanevo.bfg.placeholder.services.google.GooglePlayGamesService;
import com.quanevo.cc5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Takes the next started activity off Robolectric's queue, so consecutive calls see
     * consecutive pages.
     */
    private static String nextPage(GameActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Only a browser is installed: store links find no app, and starting one throws. */
    private static void onlyABrowser() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only https links resolve to the browser, so market links have no handler.
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void rateDialogRatesOrIsRefusedForGood() throws Exception {
        GameActivity activity = start().get();
        activity.rateDialog();
        // Accepting opens the market page and marks the app rated.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.quanevo.cc5", nextPage(activity));
        assertTrue(activity.isAppRated());

        // Clearing preferences forgets the rating so the dialog appears again.
        GameActivity.m_SharedPreferences.edit().clear().commit();
        ShadowAlertDialog.reset();
        activity.rateDialog();
        // Declining also counts as rated, so the next rateDialog shows no dialog at all.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isAppRated());
        ShadowAlertDialog.reset();
        activity.rateDialog();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        onlyABrowser();
        // With market links unresolved, rateApp falls back to the https store page for the same
        // package.
        activity.rateApp();
        assertEquals("https://play.google.com/store/apps/details?id=com.quanevo.cc5", nextPage(activity));
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        GameActivity activity = start().get();
        // Offer 1 returns its url and opens it; offer 7 returns an empty string and starts
        // nothing.
        assertEquals("https://ads.example/offer?campaign=test&creative=trailer", activity.acceptAdsOffer(1));
        assertEquals("https://ads.example/offer?campaign=test&creative=trailer", nextPage(activity));
        assertEquals("", activity.acceptAdsOffer(7));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The argument is ignored; the url comes from resources.
        activity.showMoreGames("ignored");
        assertEquals(activity.getString(R.string.more_games_url_google), nextPage(activity));
        activity.showDominiAppPage("ignored");
        assertEquals(activity.getString(R.string.more_games_app_url_google), nextPage(activity));

        activity.sendMail("a@b.example");
        // Mail goes through a chooser whose wrapped intent carries the address as the first
        // recipient.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("a@b.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        helperFuncs.openInMarket(activity, "com.other.game");
        assertEquals("market://details?id=com.other.game", nextPage(activity));
        onlyABrowser();
        // The same market to https fallback as rateApp, for any package name.
        helperFuncs.openInMarket(activity, "com.other.game");
        assertEquals("https://play.google.com/store/apps/details?id=com.other.game", nextPage(activity));
        // With only the browser present, offer 2 returns an empty string.
        assertEquals("", activity.acceptAdsOffer(2));

        assertEquals("Hidden - Kingdom 4", helperFuncs.getApplicationName(activity));
        activity.ShowToast("hello", 0);
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportDeskRegistersOnceAndOpensTheHelpCentre() throws Exception {
        GameActivity activity = start().get();
        activity.showZohodesk();
        activity.showZohodesk();
        // Two calls give one register line and two login lines, so the second call finds the
        // device's guest id already registered; each call then opens the portal page.
        assertEquals(1, logs("ZohoDeskPortalSDK").stream().filter(l -> l.startsWith("register ")).count());
        assertEquals(2, logs("ZohoDeskPortalSDK").stream().filter(l -> l.startsWith("login ")).count());
        assertEquals("https://support.example/portal", nextPage(activity));
        assertEquals("https://support.example/portal", nextPage(activity));
    }

    private static String assetScreen(GameActivity activity) {
        // The next started activity must be the asset screen; it is built from that intent and its
        // status text returned.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAssetDeliveryUI.class.getName(), screen.getComponent().getClassName());
        PlayAssetDeliveryUI ui = Robolectric.buildActivity(PlayAssetDeliveryUI.class, screen).setup().get();
        return ((TextView) ui.findViewById(R.id.assetStatus)).getText().toString();
    }

    @Test
    public void assetDeliveryScreenShowsTheServiceState() throws Exception {
        GameActivity activity = start().get();
        // Without a delivery service the screen shows asset_none.
        activity.PlayAssetDelivelyUI();
        assertEquals(activity.getString(R.string.asset_none), assetScreen(activity));

        activity.mPlayAssetDeliveryService = new PlayAssetDeliveryService(activity);
        // A fresh service whose state update fails is not ready, and the screen shows the failed
        // text with -11.
        activity.mPlayAssetDeliveryService.updateAssetState();
        idle();
        assertFalse(activity.mPlayAssetDeliveryService.isReady());
        assertEquals(activity.getString(R.string.asset_failed, -11), assetScreen(activity));
    }

    @Test
    public void playGamesSignsInThenFetchesThePlayer() throws Exception {
        GameActivity activity = start().get();
        AtomicInteger signedIn = new AtomicInteger();
        // The callback counts successful sign-ins; it returns Unit because it is a Kotlin function
        // type.
        GooglePlayGamesService service = new GooglePlayGamesService(activity, () -> {
            signedIn.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        service.onCreate();
        idle();
        assertTrue(service.isAuthenticated());
        assertEquals(1, signedIn.get());
        assertEquals("local-player", service.getPlayerId());

        // The failure is switched on only around this onCreate and cleared in finally, so later
        // tests sign in normally.
        PlayGames.failSignIn(new IllegalStateException("no account"));
        try {
            service.onCreate();
            idle();
        } finally {
            PlayGames.failSignIn(null);
        }
        // A failed sign-in leaves the service unauthenticated, shows the error toast and does not
        // call the callback again.
        assertFalse(service.isAuthenticated());
        assertEquals("Error Google Play Games Service", ShadowToast.getTextOfLatestToast());
        assertEquals(1, signedIn.get());
    }
}
