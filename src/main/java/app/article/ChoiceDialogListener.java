/*
 * Records the tapped dialog item by copying items[which] into slot 0 of the caller-owned target
 * array, so any code holding that array can read the choice later. Both mode branches behave
 * identically.
 */
package app.article;

import android.content.DialogInterface;

public final class ChoiceDialogListener
	implements DialogInterface.OnClickListener
{
	public final int mode;
	public final String[] target;
	public final String[] items;

	public ChoiceDialogListener (final String[] target, final String[] items, int position, final int mode) {
		this.mode = mode;
		this.target = target;
		this.items = items;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int which) {
		switch (mode) {
		case 0:
			{
				target[0] = this.items[which];
				return;
			}

		default:
			{
				target[0] = this.items[which];
				return;
			}
		}
	}
}
