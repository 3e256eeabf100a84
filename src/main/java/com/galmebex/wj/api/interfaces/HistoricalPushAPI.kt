/*
 * Declares a Retrofit call fetching historical push records as a JSON list.
 */
package com.galmebex.wj.api.interfaces

import com.galmebex.wj.api.model.HistoryPushData
import retrofit2.Response
import retrofit2.http.GET

interface HistoricalPushAPI {
    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    @GET("push_data.json")
    suspend fun getHistoryPush(): Response<List<HistoryPushData>>
}
