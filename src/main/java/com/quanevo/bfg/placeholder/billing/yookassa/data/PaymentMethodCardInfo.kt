/*
 * Describes a saved card from payment-method JSON, where Gson fills each property from the key in
 * its annotation.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Constructor calls must pass last4, both expiry values and card_type; first6, the issuer fields
 * and source may be left out and default to null. Expiry values are Strings, not numbers.
 */
data class PaymentMethodCardInfo(
    @SerializedName("first6")
    val first6: String? = null,
    @SerializedName("last4")
    val last4: String,
    @SerializedName("expiry_month")
    val expiry_month: String,
    @SerializedName("expiry_year")
    val expiry_year: String,
    @SerializedName("card_type")
    val card_type: String,
    @SerializedName("issuer_country")
    val issuer_country: String? = null,
    @SerializedName("issuer_name")
    val issuer_name: String? = null,
    @SerializedName("source")
    val source: String? = null
)
