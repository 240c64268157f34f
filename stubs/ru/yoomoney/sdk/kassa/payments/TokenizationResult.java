/* Stand-in for YooKassa's mobile SDK: what the card screen gives back (see Checkout). */
package ru.yoomoney.sdk.kassa.payments;

public class TokenizationResult {
    private final String paymentToken;

    public TokenizationResult(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public String getPaymentToken() {
        return paymentToken;
    }
}
