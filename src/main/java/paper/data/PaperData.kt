/*
 * Carries a nullable name and an int id across processes as an Android Parcelable, rebuilt through
 * the CREATOR field.
 */
package paper.data

import android.os.Parcel
import android.os.Parcelable

class PaperData : Parcelable {
    private var name: String? = null
    private var id: Int = 0

    /**
     * Reads the name, then the id, in the same order that writeToParcel writes them.
     */
    constructor(`in`: Parcel) {
        this.name = `in`.readString()
        this.id = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeInt(this.id)
    }

    companion object {
        @JvmField
        val CREATOR = PaperDataCreator()
    }
}
