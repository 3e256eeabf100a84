/*
 * Parcelable category record of three strings and three ints. The parcel layout interleaves
 * strings and ints (code, fileName, memberOnly, name, type, weight), and CREATOR must read in
 * exactly that order.
 */
package app.newspaper

import android.os.Parcel
import android.os.Parcelable

/**
 * weight is mutable and part of the data-class hashCode, so changing it while the object is in a
 * hash set or used as a map key breaks lookups.
 */
data class PaperCategory(val code: String,
                         val fileName: String,
                         val memberOnly: Int,
                         val name: String,
                         val type: Int,
                         var weight: Int) : Parcelable
{

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(fileName)
        dest.writeInt(memberOnly)
        dest.writeString(name)
        dest.writeInt(type)
        dest.writeInt(weight)
    }

    companion object {
        // Reads the fields back in the order writeToParcel writes them.
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaperCategory> {
            override fun createFromParcel(parcel: Parcel) = PaperCategory(parcel.readString()!!, parcel.readString()!!,
                parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<PaperCategory?> = arrayOfNulls(size)
        }
    }
}
