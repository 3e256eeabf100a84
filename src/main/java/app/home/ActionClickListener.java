/*
 * Handles clicks on a FocusFragment's buttons, choosing the behaviour by the action code given at
 * construction. Action 0 toggles the collection icon's selected state and tells the fragment's
 * selection listener to mark the item at the fragment's position as collected or not. When adding,
 * it also shows a confirmation toast and may show a collect dialog. Any other action starts
 * playback: it resets the main activity's progress, asks the application to play the item's
 * article id, opens the item in-app, shows the player and broadcasts a play event.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.constants.AppState;

import com.galmebex.wj.R;
import com.galmebex.wj.wAppApplication;

import app.dialog.CollectDialog;
import app.dialog.ToastDialog;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 runs the collect toggle, and every other value runs play.
     */
    public final int action;
    public final FocusFragment fragment;

    public ActionClickListener(FocusFragment focusFragment, int i) {
        this.action = i;
        this.fragment = focusFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                FocusFragment focusFragment = fragment;
                // The icon's selected state serves as the current collected flag, so it is read
                // before it is flipped.
                if (!focusFragment.collectionIcon.isSelected()) {
                    focusFragment.collectionIcon.setSelected(true);
                    focusFragment.adapterHelper.openItem(focusFragment.position, true);
                    ToastDialog.newInstance(R.mipmap.icon_tick_toast, (String) ((Object) focusFragment.getText(R.string.collect_done))).show(focusFragment.getActivity().getSupportFragmentManager(), "Dialog");
                    Context context = focusFragment.getActivity();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("collection", 0);
                    int i = 0;
                    try {
                        // If the lookup fails, i stays 0, which keeps the dialog below from
                        // showing.
                        i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean z = sharedPreferences.getBoolean("isShowed", false);
                    // The dialog appears only when the version code is above 13 and the "isShowed"
                    // preference is unset or false. For example, version 14 with no stored flag
                    // shows it, while version 13 never does.
                    if (i > 13 && !z) {
                        new CollectDialog(focusFragment.getActivity(), 0).show();
                    }
                } else {
                    focusFragment.collectionIcon.setSelected(false);
                    focusFragment.adapterHelper.openItem(focusFragment.position, false);
                }
                return;

            default:
                FocusFragment focusFragment2 = fragment;
                focusFragment2.mainActivity.resetProgress();
                String str = null;
                try {
                    JSONObject jSONObject = focusFragment2.itemJson;
                    // If info.articleId is missing, str stays null. String.valueOf then passes the
                    // text "null" to playChannelItem.
                    str = String.valueOf(jSONObject.getJSONObject("info").getInt("articleId"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ((wAppApplication) focusFragment2.getActivity().getApplication()).playChannelItem("indexTab", String.valueOf(str));
                focusFragment2.adapterHelper.openItemInApp(focusFragment2.position);
                focusFragment2.mainActivity.setPlayerVisible(true);
                ((wAppApplication) focusFragment2.mainActivity.getApplication()).sendPlayBroadcast();
                // The shared drawer flag is set only after the player has been made visible and
                // the broadcast has been sent.
                AppState.drawerVisible = true;
        }
    }
}
