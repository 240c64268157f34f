/*
 * Groups the YooKassa setup strings as companion constants, read as Constants.SHOP_ID with no
 * instance needed. GATEWAY_ID is a nullable val, not const, because a const cannot hold null.
 */
package com.quanevo.bfg.placeholder.billing.yookassa

class Constants {
    companion object {
        const val SHOP_ID: String = "YOUR_SHOP_ID"
        const val MERCHANT_TOKEN: String = "YOUR_MERCHANT_TOKEN"
        const val API_TOKEN: String = "YOUR_API_TOKEN"
        val GATEWAY_ID: String? = null

        const val CLIENT_ID: String = "YOUR_CLIENT_ID"
    }
}
