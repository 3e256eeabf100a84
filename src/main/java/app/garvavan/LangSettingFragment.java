/*
 * Shows three language choices and applies the chosen one. onCreateView wires each row to
 * LangSettingClickListener, finds the three selection buttons, opens the shared preferences and
 * replays the stored choice (default 99) through setLanguage. setLanguage saves the code, marks
 * the matching button for codes 0, 1 and 99, and replaces the locale in the app's resource
 * configuration. It then sets AppState.menuVisible when the current choice differs from the one
 * loaded at creation.
 */
package app.garvavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.constants.AppState;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmebex.wj.R;

import java.util.Locale;

public class LangSettingFragment extends Fragment {

    public SharedPreferences prefs;
    public ImageButton defaultButton;
    public ImageButton tradChineseButton;
    public ImageButton simpChineseButton;
    /**
     * The code read from preferences when the view was created. It is compared with currentLang to
     * tell whether the language changed on this screen.
     */
    public int savedLang;
    /**
     * The last code passed to setLanguage, including codes outside 0, 1 and 99.
     */
    public int currentLang;


    /**
     * Returns simplified Chinese only when both the language and the country of the device locale
     * match zh-CN. Every other locale, even a non-Chinese one such as en-US, maps to traditional
     * Chinese.
     */
    public static Locale getPreferredChineseLocale() {
        Locale deviceLocale = Locale.getDefault();
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(deviceLocale.getLanguage())
                && Locale.SIMPLIFIED_CHINESE.getCountry().equals(deviceLocale.getCountry()) ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
    }


    // 99 follows the device locale, 0 is traditional and 1 simplified Chinese
    public final void setLanguage(int langInt) {
        // prefs is set in onCreateView, so a call made before the view exists only updates
        // menuVisible.
        if (prefs != null) {
            Resources res = this.getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            // Saving comes before the switch, so a code outside 0, 1 and 99 is still stored while
            // the buttons and the locale stay as they were.
            prefs.edit().putInt(getString(R.string.sp_setting_lang), langInt).apply();

            currentLang = langInt;

            switch (langInt) {
                case 0:
                    defaultButton.setSelected(false);
                    tradChineseButton.setSelected(true);
                    simpChineseButton.setSelected(false);
                    conf.locale = Locale.TRADITIONAL_CHINESE;
                    // updateConfiguration affects resources loaded afterwards; text already set on
                    // inflated views stays as it is.
                    res.updateConfiguration(conf, dm);
                    isAdded();
                    break;
                case 1:
                    defaultButton.setSelected(false);
                    tradChineseButton.setSelected(false);
                    simpChineseButton.setSelected(true);
                    conf.locale = Locale.SIMPLIFIED_CHINESE;
                    res.updateConfiguration(conf, dm);
                    isAdded();
                    break;
                case 99:
                    defaultButton.setSelected(true);
                    tradChineseButton.setSelected(false);
                    simpChineseButton.setSelected(false);
                    conf.locale = getPreferredChineseLocale();
                    res.updateConfiguration(conf, dm);
                    break;
            }
        }

        // Runs even when prefs is null. With saved code 99, tapping traditional gives 99 != 0, so
        // menuVisible becomes true; tapping the default row again sets it back to false.
        AppState.menuVisible = savedLang != currentLang;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sub_navigate_lang_setting, container, false);

        rootView.findViewById(R.id.layout_setting_default).setOnClickListener(new LangSettingClickListener(this, 0));
        rootView.findViewById(R.id.layout_setting_trad_chi).setOnClickListener(new LangSettingClickListener(this, 1));
        rootView.findViewById(R.id.layout_setting_simp_chi).setOnClickListener(new LangSettingClickListener(this, 2));
        defaultButton = rootView.findViewById(R.id.btn_setting_default);
        tradChineseButton = rootView.findViewById(R.id.btn_setting_trad_chi);
        simpChineseButton = rootView.findViewById(R.id.btn_setting_simp_chi);
        FirebaseAnalytics.getInstance(getActivity());
        prefs = getActivity().getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE);
        if (prefs != null) {
            // A missing key yields 99, so a first launch follows the device locale. The replay
            // through setLanguage also writes the same value back.
            savedLang = prefs.getInt(getString(R.string.sp_setting_lang), 99);
            setLanguage(savedLang);
        }

        return rootView;
    }
}
