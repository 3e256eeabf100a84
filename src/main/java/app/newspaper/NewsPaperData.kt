/*
 * Carries one newspaper page record, with every field a nullable string, and makes it Parcelable.
 * writeToParcel writes the eight fields in constructor order, and CREATOR reads them back in that
 * same order. Adding or reordering a field therefore means changing both.
 */
package app.newspaper

import android.os.Parcel
import android.os.Parcelable

data class NewsPaperData(val _id: String?,
                         val present_date: String?,
                         val paper_name: String?,
                         val page_order: String?,
                         val page_id: String?,
                         val page_name: String?,
                         val publish_time: String?,
                         val image_path: String?) : Parcelable
{
    // The names the newspaper screens read the fields by.
    val id: String? get() = _id
    val presentDate: String? get() = present_date
    val paperName: String? get() = paper_name
    val pageOrder: String? get() = page_order
    val pageId: String? get() = page_id
    val pageName: String? get() = page_name
    val publishTime: String? get() = publish_time
    // A function rather than a property, so Kotlin callers write getImagePath() instead of
    // imagePath.
    fun getImagePath(): String? = image_path

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so missing fields come back as null from readString.
        for (value in arrayOf(_id, present_date, paper_name, page_order, page_id, page_name, publish_time, image_path)) {
            dest.writeString(value)
        }
    }

    companion object {
        // Reads the eight strings in the order writeToParcel writes them.
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsPaperData> {
            override fun createFromParcel(parcel: Parcel) = NewsPaperData(parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString())

            // Part of the Parcelable.Creator contract: an all-null array of the requested size.
            override fun newArray(size: Int): Array<NewsPaperData?> = arrayOfNulls(size)
        }
    }
}
