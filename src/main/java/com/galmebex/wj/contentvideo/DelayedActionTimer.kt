/*
 * Runs one delayed action on a CountDownTimer that ticks each second, with kind choosing the tick
 * and finish behaviour and the type that target is cast to. Kinds 0 and 1 stop an article's
 * no-internet reset animation, and kind 1 first requests the article details again. Kind 2 drives
 * a TtsPlayerController, and kind 3 closes a DateSelectDialog. Kind 5 counts down on the splash
 * screen and then starts a kind 4 timer, which opens the main screen. A target of the wrong type
 * for its kind throws ClassCastException.
 */
package com.galmebex.wj.contentvideo

import androidx.appcompat.app.AppCompatActivity
import android.os.CountDownTimer
import android.view.View
import app.article.ClickActionListener
import app.dialog.ToastDialog
import app.newspaper.date.DateSelectDialog
import app.player.TtsPlayerController
import app.garvavan.ActionClickListener
import com.galmebex.wj.R
import com.galmebex.wj.SplashActivity
import com.galmebex.wj.content.ContentActivity

class DelayedActionTimer private constructor(private val target: Any, private val kind: Int, millis: Long): CountDownTimer(millis, 1000L) {
    @Override
    override fun onTick(millisUntilFinished: Long) {
        // Kind 5, the else branch, shows whole seconds rounded up: 2400 ms left gives 2400/1000+1
        // = 3.
        when (kind) {
            0 -> {
                return
            }
            1 -> {
                return
            }
            2 -> {
                // Ticks are a second apart, so normally one tick lands in this window, playing the
                // pending sound about a second before playNext.
                if (millisUntilFinished in 1001..1999) {
                    val controller = target as TtsPlayerController
                    controller.soundPool?.play(controller.pendingCount, 1f, 1f, 0, 0, 1f)
                }
            }
            3 -> {
                return
            }
            4 -> {
                return
            }
            else -> (target as SplashActivity).timeView.text = ("" + (millisUntilFinished / 1000 + 1))
        }
    }

    @Override
    override fun onFinish() {
        when (kind) {
            0 -> (((target as ActionClickListener).target) as VideoArticleFragment).noInternetResetButton.clearAnimation()
            1 -> {
                val articleFragment = (target as ClickActionListener).fragment
                articleFragment.fetchArticleDetails(articleFragment.article.info.subCategoryId.toString(), articleFragment.article.info.articleId.toString(), (articleFragment.activity as ContentActivity).contentUrl)
                articleFragment.noInternetResetButton.clearAnimation()
            }
            2 -> (target as TtsPlayerController).playNext()
            3 -> {
                val dialog = target as DateSelectDialog
                if (!dialog.isCompact)
                    // The network-error toast is skipped for a compact dialog, but the dialog is
                    // dismissed either way.
                    ToastDialog.newInstance(R.mipmap.icon_alert, dialog.getString(R.string.subscription_networkError)).show((dialog.context as AppCompatActivity).supportFragmentManager, "Dialog")
                dialog.dismiss()
            }
            4 -> SplashActivity.openMain((target as DelayedActionTimer).target as SplashActivity)
            else -> {
                val activity = target as SplashActivity
                activity.timeLayout.visibility = View.GONE
                // The kind 4 timer gets this timer as its target and reads the splash activity
                // back from it after the default 2000 ms.
                activity.skipTimer = DelayedActionTimer(this, 4).start()
            }
        }
    }

    /**
     * Only the TTS constructor takes its own duration; the splash timer runs 3000 ms, the date
     * dialog 1000 ms, and the rest 2000 ms.
     */
    constructor(target: Any, kind: Int): this(target, kind, 2000L)
    constructor(activity: SplashActivity): this(activity, 5, 3000L)
    constructor(dialog: DateSelectDialog): this(dialog, 3, 1000L)
    constructor(controller: TtsPlayerController, millis: Long): this(controller, 2, millis)

    private fun skipTickA(millisUntilFinished: Long) {

    }
    private fun skipTickB(millisUntilFinished: Long) {

    }
    private fun skipTickC(millisUntilFinished: Long) {

    }
    private fun skipTickD(millisUntilFinished: Long) {

    }
}
