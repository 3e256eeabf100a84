package app.newspaper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * weight is the only mutable field; the others stay fixed once built.
 */
@Parcelize
data class PaperCategory(val code: String,
                         val fileName: String,
                         val memberOnly: Int,
                         val name: String,
                         val type: Int,
                         var weight: Int) : Parcelable
