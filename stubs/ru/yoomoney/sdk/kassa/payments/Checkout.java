/*
 * Stand-in for YooKassa's mobile SDK, which Maven Central does not serve. It builds the intents of
 * its two screens (card entry, which gives a payment token, and 3-D Secure confirmation) and reads
 * the token back from the card screen's result. No screen is drawn: a run or a test gives the
 * screen's result as a player would, with the token under EXTRA_PAYMENT_TOKEN.
 */
package ru.yoomoney.sdk.kassa.payments;

import android.content.Context;
import android.content.Intent;

import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters;

public final class Checkout {
    public static final String ACTION_TOKENIZE = "ru.yoomoney.sdk.kassa.payments.TOKENIZE";
    public static final String ACTION_CONFIRM = "ru.yoomoney.sdk.kassa.payments.CONFIRM";
    public static final String EXTRA_PAYMENT_TOKEN = "paymentToken";

    private Checkout() {
    }

    public static Intent createTokenizeIntent(Context context, PaymentParameters parameters) {
        return new Intent(ACTION_TOKENIZE).setPackage(context.getPackageName())
                .putExtra("amount", parameters.amount.value.toPlainString())
                .putExtra("currency", parameters.amount.currency.getCurrencyCode())
                .putExtra("title", parameters.title)
                .putExtra("subtitle", parameters.subtitle)
                .putExtra("clientApplicationKey", parameters.clientApplicationKey)
                .putExtra("shopId", parameters.shopId);
    }

    public static TokenizationResult createTokenizationResult(Intent data) {
        return new TokenizationResult(data.getStringExtra(EXTRA_PAYMENT_TOKEN));
    }

    public static Intent createConfirmationIntent(Context context, String confirmationUrl, PaymentMethodType type) {
        return new Intent(ACTION_CONFIRM).setPackage(context.getPackageName())
                .putExtra("confirmationUrl", confirmationUrl)
                .putExtra("paymentMethodType", type.name());
    }
}
