package app.infopage;

import androidx.fragment.app.Fragment;

/**
 * A drawer information page; back treats it like the about page. No menu row opens one in this
 * version.
 */
public class InfoPageFragment extends Fragment {
}
