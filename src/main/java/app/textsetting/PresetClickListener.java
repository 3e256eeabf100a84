/*
 * Turns a tap on one of the fragment's six level labels into a seek bar position. Preset indices 3
 * and 4 are swapped on purpose relative to the levels, and index 5 and any other value fall
 * through to level 5.
 */
package app.textsetting;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final int presetIndex;
    public final TextSettingFragment fragment;

    public PresetClickListener(TextSettingFragment fragment, int presetIndex) {
        this.presetIndex = presetIndex;
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        // Preset index 3 belongs to xLargeTitle and index 4 to biggerTitle in the fragment, so
        // they set progress 4 and 3 to match applyTextStyles.
        switch (presetIndex) {
            case 0: fragment.seekBar.setProgress(0); break;
            case 1: fragment.seekBar.setProgress(1); break;
            case 2: fragment.seekBar.setProgress(2); break;
            case 3: fragment.seekBar.setProgress(4); break;
            case 4: fragment.seekBar.setProgress(3); break;
            default: fragment.seekBar.setProgress(5);
        }
    }
} // PresetClickListener
