package androidx.constraintlayout.helper.widget

import ads_mobile_sdk.e32
import ads_mobile_sdk.ew1
import ads_mobile_sdk.mk2
import ads_mobile_sdk.wl3
import ads_mobile_sdk.xn3
import ads_mobile_sdk.yn3
import android.app.AppOpsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Trace
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.room.RoomTrackingLiveData
import androidx.room.`RoomTrackingLiveData$observer$1`
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.webkit.WebViewCompat
import app.constants.InterstitialLoadCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.common.base.Preconditions
import com.google.firebase.inappmessaging.internal.ForegroundNotifier
import com.google.firebase.installations.FirebaseInstallations
import com.galmebex.wj.SplashActivity
import com.galmebex.wj.paper.PaperActivity
import concurrent.Counter
import concurrent.RetryRequest
import concurrent.SerialExecutor
import ads.core.CronetCallbackRunner
import io.StreamCloser
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.util.Random
import java.util.concurrent.RejectedExecutionException
import network.DefaultNetworkCallback
import presenter.DispatchHolder
import presenter.PresenterHolder
import presenter.Refresher
import app.runtime.DispatchRunnable
import state.LoadState
import tracing.TraceHelper
import ui.AppBarOffsetListener
import util.ScreenUtils
import paper.viewer.PaperFragment

/**
 * Runs one of many actions chosen by a, each on target b; b must be of the type the chosen case
 * casts to, or a ClassCastException is thrown, and any a outside 0..28 falls through to the last
 * branch.
 */
