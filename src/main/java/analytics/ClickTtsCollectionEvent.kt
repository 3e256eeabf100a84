package analytics

import com.bumptech.glide.d

/**
 * click_event_tts_collection : [ 클릭 ] 클릭 이벤트
 * @property upperCategoryId 상위 카테고리 코드
 * @property upperCategoryName 상위 카테고리 명
 * @property categoryId 카테고리 코드
 * @property categoryName	카테고리 명
 * @property categoryId2 카테고리(2) 코드
 * @property categoryName2 카테고리(2) 명
 */
data class ClickTtsCollectionEvent(
    val upperCategoryId: String?,
    val upperCategoryName: String?,
    val categoryId: String?,
    val categoryName: String?,
    val categoryId2: String?,
    val categoryName2: String?,
) : d() {
    /**
     * Overridden so the logged text starts with the event name instead of the class name. Null
     * fields print as "null" rather than being dropped.
     */
    override fun toString(): String {
        return "click_event_tts_collection" + "(upperCategoryId=" + upperCategoryId + ", upperCategoryName=" + upperCategoryName + ", categoryId=" + categoryId + ", categoryName=" + categoryName + ", categoryId2=" + categoryId2 + ", categoryName2=" + categoryName2 + ")"
    }
}
