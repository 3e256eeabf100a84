package app.config

/**
 * Settings of the audio download: the Cookie header sent with each request (none by default).
 */
object TtsConfig {
    @JvmField var cookie: String = ""
}
