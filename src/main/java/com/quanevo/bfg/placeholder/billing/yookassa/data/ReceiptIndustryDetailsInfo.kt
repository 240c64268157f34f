/*
 * Gson-mapped receipt industry details whose four values, document_date included, stay raw strings
 * with no parsing.
 */
package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Its field layout matches PaymentSubjectIndustryInfo key for key.
 */
data class ReceiptIndustryDetailsInfo(@SerializedName("federal_id") val federal_id: String,
                                      @SerializedName("document_date") val document_date: String,
                                      @SerializedName("document_number") val document_number: String,
                                      @SerializedName("value") val value: String)
