/*
 * Popup-menu handler for the content screen that opens the text-setting sheet. When the
 * text-setting item is chosen, it builds a SettingsSheetDialog with dialog_type textSetting, gives
 * it a MultiHandler of kind 10 wrapping this listener as its player host, and shows it under the
 * tag "text".
 */
package app.article;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;

import app.article2.SettingsSheetDialog;
import app.dispatch.MultiHandler;

public final class TextSettingMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ContentActivity activity;

    public TextSettingMenuListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_textSetting) {
            SettingsSheetDialog settingsSheetDialog = new SettingsSheetDialog();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_type", "textSetting");
            settingsSheetDialog.setArguments(bundle);
            settingsSheetDialog.playerHost = new MultiHandler(this, 10);
            settingsSheetDialog.show(activity.getSupportFragmentManager(), "text");
        }
        // Returning false reports every click as not consumed, including the text-setting one.
        return false;
    }
}
