package com.quanevo.bfg.placeholder.billing

import org.json.JSONObject

/**
 * A store backend behind BillingService. Product ids are passed everywhere; each backend keeps the
 * purchase tokens or receipts that belong to them.
 */
interface Billing {
    fun getPurchases()
    fun requestDetails(ids: Array<String>?)
    fun requestDetails(ids: Array<String>?, productType: String)
    fun purchase(sku: String?, payload: String?)
    fun consume(token: String?)
    fun acknowledge(token: String?)
    fun onMobileIntegrationInitialized()
    fun onPause()
    fun onResume()
    fun onCreate()
    fun onStart()
    fun onStop()
    fun onDestroy()

    companion object {
        /** The message that carries one product's details to the game. */
        const val PRODUCT_DETAILS_MESSAGE = 6001

        /** The keys GameActivity.purchaseInGameStoreItem reads back. */
        fun productJson(name: String, description: String, price: String, currency: String): String =
            JSONObject().put("ProductName", name).put("ProductDesc", description)
                .put("Price", price).put("CurrencySymbol", currency).toString()
    }
}
