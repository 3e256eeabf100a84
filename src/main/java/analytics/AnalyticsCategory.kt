package analytics

import com.bumptech.glide.d

/** The categories without parameters of their own; AnalyticsTracker.getCat2 names each one. */
class AnalyticsCategory private constructor() : d() {
    companion object {
        @JvmField val HOME = AnalyticsCategory()
        @JvmField val OTHER = AnalyticsCategory()
        @JvmField val SEARCH = AnalyticsCategory()
        @JvmField val SETTINGS = AnalyticsCategory()
        @JvmField val IN_APP_BROWSER = AnalyticsCategory()
        @JvmField val CHANNEL = AnalyticsCategory()

        // The names the callers use for the same categories.
        @JvmField val INSTANCE = HOME
        @JvmField val index = HOME
        @JvmField val other = OTHER
        @JvmField val screenView = OTHER
        @JvmField val search = SEARCH
        @JvmField val h = SEARCH
        @JvmField val setting = SETTINGS
        @JvmField val in_app_browser = IN_APP_BROWSER
    }
}
