/*
 * Runs one YooKassa card payment for a single StoreItem across two activity results. purchase
 * opens the SDK's tokenize screen, and the host must pass its onActivityResult calls here, where a
 * token becomes a payment posted through the REST service. A pending payment with a confirmation
 * URL opens the confirmation screen, whose result triggers a status check; any other payment is
 * judged at once.
 */
package com.quanevo.bfg.placeholder.billing.yookassa

import android.app.Activity
import android.content.Intent
import com.quanevo.bfg.placeholder.billing.StoreItem
import com.quanevo.bfg.placeholder.billing.yookassa.data.AmountInfo
import com.quanevo.bfg.placeholder.billing.yookassa.data.RequestInfo
import com.quanevo.bfg.placeholder.helpers.helperFuncs
import ru.yoomoney.sdk.kassa.payments.Checkout
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.Amount
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters
import java.math.BigDecimal
import java.util.Currency

/**
 * One ruble purchase: the card screen gives a token, the token pays through YooKassa's API, and a
 * pending payment is confirmed on the 3-D Secure screen. onComplete runs only for a succeeded
 * payment.
 */
class YooKassaBilling(
    private val activity: Activity,
    private val storeItem: StoreItem,
    private val customerId: String?
) {
    private val restApi = YooKassaRestApiService()
    private var onComplete: ((String) -> Unit)? = null
    /**
     * Set when a payment is created and read after confirmation; a confirm result that arrives
     * before any payment is ignored.
     */
    private var paymentId: String? = null

    fun purchase(onComplete: ((String) -> Unit)?) {
        // Replaces any earlier callback, so one instance tracks one purchase at a time.
        this.onComplete = onComplete
        val parameters = PaymentParameters(
            Amount(BigDecimal(storeItem.price), Currency.getInstance(storeItem.currency)),
            storeItem.productName,
            storeItem.productDescription,
            Constants.CLIENT_ID,
            Constants.SHOP_ID
        )
        activity.startActivityForResult(Checkout.createTokenizeIntent(activity, parameters), REQUEST_TOKENIZE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_TOKENIZE -> {
                // A cancelled screen or missing data ends the purchase with a toast, and
                // onComplete is not called.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    helperFuncs.showQuickToast("Оплата отменена")
                    return
                }
                // The same price and currency strings go to the API unparsed. capture = true asks
                // YooKassa to capture the payment automatically, with no separate capture call.
                val request = RequestInfo(
                    amount = AmountInfo(storeItem.price, storeItem.currency),
                    description = storeItem.productDescription,
                    payment_token = Checkout.createTokenizationResult(data).paymentToken,
                    capture = true,
                    merchant_customer_id = customerId
                )
                restApi.postPayment(request) { onPaymentCreated(it) }
            }
            // Whatever the 3-D Secure screen answers, the payment's own status decides.
            REQUEST_CONFIRM -> paymentId?.let { id -> restApi.getPaymentStatus(id) { onPaymentChecked(it) } }
        }
    }

    private fun onPaymentCreated(payment: PaymentInfo) {
        paymentId = payment.id
        val confirmationUrl = payment.confirmation?.confirmation_url
        // A pending payment without a confirmation URL skips confirmation and is judged now, so it
        // is treated as failed.
        if (payment.status == STATUS_PENDING && confirmationUrl != null) {
            activity.startActivityForResult(
                Checkout.createConfirmationIntent(activity, confirmationUrl, PaymentMethodType.BANK_CARD),
                REQUEST_CONFIRM
            )
        } else {
            onPaymentChecked(payment)
        }
    }

    private fun onPaymentChecked(payment: PaymentInfo) {
        if (payment.status == STATUS_SUCCEEDED) {
            // The caller gets the sku back, not the payment id.
            onComplete?.invoke(storeItem.sku)
        } else {
            helperFuncs.showQuickToast("Оплата не прошла")
        }
    }

    companion object {
        /**
         * If the host forwards other results under these codes, they are handled as payment steps.
         */
        const val REQUEST_TOKENIZE = 1
        const val REQUEST_CONFIRM = 2
        private const val STATUS_PENDING = "pending"
        private const val STATUS_SUCCEEDED = "succeeded"
    }
}
