/*
 * Carries card number, expiry, csc and cardholder, which Gson maps to the annotated JSON keys.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Positional constructor calls take expiry_year before expiry_month, the reverse of
 * PaymentMethodCardInfo; csc and cardholder default to null.
 */
data class PaymentMethodDataCardInfo(
    @SerializedName("number")
    val number: String,
    @SerializedName("expiry_year")
    val expiry_year: String,
    @SerializedName("expiry_month")
    val expiry_month: String,
    @SerializedName("csc")
    val csc: String? = null,
    @SerializedName("cardholder")
    val cardholder: String? = null
)
