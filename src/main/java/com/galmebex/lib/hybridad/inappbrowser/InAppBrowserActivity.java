/*
 * Runs a full-screen in-app web browser. Static launchers pack a URL, a theme value, a
 * serializable BrowserParams and an optional callback into an Intent; onCreate reads them back,
 * builds the header, share button, menu spinner and WebView, then loads the page. WebView events
 * go through BrowserChromeClient and BrowserWebViewClient, which update the progress bar, title,
 * share button and menu arrows, and send phone, messaging, mail, video, intent and store links to
 * other apps. Back and forward use the WebView's own history or, when POST data or extra params
 * are set, the VisitHistory list that doUpdateVisitedHistory keeps in step with the WebView.
 */
package com.galmebex.lib.hybridad.inappbrowser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;

import com.galmebex.wj.R;

import app.browser.ui.ToolbarState;
import core.WebViewDestroyer;

import helper.SpinnerHelper;
import helper.ViewPaddingHelper;
import helper.WebViewHelper;

import util.Utils;

public class InAppBrowserActivity extends Activity {

    /**
     * Value of primaryColor that selects the black header, white title and dark icon variants;
     * every other value gets the light ones.
     */
    public static int themeDark = 1;

    /**
     * Theme value used by start() and as the fallback in readIntent. It is static and mutable, so
     * a change affects every later launch in the process; it starts at 0, which picks the light
     * theme.
     */
    public static int defaultStyle;

    /**
     * Compared only against themeDark to choose dark or light resources; it is never used as a
     * colour itself.
     */
    private int primaryColor;

    /**
     * True when the launcher was an Activity; closeBrowser uses it to decide whether to pass the
     * slide-right exit animation.
     */
    private boolean useAnim;

    public WebView webView;

    public ProgressBar progressBar;

    /**
     * Filled in readIntent and never null afterwards, because a missing extra is replaced by a
     * fresh BrowserParams; all view setup reads it, so readIntent must run first.
     */
    private BrowserParams parameter;

    /**
     * Optional callback taken from the intent; it is asked after the shouldOverrideUrl hook and is
     * told every non-null page title.
     */
    @Deprecated
    private BrowserCallback caller;

    /**
     * Built from certAssets in loadTrustManagers and handed to WebViewHelper on every SSL error.
     */
    private List<TrustManagerFactory> trustManagers;

    // The toolbar's button states, read by the app.browser.ui toolbar classes.
    public final ToolbarState toolbarState = new ToolbarState();

    /**
     * Static asset names passed to WebViewHelper.loadTrustManagers each time an activity is
     * created.
     */
    private static String[] certAssets;

    private final List<Certificate> certificates = new ArrayList<>();

    /**
     * The start URL from the intent; goBackInHistory compares against it to decide whether to
     * repeat the POST.
     */
    private String url;

    /**
     * App-side back/forward list, consulted only while useHistoryNav is true.
     */
    private final VisitHistory history = new VisitHistory();

    /**
     * Set in readIntent when post data or extra params exist; back, forward and the menu's arrow
     * states then come from history instead of the WebView.
     */
    private boolean useHistoryNav = false;

    /**
     * Subclass hook, called from onReceivedTitle with each non-null title, before the deprecated
     * callback.
     */
    protected void onTitleChanged(String title) {

    }

    /**
     * Subclass hook run at the end of setupWebView, after the clients and settings are applied and
     * the first load has started.
     */
    protected void onWebViewReady(WebView webView) {

    }

    /**
     * Subclass hook for URLs not already handled as video, phone, mail, popup-close, intent or
     * store links; returning true keeps the WebView from loading the URL itself.
     */
    protected boolean shouldOverrideUrl(WebView webView, String url) {
        return false;
    }

    /**
     * The WebView is paused and handed to WebViewDestroyer before super.onDestroy; the null check
     * covers an activity destroyed before setupWebView assigned it.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.onPause();
            WebViewDestroyer.destroy(webView);
        }
        super.onDestroy();
    }

    public static class ExtraPayload implements Serializable {

    }


    public static class AuxPayload implements Serializable {

    }


    /**
     * Launch options carried in the intent as a Serializable extra, so every field, including the
     * nested icon styles, must stay serializable. By default the share button and spinner are
     * shown, JavaScript and rotation are enabled, DOM storage is off and cookies are left alone.
     */
    public static class BrowserParams implements Serializable {

        private boolean showShareButton = true;

        private boolean keepOnPopupClose = true;

        private boolean showSpinner = true;

        private boolean javascriptEnabled = true;

        private boolean allowRotation = true;

        private boolean domStorageEnabled = false;

        /**
         * When non-null, the start URL is loaded with postUrl and the activity switches to its own
         * history navigation.
         */
        private byte[] postData;

        /**
         * Also switches the activity to its own history navigation in readIntent.
         */
        private boolean extraParams = false;

        /**
         * Null keeps the theme's black or white title text.
         */
        private Integer titleColor;

        /**
         * When set, fixes the header title so page titles never replace it.
         */
        private String titleText;

