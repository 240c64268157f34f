/*
 * Carries two recipient identifiers, both nullable, so either may be missing from the JSON.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class RecipientInfo(
    @SerializedName("account_id")
    val accountId: String?,
    @SerializedName("gateway_id")
    val gatewayId: String?
)