class a_2(
    @JvmField val b: Any,
    @JvmField val a: Int
) : Runnable {
    override fun run() {
        val t = b
        when (a) {
            0 -> Carousel.a(t as Carousel)
            1 -> `RoomTrackingLiveData$observer$1`.a(t as RoomTrackingLiveData<*>)
            2 -> SwipeRefreshLayout.a(t as SwipeRefreshLayout)
            3 -> WebViewCompat.a(t as WebViewCompat.WebViewStartUpCallback)
            4 -> {
                val holder = t as e32
                val callback = DefaultNetworkCallback(holder, 1)
                // Registration failures are swallowed, leaving no callback registered.
                try {
                    (Preconditions.checkNotNull(holder.a.getSystemService("connectivity")) as ConnectivityManager)
                        .registerDefaultNetworkCallback(callback)
                } catch (e: Throwable) {
                }
            }
            5 -> {
                val holder = t as ew1
                synchronized(holder) {
                    // Nothing is attached once d is set.
                    if (!holder.d.get()) {
                        val container = holder.b_3
                        if (container != null) {
                            val context = container.context
                            if (context != null) {
                                // Lazily create a zero-height spacer view and attach it to the container once
                                if (holder.e == null) {
                                    val view = View(context)
                                    // -1 is MATCH_PARENT width; the height is 0.
                                    view.layoutParams = FrameLayout.LayoutParams(-1, 0)
                                    holder.e = view
                                }
                                // Added only when not already a child of this container.
                                if (holder.b_3 != holder.e?.parent) {
                                    holder.b_3?.addView(holder.e)
                                }
                            }
                        }
                    }
                }
            }
            6 -> {
                val taskScheduled = t as mk2
                val taskScheduler = taskScheduled.a.get() as wl3
                val delayMs = taskScheduled.e

                // A positive delay posts a new instance with case 8, which later calls the same
                // a(); zero or negative runs it at once.
                if (delayMs > 0L) {
                    taskScheduler.e.a(delayMs, a_2(taskScheduler, 8))
                } else {
                    taskScheduler.a()
                }
            }
            7 -> (t as HttpURLConnection).disconnect()
            8 -> (t as wl3).a()
            9 -> {
                val watcher = t as yn3
                val callback = xn3(watcher)
                try {
                    (Preconditions.checkNotNull(watcher.b.getSystemService("appops")) as AppOpsManager)
                        .startWatchingActive(yn3.h, watcher.c, callback)
                } catch (e: Throwable) {
                }
            }
            10 -> WorkInitializer.b(t as WorkInitializer)
            11 -> BottomAppBar.a(t as View)
            12 -> MaterialButton.a(t as MaterialButton)
            13 -> CarouselLayoutManager.a(t as CarouselLayoutManager)
            14 -> DateSelector.d(t as EditText)
            15 -> (t as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            16 -> ForegroundNotifier.a(t as ForegroundNotifier)
            17 -> FirebaseInstallations.d(t as FirebaseInstallations)
            18 -> StreamCloser.close(t as ByteArrayInputStream)
            19 -> (t as AppBarOffsetListener).update()
            20 -> (t as Counter).count++
            21 -> {
                val runner = t as CronetCallbackRunner
                TraceHelper.beginSection("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor  onFailed running callback")
                try {
                    runner.run()
                } catch (e: Throwable) {
                    // The section is ended even when the runner throws, so begin and end stay
                    // paired; an error from ending it is attached as suppressed so the runner's
                    // error is the one that propagates.
                    try {
                        Trace.endSection()
                    } catch (e2: Throwable) {
                        e.addSuppressed(e2)
                    }
                    throw e
                }
                Trace.endSection()
            }
            22 -> {
                val req = t as RetryRequest
                // Only RuntimeException is swallowed; other throwables from the result or the
                // callback propagate.
                try {
                    val request = req.request
                    request.callback.onResult(request.key, req.result())
                } catch (e: RuntimeException) {
                }
            }
            23 -> {
                val serialExecutor = t as SerialExecutor
                // Drain queued tasks one by one; if a task throws, reschedule draining and rethrow
                var runnable = synchronized(serialExecutor.tasks) {
                    // A drain already running owns the queue, so this one returns without taking a
                    // task; that keeps the tasks strictly one at a time.
                    if (serialExecutor.active) {
                        return
                    }
                    val next = serialExecutor.tasks.pollFirst()
                    // active stays true only while a task was taken, so an empty queue leaves it
                    // false and a later drain may start.
                    serialExecutor.active = next != null
                    next
                }
                while (runnable != null) {
                    try {
                        runnable.run()
                    } catch (e: Throwable) {
                        // On failure the flag is cleared and afterTask is submitted so the
                        // remaining tasks still drain elsewhere; a rejected submit is ignored and
                        // the task's own error is rethrown.
                        synchronized(serialExecutor.tasks) {
                            serialExecutor.active = false
                            try {
                                serialExecutor.executor.execute(serialExecutor.afterTask)
                            } catch (e2: RejectedExecutionException) {
                            }
                        }
                        throw e
                    }
                    runnable = synchronized(serialExecutor.tasks) {
                        val next = serialExecutor.tasks.pollFirst()
                        serialExecutor.active = next != null
                        next
                    }
                }
            }
            24 -> {
                val random = Random()
                val fragment = t as PaperFragment
                fragment.binding.photoView.minimumScale
                fragment.binding.photoView.maximumScale
                random.nextFloat()
                val metrics = DisplayMetrics()
                (fragment.requireActivity() as PaperActivity).windowManager.defaultDisplay.getMetrics(metrics)
                val widthPixels = metrics.widthPixels
                val x = ScreenUtils.getNavigationBarSize(fragment.requireActivity()).x
                val pageWidth = fragment.pageWidth
                val focusX: Int
                if (x > 0 && ScreenUtils.getNavigationBarSize(fragment.requireActivity()).y > 0) {
                    val x1 = ScreenUtils.getNavigationBarSize(fragment.requireActivity()).x
                    val context: Context = fragment.requireActivity()
                    val resources = context.resources
                    val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    resources.getDimensionPixelSize(identifier)
                    // With a side navigation bar whose width differs from the system dimen, it is
                    // taken out of the centring: real width 2400, page 1800, bar 120 gives (2400 -
                    // 1800 - 120) / 2 = 240.
                    focusX = if (x1 != resources.getDimensionPixelSize(identifier)) {
                        (ScreenUtils.getRealScreenSize(fragment.requireActivity()).x - pageWidth - ScreenUtils.getNavigationBarSize(fragment.requireActivity()).x) / 2
                    } else {
                        (ScreenUtils.getRealScreenSize(fragment.requireActivity()).x - pageWidth) / 2
                    }
                } else {
                    // Integer halving happens before the density shift: width 1080, page 801,
                    // density 2.75 gives 139 - 82.5 = 56.5, truncated to 56.
                    focusX = ((widthPixels - pageWidth) / 2 -
                        30.0f * fragment.requireActivity().resources.displayMetrics.density).toInt()
                }
                // Zooms to 5x about focusX on the top edge, without animation.
                fragment.photoViewAttacher.setScale(5.0f, focusX.toFloat(), 0.0f, false)
            }
            25 -> {
                val holder = t as PresenterHolder
                val listener = holder.listener
                if (listener != null) {
                    val loadState = listener.state as LoadState
                    // finish runs only while the state is neither released nor stopped; current is
                    // cleared in every case.
                    if (!loadState.released && !loadState.stopped) {
                        listener.finish()
                    }
                }
                holder.current = null
            }
            26 -> (t as Refresher).refresh()
            27 -> {
                val dispatcher = (t as DispatchHolder).dispatcher
                dispatcher.scheduler.schedule(DispatchRunnable(dispatcher, 23))
            }
            28 -> {
                val activity = (t as InterstitialLoadCallback).activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val ad = activity.interstitialAd
                    if (ad != null) {
                        // Returning here keeps the shown ad; when the activity is finishing or
                        // destroyed, or no ad is loaded, the reference is cleared.
                        ad.show(activity)
                        return
                    }
                }
                activity.interstitialAd = null
            }
            else -> {
                val splashState = SplashActivity.splashState
                (t as SplashActivity).proceed()
            }
        }
    }
}
