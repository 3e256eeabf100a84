/*
 * Reacts to text-size seekbar moves from two screens, chosen by kind. Kind 0 serves
 * SettingsSheetDialog: it restyles the labels, saves the level and asks the hosting content or
 * video activity to refresh. Any other kind serves TextSettingFragment and records whether its
 * navigation activity has a size change. Only onProgressChanged does work; the touch callbacks and
 * the private helpers are empty.
 */
package app.article2;

import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.dispatch.MultiHandler;

import app.article.ContentPagerAdapter;
import app.article.TextSettingMenuListener;
import app.textsetting.TextSettingFragment;

import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.contentvideo.ContentVideoActivity;
import com.galmebex.wj.contentvideo.MoreMenuItemClickListener;
import com.galmebex.wj.contentvideo.VideoPagerAdapter;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

/**
 * 字级设定 SeekBar 的事件监听器，统一处理各处字体大小调整时的全局刷新逻辑。
 */
public final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int kind;
    /** 目标上下文：kind 为 0 时为 `SettingsSheetDialog`，其余为 `TextSettingFragment`。 */
    public final Fragment fragment;

    public TextSizeSeekListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The kind must match the fragment's real class, because each branch casts it without a
        // check.
        switch (kind) {
            case 0: {
                SettingsSheetDialog sheetDialog = (SettingsSheetDialog) fragment;
                sheetDialog.textSeekBar.setTextSizeLevel(progress);
                sheetDialog.applyTextSizeLevel(progress);
                sheetDialog.prefs.edit().putInt(sheetDialog.textSizeKey, progress).apply();
                MultiHandler host = sheetDialog.playerHost;
                // With no player host the level is still saved, but no page is refreshed.
                if (host != null) {
                    // Host kind 6 means the host target is a video menu listener; every other kind
                    // is treated as a text menu listener.
                    switch (host.kind) {
                        case 6: {
                            ContentVideoActivity videoActivity =
                                    ((MoreMenuItemClickListener) host.target).activity;
                            VideoPagerAdapter videoAdapter = videoActivity.pagerAdapter;
                            // The refresh only runs once the flag is already true. The flag is
                            // then set either way, so if it starts false the first change only
                            // arms it and later changes refresh the cached page.
                            if (videoAdapter != null && videoActivity.initialized) {
                                videoAdapter.getCachedFragment().refreshTextSize(true);
                            }
                            videoActivity.initialized = true;
                            return;
                        }
                        default: {
                            ContentPagerAdapter adapter =
                                    ((TextSettingMenuListener) host.target).activity.pagerAdapter;
                            // This uses the same gate as the video branch, but on
                            // ContentActivity's static resumeFlag, and it applies the size to the
                            // current page.
                            if (adapter != null && ContentActivity.resumeFlag) {
                                adapter.getCurrentFragment().applyTextSize(true);
                            }
                            ContentActivity.resumeFlag = true;
                            return;
                        }
                    }
                }
                break;
            }
            default: {
                TextSettingFragment settingFragment = (TextSettingFragment) fragment;
                settingFragment.seekBar.setTextSizeLevel(progress);
                settingFragment.applyTextStyles(progress);
                settingFragment.applyTextSizes(progress);
                settingFragment.preferences.edit()
                        .putInt(settingFragment.getString(R.string.sp_setting_text_size), progress)
                        .apply();
                // This compares against the fragment's stored textSizeLevel. For example, a stored
                // 1 with progress 3 gives true, and moving back to 1 gives false. A fragment that
                // is not added always gives false.
                if (settingFragment.isAdded() && settingFragment.textSizeLevel != progress) {
                    ((Sub_NavigateActivity) settingFragment.activity).textSizeChanged = true;
                } else {
                    ((Sub_NavigateActivity) settingFragment.activity).textSizeChanged = false;
                }
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void handleBarStart(SeekBar seekBar) {
    }

    private void handleBarEnd(SeekBar seekBar) {
    }

    private void handleBarTick(SeekBar seekBar) {
    }

    private void handleBarReset(SeekBar seekBar) {
    }
}
