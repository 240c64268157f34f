/*
 * Google Play Billing behind the Billing interface. onCreate builds one client with this object as
 * the purchase listener and connects; owned purchases are fetched once setup succeeds and again on
 * resume. The purchases map, filled by report, links each product id to its latest paid Purchase,
 * so consume and acknowledge can find its token. Library callbacks move to the main thread before
 * touching game state, and product details reach the engine through the message queue rather than
 * nativeCheckPurchase.
 */
package com.quanevo.bfg.placeholder.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.quanevo.bfg.placeholder.GameActivity

/**
 * Google Play Billing. Every answer about purchases reaches the game through
 * GameActivity.nativeCheckPurchase, with null ids when nothing was bought.
 */
class BillingGoogleNew(private val activity: Activity) : Billing, PurchasesUpdatedListener {
    private val TAG = "BillingGoogleNew"
    /**
     * Null before onCreate and after onDestroy; every use checks for null, and the queries also
     * check readiness.
     */
    private var billingClient: BillingClient? = null
    /** The latest purchase of each product id, for its token. */
    private val purchases = HashMap<String, Purchase>()

    private val gameActivity: GameActivity
        get() = activity as GameActivity

    override fun onCreate() {
        val client = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Log.d(TAG, "setup finished: ${result.responseCode}")
                // Only a successful setup queries purchases. After a failed setup or a disconnect,
                // getPurchases returns early and product queries report SERVICE_DISCONNECTED.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) getPurchases()
            }

            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "service disconnected")
            }
        })
    }

    override fun onDestroy() {
        billingClient?.endConnection()
        // Cleared so that later calls see no client at all instead of a closed one.
        billingClient = null
    }

    override fun onResume() = getPurchases()
    override fun onStart() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onMobileIntegrationInitialized() = getPurchases()

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        report(result.responseCode, purchases)
    }

    /** Only paid purchases count; a pending one comes back through onPurchasesUpdated when paid. */
    private fun report(responseCode: Int, answer: List<Purchase>?) {
        // For example, one PURCHASED and one PENDING purchase leave only the first; a null list
        // stays null and reports null ids.
        val list = answer?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // One purchase can hold several product ids, and each is mapped to that same purchase.
        list?.forEach { purchase -> purchase.products.forEach { purchases[it] = purchase } }
        val ids = list?.flatMap { it.products }?.toTypedArray()
        // A non-OK code is still reported, with any paid ids that came with it, so the game sees
        // cancels and errors.
        gameActivity.nativeCheckPurchase(responseCode, if (ids.isNullOrEmpty()) null else ids)
    }

    /** Owned purchases are reported only when the store answers. */
    override fun getPurchases() {
        // A missing or unready client returns without any report, so the game hears nothing until
        // a later call.
        val client = billingClient?.takeIf { it.isReady } ?: return
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { result, list -> activity.runOnUiThread { report(result.responseCode, list) } }
    }

    /** The library may answer on its own thread; the answer is handled on the main thread. */
    private fun queryProducts(ids: List<String>, productType: String, onResult: (BillingResult, List<ProductDetails>) -> Unit) {
        val client = billingClient
        if (client == null || !client.isReady) {
            // With no ready client, the answer comes synchronously, before returning, in the same
            // callback shape as a real query.
            onResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(), emptyList())
            return
        }
        val products = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, details -> activity.runOnUiThread { onResult(result, details) } }
    }

    /** The game always hears back: an unknown product or an unready store reports a failure. */
    override fun purchase(sku: String?, payload: String?) {
        if (sku == null) return
        queryProducts(listOf(sku), BillingClient.ProductType.INAPP) { result, details ->
            val product = details.firstOrNull { it.productId == sku }
            if (product == null) {
                // An OK answer without the product means the store does not know it, which is
                // reported as ITEM_UNAVAILABLE; otherwise the query's own error code is passed on.
                val code = if (result.responseCode == BillingClient.BillingResponseCode.OK)
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE else result.responseCode
                gameActivity.nativeCheckPurchase(code, null)
                return@queryProducts
            }
            val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())
            ).build()
            // Read again because the client may have been destroyed while the details query ran; a
            // null result then reports SERVICE_DISCONNECTED.
            val launch = billingClient?.launchBillingFlow(activity, params)
            // A successful launch reports nothing here; its outcome comes later through
            // onPurchasesUpdated.
            if (launch == null || launch.responseCode != BillingClient.BillingResponseCode.OK) {
                gameActivity.nativeCheckPurchase(launch?.responseCode ?: BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, null)
            }
        }
    }

    override fun consume(token: String?) {
        // The token passed in is a product id. Removing the entry first means a second consume of
        // the same id does nothing, even if the store call fails.
        val purchase = purchases.remove(token) ?: return
        billingClient?.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, purchaseToken ->
            Log.d(TAG, "consume $token ($purchaseToken): ${result.responseCode}")
        }
    }

    override fun acknowledge(token: String?) {
        val purchase = purchases[token] ?: return
        // An already acknowledged purchase skips the store call; its map entry stays, so a consume
        // can still follow.
        if (purchase.isAcknowledged) return
        billingClient?.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { result -> Log.d(TAG, "acknowledge $token (${purchase.purchaseToken}): ${result.responseCode}") }
    }

    override fun requestDetails(ids: Array<String>?) = requestDetails(ids, BillingClient.ProductType.INAPP)

    override fun requestDetails(ids: Array<String>?, productType: String) {
        if (ids.isNullOrEmpty()) return
        queryProducts(ids.toList(), productType) { result, details ->
            Log.d(TAG, "details: ${result.responseCode}, ${details.size} products")
            // An unready store gives an empty list here, so nothing is pushed.
            details.forEach {
                // Subscriptions have no one-time offer, so their price and currency fall back to
                // empty strings.
                val offer = it.oneTimePurchaseOfferDetails
                gameActivity.m_GameNativeMsgProcessor.pushMessage(
                    Billing.PRODUCT_DETAILS_MESSAGE, it.productId,
                    Billing.productJson(it.name, it.description, offer?.formattedPrice ?: "", offer?.priceCurrencyCode ?: "")
                )
            }
        }
    }
}
