package app.paperapi

/**
 * The outcome of the last newspaper load.
 */
enum class LoadState {
    DONE,
    ERROR
}
