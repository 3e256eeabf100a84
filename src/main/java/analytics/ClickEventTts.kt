/*
 * Holds an upper category pair, a lower pair and a second pair. The tracker puts the upper pair in
 * cat_2 and the lower pair in cat_3 and cat_4.
 */
package analytics

import com.bumptech.glide.d

data class ClickEventTts(
    val upperCategoryId: Int?,
    val upperCategoryName: String?,
    val categoryId: Int?,
    val categoryName: String?,
    val categoryId2: Int?,
    val categoryName2: String?,
): d() {
    override fun toString(): String =
        "click_event_tts(upperCategoryId=$upperCategoryId, upperCategoryName=$upperCategoryName, categoryId=$categoryId" +
            ", categoryName=$categoryName, categoryId2=$categoryId2, categoryName2=$categoryName2)"
}
