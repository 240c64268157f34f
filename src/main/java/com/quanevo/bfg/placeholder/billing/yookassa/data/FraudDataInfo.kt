package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Данные для защиты от мошенничества.
 */
data class FraudDataInfo(
    /**
     * Номер пополняемого телефона.
     */
    @SerializedName("topped_up_phone")
    val topped_up_phone: String? = null

)
