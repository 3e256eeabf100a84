package app.newspaper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DateItem(val date: String) : Parcelable
