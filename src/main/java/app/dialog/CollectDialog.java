package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ClickHandler;

import com.galmebex.wj.R;

/**
 * One-time tip shown after the first save (kind 0) or the first listen (kind 1). Closing it
 * sets "isShowed" in the "collection" or "tts" preferences, so it is not shown again.
 */
public class CollectDialog extends Dialog {

    public CollectDialog(Context context, int kind) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(kind == 0 ? R.string.collect_tip : R.string.tts_tip);
        layout.addView(text);
        Button close = new Button(context);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new ClickHandler(this, kind == 0 ? 5 : 6));
        layout.addView(close);
        setContentView(layout);
    }
}
