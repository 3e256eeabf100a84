package com.bumptech.glide

import app.model.Photo

/**
 * Base of the category values that AnalyticsTracker.logEvent takes (cat_2 to cat_4). The app's own
 * class, which R8 moved into this package.
 */
open class d {
    companion object {
        /**
         * The article's photos in the order their <!--@IMAGE_id_...@--> markers appear in the body;
         * photos the body does not place follow, in list order. Used for the slideshow.
         */
        @JvmStatic
        fun r(body: String?, photos: ArrayList<*>?): ArrayList<Photo> {
            val list = ArrayList<Photo>()
            photos?.forEach { list.add(it as Photo) }
            val text = body ?: ""
            list.sortBy { text.indexOf("<!--@IMAGE_" + it.photoId + "_").let { i -> if (i < 0) Int.MAX_VALUE else i } }
            return list
        }
    }
}
