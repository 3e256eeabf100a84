package analytics

import com.bumptech.glide.d

/**
 * newspaper_event_app_newspaper : [ 페이지 ] APP 종이신문 페이지 뷰
 * @property faPaperCode FA 종이신문 코드
 * @property paperName	종이신문 명
 * @property pageId	페이지 코드
 * @property pageName	페이지 명
 */
data class NewspaperAppNewspaperEvent(
    val faPaperCode: String?,
    val paperName: String?,
    val pageId: String?,
    val pageName: String?,
) : d() {
    /**
     * Prefixed with the event name. FA_paper_code, paper_name and page_id differ from their
     * property names, while pageName keeps its own.
     */
    override fun toString(): String {
        return "newspaper_event_app_newspaper" + "(FA_paper_code=" + faPaperCode + ", paper_name=" + paperName + ", page_id=" + pageId + ", pageName=" + pageName + ")"
    }
}
