/*
 * Caches the views of the drawer's settings row, each looked up once by id when the holder is
 * made. These are the notification row, two extra rows, and the language, text-size and auto-play
 * rows with their name and value texts. Every field is final except itemText, which the
 * constructor never sets.
 */
package app.garvavan.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

/**
 * Drawer row type 20: the settings rows (notifications, text size, language, video auto-play).
 * The layout-type row (sub-type 1) has no view here, so itemText stays null.
 */
public final class SettingHolder extends RecyclerView.ViewHolder {
    public final View divider, clickRow, hiddenRow3, hiddenRow4, row, sizeRow, autoPlayRow;
    public final TextView titleText, languageValue, nameText, sizeValue, sizeName, autoPlayValue;
    /**
     * This field is not final and the constructor does not assign it, so it stays null until other
     * code sets it; check for null before using it.
     */
    public TextView itemText;

    public SettingHolder(View view) {
        super(view);
        divider = view.findViewById(R.id.setting_divider);
        clickRow = view.findViewById(R.id.setting_notify_row);
        titleText = view.findViewById(R.id.setting_notify_title);
        hiddenRow3 = view.findViewById(R.id.setting_row3);
        hiddenRow4 = view.findViewById(R.id.setting_row4);
        row = view.findViewById(R.id.setting_lang_row);
        nameText = view.findViewById(R.id.setting_lang_name);
        languageValue = view.findViewById(R.id.setting_lang_value);
        sizeRow = view.findViewById(R.id.setting_size_row);
        sizeName = view.findViewById(R.id.setting_size_name);
        sizeValue = view.findViewById(R.id.setting_size_value);
        autoPlayRow = view.findViewById(R.id.setting_autoplay_row);
        autoPlayValue = view.findViewById(R.id.setting_autoplay_value);
    }
}
