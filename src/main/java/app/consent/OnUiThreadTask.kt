package app.consent

/**
 * Runs on the UI thread once MobileAds is ready (kind 0: it already was, 1: it has just started):
 * the main screen reloads through its callback, so its ad slots fill.
 */
class OnUiThreadTask(@JvmField val manager: ConsentManager, @JvmField val kind: Int) : Runnable {
    override fun run() {
        manager.callback?.revealMainContent()
    }
}
