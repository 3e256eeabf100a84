package app.callback

/** The TTS download's observer is Dispatcher kind 27: primary the player controller, secondary the file path. */
typealias DownloadObserver = app.dispatch.Dispatcher
