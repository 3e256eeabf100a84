/*
 * All three fields default to null; getScreenName prefers cateName, then newsId with newsTitle.
 */
package analytics

import com.bumptech.glide.c

data class VideoEvent(
    val cateName: String? = null,
    val newsId: String? = null,
    val newsTitle: String? = null,
): c(19) {
    override fun toString(): String =
        "video_event(cateName=$cateName, newsId=$newsId, newsTitle=$newsTitle)"
}
