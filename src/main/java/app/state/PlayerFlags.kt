package app.state

/**
 * Whether the file now playing was read from the download cache.
 */
object PlayerFlags {
    @JvmField var playingCachedFile: Boolean = false
}
