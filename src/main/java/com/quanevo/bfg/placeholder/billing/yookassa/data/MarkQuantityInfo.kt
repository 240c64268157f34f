/*
 * Pairs two required integers that Gson maps to the keys numerator and denominator.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

data class MarkQuantityInfo(
    @SerializedName("numerator")
    val numerator: Int,
    @SerializedName("denominator")
    val denominator: Int,
)
