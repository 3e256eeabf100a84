/*
 * Opens the system notification settings page for this app from the drawer, after logging the
 * click.
 */
package app.garvavan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

public final class NotificationSettingsClickListener implements View.OnClickListener {

    public final GarvaVanAdapter owner;


    public NotificationSettingsClickListener(GarvaVanAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.owner.activity;
        Sub_NavigateActivity.trackDrawerItemClick(context, "drawer/主頁", "推播通知");
        Intent intent = new Intent();
        // The package and uid go under the app_package and app_uid keys and also under
        // EXTRA_APP_PACKAGE, because Android releases differ in which extras this settings action
        // reads.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());

        context.startActivity(intent);
    }
}
