package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Данные плательщика.
 */
data class CustomerInfo(
    /**
     * Фамилия, имя и отчество плательщика.
     */
    @SerializedName("full_name")
    val full_name: String? = null,

    /**
     * ИНН плательщика.
     */
    @SerializedName("inn")
    val inn: String? = null,

    /**
     * Email плательщика.
     */
    @SerializedName("email")
    val email: String? = null,

    /**
     * Телефон плательщика.
     */
    @SerializedName("phone")
    val phone: String? = null

)
