package com.bumptech.glide

/**
 * Base of the screen values that AnalyticsTracker.logEvent takes (screen_name, custom_page_url).
 * The app's own class, which R8 moved into this package; kind is the value every subclass passes.
 */
open class c(val kind: Int)
