/*
 * Declares Retrofit suspend endpoints for channel video lists and push history; every method
 * returns a nullable Response whose body is also nullable.
 */
package com.galmebex.wj.api.datascheme

import com.galmebex.wj.api.model.ChannelOtherVideoMoreData
import com.galmebex.wj.api.model.HistoryPushData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiInterfaces {
    /**
     * Both getChannelOtherVideoMore overloads request the same caller-supplied relative path, one
     * with a single code query and one with any map of queries; getChannelOtherVideoMore1 instead
     * takes a whole URL resolved against the base URL.
     */
    @GET("{path}")
    suspend fun getChannelOtherVideoMore(
        @Path("path") path: String,
        @Query("code") code: String
    ): Response<ChannelOtherVideoMoreData?>?

    @GET("{path}")
    suspend fun getChannelOtherVideoMore(
        @Path("path") path: String,
        @QueryMap params: MutableMap<String?, String?>
    ): Response<ChannelOtherVideoMoreData?>?

    @GET
    suspend fun getChannelOtherVideoMore1(
        @Url url: String
    ): Response<ChannelOtherVideoMoreData?>?

    @GET("push_data.json")
    suspend fun getHistoryPush(): Response<MutableList<HistoryPushData?>?>?
}
