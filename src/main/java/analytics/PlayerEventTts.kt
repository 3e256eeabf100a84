package analytics

import com.bumptech.glide.d

/**
 * [ 페이지 ] APP 플레이어 관련 이벤트
 * @property upperCategoryId 상위 카테고리 코드
 * @property upperCategoryName 상위 카테고리 명
 * @property categoryId 카테고리 코드
 * @property categoryName 카테고리 명
 */
data class PlayerEventTts(
    val upperCategoryId: Int?,
    val upperCategoryName: String?,
    val categoryId: Int?,
    val categoryName: String?,
) : d() {
    /**
     * Prefixed with "player_event_tts". A null Int or String field prints as "null" rather than
     * being omitted.
     */
    override fun toString(): String {
        return "player_event_tts" + "(upperCategoryId=" + upperCategoryId + ", upperCategoryName=" + upperCategoryName + ", categoryId=" + categoryId + ", categoryName=" + categoryName + ")"
    }
}
