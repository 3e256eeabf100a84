package com.galmebex.wj.paper

import android.content.Context
import app.okhttp.OkHttpLoaderFactory
import com.bumptech.glide.b_2
import com.bumptech.glide.d
import com.bumptech.glide.j_2
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Routes image loading through an OkHttp client.
 */
class MyAppGlideModule: d() {
    override fun y(context: Context, glide: b_2, registry: j_2) {
        // Both read and connect give up after 30 seconds.
        val client = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()
        registry.j(OkHttpLoaderFactory(client))
    }

}
