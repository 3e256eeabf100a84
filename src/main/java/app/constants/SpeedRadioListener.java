/*
 * Reports a speed chosen on the PlaybackSpeedDialog. It finds the radio button whose id matches
 * the checked id and passes that button's text to the sheet's listener, if one is set. It then
 * closes the sheet.
 */
package app.constants;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class SpeedRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final PlaybackSpeedDialog sheet;

    public SpeedRadioListener(PlaybackSpeedDialog playbackSpeedDialog) {
        this.sheet = playbackSpeedDialog;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        for (int i2 = 0; i2 < this.sheet.speedGroup.getChildCount(); i2++) {
            RadioButton radioButton = (RadioButton) this.sheet.speedGroup.getChildAt(i2);
            // When the group is cleared, the checked id is -1, no button matches, and the sheet
            // only closes.
            if (radioButton.getId() == i) {
                String obj = radioButton.getText().toString();
                PlayerListener playerListener = this.sheet.listener;
                if (playerListener != null) {
                    playerListener.onSpeedSelected(obj);
                }
            }
        }
        // The sheet closes on every check change, whether or not a listener received the speed.
        this.sheet.dismiss();
    }
}
