/*
 * Gson-mapped receipt in which items is the one required field; customer, tax code and industry or
 * operational details default to null when built in Kotlin.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves out null fields by default, so unset optional parts, including the deprecated phone
 * and email, are omitted from serialized JSON.
 */
data class ReceiptInfo(@SerializedName("customer") val customer: CustomerInfo? = null,
                       @SerializedName("items") val items: ItemsInfo,
                       @Deprecated("Устарел — данные рекомендуется передавать в параметре receipt.customer.phone") @SerializedName("phone") val phone: String? = null,
                       @Deprecated("Устарел — данные рекомендуется передавать в параметре receipt.customer.email") @SerializedName("email") val email: String? = null,
                       @SerializedName("tax_system_code") val tax_system_code: String? = null,
                       @SerializedName("receipt_industry_details") val receipt_industry_details: ReceiptIndustryDetailsInfo? = null,
                       @SerializedName("receipt_operational_details") val receipt_operational_details: ReceiptOperationalDetailsInfo? = null)
