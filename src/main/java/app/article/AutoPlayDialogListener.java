/*
 * Applies a playback choice picked in a dialog. On a click it reads the chosen label from slot 0
 * of the shared options array, switches the host activity's repeat mode, stores the matching
 * isAutoPlay flag in its media preferences and reports a player analytics event. Mode 0 treats the
 * activity as a ContentActivity; any other mode treats it as a MainActivity.
 */
package app.article;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;

import analytics.EventAction;

public final class AutoPlayDialogListener
	implements DialogInterface.OnClickListener
{
	public final int mode;
	/**
	 * Slot 0 is read on every click, whatever the which index is. ChoiceDialogListener writes the
	 * tapped item into slot 0 of a caller's array in the same way.
	 */
	public final String[] options;
	public final AppCompatActivity activity;

	/**
	 * mode must match the activity's real type: 0 needs a ContentActivity and any other value
	 * needs a MainActivity, or the cast in onClick throws ClassCastException.
	 */
	public AutoPlayDialogListener (final AppCompatActivity a, final String [] options, final int mode) {
		this.mode = mode;
		this.activity = a;
		this.options = options;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int which) {
		switch (this.mode) {
		case 0:
			{
				final AppCompatActivity a = activity;
				String title = this.options[0];

				ContentActivity a2 = (ContentActivity) a;
				// A null label leaves the repeat mode and the preference unchanged. Any non-null
				// label other than the literal below turns autoplay on.
				if (title != null) {
					if (title.equals ("單則播")) {
						a2.updateRepeatMode (false);
						a2.mediaSettings.edit ().putBoolean ("isAutoPlay", false).apply ();
						a2.reportPlayerEvent (EventAction.player_action, "播放設定_單則播放", "", "", false);
						return;
					} else {
						a2.updateRepeatMode (true);
						a2.mediaSettings.edit ().putBoolean ("isAutoPlay", true).apply ();
						a2.reportPlayerEvent (EventAction.player_action, "播放設定_自動播放下一則", "", "", false);
						return;
					}
				}
				boolean isAutoPlay = a2.mediaSettings.getBoolean ("isAutoPlay", true);
				return;
			}

		default:
			{
				final AppCompatActivity a = activity;
				String title = this.options[0];
				MainActivity a2 = (MainActivity) a;
				if (title != null) {
					// Here the label that turns autoplay off comes from a string resource, so
					// options[0] must hold that exact localized text to match.
					if (title.equals (a2.getString (R.string.tts_setting_no_repeat))) {
						a2.setRepeatMode (false);
						a2.mediaPrefs.edit ().putBoolean ("isAutoPlay", false).apply ();
						a2.trackPlayerEvent (EventAction.player_action, "播放設定_單則播放", "", "", false);
					} else {
						a2.setRepeatMode (true);
						a2.mediaPrefs.edit ().putBoolean ("isAutoPlay", true).apply ();
						a2.trackPlayerEvent (EventAction.player_action, "播放設定_自動播放下一則", "", "", false);
					}

					boolean isAutoPlay = a2.mediaPrefs.getBoolean ("isAutoPlay", true);
				} else {
					boolean isAutoPlay = a2.mediaPrefs.getBoolean ("isAutoPlay", true);
				}
				return;
			}
		}
	}
}
