package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Данные о сделке.
 */

data class DealInfo(
    /**
     * Идентификатор сделки.
     */
    @SerializedName("id")
    val id: String,
    /**
     * Информация о расчетах по сделке.
     */
    @SerializedName("settlements")
    val settlements: SettlementsInfo,
)
