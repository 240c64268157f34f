/*
 * Holds a payer's bank and organisation details read through Gson, with each property filled from
 * the snake_case JSON key named in its annotation.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String with no default, so a key absent from the JSON leaves null
 * and callers must check each value before use.
 */
data class PayerBankDetailsInfo(
    @SerializedName("full_name")
    val full_name: String?,
    @SerializedName("short_name")
    val short_name: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("inn")
    val inn: String?,
    @SerializedName("bank_name")
    val bank_name: String?,
    @SerializedName("bank_branch")
    val bank_branch: String?,
    @SerializedName("bank_bik")
    val bank_bik: String?,
    @SerializedName("account")
    val account: String?,
    @SerializedName("kpp")
    val kpp: String?
)
