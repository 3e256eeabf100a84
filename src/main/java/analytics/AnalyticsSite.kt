package analytics

import com.bumptech.glide.c

/** The screens without parameters of their own; AnalyticsTracker.getScreenName names each one. */
class AnalyticsSite private constructor() : c(19) {
    companion object {
        @JvmField val HOME = AnalyticsSite()
        @JvmField val MY_CHANNEL = AnalyticsSite()
        @JvmField val SEARCH = AnalyticsSite()
        @JvmField val MY_NEWSPAPER = AnalyticsSite()
        @JvmField val DRAWER_HOME = AnalyticsSite()
        @JvmField val DRAWER_FONT_SIZE = AnalyticsSite()
        @JvmField val DRAWER_LANGUAGE = AnalyticsSite()
        @JvmField val DRAWER_ABOUT_US = AnalyticsSite()

        // The names the callers use for the same screens.
        @JvmField val INSTANCE = HOME
        @JvmField val index = HOME
        @JvmField val MAIN = MY_CHANNEL
        @JvmField val my_channel = MY_CHANNEL
        @JvmField val search = SEARCH
        @JvmField val i = SEARCH
        @JvmField val drawer_home = DRAWER_HOME
        @JvmField val drawer_font_size = DRAWER_FONT_SIZE
        @JvmField val drawer_language = DRAWER_LANGUAGE
        @JvmField val drawer_about = DRAWER_ABOUT_US
    }
}

/** The player's screen on the index tab. */
val IndexTabEvent: c get() = AnalyticsSite.HOME

/** The newspaper's category tabs. */
val MenuEventParameters: c get() = AnalyticsSite.MY_NEWSPAPER
