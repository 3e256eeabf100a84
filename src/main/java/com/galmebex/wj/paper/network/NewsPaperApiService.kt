/*
 * Declares Retrofit suspend calls for newspaper data. Categories come from a path-substituted
 * endpoint, and papers and a category item come from full URLs given per call.
 */
package com.galmebex.wj.paper.network

import app.newspaper.NewsPaperData
import app.newspaper.PaperCategory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface NewsPaperApiService {

    @GET("{PaperEndpoint}")
    suspend fun getPaperCategories(@Path("PaperEndpoint") paperEndpoint: String) : List<PaperCategory>

    @GET
    suspend fun getNewsPapers(@Url fileName: String) : List<NewsPaperData>

    @GET
    suspend fun getPaperCategoryItem(@Url url: String) : Any?
}
