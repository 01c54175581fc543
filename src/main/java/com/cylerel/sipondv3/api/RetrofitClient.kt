/*
 * Builds one shared Retrofit on first use. Its base URL comes from the sipond.baseUrl system
 * property, or from BASE_URL when that property is unset, and it hands out Api instances.
 */
package com.cylerel.sipondv3.api

import android.os.Handler
import android.os.Looper

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient private constructor() {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("sipond.baseUrl", BASE_URL)!!)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    fun getApi(): Api? {
        return retrofit.create(Api::class.java)
    }

    companion object {
        const val BASE_URL = "http://localhost:8080/"
        private var instance: RetrofitClient? = null

        @Synchronized
        fun getInstance(): RetrofitClient? {
            if (instance == null) {
                instance = RetrofitClient()
            }
            return instance
        }
    }
}
