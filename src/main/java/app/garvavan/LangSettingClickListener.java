/*
 * Maps a tapped language row to the code passed to LangSettingFragment.setLanguage. Row 0 gives 99
 * (follow the device), row 1 gives 0 (traditional) and any other row gives 1 (simplified).
 */
package app.garvavan;

import android.view.View;

public final class LangSettingClickListener implements View.OnClickListener {

    public final int kind;
    public final LangSettingFragment fragment;


    public LangSettingClickListener(LangSettingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.setLanguage(99);
                break;
            case 1:
                fragment.setLanguage(0);
                break;
            default:
                fragment.setLanguage(1);
                break;
        }
    }
}
