/*
 * Holds the fields of one item entry, which Gson reads and writes under the snake_case key named
 * in each @SerializedName. The first four fields have no default and must be passed to the
 * constructor. Every later field defaults to null, so a caller sets only those it needs. Nested
 * values come from AmountInfo, MarkQuantityInfo, MarkCodeInfo and PaymentSubjectIndustryInfo.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * quantity is typed String rather than a number, so Gson writes it as a quoted JSON string exactly
 * as given.
 */
data class ItemsInfo(
    @SerializedName("description")
    val description: String,
    @SerializedName("amount")
    val amount: AmountInfo,
    @SerializedName("vat_code")
    val vat_code: Int,
    @SerializedName("quantity")
    val quantity: String,
    @SerializedName("measure")
    val measure: String? = null,
    @SerializedName("mark_quantity")
    val mark_quantity: MarkQuantityInfo? = null,
    @SerializedName("payment_subject")
    val payment_subject: String? = null,
    @SerializedName("payment_mode")
    val payment_mode: String? = null,
    @SerializedName("country_of_origin_code")
    val country_of_origin_code: String? = null,
    @SerializedName("customs_declaration_number")
    val customs_declaration_number: String? = null,
    @SerializedName("excise")
    val excise: String? = null,
    @SerializedName("product_code")
    val product_code: String? = null,
    @SerializedName("mark_code_info")
    val mark_code_info: MarkCodeInfo? = null,
    @SerializedName("mark_mode")
    val mark_mode: String? = null,
    @SerializedName("payment_subject_industry_details")
    val payment_subject_industry_details: PaymentSubjectIndustryInfo? = null
)
