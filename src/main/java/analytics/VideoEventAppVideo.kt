package analytics

import com.bumptech.glide.d

/**
 * video_event_app_video : [ 페이지 ] APP 영상 홈 페이지 뷰
 * @property cateId 카테고리 ID
 * @property cateName 카테고리 명
 */
data class VideoEventAppVideo(
    val cateId: String?,
    val cateName: String?,
) : d() {
    /**
     * Prefixed with the event name. A null cateId or cateName prints as "null".
     */
    override fun toString(): String {
        return "video_event_app_video" + "(cateId=" + cateId + ", cateName=" + cateName + ")"
    }
}
