/*
 * Sends payment requests to the YooKassa REST API from callback-style code. Each public method
 * launches a coroutine in one shared scope, builds a fresh Retrofit service through the nested
 * Builder, awaits one API call and passes the PaymentInfo to the caller's callback. The scope's
 * handler turns a thrown failure into a toast, so callbacks only see successful results.
 */
package com.quanevo.bfg.placeholder.billing.yookassa

import com.quanevo.bfg.placeholder.billing.yookassa.data.RequestInfo
import com.quanevo.bfg.placeholder.helpers.web.BasicAuthInterceptor
import com.quanevo.bfg.placeholder.helpers.web.RestApiServiceBuilder
import com.quanevo.bfg.placeholder.helpers.helperFuncs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class YooKassaRestApiService {

    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    // A request that fails (no network, an error answer) ends the payment with the failed-payment
    // toast instead of reaching the main thread's uncaught handler.
    private val scope = CoroutineScope(Job() + mainDispatcher + CoroutineExceptionHandler { _, _ ->
        helperFuncs.showQuickToast("Оплата не прошла")
    })

    /**
     * onResult always runs on the main thread. It is not called if the request throws.
     */
    fun postPayment(requestData: RequestInfo, onResult: (paymentInfo: PaymentInfo) -> Unit) {
        scope.launch {
            // A new Builder is created for every request, and with it a new OkHttpClient and
            // Retrofit instance; nothing is reused between calls.
            val api = Builder().build(YooKassaRestApi::class.java)
            val paymentInfo = api.postPayment(requestData)
            withContext(mainDispatcher) {
                onResult(paymentInfo)
            }
        }
    }

    /**
     * Follows the same flow as postPayment, but looks up an existing payment by its id.
     */
    fun getPaymentStatus(paymentId: String, onResult: (paymentInfo: PaymentInfo) -> Unit) {
        scope.launch {
            val api = Builder().build(YooKassaRestApi::class.java)
            val paymentInfo = api.getPaymentStatus(paymentId)
            withContext(mainDispatcher) {
                onResult(paymentInfo)
            }
        }
    }

    class Builder {
        /**
         * Interceptors run in the order they are added, so YooKassaRestApiInterceptor sees each
         * request before BasicAuthInterceptor handles it.
         */
        internal val client: OkHttpClient = OkHttpClient.Builder().apply {
            addInterceptor(YooKassaRestApiInterceptor())
            addInterceptor(
                BasicAuthInterceptor(
                    "YOUR_SHOP_ID",
                    "YOUR_SECRET_KEY"
                )
            )
        }.build()
        /**
         * The yookassa.api.url system property overrides the base URL. When it is unset, the
         * public v3 endpoint is used.
         */
        internal val retrofit: Retrofit = RestApiServiceBuilder.build(System.getProperty("yookassa.api.url", "https://api.yookassa.ru/v3/"), client)

        fun <T> build(service: Class<T>): T {
            return retrofit.create(service)
        }

    }

}
