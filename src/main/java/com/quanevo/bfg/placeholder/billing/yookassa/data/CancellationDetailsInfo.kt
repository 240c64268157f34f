package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Комментарий к статусу canceled.
 */
data class CancellationDetailsInfo(
    /**
     * Субъект, принявший решение об отмене платежа.
     */
    @SerializedName("party")
    val party: String,

    /**
     * Причина отмены платежа.
     */
    @SerializedName("reason")
    val reason: String
)
