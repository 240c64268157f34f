/*
 * Drives GameActivity's billing paths and checks what they queue for the engine, store in
 * preferences and log. Play Billing purchases are injected by calling the listener kept in the
 * billing service's private field; ruble prices run through the YooKassa card and 3-D Secure
 * screens against a local YooKassaApiServer, which each ruble test stops in finally.
 */
package com.quanevo.bfg.placeholder;

import static com.quanevo.bfg.placeholder.Launch.idle;
import static com.quanevo.bfg.placeholder.Launch.logs;
import static com.quanevo.bfg.placeholder.Launch.messages;
import static com.quanevo.bfg.placeholder.Launch.start;
import static com.quanevo.bfg.placeholder.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import ru.yoomoney.sdk.kassa.payments.Checkout;
import yookassa.api.YooKassaApiServer;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String UNLOCK = "com.quanevo.cc5.unlock";

    /**
     * Clears the discount id so one test cannot change what restoring finds in the next.
     */
    @After
    public void noDiscount() {
        System.clearProperty("game.discountUnlockId");
    }

    private static void storeAnswers(GameActivity activity, String productId) throws Exception {
        storeAnswers(activity, productId, 0);
    }

    /** The store's listener, as the Play Billing Library calls it; the JSON's state 4 is pending. */
    private static void storeAnswers(GameActivity activity, String productId, int state) throws Exception {
        // The private backend is also the PurchasesUpdatedListener the billing client reports to.
        Field backend = activity.getBillingService().getClass().getDeclaredField("billingService");
        backend.setAccessible(true);
        // The token is built from the product id, so log lines match per product, as in
        // token-com.quanevo.cc5.deluxe.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.quanevo.cc5\",\"productId\":\""
                + productId + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":false}", "signature");
        ((PurchasesUpdatedListener) backend.get(activity.getBillingService()))
                .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase));
        idle();
    }

    @Test
    public void unlockWithoutAStoreFailsAPendingOneWaitsAndABoughtOneUnlocksOnce() throws Exception {
        GameActivity activity = start().get();
        activity.unlockGame();
        idle();
        // With no store connected, the unlock request leaves only 6000 11.
        assertEquals(List.of("6000 11 "), messages(activity));
        activity.m_GameNativeMsgProcessor.m_Messages.clear();

        // A pending purchase, state 4, queues the same 6000 11 and leaves the game locked.
        storeAnswers(activity, UNLOCK, 4);
        assertEquals(List.of("6000 11 "), messages(activity));
        assertFalse(activity.m_bIsUnlocked);
        activity.m_GameNativeMsgProcessor.m_Messages.clear();

        // A completed purchase queues 1000 then 6000 10 with the product id, counts one purchase
        // and stores 1 under the id.
        storeAnswers(activity, UNLOCK);
        assertEquals(List.of("1000  ", "6000 10 " + UNLOCK), messages(activity));
        assertTrue(activity.m_bIsUnlocked);
        assertEquals(1, GameActivity.m_SharedPreferences.getInt(GameActivity.m_PurchaseCount, 0));
        assertEquals(1, GameActivity.m_SharedPreferences.getInt(UNLOCK, 0));
        // The acknowledge uses the purchase token; the unlock holds even though it returns -1.
        assertTrue(logs("BillingGoogleNew").contains("acknowledge " + UNLOCK + " (token-" + UNLOCK + "): -1"));

        // Delivering it again adds nothing to the two queued messages, so the unlock is reported
        // once.
        storeAnswers(activity, UNLOCK);
        assertEquals(2, messages(activity).size());
    }

    @Test
    public void unlockStateIsRestoredAndReset() throws Exception {
        GameActivity activity = start().get();
        // With the sale key stored, one restore queues a single 1000.
        activity.saveUnlockState();
        GameActivity.m_SharedPreferences.edit().putInt("com.quanevo.cc5.sale", 1).commit();
        activity.tryToRestoreUnlockStatus();
        assertEquals(List.of("1000  "), messages(activity));

        // Naming the sale key as the discount id makes the same restore queue two 1000 messages,
        // three in total.
        System.setProperty("game.discountUnlockId", "com.quanevo.cc5.sale");
        activity.tryToRestoreUnlockStatus();
        assertEquals(List.of("1000  ", "1000  ", "1000  "), messages(activity));

        // A bought deluxe item gives the reset something to consume; afterwards all three keys
        // read 0, not the -1 default of a missing key.
        storeAnswers(activity, "com.quanevo.cc5.deluxe");
        activity.deUnlockGame();
        for (String id : new String[] {UNLOCK, "com.quanevo.cc5.deluxe", "com.quanevo.cc5.dop"}) {
            assertEquals(0, GameActivity.m_SharedPreferences.getInt(id, -1));
        }
        assertTrue(logs("BillingGoogleNew").contains("consume com.quanevo.cc5.deluxe (token-com.quanevo.cc5.deluxe): -1"));
    }

    private static String item(String price, String currency) {
        return "{\"ProductName\":\"Gems\",\"ProductDesc\":\"A bag of gems\",\"Price\":\"" + price + "\",\"CurrencySymbol\":\"" + currency + "\"}";
    }

    @Test
    public void storeItemsGoToTheStoreUnlessTheirJsonIsBroken() throws Exception {
        GameActivity activity = start().get();
        // Truncated JSON queues nothing; a dollar price takes the Play store path and, with no
        // store, queues 6000 11.
        activity.purchaseInGameStoreItem("gems", "{\"ProductName\":");
        idle();
        assertEquals(List.of(), messages(activity));

        activity.purchaseInGameStoreItem("gems", item("$1.99", "$"));
        idle();
        assertEquals(List.of("6000 11 "), messages(activity));
    }

    /** Pays a ruble item through the card and 3-D Secure screens; returns the payment's id. */
    private static String payInRubles(GameActivity activity, YooKassaApiServer api, String price, String currency) throws Exception {
        // Both ruble spellings used here, 1 299 ₽ with ₽ and 1299 with RUB, reach the card screen
        // as amount 1299 under request code 1.
        activity.purchaseInGameStoreItem("gems", item(price, currency));
        ShadowActivity screens = shadowOf(activity);
        ShadowActivity.IntentForResult card = screens.getNextStartedActivityForResult();
        assertEquals(Checkout.ACTION_TOKENIZE, card.intent.getAction());
        assertEquals(1, card.requestCode);
        assertEquals("1299", card.intent.getStringExtra("amount"));

        screens.receiveResult(card.intent, Activity.RESULT_OK, new Intent().putExtra(Checkout.EXTRA_PAYMENT_TOKEN, "card-token"));
        // The payment is created on the server off the main thread, so the confirm screen is
        // polled for.
        waitFor(() -> screens.peekNextStartedActivityForResult() != null, 10);
        ShadowActivity.IntentForResult confirm = screens.getNextStartedActivityForResult();
        assertEquals(Checkout.ACTION_CONFIRM, confirm.intent.getAction());
        assertEquals(2, confirm.requestCode);
        // The only payment's id is its first key; its amount and confirmation url must match the
        // confirm screen.
        String id = api.payments.keySet().iterator().next();
        assertEquals("{\"value\":\"1299\",\"currency\":\"RUB\"}", api.payments.get(id).get("amount").toString());
        assertEquals(api.payments.get(id).get("confirmation").getAsJsonObject().get("confirmation_url").getAsString(),
                confirm.intent.getStringExtra("confirmationUrl"));
        return id;
    }

    @Test
    public void rublePricesArePaidThroughYooKassa() throws Exception {
        YooKassaApiServer api = new YooKassaApiServer();
        try {
            GameActivity activity = start().get();
            String id = payInRubles(activity, api, "1 299 ₽", "₽");
            api.markPaid(id);
            // Robolectric matches a result to the started screen by intent filter equality, so
            // this fresh confirmation intent reaches request code 2.
            shadowOf(activity).receiveResult(Checkout.createConfirmationIntent(activity, "", ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType.BANK_CARD), Activity.RESULT_OK, null);
            waitFor(() -> !messages(activity).isEmpty(), 10);
            // With the payment marked paid, confirming queues the item id with 6000 10.
            assertEquals(List.of("6000 10 gems"), messages(activity));
        } finally {
            api.stop();
        }
    }

    @Test
    public void anUnpaidOrCancelledRublePaymentCompletesNothing() throws Exception {
        YooKassaApiServer api = new YooKassaApiServer();
        try {
            GameActivity activity = start().get();
            payInRubles(activity, api, "1299", "RUB");
            // Without markPaid the confirmation ends in the failure toast and queues nothing.
            shadowOf(activity).receiveResult(Checkout.createConfirmationIntent(activity, "", ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType.BANK_CARD), Activity.RESULT_OK, null);
            waitFor(() -> ShadowToast.getLatestToast() != null, 10);
            assertEquals("Оплата не прошла", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(), messages(activity));

            activity.purchaseInGameStoreItem("gems", item("1299", "RUB"));
            // Cancelling the card screen shows the cancel toast and creates no second payment.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals("Оплата отменена", ShadowToast.getTextOfLatestToast());
            assertEquals(1, api.payments.size());

            // The url is put back after stopping, so the app still aims at the closed server and
            // creating the payment fails.
            String url = System.getProperty(YooKassaApiServer.URL_PROPERTY);
            api.stop();
            System.setProperty(YooKassaApiServer.URL_PROPERTY, url);
            ShadowToast.reset();
            activity.purchaseInGameStoreItem("gems", item("1299", "RUB"));
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(Checkout.EXTRA_PAYMENT_TOKEN, "card-token"));
            waitFor(() -> ShadowToast.getLatestToast() != null, 10);
            assertEquals("Оплата не прошла", ShadowToast.getTextOfLatestToast());
        } finally {
            api.stop();
        }
    }
}