        /**
         * Applied to the close button only; SRC_ATOP keeps the icon's shape and replaces its
         * colour.
         */
        private Integer tintColor;

        /**
         * In each icon style a resource id of 0 means the activity uses the built-in drawable it
         * picks for that button.
         */
        private final PressableIconStyle closeIcon = new PressableIconStyle();

        private final IconStyle openInBrowserIcon = new IconStyle();

        private final PressableIconStyle menuIcon = new PressableIconStyle();

        private final OverrideIconStyle forwardIcon = new OverrideIconStyle();

        private final IconStyle copyLinkIcon = new IconStyle();

        private final OverrideIconStyle backIcon = new OverrideIconStyle();

        private final IconStyle reloadIcon = new IconStyle();

        private final OverrideIconStyle shareIcon = new OverrideIconStyle();

        /**
         * Read directly by closeBrowser; onCreate reads clearCookiesOnStart the same way.
         */
        private boolean clearCookiesOnClose = false;

        private boolean clearCookiesOnStart = false;

        public boolean isExtraParams() {
            return this.extraParams;
        }

        public Integer getTintColor() {
            return tintColor;
        }

        public PressableIconStyle getCloseIcon() {
            return closeIcon;
        }

        public IconStyle getOpenInBrowserIcon() {
            return openInBrowserIcon;
        }

        public PressableIconStyle getMenuIcon() {
            return menuIcon;
        }

        public OverrideIconStyle getForwardIcon() {
            return forwardIcon;
        }

        public IconStyle getCopyLinkIcon() {
            return copyLinkIcon;
        }

        public OverrideIconStyle getBackIcon() {
            return backIcon;
        }

        public IconStyle getReloadIcon() {
            return reloadIcon;
        }

        public OverrideIconStyle getShareIcon() {
            return shareIcon;
        }

        public AuxPayload getAuxPayload() {
            return null;
        }

        public byte[] getPostData() {
            return postData;
        }

        public String getTitleText() {
            return titleText;
        }

        public ExtraPayload getExtraPayload() {
            return null;
        }

        public Integer getTitleColor() {
            return titleColor;
        }

        public boolean isShowShareButton() {
            return showShareButton;
        }

        public boolean isKeepOnPopupClose() {
            return keepOnPopupClose;
        }

        public boolean isDomStorageEnabled() {
            return domStorageEnabled;
        }

        public boolean isAllowRotation() {
            return allowRotation;
        }

        public boolean isJavascriptEnabled() {
            return javascriptEnabled;
        }

        public boolean isShowSpinner() {
            return showSpinner;
        }

        /**
         * Setters return this so calls can be chained on a new BrowserParams.
         */
        public BrowserParams setShowShareButton(boolean showShareButton) {
            this.showShareButton = showShareButton;
            return this;
        }

        public BrowserParams setShowSpinner(boolean showSpinner) {
            this.showSpinner = showSpinner;
            return this;
        }
    }

    /**
     * Passed as a Serializable extra, so the implementation and its fields are serialized with the
     * intent and the activity works with a copy, not the launcher's instance.
     */
    @Deprecated
    public interface BrowserCallback extends Serializable {

        void onTitleReceived(String title);

        boolean shouldOverrideUrl(InAppBrowserActivity activity, WebView webView, String url);
    }

    /**
     * Reads the URL at one position of a back/forward snapshot. An exception from getItemAtIndex
     * is logged and becomes null, as does a missing item, so callers must accept null for
     * positions past the list's end.
     */
    private static String getBackForwardUrl(WebBackForwardList backForwardList, int index) {
        String url = null;

        WebHistoryItem historyItem = null;
        try {
            historyItem = backForwardList.getItemAtIndex(index);
        } catch (Exception e) {
            Utils.log("prvGetBackForwardUrl(): e = " + e);
        }

        if (historyItem != null)
            url = historyItem.getUrl();

        return url;
    }


    /**
     * A resId of 0 means no custom icon; loadDrawable and loadStateDrawable then fall back to the
     * default resource they are given.
     */
    public static class IconStyle implements Serializable {

        private int resId = 0;

        public int getResId() {
            return resId;
        }
    }

    /**
     * A non-zero pressedResId makes loadStateDrawable build a pressed/normal state list.
     */
    public static class PressableIconStyle extends IconStyle {

        private int pressedResId = 0;

        public int getPressedResId() {
            return pressedResId;
        }
    }

    /**
     * overrideResId replaces single-state icons, such as the disabled arrows and the loading share
     * icon, through resolveIconRes.
     */
    public static class OverrideIconStyle extends PressableIconStyle {

        private int overrideResId = 0;

        public int getOverrideResId() {
            return overrideResId;
        }

    }

    /**
     * Returns the override id when it is non-zero, else the given default. For example, override 0
     * with the back-disabled default keeps back-disabled.
     */
    private int resolveIconRes(OverrideIconStyle iconStyle, int resId) {
        if (iconStyle.getOverrideResId() != 0) {
            resId = iconStyle.getOverrideResId();
        }
        return resId;
    }


