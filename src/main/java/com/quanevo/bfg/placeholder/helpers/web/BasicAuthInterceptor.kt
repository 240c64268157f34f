/*
 * Attaches a Basic Authorization header, encoded once from the user and password, to each OkHttp
 * request, replacing any earlier one.
 */
package com.quanevo.bfg.placeholder.helpers.web

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class BasicAuthInterceptor(user: String, password: String) : Interceptor {
    private val credentials = Credentials.basic(user, password)

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
}
