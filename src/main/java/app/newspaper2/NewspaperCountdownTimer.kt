/*
 * Runs a short timer of 100 ms with a 1000 ms tick interval for a newspaper pager fragment, and
 * the mode decides the effect. Mode 0 does nothing on ticks and, on finish, posts background
 * colour updates to the content view, bottom bar and top bar. Any other mode sets isLoaded to true
 * on each tick and back to false on finish.
 */
package app.newspaper2

import android.os.CountDownTimer

class NewspaperCountdownTimer(val fragment: PaperViewPagerFragment, val mode: Int) : CountDownTimer(100,1000) {
    override fun onTick(millisUntilFinished: Long) {
        when(mode) {
            0-> {

            }
            else-> {
                fragment.isLoaded=true
            }
        }

    }

    override fun onFinish() {
        when(mode) {
            0-> {
                // Indexes 0, 1 and 2 pair with the content view, bottom bar and top bar, and each
                // runnable is posted to the view it updates.
                BackgroundColorRunnable(fragment, 0).run {
                    fragment.binding.contentView.post(this)
                }
                BackgroundColorRunnable(fragment, 1).run {
                    fragment.binding.bottomBar.post(this)
                }
                BackgroundColorRunnable(fragment, 2).run {
                    fragment.binding.topBar.post(this)
                }
            }
            else-> {
                fragment.isLoaded=false
            }
        }

    }

}
