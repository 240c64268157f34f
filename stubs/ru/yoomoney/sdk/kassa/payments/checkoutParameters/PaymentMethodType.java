/* Stand-in for YooKassa's mobile SDK: how a payment is made (see Checkout). */
package ru.yoomoney.sdk.kassa.payments.checkoutParameters;

public enum PaymentMethodType { BANK_CARD }