    /**
     * Feeds load progress into the progress bar and page titles into the header, the subclass hook
     * and the callback.
     */
    private class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // A fixed titleText from the params wins; the page title reaches the header only when
            // none was given, but the hooks below still receive it.
            if (parameter.titleText == null) {
                ((TextView) findViewById(R.id.inappbrowser_a_title)).setText(title);
            }
            // A null title can still reach the header above, but it is not passed on to the hook
            // or the callback.
            if (title != null) {
                onTitleChanged(title);
                if (caller != null) {
                    caller.onTitleReceived(title);
                }
            }
        }
    }

    //if sms_or_mms_or_facebook_or_intent_or_offline_error_page
    private class BrowserWebViewClient extends WebViewClient {
        /**
         * Shows the bundled offline page only when Utils reports no network, and returns true so
         * the error callbacks skip the default handling.
         */
        private boolean handleOffline(WebView webview) {
            if (!Utils.isNetworkAvailable(InAppBrowserActivity.this)) {
                webview.loadUrl("file:///android_asset/html/offline/offline.html");
                return true;
            }
            return false;
        }

        /**
         * Adds BROWSABLE and clears the component and selector so the target is resolved by
         * action, data and category rather than by a component named in the URL. If an activity
         * matches, it is started; otherwise the browser_fallback_url extra is loaded in the
         * WebView. A parse failure is logged and returns false, leaving the URL to the later
         * checks.
         */
        private boolean handleIntentUrl(WebView webview, String url) {
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (getPackageManager().resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        startActivity(intent);
                        return true;
                    }
                    webview.loadUrl(intent.getStringExtra("browser_fallback_url"));
                    return true;
                } catch (Exception e) {
                    Utils.log("prvShouldOverrideUrlLoadingIntent(): e = " + e);
                }
            }
            return false;
        }

        private boolean handlePlayStoreUrl(String url) {
            if (url.contains("://play.google.com/store/apps/details?")) {
                try {
                    String queryString = url.substring(url.indexOf("?") + 1);
                    for (String part : queryString.split(";")) {
                        if (part.startsWith("id=")) {
                            String id = part.substring("id=".length());
                            try {
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + id)));
                            } catch (ActivityNotFoundException e) {
                                Utils.log("prvShouldOverrideUrlLoadingPlayGoogleCom(): e = " + e);
                                return false;
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Utils.log("prvShouldOverrideUrlLoadingPlayGoogleCom(): e = " + e);
                }
            }
            return false;
        }

        /**
         * Hides progress, makes sharing available with the share icon and refreshes the menu
         * arrows. onPageStarted reverses the first two, so the share button is only clickable
         * between loads.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            progressBar.setVisibility(View.GONE);
            setLoadingState(true);
            updateSpinnerNav(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            setLoadingState(false);
            updateSpinnerNav(webView);
        }

        /**
         * API 23 overload; the int-based one below serves older versions. Both replace the error
         * with the offline page only while the network is down, and otherwise defer to the
         * default.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request,
                                    WebResourceError error) {
            if (handleOffline(webView)) {
                return;
            }
            super.onReceivedError(webView, request, error);
        }

        @Override
        public void onReceivedError(WebView webview, int errorCode, String description,
                                    String failingUrl) {
            if (handleOffline(webview)) {
                return;
            }
            super.onReceivedError(webview, errorCode, description, failingUrl);
        }

        /**
         * Logs the error and lets WebViewHelper decide, using the trust managers loaded from
         * certAssets.
         */
        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            Utils.log("onReceivedSslError(): error = " + error);
            WebViewHelper.handleSslError(handler, error, trustManagers);
        }

        /**
         * Checks run in a fixed order and the first match wins: video files, phone and messaging
         * schemes, mailto, the popup-close page, then intent URLs, store links, the subclass hook
         * and the callback. Anything unhandled falls to the default return, which lets the WebView
         * load the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
            if (webView == null || url == null) {
                return false;
            }

            // Only URLs ending exactly in .mp4 go to a video player; for example a.mp4?x=1 skips
            // this branch.
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
                return true;
            }

            // Returns true even when no app handles the scheme, so the WebView never loads these
            // URLs itself.
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") ||
                    url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.log("shouldOverrideUrlLoading(): e = " + e);
                }
                return true;
            }

            // Rebuilds the mailto link as ACTION_SEND with recipient, subject and body extras, and
            // CC only when present, instead of passing the URI on.
            if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTo.getSubject());
                if (mailTo.getCc() != null) emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(emailIntent);
                return true;
            }

            // Only this popup-close page is special. With keepOnPopupClose false, the URL is
            // decoded and loaded; with it true, the keyboard is hidden and the browser closes. A
            // decoding failure and the closing path both reach the default return at the end.
            if (url.startsWith("https://www.facebook.com/plugins/close_popup.php")) {
                if (!parameter.isKeepOnPopupClose()) {
                    try {
                        webView.loadUrl(Utils.decodeUrl(url));
                        return true;
                    } catch (UnsupportedEncodingException e) {
                        Utils.log("shouldOverrideUrlLoading(): " + e);
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
                    }
                    closeBrowser();
                }
            } else {
                // The subclass hook runs before the deprecated callback, so a subclass can claim a
                // URL before the callback sees it.
                if (handleIntentUrl(webView, url)) {
                    return true;
                }

                if (handlePlayStoreUrl(url)) {
                    return true;
                }

                if (shouldOverrideUrl(webView, url)) {
                    return true;
                }

                if (caller != null
                        && caller.shouldOverrideUrl(InAppBrowserActivity.this, webView, url)) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        /**
         * Syncs the snapshot before recording, so URLs the WebView replaced in place are renamed
         * and blocked before recordVisit checks the new URL.
         */
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            if (useHistoryNav) {
                history.syncBackForwardList(webView);
                history.recordVisit(url);
            }
        }
    }

    /**
     * url is mutable because syncBackForwardList renames entries in place.
     */
    private static class HistoryEntry {

        private String url;

        private HistoryEntry(String url) {
            this.url = url;
        }
    }

    /**
     * A list of visited URLs with a cursor, currentIndex, at the page shown; -1 means empty.
     * goBackInHistory and goForwardInHistory move the cursor directly, and recordVisit moves it
     * when the WebView reports a neighbouring URL.
     */
    private static class VisitHistory extends ArrayList<HistoryEntry> {
        private int currentIndex = -1;

        private WebBackForwardList lastBackForwardList;

        private final List<String> visitedUrls = new ArrayList<>();

        /**
         * Back needs an entry before the cursor and forward needs one after it. With entries [a,
         * b] and cursor 1, only back is possible.
         */
        private boolean hasPrevious() {
            return this.currentIndex > 0;
        }

        private boolean hasNext() {
            return this.currentIndex < size() - 1;
        }

        /**
         * Compares the previous back/forward snapshot with a new copy position by position. Where
         * both have a URL and they differ, every entry holding the old URL takes the new one, and
         * the old URL joins visitedUrls so recordVisit ignores it from then on. For example, old
         * [a, b] and new [a, c] rename b to c and block b. The new copy always becomes the
         * snapshot, including on the first call, when there is nothing to compare.
         */
        private void syncBackForwardList(WebView webView) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();

            if (lastBackForwardList != null) {
                for (int index = 0; index < lastBackForwardList.getSize(); index++) {
                    String url1 = getBackForwardUrl(lastBackForwardList, index);
                    String url2 = getBackForwardUrl(backForwardList, index);

                    if (url1 != null && url2 != null && !url1.equals(url2)) {
                        for (HistoryEntry entry : this) {
                            if (entry.url.equals(url1)) {
                                entry.url = url2;
                            }
                        }
                        this.visitedUrls.add(url1);
                    }
                }
            }
            this.lastBackForwardList = backForwardList;
        }

        /**
         * Ignores null, blocked URLs and the current URL. A URL equal to the entry just after or
         * just before the cursor only moves the cursor, which matches WebView forward and back
         * steps. Otherwise the entries after the cursor are dropped and the URL is appended: [a,
         * b, c] with cursor 0 and a visit to d becomes [a, d] with cursor 1.
         */
        private void recordVisit(String url) {
            if (url == null) {
                return;
            }

            if (visitedUrls.contains(url)) {
                return;
            }

            if (currentIndex >= 0) {
                if (url.equals(get(currentIndex).url)) {
                    return;

                }

                int newIndex = currentIndex + 1;
                if ((newIndex) < size()) {
                    if (url.equals(get(newIndex).url)) {
                        currentIndex = newIndex;
                        return;
                    }

                }

                newIndex = currentIndex - 1;
                if (newIndex >= 0) {
                    if (url.equals(get(newIndex).url)) {
                        currentIndex = newIndex;
                        return;
                    }

                }

                // With the cursor on the last entry, from equals size and removeRange removes
                // nothing.
                try {
                    removeRange(currentIndex + 1, size());

                } catch (IndexOutOfBoundsException e) {
                    Utils.log("PrvVisitHisList.update(): e = " + e);
                }
            }

            // Record a new entry
            add(new HistoryEntry(url));
            // The cursor points at the appended entry, so on the first visit it moves from -1 to
            // 0.
            currentIndex = size() - 1;
        }

    }

    /**
     * Moves the cursor back and loads that entry. The start URL is fetched again with postUrl and
     * the original post data, and any other URL with a GET. The visit this load reports normally
     * matches the current entry, so recordVisit leaves the list alone. Returns false at the first
     * entry so onBackPressed can close instead.
     */
    private boolean goBackInHistory() {
        if (history.hasPrevious()) {
            history.currentIndex--;
            String url = history.get(history.currentIndex).url;
            if (url.equals(InAppBrowserActivity.this.url)) {
                webView.postUrl(url, parameter.postData);
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the cursor forward and loads that entry with loadUrl; returns false when the cursor is
     * already at the last entry.
     */
    private boolean goForwardInHistory() {
        if (history.hasNext()) {
            history.currentIndex++;
            webView.loadUrl(history.get(history.currentIndex).url);
            return true;
        }
        return false;
    }

    /**
     * Closes the toolbar spinner's drop-down through SpinnerHelper once a menu row has been used.
     */
    private void resetSpinner() {
        SpinnerHelper.dismiss((Spinner) findViewById(R.id.inappbrowser_a_toolbar));
    }

    /**
     * getView draws the menu button shown in the toolbar, and getDropDownView builds each
     * drop-down row from the item codes. The ArrayAdapter's own data stays empty; getCount and
     * items take its place.
     */
    private class ToolbarAdapter extends ArrayAdapter<String> {

        // Item types: 0 back/forward row, 1 open in browser, 2 copy link, 3 refresh
        private final List<Integer> items = new ArrayList<>();

        private boolean canGoBack = false;

        private boolean canGoForward = false;

        private ToolbarAdapter() {
            super(InAppBrowserActivity.this, R.layout.item_browser_toolbar_spinner);

            items.addAll(Arrays.asList(1, 2, 3));
        }

        /**
         * Inserts the navigation row at the top the first time either direction is possible and
         * never removes it. After that the row stays, with both arrows drawn disabled when neither
         * direction applies. notifyDataSetChanged makes the spinner rebuild its rows with the new
         * flags.
         */
        private void updateNavState(boolean canGoBack, boolean canGoForward) {
            if ((canGoBack || canGoForward) && items.get(0).intValue() != 0) {
                items.add(0, 0);
            }

            this.canGoBack = canGoBack;
            this.canGoForward = canGoForward;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so each row gets listeners
         * bound to its current item code.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;

            int res = items.get(position);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Code 0 is the navigation row. Each arrow shows its pressable icon when that
            // direction is possible, and the single disabled icon otherwise.
            if (res == 0) {
                view = inflater.inflate(R.layout.item_browser_toolbar_nav, parent, false);

                ImageView back = view.findViewById(R.id.inappbrowser_a_back);

                if (canGoBack) {
                    back.setImageDrawable(
                            loadStateDrawable(parameter.getBackIcon(), R.drawable.inappbrowser_d_back_icon));
                } else {
                    back.setImageResource(resolveIconRes(parameter.getBackIcon(), R.drawable.inappbrowser_d_back_disable_icon));
                }

                // The click also fires while the arrow is drawn disabled; each branch checks again
                // before moving, and the drop-down closes either way.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (useHistoryNav) {
                            goBackInHistory();
                        } else {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            }
                        }
                        resetSpinner();
                    }
                });

                ImageView forward = view.findViewById(R.id.inappbrowser_a_forward);

                if (canGoForward) {
                    forward.setImageDrawable(loadStateDrawable(parameter.getForwardIcon(),
                            R.drawable.inappbrowser_d_forward_icon));
                } else {
                    forward.setImageResource(resolveIconRes(parameter.getForwardIcon(),
                            R.drawable.inappbrowser_d_forward_disable_icon));
                }

                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (useHistoryNav) {
                            goForwardInHistory();
                        } else {
                            if (webView.canGoForward()) {
                                webView.goForward();
                            }
                        }
                        resetSpinner();
                    }
                });

                // Clears any click on the row itself, so only the two arrows act.
                view.setOnClickListener(null);
            } else {
                view = inflater.inflate(R.layout.item_browser_toolbar_command, parent, false);

                // The spacer shows only on the first row, which is a command row only until the
                // navigation row has been inserted.
                view.findViewById(R.id.inappbrowser_a_spacer).setVisibility(
                        position == 0 ? View.VISIBLE : View.GONE);

                ImageView icon = view.findViewById(R.id.inappbrowser_a_icon);
                TextView text = view.findViewById(R.id.inappbrowser_a_text);

                switch (items.get(position)) {
                    case 1: {
                        Drawable browser = loadDrawable(parameter.getOpenInBrowserIcon(), R.drawable.inappbrowser_d_browser_icon);
                        icon.setImageDrawable(browser);
                        text.setText(R.string.rsc_inappbrowser_str_in_browser);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skips opening when the WebView has no URL yet, but still closes
                                // the drop-down.
                                if (webView.getUrl() != null) Utils.openInBrowser(getContext(), "", webView.getUrl());
                                resetSpinner();
                            }
                        });
                        break;
                    }
                    case 2: {
                        Drawable copyLinkIcon = loadDrawable(parameter.getCopyLinkIcon(), R.drawable.inappbrowser_d_copylink_icon);
                        icon.setImageDrawable(copyLinkIcon);
                        text.setText(R.string.rsc_inappbrowser_str_copy_link);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.copyToClipboard(v.getContext(), webView.getUrl());
                                resetSpinner();
                            }
                        });
                        break;
                    }
                    case 3: {
                        Drawable reloadIcon = loadDrawable(parameter.getReloadIcon(), R.drawable.inappbrowser_d_refresh_icon);
                        icon.setImageDrawable(reloadIcon);
                        text.setText(R.string.rsc_inappbrowser_str_refresh);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.reload();
                                resetSpinner();
                            }
                        });
                        break;
                    }
                }
            }

            return view;
        }

        /**
         * The closed spinner always shows the menu icon, whatever item is selected: the theme
         * picks the dark or light default, and the params' menu style can replace it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_browser_toolbar_spinner, parent, false);
            }

            ImageView menu = view.findViewById(R.id.inappbrowser_a_menu);
            int iconRes = primaryColor == themeDark ? R.drawable.inappbrowser_s_list_menu_dark_icon
                    : R.drawable.inappbrowser_s_list_menu_icon;

            menu.setImageDrawable(loadStateDrawable(parameter.getMenuIcon(), iconRes));

            return view;
        }

    }

    /**
     * Uses the style's resId when it is non-zero, otherwise the default, with no pressed state.
     */
    private Drawable loadDrawable(IconStyle iconStyle, int resId) {
        if (iconStyle.getResId() != 0) {
            resId = iconStyle.getResId();
        }
        return getResources().getDrawable(resId);
    }

    /**
     * Without a pressed id the plain icon is returned. With one, the pressed state is added first
     * and the empty state set last, because a StateListDrawable picks the first matching entry and
     * the empty set matches every state.
     */
    private Drawable loadStateDrawable(PressableIconStyle iconStyle, int defaultResId) {
        int resId = iconStyle.getResId();
        if (resId == 0) {
            resId = defaultResId;
        }
        int pressedResId = iconStyle.getPressedResId();

        Drawable drawable;
        if (pressedResId == 0) {
            drawable = getResources().getDrawable(resId);
        } else {
            StateListDrawable stateList = new StateListDrawable();
            stateList.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressedResId));
            stateList.addState(new int[]{}, getResources().getDrawable(resId));
            drawable = stateList;
        }
        return drawable;
    }

    /**
     * true after a page finishes: the button is clickable and shows the pressable share icon.
     * false when a load starts: it is not clickable and shows the loading icon, unless the share
     * style's override replaces it.
     */
    private void setLoadingState(boolean loaded) {
        ImageView shareButton = findViewById(R.id.inappbrowser_a_share);
        shareButton.setClickable(loaded);
        if (loaded) {
            int iconRes = primaryColor == themeDark ? R.drawable.inappbrowser_d_share_dark_icon
                    : R.drawable.inappbrowser_d_share_icon;

            shareButton.setImageDrawable(loadStateDrawable(parameter.getShareIcon(), iconRes));
        } else {
            int iconRes = primaryColor == themeDark ? R.drawable.inappbrowser_d_loading_dark_icon
                    : R.drawable.inappbrowser_d_loading_icon;
            shareButton.setImageResource(resolveIconRes(parameter.getShareIcon(), iconRes));
        }
    }

    /**
     * Returns early for a hidden spinner, because setupSpinner sets the ToolbarAdapter only on a
     * visible one and the cast below would otherwise meet a null adapter. The flags come from
     * VisitHistory or the WebView, the same source the arrow clicks use.
     */
    private void updateSpinnerNav(WebView webView) {
        Spinner spinner = findViewById(R.id.inappbrowser_a_toolbar);

        if (spinner.getVisibility() != View.VISIBLE) {
            return;
        }

        boolean canGoBack;
        boolean canGoForward;

        if (useHistoryNav) {
            canGoBack = history.hasPrevious();
            canGoForward = history.hasNext();
        } else {
            canGoBack = webView.canGoBack();
            canGoForward = webView.canGoForward();
        }

        ((ToolbarAdapter) spinner.getAdapter()).updateNavState(canGoBack, canGoForward);
    }


    /**
     * Packs the launch values into an intent for clazz, which defaults to this class. Only an
     * Activity context can start for a result and set a transition; any other context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. A requestCode of Integer.MIN_VALUE means no
     * result is wanted.
     */
    private static void startBrowser(Context context, Class<? extends InAppBrowserActivity> clazz,
                                     String url, int primaryColor, BrowserParams parameter, BrowserCallback caller, int requestCode) {
        boolean useAnim = context instanceof Activity;

        if (clazz == null) {
            clazz = InAppBrowserActivity.class;
        }

        Intent intent = new Intent(context, clazz);
        intent.putExtra("useAnim", useAnim);
        if (url != null) {
            intent.putExtra("url", url);
        }
        intent.putExtra("primaryColor", primaryColor);
        intent.putExtra("parameter", parameter);
        intent.putExtra("caller", caller);

        if (requestCode == Integer.MIN_VALUE || !useAnim) {
            if (!useAnim) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

        // The transition is set on the launching activity right after the start call.
        if (useAnim) {
            ((Activity) context).overridePendingTransition(R.anim.animate_slide_left_exit,
                    R.anim.animate_slide_left_enter);
        }
    }


    /**
     * Passes Integer.MIN_VALUE as the request code, so this path never starts the browser for a
     * result.
     */
    public static void launch(Context context, String url, int primaryColor,
                              BrowserParams parameter) {
        startBrowser(context, null, url, primaryColor, parameter, null, Integer.MIN_VALUE);
    }

    /**
     * The app's way in: url in the default colours and settings. The toolbar state is the
     * browser's own default one.
     */
    public static void start(Context context, String url, ToolbarState toolbarState) {
        launch(context, url, defaultStyle, new BrowserParams());
    }

    public static void open(Context context, String url, ToolbarState toolbarState) {
        start(context, url, toolbarState);
    }

    /**
     * These static wrappers let code outside the activity, given an instance, reach its private
     * loading, navigation and menu helpers.
     */
    public static void setPageLoaded(InAppBrowserActivity activity, boolean loaded) {
        activity.setLoadingState(loaded);
    }

    public static void updateNavigation(InAppBrowserActivity activity, WebView webView) {
        activity.updateSpinnerNav(webView);
    }

    // Closes the menu's drop-down after one of its commands.
    public static void afterMenuAction(InAppBrowserActivity activity) {
        activity.resetSpinner();
    }

    /**
     * closePopup and onButtonClick close exactly as the close button does, including the optional
     * cookie clearing.
     */
    public void closePopup() {
        closeBrowser();
    }

    public void onButtonClick() {
        closeBrowser();
    }

    /**
     * Null until loadTrustManagers runs at the end of onCreate.
     */
    public List<TrustManagerFactory> getTrustManagerFactories() {
        return trustManagers;
    }

    // The toolbar style MoreMenuAdapter reads: primaryColor, whose value 1 (themeDark) is dark.
    public int getToolbarStyle() {
        return primaryColor;
    }


    /**
     * From Lollipop on, removeAllCookies(null) starts the removal without asking to be told when
     * it completes; earlier versions take the legacy path.
     */
    @SuppressWarnings("deprecation")
    private void clearCookies() {
        if (Utils.isLollipopOrAbove()) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            clearCookiesLegacy();
        }
    }

    /**
     * Removes all cookies and session cookies between startSync and stopSync, then forces a sync,
     * for versions before Lollipop.
     */
    private void clearCookiesLegacy() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieSyncManager.stopSync();
        cookieSyncManager.sync();
    }

    /**
     * Missing extras give no animation, a null URL, fresh default params and no callback.
     */
    private void readIntent() {
        Intent intent = getIntent();
        useAnim = intent.getBooleanExtra("useAnim", false);
        url = intent.getStringExtra("url");
        // defaultStyle is used when the launching intent carries no color.
        primaryColor = intent.getIntExtra("primaryColor", defaultStyle);
        parameter = (BrowserParams) intent.getSerializableExtra("parameter");
        if (parameter == null) {
            parameter = new BrowserParams();
        }
        caller = (BrowserCallback) intent.getSerializableExtra("caller");

        // Post data or extra params switch back and forward to VisitHistory; otherwise the
        // WebView's list is used.
        if (parameter.getPostData() != null || parameter.isExtraParams()) {
            useHistoryNav = true;
        }
    }

    /**
     * Needs setContentView and readIntent first. progressBar and the spinner adapter are set
     * before setupWebView starts the load, because the clients' page callbacks use both.
     */
    private void initViews() {
        setupBackground();
        setupCloseButton();
        setupTitle();
        applyTopPadding();
        setupShareButton();
        progressBar = findViewById(R.id.inappbrowser_a_progress);
        setupSpinner();
        setupWebView();
    }

    /**
     * The theme picks the dark or light default, the params' close style can replace it or add a
     * pressed state, and tintColor, when set, recolours it.
     */
    private void setupCloseButton() {
        ImageView closeButton = findViewById(R.id.inappbrowser_a_close);
        int iconRes = primaryColor == themeDark ? R.drawable.inappbrowser_d_close_dark_icon
                : R.drawable.inappbrowser_d_close_icon;
        closeButton.setImageDrawable(loadStateDrawable(parameter.getCloseIcon(), iconRes));
        Integer tintColor = parameter.getTintColor();
        if (tintColor != null) {
            closeButton.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBrowser();
            }
        });
    }

    /**
     * Hidden when sharing is off. Otherwise it starts with the loading icon, and setLoadingState
     * swaps in the share icon and makes it clickable once a page finishes.
     */
    private void setupShareButton() {
        ImageView shareButton = findViewById(R.id.inappbrowser_a_share);
        if (!parameter.isShowShareButton()) {
            shareButton.setVisibility(View.GONE);
        } else {
            int iconRes = primaryColor == themeDark ? R.drawable.inappbrowser_d_loading_dark_icon
                    : R.drawable.inappbrowser_d_loading_icon;
            iconRes = resolveIconRes(parameter.getShareIcon(), iconRes);
            shareButton.setImageResource(iconRes);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds one explicit ACTION_SEND intent per resolved share target. Gmail and
                    // packages whose name contains "mail" get the plain URL too, as do all others.
                    // The first intent becomes the
                    // chooser's target and the rest are offered as initial intents. Nothing
                    // happens when no app can share text.
                    List<Intent> targetShareIntents = new ArrayList<>();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    // Lists every activity that accepts a text/plain ACTION_SEND, so each can be
                    // addressed explicitly by component.
                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(
                            shareIntent, 0);
                    // The shared text is the URL at the moment of the click, and the page title
                    // becomes the subject.
                    String emailContent = webView.getUrl();
                    String message = webView.getUrl();
                    if (!resInfos.isEmpty()) {
                        for (ResolveInfo resInfo : resInfos) {
                            Intent intent;
                            String packageName = resInfo.activityInfo.packageName;
                            if (TextUtils.equals(packageName, "com.google.android.gm")
                                    || packageName.contains("mail")) {
                                intent = new Intent();
                                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, emailContent);
                                intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                                intent.setPackage(packageName);
                            } else {
                                intent = new Intent();
                                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, webView.getTitle());
                                intent.setPackage(packageName);
                            }
                            targetShareIntents.add(intent);
                        }
                        if (!targetShareIntents.isEmpty()) {
                            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
                                    "Choose app to share");
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                    targetShareIntents.toArray(new Parcelable[0]));
                            startActivity(chooserIntent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only when the share button shows and the spinner is hidden does the title padding view get
     * padding: 10 dp converted through dpToPx in the third argument and zero elsewhere.
     */
    private void applyTopPadding() {
        if (parameter.isShowShareButton() && !parameter.isShowSpinner()) {
            View titlePadding = findViewById(R.id.inappbrowser_a_title_padding);
            new ViewPaddingHelper(titlePadding).setPadding(0, 0, Utils.dpToPx(this, 10), 0);
        }
    }

    /**
     * The header is black for the dark theme and white for every other value.
     */
    private void setupBackground() {
        if (primaryColor == themeDark) {
            findViewById(R.id.inappbrowser_a_header).setBackgroundResource(android.R.color.black);
        } else {
            findViewById(R.id.inappbrowser_a_header).setBackgroundResource(android.R.color.white);
        }
    }


    /**
     * A hidden spinner gets no adapter, which is why updateSpinnerNav checks visibility before
     * using it.
     */
    private void setupSpinner() {
        Spinner spinner = findViewById(R.id.inappbrowser_a_toolbar);

        if (!parameter.isShowSpinner()) {
            spinner.setVisibility(View.GONE);
        } else {
            spinner.setAdapter(new ToolbarAdapter());
        }
    }

    /**
     * The theme colour is applied first and titleColor then overrides it. A fixed titleText set
     * here stays, since onReceivedTitle writes the header only when titleText is null.
     */
    private void setupTitle() {
        TextView title = findViewById(R.id.inappbrowser_a_title);
        if (primaryColor == themeDark) {
            title.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            title.setTextColor(getResources().getColor(android.R.color.black));
        }
        Integer titleColor = parameter.getTitleColor();
        if (titleColor != null) {
            title.setTextColor(titleColor);
        }
        String titleText = parameter.getTitleText();
        if (titleText != null) {
            title.setText(titleText);
        }
        ExtraPayload extraPayload = parameter.getExtraPayload();
    }

    /**
     * Both clients are installed before the first load so every callback reaches them. For
     * example, JavaScript and DOM storage both on give flags 1 | 2 = 3.
     */
    private void setupWebView() {
        webView = findViewById(R.id.inappbrowser_a_web);
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setWebViewClient(new BrowserWebViewClient());

        // Setting flags: 1 = JavaScript, 2 = DOM storage
        int flags = 0;
        if (parameter.isJavascriptEnabled()) {
            flags |= 1;
        }
        if (parameter.isDomStorageEnabled()) {
            flags |= 2;
        }
        WebViewHelper.applySettings(webView, flags);

        // With post data the start URL is fetched by POST. With no URL nothing is loaded, and the
        // ready hook still runs.
        if (url != null) {
            if (parameter.postData != null) {
                webView.postUrl(url, parameter.postData);
            } else {
                webView.loadUrl(url);
            }
        } else {
            AuxPayload auxPayload = parameter.getAuxPayload();
        }
        onWebViewReady(webView);
    }

    /**
     * Clears cookies first when asked, then finishes with RESULT_OK and no data. The slide-right
     * exit animation is passed only if the browser was opened from an Activity; otherwise 0 is
     * passed.
     */
    private void closeBrowser() {
        if (parameter.clearCookiesOnClose) {
            clearCookies();
        }
        Utils.finishWithResult(this, RESULT_OK, null, useAnim ? R.anim.animate_slide_right_exit : 0);
    }

    private void loadTrustManagers() {
        trustManagers = WebViewHelper.loadTrustManagers(this, certAssets);
    }

    /**
     * Steps back in whichever history is active and closes only when there is nowhere to go. With
     * the WebView's history, back is skipped while the offline page is shown, so back from that
     * page closes the browser.
     */
    @Override
    public void onBackPressed() {
        if (useHistoryNav) {
            if (goBackInHistory()) {
                return;
            }

        } else {
            if (webView.canGoBack() & !"file:///android_asset/html/offline/offline.html".equals(webView.getUrl())) {
                webView.goBack();
                return;
            }
        }
        closeBrowser();
    }

    /**
     * The layout is set before readIntent's values drive the views. Rotation is locked and
     * start-up cookies are cleared before initViews starts the first load. Trust managers load
     * last, still before any WebView callback, since those run on the main thread after onCreate
     * returns.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inappbrowser_d_main);

        readIntent();

        if (!parameter.isAllowRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (parameter.clearCookiesOnStart) {
            clearCookies();
        }
        initViews();
        loadTrustManagers();
    }
}
