/*
 * Builds the page's view on each onCreateView: it inflates the layout, sets the version text
 * through a format string that takes versionName, and routes the back button through the
 * activity's back dispatcher rather than removing the fragment itself.
 */
package app.about;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmebex.wj.R;

/** The drawer's about page: the app's name and version; its back button closes the page. */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_navigate_about, container, false);
        // Any failure, such as NameNotFoundException, is printed and leaves the version view with
        // its layout text.
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, info.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.about_back).setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        return view;
    }
}
