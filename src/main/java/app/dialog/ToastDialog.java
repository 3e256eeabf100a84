/*
 * A dialog fragment that shows an icon above a line of text and then closes itself. newInstance
 * stores the icon resource and the text in the arguments. onCreateView builds a padded vertical
 * layout from them in code, and onStart posts the delayed close on the main looper.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.runtime.DispatchRunnable;

/**
 * A short notice (icon and text, for example "saved") that closes itself after 1.5 s.
 */
public class ToastDialog extends DialogFragment {

    public static ToastDialog newInstance(int iconRes, String text) {
        ToastDialog dialog = new ToastDialog();
        Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, so a density of 2.0 gives 32 px of padding on each side.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(requireContext());
        icon.setImageResource(requireArguments().getInt("icon"));
        layout.addView(icon);
        TextView text = new TextView(requireContext());
        text.setText(requireArguments().getString("text"));
        layout.addView(text);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 1500 ms after the start, DispatchRunnable runs with this dialog and kind 5. Because the
        // post happens in onStart, each time the dialog is started again it posts another one.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 5), 1500L);
    }
}
