/*
 * Amazon Appstore in-app purchases adapted to the Billing interface. This object becomes the
 * purchasing listener when onCreate registers it. Requests go to PurchasingService, and its
 * callbacks map statuses to Play Billing codes, cache receipts by product id and report owned ids
 * to GameActivity.nativeCheckPurchase. Product details take the message queue instead, so the
 * engine receives them on the GL thread.
 */
package com.quanevo.bfg.placeholder.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserDataResponse
import com.quanevo.bfg.placeholder.GameActivity

/**
 * Amazon Appstore purchases. Answers reach the game through GameActivity.nativeCheckPurchase with
 * Play Billing's response codes, which the game understands.
 */
class BillingAmazon(private val activity: Activity) : Billing, PurchasingListener {
    private val TAG = "BillingAmazon"
    /** The receipt of each owned product id, to fulfil it. */
    private val receipts = HashMap<String, Receipt>()

    /**
     * The cast runs on each access; the constructor's activity must be a GameActivity, or this
     * throws ClassCastException.
     */
    private val gameActivity: GameActivity
        get() = activity as GameActivity

    override fun onCreate() = PurchasingService.registerListener(activity.applicationContext, this)

    override fun onResume() {
        PurchasingService.getUserData()
        getPurchases()
    }

    override fun onStart() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onMobileIntegrationInitialized() = getPurchases()

    override fun getPurchases() {
        // false asks Amazon only for updates since the previous call, not the full purchase
        // history.
        PurchasingService.getPurchaseUpdates(false)
    }

    override fun purchase(sku: String?, payload: String?) {
        if (sku != null) PurchasingService.purchase(sku)
    }

    /**
     * The token passed in is a product id, the key used by receipts. consume drops the receipt so
     * it is fulfilled once; acknowledge keeps it, so a later consume still works.
     */
    override fun consume(token: String?) = fulfil(receipts.remove(token))
    override fun acknowledge(token: String?) = fulfil(receipts[token])

    private fun fulfil(receipt: Receipt?) {
        if (receipt != null) PurchasingService.notifyFulfillment(receipt.receiptId, FulfillmentResult.FULFILLED)
    }

    override fun requestDetails(ids: Array<String>?) {
        // A null or empty list is never sent to Amazon.
        if (!ids.isNullOrEmpty()) PurchasingService.getProductData(ids.toSet())
    }

    override fun requestDetails(ids: Array<String>?, productType: String) = requestDetails(ids)

    override fun onUserDataResponse(response: UserDataResponse) {
        Log.d(TAG, "user data: ${response.requestStatus}")
    }

    override fun onProductDataResponse(response: ProductDataResponse) {
        if (response.requestStatus != ProductDataResponse.RequestStatus.SUCCESSFUL) return
        response.productData.values.forEach {
            // Amazon gives the price as one localised string; its non-numeric part is the currency.
            val currency = it.price.filter { c -> !c.isDigit() && c != '.' && c != ',' && !c.isWhitespace() }
            // By the filter above, "$1.99" gives "$" and "1 234,50 €" gives "€". Each product is
            // queued as its own message keyed by its sku.
            gameActivity.m_GameNativeMsgProcessor.pushMessage(
                Billing.PRODUCT_DETAILS_MESSAGE, it.sku, Billing.productJson(it.title, it.description, it.price, currency)
            )
        }
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        val code = when (response.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL -> BillingResponseCode.OK
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> BillingResponseCode.ITEM_ALREADY_OWNED
            PurchaseResponse.RequestStatus.INVALID_SKU -> BillingResponseCode.ITEM_UNAVAILABLE
            PurchaseResponse.RequestStatus.NOT_SUPPORTED -> BillingResponseCode.SERVICE_UNAVAILABLE
            else -> BillingResponseCode.ERROR
        }
        val receipt = response.receipt
        // Only a successful response carries its receipt into report; any other status reports its
        // code with null ids.
        report(code, if (code == BillingResponseCode.OK && receipt != null) listOf(receipt) else emptyList())
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        if (response.requestStatus != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) return
        // Cancelled receipts are dropped, so the game hears only about items still owned.
        report(BillingResponseCode.OK, response.receipts.filter { !it.isCanceled })
        // When hasMore is true, the next batch comes back through this same callback and is
        // reported separately.
        if (response.hasMore()) PurchasingService.getPurchaseUpdates(false)
    }

    private fun report(code: Int, owned: List<Receipt>) {
        // A later receipt for the same product id replaces the earlier one.
        owned.forEach { receipts[it.sku] = it }
        // An empty list is sent as null, not as an empty array.
        gameActivity.nativeCheckPurchase(code, if (owned.isEmpty()) null else owned.map { it.sku }.toTypedArray())
    }
}
