package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Payment confirmation data; only type is declared non-null, and the other fields stay null when
 * absent. Gson builds this class without calling its constructor, so a missing type also arrives
 * as null.
 */
data class ConfirmationInfo(
    /**
     * Тип подтверждения платежа.
     */
    @SerializedName("type")
    val type: String,

    /**
     * Токен для инициализации платежного виджета.
     */
    @SerializedName("confirmation_token")
    val confirmation_token: String? = null,

    /**
     * URL, на который необходимо перенаправить пользователя для подтверждения оплаты.
     */
    @SerializedName("confirmation_url")
    val confirmation_url: String? = null,

    /**
     * Данные для подтверждения платежа.
     */
    @SerializedName("confirmation_data")
    val confirmation_data: String? = null,

    /**
     * Признак обязательного проведения аутентификации указанным в платеже способом.
     */
    @SerializedName("enforce")
    val enforce: Boolean? = null,

    /**
     * URL, на который необходимо перенаправить пользователя после подтверждения или отмены платежа.
     */
    @SerializedName("return_url")
    val return_url: String? = null,

    /**
     * Язык интерфейса платежной страницы.
     */
    @SerializedName("locale")
    val locale: String? = null
)
