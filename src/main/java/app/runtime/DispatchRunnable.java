/*
 * Runs one of several small UI or session actions on a stored target, chosen by an int kind. Each
 * kind casts the target to its own type, so a kind given with the wrong target type fails with a
 * ClassCastException.
 */
package app.runtime;

import android.view.View;
import android.webkit.WebView;

import app.constants.SpeedSettingsCallback;
import app.dialog.ToastDialog;
import app.search.SearchController;
import app.session.SessionClient;

import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;
import com.galmebex.wj.wAppApplication;

public final class DispatchRunnable implements Runnable {
	public final Object target;
	public final int kind;

	public DispatchRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 1:
			((Sub_NavigateActivity)target).scrollRange = ((Sub_NavigateActivity)target).appBarLayout.getHeight();
			return;
			case 3:
			((WebView)target).destroy();
			return;
			case 5:
			((ToastDialog)target).dismissAllowingStateLoss();
			return;
			case 6:
			((View)target).setVisibility(View.GONE);
			return;
			case 27:
			((SpeedSettingsCallback)target).host.loadingView.setVisibility(View.GONE);
			return;
			case 28:
			{
				// Updates the session client with an empty string and then applies it; a missing
				// client skips both steps, and any exception is printed and not thrown.
				wAppApplication application = (wAppApplication) target;
				try {
					SessionClient client = application.sessionClient;
					if (client != null) {
						client.update("");
						application.sessionClient.apply();
					}
				} catch (Exception e) {
					e.toString();
					e.printStackTrace();
				}
				return;
			}
			default:
			// Every kind not listed above, such as 2 or 4, ends here and shows the keyboard.
			SearchController.showKeyboard((SearchController)target);
		}
	}
}
