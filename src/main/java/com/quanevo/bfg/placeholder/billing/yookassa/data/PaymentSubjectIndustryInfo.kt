/*
 * Gson-mapped group of four strings, each read from the JSON key of the same name.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * It has the same keys as ReceiptIndustryDetailsInfo but is a separate type, so values need
 * copying between them.
 */
data class PaymentSubjectIndustryInfo(@SerializedName("federal_id") val federal_id: String,
                                      @SerializedName("document_date") val document_date: String,
                                      @SerializedName("document_number") val document_number: String,
                                      @SerializedName("value") val value: String)
