package com.quanevo.bfg.placeholder.billing.yookassa.data

import com.google.gson.annotations.SerializedName

/**
 * Serialized under the key "metadata"; the map may be null.
 */
data class MetadataInfo(
    @SerializedName("metadata")
    val metadata: Map<String, String>?
)
