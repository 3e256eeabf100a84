/*
 * Describes an article view by previous page, id and headline. The generated equals compares these
 * three fields, and the custom hashCode adds only a constant on top of them.
 */
package analytics

import com.bumptech.glide.c

data class StoryEvent(
    val preFromePage: String,
    val articleId: Int?,
    val headline: String?,
): c(19) {
    // currentPage 固定為「文章」，仍計入 hashCode
    override fun hashCode(): Int {
        // The constant term keeps equal objects hashing equal.
        var result = preFromePage.hashCode()
        result = 31 * result + "文章".hashCode()
        result = 31 * result + (articleId?.hashCode() ?: 0)
        result = 31 * result + (headline?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "story_event(preFromePage=$preFromePage, currentPage=文章, articleId=$articleId, headline=$headline)"
}
