/*
 * Holds a URL that getScreenName prefixes with "Android_" to form the screen name.
 */
package analytics

import com.bumptech.glide.c

data class OtherEvent(
    val url: String?,
) : c(19) {
    override fun toString(): String = "other_event(url=$url)"
}
