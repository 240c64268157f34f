/*
 * Sends billing calls to a store-specific Billing backend, chosen once at construction from
 * StorePlatform, and passes activity lifecycle events on to it. When no backend matches the
 * platform, every forwarded call does nothing. purchaseInGameStoreItem splits purchases into two
 * routes. Ruble-priced items on Google Play builds with YooKassa enabled go through a new
 * YooKassaBilling instance, which then receives the matching activity results. All other items go
 * through the store backend. Set customerId before such a purchase, because its value is copied
 * into YooKassaBilling when that instance is created.
 */
package com.quanevo.bfg.placeholder.billing

import android.app.Activity
import android.content.Intent
import com.quanevo.bfg.placeholder.StorePlatform
import com.quanevo.bfg.placeholder.billing.yookassa.YooKassaBilling
import com.quanevo.bfg.placeholder.helpers.helperFuncs
import com.quanevo.cc5.BuildConfig
import ru.yoomoney.sdk.kassa.payments.Checkout

class BillingService(private val activity: Activity) : ActivityObserver() {
    var customerId: String? = null

    private var billingService: Billing? = null

    /**
     * Any platform other than Google Play or Amazon leaves billingService null.
     */
    init {
        when (StorePlatform.storePlatformType) {
            StorePlatform.StorePlatformType.GOOGLE_PLAY -> this.billingService = BillingGoogleNew(activity)
            StorePlatform.StorePlatformType.AMAZON_APPSTORE -> this.billingService =
                BillingAmazon(activity)
            else -> {}
        }
    }

    fun getPurchases() {
        if (billingService != null) {
            this.billingService!!.getPurchases()
        }
    }


    fun requestDetails(ids: Array<String>?) {
        if (billingService != null) {
            this.billingService!!.requestDetails(ids)
        }
    }

    fun requestDetails(ids: Array<String>?, productType: String) {
        if (billingService != null) {
            this.billingService!!.requestDetails(ids, productType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the two YooKassa request codes are handled. They reach a handler only after
        // purchaseInGameStoreItem has created billingYooMoney; before that, the null check skips
        // them.
        if (requestCode != YooKassaBilling.REQUEST_TOKENIZE && requestCode != YooKassaBilling.REQUEST_CONFIRM) return

        billingYooMoney?.onActivityResult(requestCode, resultCode, data)
    }


    private var billingYooMoney: YooKassaBilling? = null

    val currency: String?
        get() = null

    val name: String?
        get() = null

    fun purchase(sku: String?, payload: String?) {
        if (billingService != null) {
            this.billingService!!.purchase(sku, payload)
        }
    }

    fun consume(token: String?) {
        if (billingService != null) {
            this.billingService!!.consume(token)
        }
    }

    fun acknowledge(token: String?) {
        if (billingService != null) {
            this.billingService!!.acknowledge(token)
        }
    }

    fun onMobileIntegrationInitialized() {
        if (billingService != null) {
            this.billingService!!.onMobileIntegrationInitialized()
        }
    }

    //#########################################################################
    //############################ ActivityObserver ############################
    //#########################################################################
    override fun onPause() {
        if (billingService != null) {
            this.billingService!!.onPause()
        }
    }

    override fun onResume() {
        if (billingService != null) {
            this.billingService!!.onResume()
        }
    }

    override fun onCreate() {
        if (billingService != null) {
            this.billingService!!.onCreate()
        }
    }

    override fun onStart() {
        if (billingService != null) {
            this.billingService!!.onStart()
        }
    }

    override fun onStop() {
        if (billingService != null) {
            this.billingService!!.onStop()
        }
    }

    override fun onDestroy() {
        if (billingService != null) {
            this.billingService!!.onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        /* do nothing */
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Returns false only when all of these hold: the YOOKASSA_BILLING build flag is on, the store
     * is Google Play, and currency contains ₽ or RUB. For example, currency "₽" gives false, while
     * "$" or an empty string gives true.
     */
    fun isNotForYooKassa(storeItem: StoreItem): Boolean {
        if (!BuildConfig.YOOKASSA_BILLING) return true

        if (!StorePlatform.googlePlay) return true
        if (storeItem.currency.isEmpty()) return true
        return (!storeItem.currency.contains("₽") && !storeItem.currency.contains(
            "RUB"
        ))
    }

    /**
     * Rewrites price in place by removing spaces, commas, non-breaking and narrow no-break spaces,
     * and both currency marks. For example, "1 299 ₽" becomes "1299".
     */
    private fun formatPrice(storeItem: StoreItem) {
        storeItem.price = storeItem.price.replace(" ", "")
            .replace(",", "")
            .replace("\u00A0", "")
            .replace("\u202f", "")
            .replace("RUB", "")
            .replace("₽", "")
    }

    fun purchaseInGameStoreItem(
        storeItem: StoreItem,
        productInfoJson: String,
        onComplete: ((String) -> Unit)?
    ) {
        if (isNotForYooKassa(storeItem)) {
            purchase(storeItem.sku, productInfoJson)
            return
        }

        // Currency is set to RUB before the price is reformatted, so the item handed to
        // YooKassaBilling always carries that code together with a bare number as its price.
        storeItem.currency = "RUB"

        formatPrice(storeItem)
        // A new YooKassaBilling replaces any earlier one, so onActivityResult reaches only the
        // latest purchase.
        this.billingYooMoney = YooKassaBilling(activity, storeItem, customerId)
        this.billingYooMoney!!.purchase(onComplete)
    }

    /**
     * Shows the error toast when the result intent is null. Otherwise it reads the payment token
     * from the tokenization result, discards it, and shows the success toast.
     */
    private fun showToken(data: Intent?) {
        if (data == null) {
            showError()
            return
        }
        Checkout.createTokenizationResult(data).paymentToken
        helperFuncs.showQuickToast("Успешно!")
    }

    private fun showError() {
        helperFuncs.showQuickToast("Ошибка!")
    }
}
