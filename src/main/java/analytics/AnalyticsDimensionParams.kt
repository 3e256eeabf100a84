package analytics

import com.bumptech.glide.c

/** The comments page (Facebook feedback plugin) of an article. */
class AnalyticsDimensionParams(kind: Int) : c(kind)
