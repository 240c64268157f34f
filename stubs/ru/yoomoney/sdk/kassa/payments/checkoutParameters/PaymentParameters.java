/* Stand-in for YooKassa's mobile SDK: what the card screen is opened for (see Checkout). */
package ru.yoomoney.sdk.kassa.payments.checkoutParameters;

public class PaymentParameters {
    public final Amount amount;
    public final String title;
    public final String subtitle;
    public final String clientApplicationKey;
    public final String shopId;

    public PaymentParameters(Amount amount, String title, String subtitle, String clientApplicationKey, String shopId) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.clientApplicationKey = clientApplicationKey;
        this.shopId = shopId;
    }
}
