/*
 * Rebuilds PaperData objects from a Parcel and allocates nullable arrays of them for the Android
 * Parcelable machinery.
 */
package paper.data

import android.os.Parcel
import android.os.Parcelable

class PaperDataCreator : Parcelable.Creator<PaperData> {
    override fun createFromParcel(parcel: Parcel): PaperData {
        return PaperData(parcel)
    }

    override fun newArray(size: Int): Array<PaperData?> {
        return arrayOfNulls(size)
    }
}
