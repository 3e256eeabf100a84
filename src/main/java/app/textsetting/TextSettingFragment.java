/*
 * Builds the text-size settings screen: a custom seek bar, six tappable level labels, and preview
 * text views for an article list and an article body. onCreateView finds every view, wires the
 * labels to PresetClickListener and the seek bar to a TextSizeSeekListener built with this
 * fragment, then reads the saved level from shared preferences and pushes it to the seek bar.
 * applyTextStyles and applyTextSizes both switch on that same level integer (0 to 5) and
 * dereference the view fields, so they are only usable after onCreateView has assigned them.
 */
package app.textsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.article2.TextSizeSeekListener;

import com.google.crypto.tink.hybrid.b_2;
import com.galmebex.wj.R;
import com.galmebex.wj.sub_navigate.seekbar.CustomSeekBar;

public class TextSettingFragment extends Fragment {
    /**
     * Assigned in onCreateView before any label listener exists; PresetClickListener writes to it
     * directly, so a tap moves the bar.
     */
    public CustomSeekBar seekBar;
    /**
     * Host activity cached in onCreateView and used for color lookups and for opening preferences.
     */
    public FragmentActivity activity;
    public SharedPreferences preferences;
    /**
     * Level read from preferences in onCreateView, defaulting to 1 when nothing is stored yet.
     */
    public int textSizeLevel;
    /**
     * Screen width minus 32dp in pixels, e.g. 1080px wide at density 3.0 gives 1080 - 96 = 984.
     */
    public int seekBarWidth;

    /**
     * The six level labels; applyTextStyles gives the one for the current level white text and a
     * background image, and the rest black text with no background.
     */
    public TextView smallTitle; // 標題
    public TextView defaultTitle;
    public TextView largeTitle;
    public TextView xLargeTitle;
    public TextView biggerTitle;
    public TextView maximumTitle;
    /**
     * Preview views resized by applyTextSizes so the user sees the chosen level applied.
     */
    public TextView listContent; // 本文預覽
    public TextView listDate;
    public TextView bodyContent1;
    public TextView bodyContent2;

