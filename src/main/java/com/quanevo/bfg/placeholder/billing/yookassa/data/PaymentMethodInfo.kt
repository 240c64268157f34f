/*
 * Gson-mapped model of a payment method: type, id and saved identify it, and each nullable field
 * holds details that only some kinds of method carry.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Not every constructor parameter has a default, so Gson builds this class without calling its
 * constructor; a missing key leaves a field null, or saved false, whatever its declared type.
 */
data class PaymentMethodInfo(@SerializedName("type") val type: String,
                             @SerializedName("id") val id: String,
                             @SerializedName("saved") val saved: Boolean,
                             @SerializedName("title") val title: String? = null,
                             @SerializedName("login") val login: String? = null,
                             @SerializedName("card") val card: PaymentMethodCardInfo? = null,
                             @SerializedName("payer_bank_details") val payer_bank_details: PayerBankDetailsInfo? = null,
                             @SerializedName("payment_purpose") val payment_purpose: String? = null,
                             @SerializedName("vat_data") val vat_data: VatDataInfo? = null,
                             @SerializedName("account_number") val account_number: String? = null,
                             @SerializedName("phone") val phone: String? = null)
