package media

/** Dispatcher's name for the player whose TTS download it observes (kind 27). */
typealias MediaLoader = app.player.TtsPlayerController
