/*
 * Describes one newspaper page; getScreenName joins paper name, date, page id and page name with
 * slashes.
 */
package analytics

import com.bumptech.glide.c

data class NewspaperEvent(
    val paperName: String?,
    val faPaperDate: String?,
    val pageId: String?,
    val pageName: String?,
): c(19) {
    override fun toString(): String =
        "newspaper_event(paper_name=$paperName, FA_paperDate=$faPaperDate, page_id=$pageId, pageName=$pageName)"
}
