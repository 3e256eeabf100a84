package util

/**
 * Text checks for the notice config's values.
 */
object TextUtils2 {
    // Null, empty or only whitespace.
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
