/*
 * Gson model of VAT data; only type must be passed, and amount and rate default to null.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class VatDataInfo(

    @SerializedName("type") val type: String,

    @SerializedName("amount") val amount: AmountInfo? = null,

    @SerializedName("rate") val rate: String? = null
)
