/*
 * Routes WebView callbacks either to custom handling or to the default WebViewClient behavior,
 * picked by the integer type given at construction and applied to the untyped target object. With
 * type 3 the target is an InAppBrowserActivity. Its link clicks go out to external apps for video,
 * telephony, messaging, mail, intent and Play Store links. Page start and finish drive its
 * progress bar and navigation state. Load errors bring up a bundled offline page when no network
 * is available, and SSL errors are checked against its trust manager factories. With type 0 a
 * resource error also makes the target ArticleFragment hide its offline view, and all remaining
 * callbacks pass straight to the superclass.
 */
package app.article

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.MailTo
import android.net.NetworkInfo
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity
import java.lang.reflect.Field
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class BrowserWebViewClient : WebViewClient {
    /**
     * Object the callbacks act on; each branch casts it to the class its type expects, so a
     * mismatched target and type fails with ClassCastException at the first cast.
     */
    val target: Any?
    val type: Int

    constructor(target: Any?, type: Int) {
        this.target = target
        this.type = type
    }

    /**
     * For type 3, decides whether a clicked URL leaves the WebView: true stops the WebView from
     * loading it, while false or the superclass result lets it load. Each recognized scheme below
     * sets isHandled so the final check can report it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        when (type) {
            3 -> {
                var isHandled = false

                if (view != null && url != null) {
                    // Case-sensitive suffix check: a link ending in .mp4 opens in an external
                    // video player, while one ending in .MP4 or carrying a query after the
                    // extension falls through to the later branches.
                    if (url.endsWith(".mp4", ignoreCase = false)) {
                        val vIntent = Intent(Intent.ACTION_VIEW)
                        vIntent.setDataAndType(Uri.parse(url), "video/*")
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from the view's context,
                        // which need not be an Activity.
                        vIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        view.context.startActivity(vIntent)
                        isHandled = true
                    } else if (url.startsWith("tel:", ignoreCase = false) || url.startsWith(
                            "sms:",
                            ignoreCase = false
                        ) || url.startsWith("smsto:", ignoreCase = false) || url.startsWith(
                            "mms:",
                            ignoreCase = false
                        ) || url.startsWith("mmsto:", ignoreCase = false)
                    ) {
                        val vIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        vIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // If no app handles the scheme, the exception is swallowed, yet the URL
                        // still counts as handled, so the WebView does not try to load a tel: or
                        // sms: address itself.
                        try {
                            view.context.startActivity(vIntent)
                        } catch (e: ActivityNotFoundException) {
                            e.toString()
                        }
                        isHandled = true
                    } else if (url.startsWith("mailto:", ignoreCase = false)) {
                        // EXTRA_EMAIL expects a String array, so the single recipient parsed below
                        // is placed in a one-element array.
                        val vEmail = arrayOf("")
                        // MailTo.parse splits the mailto URI into recipient, subject, cc and body,
                        // which become the extras of the send intent.
                        val emailObj = MailTo.parse(url)
                        val in1 = Intent(Intent.ACTION_SEND)
                        in1.type = "text/html"
                        vEmail[0] = emailObj.to
                        in1.putExtra(Intent.EXTRA_EMAIL, vEmail)
                        in1.putExtra(Intent.EXTRA_SUBJECT, emailObj.subject)
                        // cc is added only when the URI carries one, again wrapped as a
                        // one-element array.
                        emailObj.cc?.let { in1.putExtra(Intent.EXTRA_CC, arrayOf(it)) }
                        in1.putExtra(Intent.EXTRA_TEXT, emailObj.body)
                        (target as InAppBrowserActivity).startActivity(in1)
                        isHandled = true
                    } else if (url.startsWith("https://www.facebook.com/plugins/close_popup.php")) {
                        // For the popup-close page, the keyboard is hidden using the WebView's
                        // window token before the activity closes the popup. isHandled stays false
                        // here, so the result comes from the superclass.
                        val inputMethodManager =
                            (target as InAppBrowserActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                        (target as InAppBrowserActivity).closePopup()
                    } else {
                        var hasNativeApp = false
                        if (url.startsWith("intent://")) {
                            try {
                                val vIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                vIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                                vIntent.component = null
                                vIntent.selector = null
                                //如果有app可以處理，我們就走原生的app
                                if ((target as InAppBrowserActivity)
                                        .packageManager
                                        .resolveActivity(
                                            vIntent,
                                            PackageManager.MATCH_DEFAULT_ONLY
                                        ) != null
                                ) {
                                    (target as InAppBrowserActivity).startActivity(vIntent)
                                    hasNativeApp = true
                                    isHandled = true
                                } else {
                                    var fallback = vIntent.getStringExtra("browser_fallback_url")
                                    if (fallback != null) view.loadUrl(fallback)
                                    hasNativeApp = true
                                    isHandled = true
                                }
                            } catch (ignored: Exception) {
                                ignored.toString()
                            }
                        }
                        if (!hasNativeApp && url.contains("://play.google.com/store/apps/details?")) {
                            try {
                                val query: String =
                                    url.substring(url.indexOf("?") + 1)
                                val queryParams: List<String> =
                                    query.split(";")
                                var packageString: String? = null
                                for (param in queryParams) {
                                    // The first parameter starting with id= supplies the package
                                    // name; later ones are not looked at.
                                    if (param.startsWith("id=")) {
                                        packageString = param.substring(3)
                                        break
                                    }
                                }
                                // Without an id parameter nothing is started and isHandled stays
                                // false, so the WebView loads the store page itself.
                                if (packageString != null) {
                                    try {
                                        (target as InAppBrowserActivity).startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=$packageString")
                                            )
                                        )
                                        isHandled = true
                                    } catch (e: ActivityNotFoundException) {
                                        e.toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.toString()
                            }
                        }
                    }
                }
                // Result: false for a null view or URL, true when a branch above consumed the URL,
                // otherwise the superclass decision.
                if (view == null || url == null) {
                    return false
                } else if (!isHandled) {
                    return super.shouldOverrideUrlLoading(view, url)
                } else {
                    return true
                }
            }

            else -> {
                // Types other than 3 keep the default, which lets the WebView load every link
                // itself.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

    }

    /**
     * For type 3 the visited-history callback does nothing; other types keep the default.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        when (type) {
            3 -> {
            }

            else -> {
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }
    }

    /**
     * This callback's when has only an else branch, so every type gets the superclass behavior.
     */
    @Override
    override fun onFormResubmission(view: WebView?, dontResend: Message, resend: Message) {
        when (type) {

            else -> {
                super.onFormResubmission(view, dontResend, resend);
            }
        }
    }

    @Override
    override fun onLoadResource(view: WebView?, url: String?) {
        when (type) {

            else -> {
                super.onLoadResource(view, url);
            }
        }

    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        when (type) {

            else -> {
                super.onPageCommitVisible(view, url);
            }
        }

    }

    /**
     * Counterpart of onPageStarted for type 3. It hides the progress bar, sets the activity's
     * loaded flag to true and refreshes its navigation from the WebView, without calling the
     * superclass.
     */
    override fun onPageFinished(view: WebView, url: String) {
        when (type) {
            3 -> {
                (target as InAppBrowserActivity).progressBar.visibility = View.GONE
                InAppBrowserActivity.setPageLoaded(target as InAppBrowserActivity, true)
                InAppBrowserActivity.updateNavigation(target as InAppBrowserActivity, view)
            }

            else -> {
                super.onPageFinished(view, url);
            }
        }

    }

    /**
     * For type 3 each new load shows the progress bar, clears the loaded flag and refreshes
     * navigation, so the state stays in step with onPageFinished.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when (type) {
            3 -> {
                (target as InAppBrowserActivity).progressBar.visibility = View.VISIBLE
                InAppBrowserActivity.setPageLoaded(target as InAppBrowserActivity, false)
                InAppBrowserActivity.updateNavigation(target as InAppBrowserActivity, view)

            }

            else -> {
                super.onPageStarted(view, url, favicon);
            }
        }

    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        when (type) {

            else -> {
                super.onReceivedClientCertRequest(view, request);
            }
        }

    }

    /**
     * This overload also fires for failed subresources. So for type 3 with no network, any failed
     * image or script replaces the whole page with the offline page. When showOfflinePage returns
     * false, the superclass forwards main-frame errors to the four-argument overload below, which
     * checks connectivity again.
     */
    @Override
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        when (type) {
            // Type 0 keeps the default handling and also hides the ArticleFragment target's
            // offline view.
            0 -> {
                super.onReceivedError(view, request, error)
                (target as ArticleFragment).setOfflineVisible(false)
            }
            3 -> {
                if (!showOfflinePage(view)) {
                    super.onReceivedError(view, request, error);
                }
            }

            else -> {
                super.onReceivedError(view, request, error);
            }
        }

    }

    /**
     * Older error overload with the same type-3 rule: the default handling runs only when no
     * offline page was loaded.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        when (type) {
            3 -> {
                if (!showOfflinePage(view)) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            else -> {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        when (type) {

            else -> {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        when (type) {

            else -> {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

    }

    override fun onReceivedLoginRequest(
        view: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        when (type) {

            else -> {
                super.onReceivedLoginRequest(view, realm, account, args);
            }
        }

    }

    /**
     * Type 3 accepts a certificate error only if the activity has trust manager factories and the
     * error is not a hostname mismatch. The leaf certificate is read from SslCertificate's private
     * mX509Certificate field by reflection and checked with each X509TrustManager of each factory.
     * The first check that raises no CertificateException lets the load proceed.
     */
    @Override
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
        when (type) {
            3 -> {
                error.toString()
                val factories = (target as InAppBrowserActivity).trustManagerFactories
                if (factories != null && !error.hasError(SslError.SSL_IDMISMATCH)) {
                    val certificate: SslCertificate = error.getCertificate()
                    for (adapter in factories) {
                        try {
                            // The chain given to checkServerTrusted holds only this one
                            // certificate, with no intermediates.
                            val x509Certificates = arrayOfNulls<X509Certificate>(1)
                            val savedField: Field =
                                certificate.javaClass.getDeclaredField("mX509Certificate")
                            savedField.setAccessible(true)
                            x509Certificates[0] = savedField.get(certificate) as X509Certificate
                            for (trustManager in adapter.trustManagers) {
                                if (trustManager is X509TrustManager) {
                                    try {
                                        trustManager.checkServerTrusted(x509Certificates, "generic")
                                        // Returning right after proceed keeps the cancel below
                                        // from also running on the same handler.
                                        handler.proceed()
                                        return
                                    } catch (e: CertificateException) {
                                        e.toString()
                                    }
                                }
                            }
                        } catch (e: NoSuchFieldException) {
                            // A missing or inaccessible field skips this factory and moves on to
                            // the next one.
                            e.toString()
                        } catch (e: IllegalAccessException) {
                            e.toString()
                        }
                    }
                }
                // Reached when factories is null, for hostname mismatches, or when no trust
                // manager accepted the certificate: the load is cancelled.
                handler.cancel()
            }

            else -> {
                super.onReceivedSslError(view, handler, error);
            }
        }

    }


    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        when (type) {

            else -> {
                return super.onRenderProcessGone(view, detail);
            }
        }

    }

    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        when (type) {

            else -> {
                super.onSafeBrowsingHit(view, request, threatType, callback);
            }
        }

    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        when (type) {

            else -> {
                super.onScaleChanged(view, oldScale, newScale);
            }
        }

    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        when (type) {

            else -> {
                super.onUnhandledKeyEvent(view, event);
            }
        }

    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        when (type) {

            else -> {
                return super.shouldInterceptRequest(view, request);
            }
        }

    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        when (type) {

            else -> {
                return super.shouldInterceptRequest(view, url);
            }
        }

    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        when (type) {

            else -> {
                return super.shouldOverrideKeyEvent(view, event);
            }
        }

    }

    /**
     * This overload stays with the superclass for every type. The superclass passes the request
     * URL to the String overload above, so the type-3 link handling still applies.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest
    ): Boolean {
        when (type) {

            else -> {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

    }

    // 沒有網路時載入離線頁面，回傳是否已載入
    fun showOfflinePage(view: WebView?): Boolean {
        // A null target skips the connectivity check and goes straight to the offline page.
        val activity = target as InAppBrowserActivity?
        if (activity != null) {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo : NetworkInfo? = connectivityManager.activeNetworkInfo
            // An active network that reports available leaves the error to the caller's default
            // handling. Example: with Wi-Fi up the method returns false and loads nothing.
            if (networkInfo != null && networkInfo.isAvailable) {
                return false
            }
        }

        // The offline page is a bundled asset, so it loads without any network.
        val path = "file:///android_asset/html/offline/offline.html"
        // view must be non-null on this path; a null view throws NullPointerException here.
        view!!.loadUrl(path)
        return true
    }

    private fun markVisited(view: WebView, url: String?, visited: Boolean){

    }
}
