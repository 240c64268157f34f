/*
 * Pairs a settlement type string with its required AmountInfo amount.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class SettlementsInfo(
    @SerializedName("type")
    val type: String,
    @SerializedName("amount")
    val amount: AmountInfo
)
