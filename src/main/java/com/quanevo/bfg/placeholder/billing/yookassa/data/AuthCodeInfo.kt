package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Данные о коде авторизации.
 */
data class AuthCodeInfo(
    @SerializedName("three_d_secure")
    val threeDSecure: String? = null,

    @SerializedName("applied")
    val applied: String? = null,
)
