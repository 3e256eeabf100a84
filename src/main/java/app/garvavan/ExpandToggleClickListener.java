/*
 * Handles a tap on a drawer section header. An item whose type is 0 expands or collapses its child
 * layout and spins the arrow half a turn. Items whose code is shareAPP or aboutUS open the system
 * share sheet or the about page instead. The adapter's enabled flag gates the toggle:
 * ToggleAnimatorListener clears it when the 350 ms rotation starts and sets it again afterwards,
 * so a tap during the animation skips the toggle.
 */
package app.garvavan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.R;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpandToggleClickListener implements View.OnClickListener {

    public final GarvaVanAdapter owner;
    /**
     * The item's JSON. Its type and code keys decide which branch onClick takes.
     */
    public final JSONObject itemObject;
    public final LinearLayout layout;
    public final ImageView arrow;
    public final TextView titleView;


    public ExpandToggleClickListener(GarvaVanAdapter adapter, JSONObject obj, LinearLayout layout, ImageView arrow, TextView titleView) {
        this.owner = adapter;
        this.itemObject = obj;
        this.layout = layout;
        this.arrow = arrow;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        boolean isSubSet;
        LinearLayout layout = this.layout;
        JSONObject itemObject = this.itemObject;
        isSubSet = itemObject.has("type");

        GarvaVanAdapter adapter = this.owner;
        TextView titleView;
        FragmentActivity activity;
        ImageView arrow;
        try {
            // enabled is false while a rotation runs, so a second tap mid-animation drops into the
            // code checks below. Those checks act only if the item also carries a matching code.
            if (isSubSet && itemObject.getInt("type") == 0 && adapter.enabled) {
                titleView = this.titleView;
                activity = adapter.activity;
                arrow = this.arrow;
                // isShown also needs every ancestor to be visible, so a child layout inside a
                // hidden parent counts as collapsed and gets expanded.
                if (layout.isShown()) {
                    // Rotation is relative: collapsing adds 180 degrees and expanding subtracts
                    // 180, so two taps bring the arrow back to its starting angle.
                    arrow.animate().rotationBy(180.0f).setDuration(350L).setInterpolator(new LinearInterpolator()).setListener(new ToggleAnimatorListener(this, 0)).start();
                    layout.setVisibility(View.GONE);
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                } else {
                    arrow.animate().rotationBy(-180.0f).setDuration(350L).setInterpolator(new LinearInterpolator()).setListener(new ToggleAnimatorListener(this, 1)).start();
                    layout.setVisibility(View.VISIBLE);
                    titleView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                }
            } else {
                isSubSet = itemObject.has("code");
                if (isSubSet && itemObject.getString("code").equals("shareAPP")) {
                    activity = adapter.activity;
                    Context context = adapter.activity;
                    Sub_NavigateActivity.trackDrawerItemClick(activity, "drawer/主頁", "分享APP");
                    // Builds a plain-text ACTION_SEND intent whose subject and body come from
                    // string resources. Wrapping it in a chooser lets the user pick the target
                    // app.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    String text = context.getResources().getString(R.string.setting_share_title);
                    intent.putExtra("android.intent.extra.SUBJECT", text);
                    text = context.getResources().getString(R.string.setting_share_text);
                    intent.putExtra("android.intent.extra.TEXT", text);
                    intent.setType("text/plain");
                    CharSequence chooserTitle = context.getResources().getText(R.string.share_title);
                    context.startActivity(Intent.createChooser(intent, chooserTitle));
                } else {
                    isSubSet = itemObject.has("code");
                    // Any other code, or no code at all, leaves the tap without effect.
                    if (isSubSet && itemObject.getString("code").equals("aboutUS")) {
                        Sub_NavigateActivity.trackDrawerItemClick(adapter.activity, "drawer/主頁", "關於我們");
                        ((Sub_NavigateActivity) adapter.activity).showDrawerPage("about_page");
                    }
                }
            }
        } catch (JSONException exception) {
            // A type or code value of the wrong JSON type lands here and is only printed.
            exception.printStackTrace();
        }

    }
}
