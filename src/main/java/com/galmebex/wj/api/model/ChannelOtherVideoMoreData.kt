/*
 * Models the JSON of one sub-category's video list as nested immutable data classes. The root
 * holds a Category, each of whose items pairs a sub-category's id and name with its videos. Every
 * level may be null, so each must be checked before it is read.
 */
package com.galmebex.wj.api.model

/**
 * The video list of one sub-category: {category:{item:[{subCategoryId, subCategoryName,
 * subCategoryItem:[...]}]}}. Gson fills it; an absent key stays null.
 */
data class ChannelOtherVideoMoreData(val category: Category? = null) {
    data class Category(val item: List<Item>? = null) {
        data class Item(
            val subCategoryId: String? = null,
            val subCategoryName: String? = null,
            val subCategoryItem: List<SubCategoryItem>? = null
        ) {
            /**
             * One video entry. Its length is kept as text, and its timestamp must be multiplied by
             * 1000 for Java's millisecond time APIs.
             */
            data class SubCategoryItem(
                val title: String? = null,
                val link: String? = null,
                val subCategoryId: String? = null,
                val keys: String? = null,
                // seconds
                val timestamp: Long? = null,
                val embed: String? = null,
                val desc: String? = null,
                val image: String? = null,
                val length: String? = null
            )
        }
    }
}
