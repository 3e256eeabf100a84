/*
 * Holds a category id and name; AnalyticsTracker uses this pair as both cat_2 and cat_3.
 */
package analytics

import com.bumptech.glide.d

data class CateEventAppNews(
    val cateId: String?,
    val cateName: String?,
): d() {
    override fun toString(): String = "cate_event_app_news(cateId=$cateId, cateName=$cateName)"
}
