package app.readonly

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point

/**
 * Image and size helpers shared by the lists: the category placeholder picture for an article
 * without photoList, and dp to px conversion.
 */
object ImageUrlHelper {

    /** The picture of an upper category, for example "1" gives .../category/1.jpg. */
    @JvmStatic
    fun categoryImageUrl(upperCategoryId: String): String =
        "https://images.news.example/category/$upperCategoryId.jpg"

    /** dp in pixels at the context's density, rounded: 16dp at density 2 is 32. */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        Math.round(dp * context.resources.displayMetrics.density)

    /** The system status bar height in pixels, 0 where the dimen is absent. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The display's full height less the height the activity's window gets: the navigation bar. */
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity): Int {
        val real = Point()
        val usable = Point()
        activity.windowManager.defaultDisplay.getRealSize(real)
        activity.windowManager.defaultDisplay.getSize(usable)
        return real.y - usable.y
    }

    /**
     * The status bar height that the system's own resources give, with no context: PaperFragment
     * takes any gap between it and getStatusBarHeight(context) off the page height.
     */
    @JvmStatic
    fun getScreenHeight(): Int {
        val id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) Resources.getSystem().getDimensionPixelSize(id) else 0
    }

    /** The top system window inset of an activity's window, 0 before it is attached. */
    @JvmStatic
    fun getWindowInsetHeight(context: Context): Int =
        (context as Activity).window.decorView.rootWindowInsets?.systemWindowInsetTop ?: 0

    /** Saves a downloaded body (the audio player's MP3) to file; false when writing fails. */
    @JvmStatic
    fun writeToFile(file: java.io.File, body: okhttp3.ResponseBody): Boolean = try {
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: java.io.IOException) {
        e.printStackTrace()
        false
    }
}
