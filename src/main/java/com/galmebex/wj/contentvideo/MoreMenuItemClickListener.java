/*
 * Handles taps in the more menu of ContentVideoActivity. Only the text-setting item does anything:
 * it opens a SettingsSheetDialog in "textSetting" mode on the activity's fragment manager under
 * the tag "text". Every tap returns false.
 */
package com.galmebex.wj.contentvideo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galmebex.wj.R;

import app.article2.SettingsSheetDialog;
import app.dispatch.MultiHandler;

public final class MoreMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ContentVideoActivity activity;

    public MoreMenuItemClickListener(ContentVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_textSetting) {
            final SettingsSheetDialog settingsSheetDialog = new SettingsSheetDialog();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_type", "textSetting");
            settingsSheetDialog.setArguments(bundle);
            settingsSheetDialog.playerHost = new MultiHandler(this, 6);
            settingsSheetDialog.show(this.activity.getSupportFragmentManager(), "text");
        }
        // Returning false reports the tap as not consumed by this listener, for the text-setting
        // item as well.
        return false;
    }
}
