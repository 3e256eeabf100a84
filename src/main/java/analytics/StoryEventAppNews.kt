package analytics

import com.bumptech.glide.d

/**
 * story_event_app_news : [ 스토리 ] APP 뉴스 스토리
 * @property upperCategoryId 상위 카테고리 코드
 * @property upperCategoryName 상위 카테고리 명
 * @property categoryId 기사 주 카테고리 코드
 * @property categoryName 기사 주카테고리 명
 */
data class StoryEventAppNews(
    val upperCategoryId: Int?,
    val upperCategoryName: String?,
    val categoryId: Int?,
    val categoryName: String?,
) : d() {
    /**
     * Prefixed with "story_event_app_news". A null Int or String field prints as "null" rather
     * than being omitted.
     */
    override fun toString(): String {
        return "story_event_app_news" + "(upperCategoryId=" + upperCategoryId + ", upperCategoryName=" + upperCategoryName + ", categoryId=" + categoryId + ", categoryName=" + categoryName + ")"
    }
}
