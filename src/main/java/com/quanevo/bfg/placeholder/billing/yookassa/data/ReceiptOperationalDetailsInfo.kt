/*
 * Holds one receipt operation record; its three JSON keys bind to plain String properties, left
 * unparsed.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class ReceiptOperationalDetailsInfo(
    @SerializedName("operation_id")
    val operation_id: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("created_at")
    val created_at: String
)
