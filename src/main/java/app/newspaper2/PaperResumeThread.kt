package app.newspaper2

/**
 * Started on every resume: hands mode to a NewspaperCountdownTimer, which must be started on the
 * main thread.
 */
class PaperResumeThread(val fragment: PaperViewPagerFragment, val mode: Int) : Thread() {
    override fun run() {
        fragment.activity?.runOnUiThread { NewspaperCountdownTimer(fragment, mode).start() }
    }
}
