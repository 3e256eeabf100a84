/*
 * Holder for a picker entry that keeps the picker_text label and the picker_layout;
 * BigItemViewHolder and MixedItemViewHolder resolve the same ids.
 */
package app.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.wj.R;

public final class PickerItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView pickerText;
    public final RelativeLayout pickerLayout;

    public PickerItemViewHolder(View view) {
        super(view);
        pickerText = (TextView) view.findViewById(R.id.picker_text);
        pickerLayout = (RelativeLayout) view.findViewById(R.id.picker_layout);
    }
}
