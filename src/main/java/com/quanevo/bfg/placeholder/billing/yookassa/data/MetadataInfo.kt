package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Serialized under the key "metadata", not accountId; the map may be null.
 */
data class MetadataInfo(
    @SerializedName("metadata")
    val accountId: Map<String, String>?
)