    /**
     * Inflates the layout, measures and pads the seek bar, attaches listeners, then restores and
     * applies the saved level; the view is returned even if that restore step is skipped.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sub_navigate_textsetting, container, false);
        // Stored before the preference and color lookups that read this field.
        activity = getActivity();

        // SeekBar
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics come from the whole display, so the width used below is the screen width, not
        // the width of the fragment's container.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // applyDimension converts 32dp to pixels with the current density, e.g. density 2.0 gives
        // 64px, so a 720px screen yields 656.
        seekBarWidth = (int) (metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0F, getResources().getDisplayMetrics()));    // SeekBar寬度
        seekBar = view.findViewById(R.id.textSetting_SeekBar);
        // Integer division, so 984 becomes 82 and the remainder is dropped; the same inset is
        // applied on both sides.
        int seekBarOffset = seekBarWidth / 12;    // 內縮部分
        // Horizontal padding only, which narrows the track by two twelfths of the width; top and
        // bottom are zeroed.
        seekBar.setPadding(seekBarOffset, 0, seekBarOffset, 0);
        // The listener is given this fragment and the value 1; it is attached before the saved
        // level is set below.
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this, 1));

        smallTitle = view.findViewById(R.id.textSetting_Small_Title);           // 小
        // The number passed here is a preset index, not a level; PresetClickListener maps it to a
        // seek bar position.
        smallTitle.setOnClickListener(new PresetClickListener(this, 0));
        defaultTitle = view.findViewById(R.id.textSetting_Default_Title);       // 預設
        defaultTitle.setOnClickListener(new PresetClickListener(this, 1));
        largeTitle = view.findViewById(R.id.textSetting_Large_Title);           // 大
        largeTitle.setOnClickListener(new PresetClickListener(this, 2));
        xLargeTitle = view.findViewById(R.id.textSetting_XLarge_Title);         // selects level 4
        // Index 3 here yields progress 4, keeping this label in step with the case in
        // applyTextStyles that highlights it.
        xLargeTitle.setOnClickListener(new PresetClickListener(this, 3));
        biggerTitle = view.findViewById(R.id.textSetting_Bigger_Title);         // selects level 3
        // Index 4 here yields progress 3, the level whose style case highlights biggerTitle.
        biggerTitle.setOnClickListener(new PresetClickListener(this, 4));
        maximumTitle = view.findViewById(R.id.textSetting_Maximum_Title);       // 最大
        // Index 5 takes the listener's default branch and sets the highest position.
        maximumTitle.setOnClickListener(new PresetClickListener(this, 5));

        // 文章列表預覽
        TextView listTitle = view.findViewById(R.id.textSetting_list_Title);
        // List preview views kept in fields because applyTextSizes resizes them on every level
        // change.
        listContent = view.findViewById(R.id.textSetting_list_Content);
        listDate = view.findViewById(R.id.textSetting_list_Date);

        // 文章內頁預覽
        TextView bodyTitle = view.findViewById(R.id.textSetting_body_Title);
        // The body preview is split across two views that receive different sizes at each level.
        bodyContent1 = view.findViewById(R.id.textSetting_body_Content_part1);
        bodyContent2 = view.findViewById(R.id.textSetting_body_Content_part2);

        // 存取textSizeLevel
        preferences = activity.getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE);
        // Restoring the level happens only inside this check; if it is skipped the labels and
        // previews keep whatever the layout defines.
        if (preferences != null) {
            // 載入使用者設定的字級大小
            textSizeLevel = preferences.getInt(getString(R.string.sp_setting_text_size), 1); //default=1
            // The saved level is given to the custom seek bar both through setTextSizeLevel and as
            // its progress.
            seekBar.setTextSizeLevel(textSizeLevel);  // 更新控制項目前的字級
            seekBar.setProgress(textSizeLevel);

            // 更新標題與字級
            applyTextStyles(textSizeLevel);
            // Sizes are applied after the label styles; the two calls touch disjoint views, so
            // their order does not change the result.
            applyTextSizes(textSizeLevel);
        }

        return view;
    } // onCreateView

    /**
     * Highlights exactly one label: the selected one gets H4_TextSize through b_2.l, white text
     * and the icon_value_bg background, while the other five get H3_TextSize, black text and a
     * cleared background. Every case touches all six labels, so moving between levels never leaves
     * an old highlight behind. A level outside 0 to 5 matches no case and changes nothing.
     */
    public final void applyTextStyles(int currentLevel) {
        switch (currentLevel) {
            case 0: // Small_Title
                b_2.l(this, R.dimen.H4_TextSize, smallTitle, 0);
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                // Setting a background resource replaces any earlier background, so the highlight
                // needs no separate clear step.
                smallTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.l(this, R.dimen.H3_TextSize, defaultTitle, 0);
                // Clearing the background matters when leaving another level, whose highlight
                // image would otherwise stay on this label.
                defaultTitle.setBackground(null);        // 取消背景填色
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);        // 取消背景填色
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);        // 取消背景填色
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);        // 取消背景填色
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);        // 取消背景填色
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                break;

            case 1: // Default_Title
                b_2.l(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);        // 取消背景填色
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                // Level 1, the default restored when no preference exists, highlights
                // defaultTitle.
                b_2.l(this, R.dimen.H4_TextSize, defaultTitle, 0);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                defaultTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.l(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);        // 取消背景填色
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);        // 取消背景填色
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                break;

            case 2: // Large_Title
                b_2.l(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);        // 取消背景填色
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);        // 取消背景填色
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H4_TextSize, largeTitle, 0);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                largeTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.l(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                break;

            case 3: // Bigger_Title
                b_2.l(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);        // 取消背景填色
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);        // 取消背景填色
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                // Level 3 highlights biggerTitle, which is reached by tapping that label (preset
                // index 4).
                b_2.l(this, R.dimen.H4_TextSize, biggerTitle, 0);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                biggerTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.l(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                break;

            case 4: // XLarge_Title
                b_2.l(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);        // 取消背景填色
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                // Level 4 highlights xLargeTitle, which is reached by tapping that label (preset
                // index 3).
                b_2.l(this, R.dimen.H4_TextSize, xLargeTitle, 0);
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                xLargeTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                b_2.l(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, maximumTitle, 0);
                maximumTitle.setBackground(null);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                break;

            case 5: // MAX_Title
                b_2.l(this, R.dimen.H3_TextSize, smallTitle, 0);
                smallTitle.setBackground(null);        // 取消背景填色
                smallTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, defaultTitle, 0);
                defaultTitle.setBackground(null);        // 取消背景填色
                defaultTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, largeTitle, 0);
                largeTitle.setBackground(null);        // 取消背景填色
                largeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, xLargeTitle, 0);
                xLargeTitle.setBackground(null);        // 取消背景填色
                xLargeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                b_2.l(this, R.dimen.H3_TextSize, biggerTitle, 0);
                biggerTitle.setBackground(null);        // 取消背景填色
                biggerTitle.setTextColor(ContextCompat.getColor(activity, R.color.black));
                // Level 5 highlights maximumTitle, matching the listener's default branch.
                b_2.l(this, R.dimen.H4_TextSize, maximumTitle, 0);
                maximumTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                maximumTitle.setBackgroundResource(R.mipmap.icon_value_bg);
                break;
        } // switch
    } // applyTextStyles

    /**
     * Calls b_2.k for each of the four preview views with a literal value per level and 0 as its
     * second argument. listContent goes 17, 20, 22, 24, 26, 28, bodyContent1 goes 24, 28, 30, 33,
     * 36, 39, and bodyContent2 goes 14, 16, 17, 19, 20, 22. A level outside 0 to 5 matches no case
     * and leaves the previews untouched.
     */
    public final void applyTextSizes(int currentLevel) {
        switch (currentLevel) {
            case 0: // level0
                b_2.k(this, 0, 17.0F, listContent);
                // listDate gets 14 at every level, so only the other three previews change between
                // levels.
                b_2.k(this, 0, 14.0F, listDate);
                b_2.k(this, 0, 24.0F, bodyContent1);
                b_2.k(this, 0, 14.0F, bodyContent2);
                break;
            case 1: // level1
                b_2.k(this, 0, 20.0F, listContent);
                b_2.k(this, 0, 14.0F, listDate);
                // From level 0 to 1 bodyContent1 steps by 4 (24 to 28); later steps are 2 or 3.
                b_2.k(this, 0, 28.0F, bodyContent1);
                b_2.k(this, 0, 16.0F, bodyContent2);
                break;
            case 2: // level2
                b_2.k(this, 0, 22.0F, listContent);
                b_2.k(this, 0, 14.0F, listDate);
                b_2.k(this, 0, 30.0F, bodyContent1);
                b_2.k(this, 0, 17.0F, bodyContent2);
                break;
            case 3: // level3
                b_2.k(this, 0, 24.0F, listContent);
                b_2.k(this, 0, 14.0F, listDate);
                b_2.k(this, 0, 33.0F, bodyContent1);
                b_2.k(this, 0, 19.0F, bodyContent2);
                break;
            case 4: // level4
                b_2.k(this, 0, 26.0F, listContent);
                b_2.k(this, 0, 14.0F, listDate);
                b_2.k(this, 0, 36.0F, bodyContent1);
                b_2.k(this, 0, 20.0F, bodyContent2);
                break;
            case 5: // level5
                b_2.k(this, 0, 28.0F, listContent);
                b_2.k(this, 0, 14.0F, listDate);
                // Level 5 holds the largest values in this switch for every view except listDate.
                b_2.k(this, 0, 39.0F, bodyContent1);
                b_2.k(this, 0, 22.0F, bodyContent2);
                break;
        } // switch
    } // applyTextSizes
} // TextSettingFragment
