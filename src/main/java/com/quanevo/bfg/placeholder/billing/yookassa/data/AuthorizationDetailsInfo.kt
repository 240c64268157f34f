package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Данные об авторизации платежа.
 */
data class AuthorizationDetailsInfo(
    /**
     * RRN (Retrieval Reference Number) — идентификатор транзакции.
     */
    @SerializedName("rrn")
    val rrn: String? = null,

    /**
     * Код авторизации.
     */
    @SerializedName("auth_code")
    val authCode: String? = null,

    /**
     * Данные 3-D Secure.
     */
    @SerializedName("three_d_secure")
    val three_d_secure: ThreeDSecureInfo

)
