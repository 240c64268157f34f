/*
 * Describes payment method data, whose fields Gson maps to snake_case JSON keys and whose only
 * required field is type.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Every field except type defaults to null. The card field nests a PaymentMethodDataCardInfo
 * object under the card key.
 */
data class PaymentMethodDataInfo(
    @SerializedName("type")
    val type: String,
    @SerializedName("login")
    val login: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("card")
    val card: PaymentMethodDataCardInfo? = null,
    @SerializedName("payment_purpose")
    val payment_purpose: String? = null,
    @SerializedName("vat_data")
    val vat_data: VatDataInfo? = null
)
