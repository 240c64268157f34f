/*
 * Retrofit coroutine endpoints that create a payment and read it back by id, both relative to the
 * client's base URL and returning PaymentInfo.
 */
package com.quanevo.bfg.placeholder.billing.yookassa

import com.quanevo.bfg.placeholder.billing.yookassa.data.RequestInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface YooKassaRestApi {
    @POST("payments")
    suspend fun postPayment(@Body request: RequestInfo): PaymentInfo

    @GET("payments/{id}")
    suspend fun getPaymentStatus(@Path("id") id: String): PaymentInfo
}
