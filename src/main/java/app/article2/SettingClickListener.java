/*
 * Routes taps in the settings sheet: a kind from 0 to 5 moves the dialog's text-size seekbar to
 * that level, and any other kind falls through to the tapped view's id to pick an autoplay mode.
 */
package app.article2;

import android.view.View;

import com.galmebex.wj.R;

/**
 * 字级设定选项的点击监听器，统一处理字级数字按钮点击与自动播放模式切换。
 */
public final class SettingClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingsSheetDialog dialog;

    public SettingClickListener(SettingsSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind is fixed at construction. The six size labels each get their own instance with
        // kinds 0 to 5, and the shared autoplay instance uses kind 6 so that it reaches the id
        // switch.
        switch (kind) {
            case 0:
                dialog.textSeekBar.setProgress(0);
                return;
            case 1:
                dialog.textSeekBar.setProgress(1);
                return;
            case 2:
                dialog.textSeekBar.setProgress(2);
                return;
            case 3:
                dialog.textSeekBar.setProgress(3);
                return;
            case 4:
                dialog.textSeekBar.setProgress(4);
                return;
            case 5:
                dialog.textSeekBar.setProgress(5);
                return;
            default:
                // The three row ids map to modes 0, 1 and 2, and an unknown id does nothing.
                switch (view.getId()) {
                    case R.id.layout_setting_all:
                        dialog.updateAutoPlayMode(0);
                        return;
                    case R.id.layout_setting_onlyWifi:
                        dialog.updateAutoPlayMode(1);
                        return;
                    case R.id.layout_setting_none:
                        dialog.updateAutoPlayMode(2);
                        return;
                    default:
                        return;
                }
        }
    }
}
