package androidx.browser.trusted

import ads_mobile_sdk.ew1
import ads_mobile_sdk.g43
import ads_mobile_sdk.qm1
import ads_mobile_sdk.tn3
import ads_mobile_sdk.wt0
import ads_mobile_sdk.xk2
import ads_mobile_sdk.xu0

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Process
import android.os.Trace
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.room.TransactionExecutor
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult

import ads.core.a5_2
import ads.core.i4_2
import ads.core.nd

import app.dispatch.DispatchFunction

import core.Marker

import app.consent.ConsentManager
import app.consent.InitCompletionListener

import select.SelectClause
import select.SelectHandler

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.galmebex.wj.SplashActivity

import logging.CronetLogger

import http.ExecutionRequest
import http.FinishedRequestInfo
import http.RequestFinishedListener
import http.RequestTask
import http.ResponseInfo

import kotlin.jvm.internal.y_2

import push.PushServiceForFCM
import push.PushServiceForIAM

import article.ArticleFragment

import events.EventDispatcher
import looper.LooperEvent

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions, chosen by [kind],
 * on the captured [receiver] and [argument].
 */
class c(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {
    /**
     * Each kind expects a fixed pair of receiver and argument types, and the casts are checked
     * only here, so a mismatched pair throws ClassCastException when the task runs, not when it is
     * built.
     */
    override fun run() {
        var responseText: String? = null
        when (this.kind) {
            0 -> {
                TrustedWebActivityServiceConnectionPool.a(this.receiver as TrustedWebActivityServiceConnectionPool, this.argument as Uri)
                return
            }
            1 -> {
                ViewTransition.a(this.receiver as ViewTransition, this.argument as Array<View>)
                return
            }
            2 -> {
                ResourcesCompat.FontCallback.a(this.receiver as ResourcesCompat.FontCallback, this.argument as Typeface)
                return
            }
            3 -> {
                TransactionExecutor.a(this.receiver as Runnable, this.argument as TransactionExecutor)
                return
            }
            4 -> {
                WebViewCompat.d(this.receiver as WebViewCompat.WebViewStartUpCallback, this.argument as WebViewStartUpResult)
                return
            }
            5 -> {
                val adContainerHolder = this.receiver as ew1
                val watermark = this.argument as String
                // The flag check and addView happen under one lock on the holder, so other code
                // locking the same holder cannot act between the check and the add.
                synchronized (adContainerHolder) {
                    if (!adContainerHolder.d.get()) {
                        val container = adContainerHolder.c
                        if (container != null) {
                            val context = container.getContext()
                            if (context != null) {
                                val frameLayout = FrameLayout(context)
                                // -1 is MATCH_PARENT for both sides, so the watermark layer covers
                                // the whole container.
                                frameLayout.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                                i4_2.i(context, frameLayout, watermark)
                                container.addView(frameLayout)
                            }
                        }
                    }
                }
                return
            }
            6 -> {
                val triggerRequest = this.argument as xk2
                val reporter = this.receiver as g43
                val client = reporter.a
                val metrics = client.c
                // Timing covers only the call on the next line. Success is reported with code
                // 3000, a tn3 failure with its own code, and any other exception with 4010.
                val currentTimeMillis = System.currentTimeMillis()
                try {
                    client.a(client.a(triggerRequest))
                    val elapsed = System.currentTimeMillis() - currentTimeMillis
                    (metrics.a as qm1).a(3000, elapsed, null, null)
                    val taskCompletionSource = TaskCompletionSource<Boolean>()
                    taskCompletionSource.setResult(true)
                    taskCompletionSource.getTask()
                } catch (e: tn3) {
                    metrics.a(e.a, System.currentTimeMillis() - currentTimeMillis, e)
                    // Both failure paths rethrow, so the value on the line after this try block is
                    // stored only after a successful call.
                    throw a5_2(2)
                } catch (e2: Exception) {
                    metrics.a(4010, System.currentTimeMillis() - currentTimeMillis, e2)
                    throw a5_2(2)
                }
                reporter.f.set("2.945319811." + triggerRequest.a.r())
                return
            }
            7 -> {
                val priority = this.receiver as Int
                val runnable = this.argument as Runnable
                xu0.a(DispatchFunction(priority, 13))
                // Process.setThreadPriority changes the calling thread, and the priority is not
                // restored after the runnable returns.
                Process.setThreadPriority(priority)
                runnable.run()
                return
            }
            8 -> {
                val executorHolder = this.receiver as wt0
                val settableFuture = this.argument as SettableFuture<*>
                executorHolder.c.execute(nd(executorHolder, settableFuture, 1, 0L, 1))
                return
            }
            9 -> {
                JobInfoSchedulerService.a(this.receiver as JobInfoSchedulerService, this.argument as JobParameters)
                return
            }
            10 -> {
                RemovalListeners.a(this.receiver as RemovalListener<Any?, Any?>, this.argument as RemovalNotification<Any?, Any?>)
                return
            }
            11 -> {
                UserMetadata.b(this.receiver as UserMetadata, this.argument as List<Nothing>)
                return
            }
            12 -> {
                DeviceCacheManager.a(this.receiver as DeviceCacheManager, this.argument as Context)
                return
            }
            13 -> {
                AppStartTrace.a(this.receiver as AppStartTrace, this.argument as TraceMetric.Builder)
                return
            }
            14 -> {
                `RemoteConfigKt$configUpdates$1$registration$1`.a(this.receiver as ArticleFragment, this.argument as ConfigUpdate)
                return
            }
            15 -> {
                FragmentStrictMode.b(this.receiver as FragmentStrictMode.Policy, this.argument as Violation)
                return
            }
            16 -> {
                FragmentStrictMode.a(this.receiver as String, this.argument as Violation)
                return
            }
            17 -> {
                val bottomSheet = this.receiver as View
                (((bottomSheet.getParent() as View).getLayoutParams() as CoordinatorLayout.LayoutParams)
                        .getBehavior() as BottomSheetBehavior<*>).setPeekHeight(bottomSheet.getMeasuredHeight())
                ((this.argument as View).getParent() as View).setBackgroundColor(0)
                return
            }
            18 -> {
                val listener = this.receiver as RequestFinishedListener
                val requestInfo = this.argument as FinishedRequestInfo
                // A throwing listener is swallowed so that it cannot escape into the thread
                // running this task.
                try {
                    listener.onRequestFinished(requestInfo)
                } catch (e: Exception) {
                    // Failures of the listener are ignored.
                }
                return
            }
            19 -> {
                val task = this.argument as RequestTask
                // This section is closed on both the normal and the exception path. If closing
                // fails while an exception is unwinding, that failure is attached as suppressed
                // and the task's exception is the one rethrown.
                CronetLogger.beginSection("JavaUploadDataSinkBase#executeOnExecutor " + (this.receiver as String) + " running callback")
                try {
                    task.run()
                } catch (e: Throwable) {
                    try {
                        Trace.endSection()
                    } catch (e2: Throwable) {
                        e.addSuppressed(e2)
                    }
                    throw e
                }
                Trace.endSection()
                return
            }
            20 -> {
                val executionRequest = this.receiver as ExecutionRequest
                val redirectUrl = executionRequest.pendingRedirectUrl
                val retry = executionRequest.retryRequest
                val responseInfo = this.argument as ResponseInfo
                // The pending redirect URL is read here, before posting, so the posted callback
                // keeps the value seen at this moment.
                retry.post(androidx.transition.a_2(retry, 7, responseInfo, redirectUrl), "onRedirectReceived")
                return
            }
            21 -> {
                val executionRequest2 = this.receiver as ExecutionRequest
                val callback = this.argument as androidx.privacysandbox.ads.adservices.java.internal.a_2
                executionRequest2.execute("read", RequestTask(executionRequest2, callback, 2))
                return
            }
            22 -> {
                val pushService = this.receiver as PushServiceForFCM
                // result.a is set only after a 200 response. Any other code, or any exception,
                // leaves it unset for kind 23.
                val result = y_2(0)
                try {
                    PushServiceForFCM.log("PushServiceForFCM doInBackground api_url: " + pushService.apiUrl)
                    PushServiceForFCM.log("PushServiceForFCM doInBackground json: " + pushService.json)
                    // A null URL or body becomes an empty string. An empty URL makes the builder
                    // throw, and the catch below handles it.
                    val request = Request.Builder().url(pushService.apiUrl ?: "").post(RequestBody.create(PushServiceForFCM.mediaType, pushService.json ?: "")).build()
                    // execute() blocks until the response arrives, so this kind must not run on
                    // the handler's thread.
                    val response = OkHttpClient.Builder().build().newCall(request).execute()
                    PushServiceForFCM.log("response.code() : " + response.code())
                    if (response.code() == 200) {
                        val responseBody = response.body()
                        if (responseBody != null) {
                            responseText = responseBody.string()
                        }
                        result.a = responseText
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val handler = this.argument as Handler
                // The follow-up is posted even after a failure, so kind 23 always runs on the
                // handler's thread and sees whatever result holds.
                handler.post(c(23, result, pushService))
                return
            }
            23 -> {
                val resultHolder = this.receiver as y_2
                val pushService = this.argument as PushServiceForFCM
                try {
                    // A missing result ends the follow-up: nothing is saved and no further
                    // registration starts.
                    if (resultHolder.a == null) {
                        return
                    }
                    val message = "PushServiceForFCM onPostExecute result: " + resultHolder.a
                    PushServiceForFCM.log(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                try {
                    val mode = pushService.MIX_CONFIG
                    val projectId = pushService.firebaseProjectId
                    if (mode == 2) {
                        // Mode 2 replaces the stored body with a rebuilt registration body before
                        // it is saved.
                        pushService.json = "{ \"register_token\":\"" + pushService.registerToken + "\",\"instance_id\":\"" + pushService.instanceId + "\",\"firebase_project_id\":\"" + projectId + "\",\"apn_token\": \"\",\"device_id\": \"" + pushService.deviceId + "\",\"user_id\":\"\"}"
                    }
                    // commit() writes synchronously. A null editor throws here, and the catch
                    // below ends the follow-up before any re-registration.
                    pushService.editor!!.putString("data", pushService.json).commit()
                    val reRegister = pushService.SESSION_UPDATE_FLAG
                    val context = pushService.context
                    // The session update flag takes precedence over mode. Otherwise only modes 1
                    // and 2 go on to IAM registration, and every other mode stops here.
                    if (reRegister) {
                        PushServiceForFCM(context, pushService.code, projectId, pushService.registerToken, pushService.instanceId, pushService.tag)
                        return
                    } else if (mode != 1 && mode != 2) {
                        return
                    } else {
                        PushServiceForIAM(context, pushService.code, projectId, pushService.tag)
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            24 -> {
                val pushService = this.receiver as PushServiceForIAM
                val result = y_2(0)
                try {
                    val apiUrl = pushService.apiUrl
                    val json = pushService.json
                    try {
                        PushServiceForIAM.log("PushServiceForIAM doInBackground api_url: " + apiUrl)
                        PushServiceForIAM.log("PushServiceForIAM doInBackground json: " + json)
                        val request = Request.Builder().url(pushService.apiUrl ?: "").post(RequestBody.create(PushServiceForIAM.mediaType, json ?: "")).build()
                        val response = OkHttpClient.Builder().build().newCall(request).execute()
                        PushServiceForIAM.log("response.code() : " + response.code())
                        if (response.code() == 200) {
                            val responseBody = response.body()
                            if (responseBody != null) {
                                responseText = responseBody.string()
                            }
                            result.a = responseText.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                val handler = this.argument as Handler
                // As with kind 22, the follow-up is posted whether or not the request succeeded.
                handler.post(c(25, result, pushService))
                return
            }
            25 -> {
                val resultHolder = this.receiver as y_2
                val pushService = this.argument as PushServiceForIAM
                try {
                    if (resultHolder.a != null) {
                        val message = "PushServiceForIAM onPostExecute result: " + resultHolder.a.toString()
                        PushServiceForIAM.log(message)
                        // Text that is not JSON, or a missing "status" or "msg_code" key, throws
                        // and is caught below, so no user property is set.
                        val jsonObject = JSONObject(resultHolder.a as String)
                        // Only an exact "Success" status sets the user property.
                        if (jsonObject.get("status").toString() == "Success") {
                            FirebaseAnalytics.getInstance(pushService.context).setUserProperty("msg_code", jsonObject.get("msg_code").toString())
                            PushServiceForIAM.log("IAM 註冊 User Property : " + jsonObject.get("msg_code"))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            26 -> {
                val consentManager = this.receiver as ConsentManager
                // The application context is passed instead of the manager's own context, so the
                // initialization call is given a context that outlives any single screen.
                val applicationContext = consentManager.context.getApplicationContext()
                val listener = InitCompletionListener(consentManager, 0)
                MobileAds.initialize(applicationContext, this.argument as InitializationConfig, listener)
                return
            }
            27 -> {
                (this.receiver as EventDispatcher).dispatch(this.argument as LooperEvent)
                return
            }
            28 -> {
                val marker = Marker.INSTANCE
                (this.receiver as SelectHandler).resume(this.argument as SelectClause, marker)
                return
            }
            else -> {
                val activity = this.receiver as SplashActivity
                val applicationContext = activity.getApplicationContext()
                val listener = InitCompletionListener(activity, 1)
                MobileAds.initialize(applicationContext, this.argument as InitializationConfig, listener)
                return
            }
        }
    }
}
