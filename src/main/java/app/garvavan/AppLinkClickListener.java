/*
 * Handles a tap on a drawer link entry described by two JSON objects, the group and the link. It
 * logs a drawer click labelled with both names, then starts the installed app, opens the link's
 * Android URL with a VIEW intent, or opens a page in the in-app browser. The adapter's activity is
 * used for both the tracking and the launch, so it must be set before any click arrives.
 */
package app.garvavan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.browser.ui.ToolbarState;
import app.constants.AppState;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLinkClickListener implements View.OnClickListener {

    public final GarvaVanAdapter owner;
    public final JSONObject nameObject;
    public final JSONObject linkObject;


    public AppLinkClickListener(GarvaVanAdapter adapter, JSONObject name, JSONObject link) {
        this.owner = adapter;
        this.nameObject = name;
        this.linkObject = link;
    }

    @Override
    public final void onClick(View view) {
        GarvaVanAdapter adapter = this.owner;
        JSONObject linkObject = this.linkObject;
        boolean has;
        try {
            // The label joins the group name and the link name with an underscore, so "Tools" and
            // "Weather" give "Tools_Weather". A missing name key throws, and the catch returns
            // before anything is launched.
            String label = nameObject.getString("name") + '_' + linkObject.getString("name");
            Sub_NavigateActivity.trackDrawerItemClick(adapter.activity, "drawer/主頁", label);
            // Only the presence of androidurl is checked here. The branch below also needs
            // androidappid, and without both keys it falls back to fileName.
            has = linkObject.has("androidurl");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        FragmentActivity activity = adapter.activity;

        try {
            // Launch the installed app if there is one, otherwise open its URL
            if (has && linkObject.has("androidappid")) {
                PackageManager packageManager = activity.getPackageManager();
                String appId = linkObject.getString("androidappid");
                // getLaunchIntentForPackage returns null when no package with that id is installed
                // or it has no launcher entry, which selects the URL fallback.
                Intent launchIntent = packageManager.getLaunchIntentForPackage(appId);
                if (launchIntent != null) {
                    activity.startActivity(launchIntent);
                } else {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(linkObject.getString("androidurl")));
                    activity.startActivity(viewIntent);
                }
            } else {
                // Entries without both Android keys must carry fileName. When it is missing, the
                // exception is only printed and the tap does nothing.
                String fileName = linkObject.getString("fileName");
                InAppBrowserActivity.open(activity, AppState.trackPageView(activity, fileName), new ToolbarState());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
