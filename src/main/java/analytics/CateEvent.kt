/*
 * Holds a category name that getScreenName turns into a news screen path.
 */
package analytics

import com.bumptech.glide.c

data class CateEvent(
    val cateName: String?,
) : c(19) {
    override fun toString(): String = "cate_event(cateName=$cateName)"
}
