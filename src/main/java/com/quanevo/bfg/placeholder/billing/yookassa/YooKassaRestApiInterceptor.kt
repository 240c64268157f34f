package com.quanevo.bfg.placeholder.billing.yookassa

import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

/** YooKassa needs an Idempotence-Key on each POST, so a repeated request pays only once. */
class YooKassaRestApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method() != "POST") return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Idempotence-Key", UUID.randomUUID().toString()).build())
    }
}
