/*
 * Supplies the three onboarding pages as InstructionFragments. Locale "zh-Hant-TW" or "zh-TW"
 * takes pages from the instruction asset folder, and every other locale takes them from
 * instruction_cn. Each page receives the dialog through newInstance.
 */
package instruction;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.constants.AppState;

public final class InstructionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Passed to every newInstance call; if still null, pendingDialog becomes null until a page's
     * view is created and takes its parent dialog.
     */
    public InstructionDialogFragment dialog;

    public InstructionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // AppState.locale must be non-null, since equals is called on it. Example: "zh-TW" at
        // position 1 loads instruction/onboarding_page2.html, while "en" at position 1 loads
        // instruction_cn/onboarding_page2.html.
        if (AppState.locale.equals("zh-Hant-TW") || AppState.locale.equals("zh-TW")) {
            if (position == 0) {
                return InstructionFragment.newInstance("file:///android_asset/instruction/onboarding_page1.html", dialog);
            } else if (position == 1) {
                return InstructionFragment.newInstance("file:///android_asset/instruction/onboarding_page2.html", dialog);
            } else if (position == 2) {
                return InstructionFragment.newInstance("file:///android_asset/instruction/onboarding_page3.html", dialog);
            }
        } else {
            if (position == 0) {
                return InstructionFragment.newInstance("file:///android_asset/instruction_cn/onboarding_page1.html", dialog);
            } else if (position == 1) {
                return InstructionFragment.newInstance("file:///android_asset/instruction_cn/onboarding_page2.html", dialog);
            } else if (position == 2) {
                return InstructionFragment.newInstance("file:///android_asset/instruction_cn/onboarding_page3.html", dialog);
            }
        }

        // Positions outside 0 to 2 return null; getCount keeps the ViewPager inside that range.
        return null;
    }

    @Override
    public final int getCount() {
        // Must equal the number of positions handled in getItem.
        return 3;
    }
}
