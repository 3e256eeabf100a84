/*
 * Shows a bottom sheet for either text-size or video autoplay settings, chosen by the
 * "dialog_type" argument, and keeps the choice in the sp_data SharedPreferences file. In text mode
 * a label tap goes through SettingClickListener to textSeekBar.setProgress, and the seekbar's
 * TextSizeSeekListener then calls applyTextSizeLevel and saves the level under setting_text_size.
 * In video mode the three rows share clickListener, which calls updateAutoPlayMode to save
 * setting_auto_play and toggle the three selection buttons. Both helpers touch views bound in
 * onCreateView, so they only work after it has run; onResume and onStart then size the window and
 * the sheet.
 */
package app.article2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.dispatch.MultiHandler;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.crypto.tink.hybrid.b_2;
import com.galmebex.wj.R;
import com.galmebex.wj.sub_navigate.seekbar.CustomSeekBar;

import app.constants.AppState;

/**
 * 文章/视频的设定底部表单对话框。
 */
public class SettingsSheetDialog extends BottomSheetDialogFragment {

    /**
     * Both are set in onCreateView. prefs opens the file named by the sp_data string in private
     * mode, and this class checks it for null before each read or write.
     */
    public FragmentActivity activity;
    public SharedPreferences prefs;

    /**
     * Holds the "dialog_type" argument. Only "textSetting" and "videoSetting" inflate a layout,
     * and any other non-null value makes onCreateView return a null view.
     */
    public String dialogType;

    /**
     * Text-mode views: the seekbar plus one label per size level from 0 to 5, bound in
     * onCreateView in the order small, default, large, bigger, x-large and maximum.
     */
    public CustomSeekBar textSeekBar;
    public TextView smallTitle;
    public TextView defaultTitle;
    public TextView largeTitle;
    public TextView biggerTitle;
    public TextView xLargeTitle;
    public TextView maximumTitle;
    /**
     * Video-mode views: the rows take the taps, and the image buttons only show which mode is
     * selected.
     */
    public RelativeLayout allLayout;
    public RelativeLayout onlyWifiLayout;
    public RelativeLayout noneLayout;
    public ImageButton allButton;
    public ImageButton onlyWifiButton;
    public ImageButton noneButton;

    /**
     * Preference keys in the sp_data file. The text key is also written by TextSizeSeekListener on
     * every seekbar change.
     */
    public final String autoPlayKey = "setting_auto_play";
    public final String textSizeKey = "setting_text_size";
    /**
     * Shared by the three autoplay rows. Kind 6 is outside the size levels, so the listener routes
     * these taps by view id.
     */
    public final SettingClickListener clickListener = new SettingClickListener(this, 6);
    /**
     * TextSizeSeekListener reads this to decide which content or video page to refresh after a
     * size change.
     */
    public MultiHandler playerHost;

    public SettingsSheetDialog() {
    }

