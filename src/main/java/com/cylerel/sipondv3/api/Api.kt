/*
 * Declares the single GET of the sites path, parsed into ItemData.
 */
package com.cylerel.sipondv3.api

import com.cylerel.sipondv3.model.ItemData

import retrofit2.Call
import retrofit2.http.GET

interface Api {
    @GET("sites")
    fun storeData(): Call<ItemData>
}
