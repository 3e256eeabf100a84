/*
 * Bottom sheet that lets the user pick a playback speed from eight fixed options. When its view is
 * created, the sheet labels its radio buttons from speedOptions and checks the button that matches
 * the speed passed in. A SpeedRadioListener then reports the pick to the PlayerListener and closes
 * the sheet. The listener field has to be set by the caller before the sheet is created.
 */
package app.constants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galmebex.wj.R;

import app.garvavan.ActionClickListener;

public final class PlaybackSpeedDialog extends BottomSheetDialogFragment {
    /**
     * The speed text the sheet opens with, which must match an entry such as "1x" for a button to
     * start checked.
     */
    public final String currentSpeed;
    public RadioGroup speedGroup;
    /**
     * Set from outside after construction. It is null when the fragment manager recreates the
     * sheet.
     */
    public PlayerListener listener;
    /**
     * Child k of the radio group shows entry k, so the order here is the order on screen.
     */
    public final String[] speedOptions = {"0.25x", "0.5x", "0.75x", "1x", "1.25x", "1.5x", "1.75x", "2x"};
    public View rootView;

    public PlaybackSpeedDialog(String str) {
        this.currentSpeed = str;
    }

    // Used when the fragment manager recreates the sheet after a rotation or a process restore.
    // The listener is gone then, so onCreate closes it.
    public PlaybackSpeedDialog() {
        this("1x");
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.listener == null) {
            dismiss();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_player_speed_setting, viewGroup, false);
        this.rootView = inflate;
        this.speedGroup = (RadioGroup) inflate.findViewById(R.id.speed_rg);
        int i = 0;
        // The inner loop labels child k with speedOptions[k] and checks the child whose text
        // equals currentSpeed, so "1.5x" checks the sixth button. It needs at least eight
        // RadioButton children.
        while (i < this.speedGroup.getChildCount()) {
            i = 0;
            while (true) {
                String[] strArr = this.speedOptions;
                if (i >= strArr.length) {
                    break;
                }
                RadioButton radioButton = (RadioButton) this.speedGroup.getChildAt(i);
                radioButton.setText(strArr[i]);
                if (strArr[i].equals(this.currentSpeed)) {
                    radioButton.setChecked(true);
                }
                i++;
            }
            i++;
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The change listener is attached after the buttons are labelled and pre-checked, so the
        // initial check does not report a speed.
        this.speedGroup.setOnCheckedChangeListener(new SpeedRadioListener(this));
        this.rootView.setOnClickListener(new ActionClickListener(this, 4));
    }
}
