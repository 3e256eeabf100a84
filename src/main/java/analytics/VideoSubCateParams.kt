package analytics

import com.bumptech.glide.d

/**
 * Parameters for video subcategory events.
 *
 * @property subCateId The identifier of the subcategory.
 * @property subCateName The name of the subcategory.
 */
class VideoSubCateParams(
        val subCateId: String?,
        val subCateName: String?
) : d() {
    /**
     * Compares only the two sub-category fields; the fixed category values are the same in every
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSubCateParams) return false

        return subCateId == other.subCateId &&
                subCateName == other.subCateName
    }

    override fun hashCode(): Int {
        // The fixed category constants give every instance the same starting value, so they do not
        // change which instances collide; only the two sub-category fields vary the hash.
        var result = "video".hashCode()
        result = 31 * result + "\u5F71\u97F3".hashCode()
        result = 31 * result + (subCateId?.hashCode() ?: 0)
        result = 31 * result + (subCateName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "video_event_app_video_sub(cateId=video, cateName=影音, sub_cateId=$subCateId, sub_cateName=$subCateName)"
    }
}
