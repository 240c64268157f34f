/*
 * Wraps one required Boolean read from the JSON key applied.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class ThreeDSecureInfo(
    @SerializedName("applied")
    val applied: Boolean
)
