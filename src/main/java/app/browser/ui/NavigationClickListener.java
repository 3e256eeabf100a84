/*
 * Carries out one overflow-menu action on the activity's WebView, picked by the code given at
 * construction. Every branch then calls InAppBrowserActivity.afterMenuAction with the activity.
 * Codes 0 and 1 move back or forward only when the history allows it, 2 copies the current URL, 3
 * opens it in another app, and any other code reloads the page.
 */
package app.browser.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int actionType;
    public final MoreMenuAdapter adapter;

    public NavigationClickListener(MoreMenuAdapter adapter, int btnType) {
        this.actionType = btnType;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (this.actionType) {
            case 0:
                this.adapter.activity.getClass();
                if (this.adapter.activity.webView.canGoBack()) {
                    this.adapter.activity.webView.goBack();
                }
                InAppBrowserActivity.afterMenuAction(this.adapter.activity);
                return;
            case 1:
                this.adapter.activity.getClass();
                if (this.adapter.activity.webView.canGoForward()) {
                    this.adapter.activity.webView.goForward();
                }
                InAppBrowserActivity.afterMenuAction(this.adapter.activity);
                return;
            // Puts the current URL on the clipboard as a plain-text clip with an empty label,
            // replacing the previous primary clip.
            case 2:
                ((ClipboardManager) this.adapter.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", this.adapter.activity.webView.getUrl()));
                InAppBrowserActivity.afterMenuAction(this.adapter.activity);
                return;
            case 3:
                String url = this.adapter.activity.webView.getUrl();
                // When getUrl returns null, no intent is started. ACTION_VIEW leaves the choice of
                // handler app to the system.
                if (url != null) {
                    try {
                        v.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this URL; the menu follow-up still runs.
                    }
                }
                InAppBrowserActivity.afterMenuAction(this.adapter.activity);
                return;
            default:
                // Reached for code 4 from the refresh row and for any code outside 0 to 3.
                this.adapter.activity.webView.reload();
                InAppBrowserActivity.afterMenuAction(this.adapter.activity);
        }
    }
}