    /**
     * Highlights the label for a level from 0 to 5 and resets the other five. The chosen label
     * gets the H4 dimen, white text and the icon_value_bg background; the rest get H3, no
     * background and black text. Every label is rewritten on each call, so an earlier highlight
     * never lingers. A level outside 0 to 5 changes nothing.
     */
    public final void applyTextSizeLevel(int level) {
        switch (level) {
            case 0: {
                b_2.j(this, R.dimen.H4_TextSize, smallTitle, 0);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                smallTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.j(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
            }
            case 1: {
                b_2.j(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H4_TextSize, defaultTitle, 0);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                defaultTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.j(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
            }
            case 2: {
                b_2.j(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H4_TextSize, largeTitle, 0);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                largeTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.j(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
            }
            // Level 3 highlights biggerTitle and level 4 highlights xLargeTitle, matching the
            // kinds their click listeners carry in onCreateView.
            case 3: {
                b_2.j(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H4_TextSize, biggerTitle, 0);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                biggerTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.j(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
            }
            case 4: {
                b_2.j(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H4_TextSize, xLargeTitle, 0);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                xLargeTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.j(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
            }
            case 5: {
                b_2.j(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.j(this, R.dimen.H4_TextSize, maximumTitle, 0);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                maximumTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Saves the mode before touching any button, so an out-of-range mode is still stored while all
     * three buttons keep their state. When prefs is null, nothing is saved or shown.
     */
    public final void updateAutoPlayMode(int mode) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putInt(autoPlayKey, mode)
                    .apply();
            // Each mode selects one button and clears the other two: 0 selects allButton, 1
            // selects onlyWifiButton and 2 selects noneButton.
            switch (mode) {
                case 0:
                    allButton.setSelected(true);
                    onlyWifiButton.setSelected(false);
                    noneButton.setSelected(false);
                    return;
                case 1:
                    allButton.setSelected(false);
                    onlyWifiButton.setSelected(true);
                    noneButton.setSelected(false);
                    return;
                case 2:
                    allButton.setSelected(false);
                    onlyWifiButton.setSelected(false);
                    noneButton.setSelected(true);
                    return;
                default:
                    return;
            }
        }
        return;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity and prefs are captured first, before any view setup, because both helpers
        // read them (applyTextSizeLevel uses activity for its colours).
        FragmentActivity fragmentActivity = getActivity();
        this.activity = fragmentActivity;
        this.prefs = fragmentActivity.getSharedPreferences(fragmentActivity.getString(R.string.sp_data),
                Context.MODE_PRIVATE);
        // An arguments Bundle must be set before the view is created, because it is read here
        // without a check.
        this.dialogType = getArguments().getString("dialog_type");
        View dialogView = null;
        if (dialogType != null) {
            if (dialogType.equals("textSetting")) {
                dialogView = inflater.inflate(R.layout.tool_sheet_dialog_text_layout, container, false);
            } else if (dialogType.equals("videoSetting")) {
                dialogView = inflater.inflate(R.layout.tool_sheet_dialog_video_layout, container, false);
            }
        }
        // Each branch binds only the views of its own layout. The other mode's fields stay null,
        // so the helper for that other mode must not be called.
        if (dialogType.equals("textSetting")) {
            //region ****************  TextSetting  ****************
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.textSeekBar = dialogView.findViewById(R.id.textSetting_SeekBar);
            // With a non-zero screen size class, each side is padded by one twelfth of 480dp,
            // which matches the 480dp window width set in onResume. Otherwise each side gets one
            // twelfth of the screen width; for example, 1080px wide gives 90px per side.
            if (AppState.screenSizeClass != 0) {
                this.textSeekBar.setPadding(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                480,
                                getResources().getDisplayMetrics()) / 12,
                        0, (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                480,
                                getResources().getDisplayMetrics()) / 12, 0
                );
            } else {
                this.textSeekBar.setPadding(displayMetrics.widthPixels / 12, 0, displayMetrics.widthPixels / 12, 0);
            }
            // The listener is attached before the stored level is applied below, so setting the
            // progress there can also run TextSizeSeekListener kind 0.
            this.textSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this, 0));
            this.smallTitle = dialogView.findViewById(R.id.textSetting_Small_Title);
            // Each label passes its own level as the kind, so a tap moves the seekbar to that
            // level and the seekbar listener does the rest.
            this.smallTitle.setOnClickListener(new SettingClickListener(this, 0));
            this.defaultTitle = dialogView.findViewById(R.id.textSetting_Default_Title);
            this.defaultTitle.setOnClickListener(new SettingClickListener(this, 1));
            this.largeTitle = dialogView.findViewById(R.id.textSetting_Large_Title);
            this.largeTitle.setOnClickListener(new SettingClickListener(this, 2));
            this.biggerTitle = dialogView.findViewById(R.id.textSetting_Bigger_Title);
            this.biggerTitle.setOnClickListener(new SettingClickListener(this, 3));
            this.xLargeTitle = dialogView.findViewById(R.id.textSetting_XLarge_Title);
            this.xLargeTitle.setOnClickListener(new SettingClickListener(this, 4));
            this.maximumTitle = dialogView.findViewById(R.id.textSetting_Maximum_Title);
            this.maximumTitle.setOnClickListener(new SettingClickListener(this, 5));
            if (this.prefs != null) {
                // A missing stored size defaults to level 1, the default label. The level is then
                // pushed, in turn, to the seekbar's text level, its progress and the label
                // styling.
                this.textSeekBar.setTextSizeLevel(this.prefs.getInt(this.textSizeKey, 1));
                this.textSeekBar.setProgress(this.prefs.getInt(this.textSizeKey, 1));
                applyTextSizeLevel(this.prefs.getInt(this.textSizeKey, 1));
            }
            //endregion
        } else if (dialogType.equals("videoSetting")) {
            //region ****************  VideoSetting  ****************
            this.allLayout = dialogView.findViewById(R.id.layout_setting_all);
            this.onlyWifiLayout = dialogView.findViewById(R.id.layout_setting_onlyWifi);
            this.noneLayout = dialogView.findViewById(R.id.layout_setting_none);
            // All three rows share one listener, which tells them apart by view id.
            this.allLayout.setOnClickListener(this.clickListener);
            this.onlyWifiLayout.setOnClickListener(this.clickListener);
            this.noneLayout.setOnClickListener(this.clickListener);
            this.allButton = dialogView.findViewById(R.id.btn_setting_all);
            this.onlyWifiButton = dialogView.findViewById(R.id.btn_setting_onlyWifi);
            this.noneButton = dialogView.findViewById(R.id.btn_setting_none);
            if (this.prefs != null) {
                // Autoplay defaults to mode 1 when nothing is stored. The call also writes that
                // mode back to preferences before selecting its button.
                updateAutoPlayMode(this.prefs.getInt(this.autoPlayKey, 1));
            }
            //endregion
        }
        // This is null when dialog_type matched neither layout.
        return dialogView;
    }

    @Override
    public final void onResume() {
        int parsedWidth;
        // With a non-zero screen size class the window is 480dp wide, for example 960px at a
        // density of 2. Otherwise the width is -1, which is MATCH_PARENT and fills the screen
        // width.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            if (AppState.screenSizeClass != 0) {
                parsedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480,
                        getResources().getDisplayMetrics());
            } else {
                parsedWidth = -1;
            }
            layoutParams.width = parsedWidth;
            getDialog().getWindow().setAttributes(layoutParams);
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        View bottomSheetView = null;
        
        if (dialog != null) {
            // The material bottom sheet container, found by the library's design_bottom_sheet id,
            // is fixed at 120dp tall by editing its layout params in place.
            bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheetView.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 120.0f, getResources().getDisplayMetrics()
            );
        }
        
        View contentView = getView();
        // The posted task gets the content view and the sheet container and runs later on the UI
        // thread through View.post. The container stays null when there is no dialog.
        final View finalBottomSheetView = bottomSheetView;
        contentView.post(new androidx.browser.trusted.DeferredTask(17, contentView, finalBottomSheetView));
    }
}
