/*
 * Builds a Retrofit instance that sends every request through the given OkHttp client and converts
 * JSON bodies with Gson.
 */
package com.quanevo.bfg.placeholder.helpers.web

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestApiServiceBuilder {

    fun build(url: String, client: OkHttpClient): Retrofit {

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

}
