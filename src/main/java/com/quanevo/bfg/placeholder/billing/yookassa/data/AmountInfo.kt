package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Транзакционная сумма.
 */
data class AmountInfo(
    /**
     * Сумма транзакции в виде строки.
     */
    @SerializedName("value")
    val value: String,

    /**
     * Код валюты.
     */
    @SerializedName("currency")
    val currency: String
)
