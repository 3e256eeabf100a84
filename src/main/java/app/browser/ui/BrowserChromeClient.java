/*
 * Passes WebView page events on to the in-app browser activity. Load progress goes to the
 * activity's progress bar, and each page title it receives is written into its title text view.
 */
package app.browser.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.wj.R;

public final class BrowserChromeClient extends WebChromeClient {
    public final InAppBrowserActivity activity;

    public BrowserChromeClient(InAppBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        this.activity.progressBar.setProgress(progress);
        super.onProgressChanged(view, progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        this.activity.toolbarState.getClass();
        // The view is looked up again on every title callback, and a null title is passed to
        // setText as it is.
        TextView tvActivityTitle = this.activity.findViewById(R.id.tvActivityTitle);
        tvActivityTitle.setText(title);
        if (title != null) {
            this.activity.getClass();
            this.activity.getClass();
        }
    }
}
