package analytics

import android.os.Bundle

// Article events
/**
 * Parameters for article events.
 *
 * @property videoTitle The title of the video in the article.
 * @property audioTitle The title of the audio in the article.
 * @property audioValue The value of the audio in the article.
 * @property audioDuration The duration of the audio in the article.
 * @property pushId The push ID associated with the article.
 * @property storyTitle The title of the story associated with the article.
 * @property contentId The content ID of the article.
 * @property publicationDate The publication date of the article.
 * @property contentAuthor The author of the article.
 * @property contentTag The tag(s) associated with the article.
 * @property contentLevel The content access level.
 */
class ArticleParameters(
        val videoTitle: String?,
        val audioTitle: String?,
        val audioValue: String?,
        val audioDuration: String?,
        val pushId: String?,
        val storyTitle: String?,
        val contentId: String?,
        val publicationDate: String?,
        val contentAuthor: String?,
        val contentTag: String?,
        val contentLevel: String?
) {

    // Bit 7 of channelType leaves contentLevel empty
    constructor(
            channelType: Int,
            videoTitle: String?,
            audioDuration: String?
    ) : this(
            videoTitle,
            "",
            "",
            audioDuration,
            "",
            "",
            "",
            "",
            "",
            "",
            if ((channelType and (1 shl 7)) != 0) "" else "開放閱讀"
    )

    /**
     * Null and empty values are both left out, so a key is present only when it has content; with
     * nothing set the bundle is empty.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()

        if (videoTitle != null && videoTitle != "")
            bundle.putString("video_title", videoTitle)
        if (audioTitle != null && audioTitle != "")
            bundle.putString("audio_title", audioTitle)
        if (audioValue != null && audioValue != "")
            bundle.putString("audio_value", audioValue)
        if (audioDuration != null && audioDuration != "")
            bundle.putString("audio_duration", audioDuration)
        if (pushId != null && pushId != "")
            bundle.putString("push_id", pushId)
        if (storyTitle != null && storyTitle != "")
            bundle.putString("story_title", storyTitle)
        if (contentId != null && contentId != "")
            bundle.putString("content_id", contentId)
        if (publicationDate != null && publicationDate != "")
            bundle.putString("publication_date", publicationDate)
        if (contentAuthor != null && contentAuthor != "")
            bundle.putString("content_author", contentAuthor)
        // content_tag is sent only when storyTitle is non-empty; an empty tag is then sent as a
        // single space, so the key is still present.
        if (contentTag != null && storyTitle != null && storyTitle != "") {
            if (contentTag != "")
                bundle.putString("content_tag", contentTag)
            else
                bundle.putString("content_tag", " ")
        }
        if (contentLevel != null && contentLevel != "")
            bundle.putString("content_level", contentLevel)

        return bundle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleParameters) return false

        return videoTitle == other.videoTitle &&
                audioTitle == other.audioTitle &&
                audioValue == other.audioValue &&
                audioDuration == other.audioDuration &&
                pushId == other.pushId &&
                storyTitle == other.storyTitle &&
                contentId == other.contentId &&
                publicationDate == other.publicationDate &&
                contentAuthor == other.contentAuthor &&
                contentTag == other.contentTag &&
                contentLevel == other.contentLevel
    }

    override fun hashCode(): Int {
        // hashCode on a nullable String gives 0 for null, so null fields are safe here and stay
        // consistent with equals.
        var result = videoTitle.hashCode()
        result = 31 * result + audioTitle.hashCode()
        result = 31 * result + audioValue.hashCode()
        result = 31 * result + audioDuration.hashCode()
        result = 31 * result + pushId.hashCode()
        result = 31 * result + storyTitle.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + publicationDate.hashCode()
        result = 31 * result + contentAuthor.hashCode()
        result = 31 * result + contentTag.hashCode()
        result = 31 * result + contentLevel.hashCode()
        return result
    }

    override fun toString(): String {
        return "FA_ArticleParameters(video_title=$videoTitle, audio_title=$audioTitle, audio_value=$audioValue, audio_duration=$audioDuration, push_id=$pushId, story_title=$storyTitle, content_id=$contentId, publication_date=$publicationDate, content_author=$contentAuthor, content_tag=$contentTag, content_level=$contentLevel)"
    }
}
