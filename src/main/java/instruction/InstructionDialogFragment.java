/*
 * Onboarding dialog that shows instruction pages in a ViewPager, filled by
 * InstructionPagerAdapter, which receives this dialog so its pages can dismiss it. Both onResume
 * and onConfigurationChanged size the window from orientation and AppState.screenSizeClass and
 * make it non-cancelable. On dismissal with a callback set, the activity's shared preferences
 * record that the instructions were shown, then afterInstructionDismissed and showUpdateDialog
 * run, in that order.
 */
package instruction;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;

import app.constants.AppState;
import app.constants.SpeedSettingsCallback;

public class InstructionDialogFragment extends DialogFragment {

    public ViewPager viewPager;
    public SpeedSettingsCallback callback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_instruction, container);

        viewPager = view.findViewById(R.id.dialog_viewPager);
        viewPager.addOnPageChangeListener(new NoOpPageChangeListener());
        InstructionPagerAdapter adapter = new InstructionPagerAdapter(this.getChildFragmentManager());
        // Set before setAdapter, because the ViewPager calls getItem while populating and each
        // page needs the dialog reference.
        adapter.dialog = this;
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page's fragment and WebView alive while
        // swiping, so pages are not recreated and reloaded.
        viewPager.setOffscreenPageLimit(3);

        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a callback the dialog closes without storing the shown flag or notifying the
        // activity.
        if (callback != null) {
            MainActivity activity = callback.activity;
            // apply writes the flag asynchronously; it is queued before the activity's follow-up
            // calls run.
            activity.sharedPreferences.edit().putBoolean(activity.getString(R.string.sp_instructionDialog_isShown), true).apply();
            activity.afterInstructionDismissed();
            activity.showUpdateDialog();
        }
    }

    @Override
    public final void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        // Allows showing after the activity state was saved without an IllegalStateException, at
        // the cost of the dialog possibly being lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = getResources().getConfiguration().orientation;

        updateSize(orientation);
    }

    @Override
    public final void onResume() {
        // Sizing also runs on every resume, so the window gets its size on first display and not
        // only after a rotation.
        int orientation = getResources().getConfiguration().orientation;
        updateSize(orientation);
        super.onResume();
    }

    public final void updateSize(int orientation) {
        int heightPixels, widthPixels;

        // getDialog() and getActivity() must be non-null here; if the dialog has no window,
        // neither size nor cancelable state changes.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;

            // Example: landscape, class 2, display 2000x1200 gives width 800 and height 1140.
            // Landscape classes other than 1 and 2 fill the screen.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (AppState.screenSizeClass == 2) {
                    params.width = (int) (widthPixels * 0.4);
                    params.height = (int) (heightPixels * 0.95);
                } else if (AppState.screenSizeClass == 1) {
                    params.width = (int) (widthPixels * 0.35);
                    // A factor of 1 makes the dialog the full display height.
                    params.height = (int) (heightPixels * 1);
                } else {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                }
            } else {
                if (AppState.screenSizeClass == 2) {
                    params.width = (int) (widthPixels * 0.55);
                    params.height = (int) (heightPixels * 0.75);
                } else if (AppState.screenSizeClass == 1) {
                    params.width = (int) (widthPixels * 0.6);
                    params.height = (int) (heightPixels * 0.67);
                } else {
                    // Example: portrait, class other than 1 or 2, display 1080x1920 gives width
                    // 972 and height 1824.
                    params.width = (int) (widthPixels * 0.9);
                    params.height = (int) (heightPixels * 0.95);
                }
            }
            getDialog().getWindow().setAttributes(params);
            // Blocks closing by back key or outside touch, so the dialog closes only through
            // dismiss, such as the pages' JavaScript finish call.
            getDialog().setCancelable(false);
        }
    }
}
