/*
 * Handles toolbar buttons in two modes set at construction. Code 0 hands the click to the
 * activity's onButtonClick, and any other code builds a share sheet for the current page. Sharing
 * asks the PackageManager for every activity that accepts a plain-text ACTION_SEND, makes one
 * explicit intent for each match and starts a chooser over them.
 */
package app.browser.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShareClickListener implements View.OnClickListener {

    public final int actionType;
    public final InAppBrowserActivity activity;

    public ShareClickListener(InAppBrowserActivity activity, int btnType) {
        this.actionType = btnType;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (actionType) {
            case 0:
                this.activity.onButtonClick();
                return;
            default:
                List<Intent> targetedShareIntents = new ArrayList<>();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                PackageManager pm = activity.getPackageManager();
                // Flags 0 applies no extra match filter. When the list comes back empty, the click
                // does nothing and no chooser is shown.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                String title = activity.webView.getUrl();
                String shareUrl = activity.webView.getUrl();
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent();
                        String packageName = info.activityInfo.packageName;
                        // Gmail, or any package whose name contains "mail", gets the raw URL, as
                        // do other apps. All of them get the
                        // page title as the subject.
                        if (TextUtils.equals(packageName, "com.google.android.gm") || packageName.contains("mail")) {
                            // Setting both the component and the package pins each intent to
                            // exactly one activity, so the chooser has one entry for each matching
                            // activity.
                            targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                            targetedShare.setAction(Intent.ACTION_SEND);
                            targetedShare.setType("text/plain");
                            targetedShare.putExtra(Intent.EXTRA_TEXT, title);
                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, activity.webView.getTitle());
                            targetedShare.setPackage(packageName);
                            targetedShareIntents.add(targetedShare);
                        } else {
                            targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                            targetedShare.setAction(Intent.ACTION_SEND);
                            targetedShare.setType("text/plain");
                            targetedShare.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, activity.webView.getTitle());
                            targetedShare.setPackage(packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                    }
                    if (!targetedShareIntents.isEmpty()) {
                        // A chooser takes one main intent, so the first targeted intent is removed
                        // from the list and the rest are passed as initial intents. With three
                        // matches, one becomes the target and two are extras, and none appears
                        // twice.
                        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                        activity.startActivity(chooserIntent);
                    }
                }
        }
    }
}
