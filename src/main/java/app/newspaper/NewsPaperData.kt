package app.newspaper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is a nullable String, including page_order and publish_time, so readers must handle
 * null and parse them.
 */
@Parcelize
data class NewsPaperData(val _id: String?,
                         val present_date: String?,
                         val paper_name: String?,
                         val page_order: String?,
                         val page_id: String?,
                         val page_name: String?,
                         val publish_time: String?,
                         val image_path: String?) : Parcelable
