/*
 * Shows the photos passed in the arguments as a swipeable pager. The "imgUrls" array sets how many
 * pages there are, "imgDescriptions" gives each page its caption, and "imgSort" picks the first
 * page shown. A FragmentStatePagerAdapter on the child fragment manager builds the pages on
 * demand, and only the current page is resumed.
 */
package app.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmebex.wj.R;

import app.garvavan.ActionClickListener;

/**
 * The article's photos in a pager, one PhotoViewHolder each, opened at the tapped photo (imgSort).
 */
public final class SlideShowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_show, container, false);
        final String[] urls = getArguments().getStringArray("imgUrls");
        final String[] descriptions = getArguments().getStringArray("imgDescriptions");
        ViewPager pager = view.findViewById(R.id.slide_show_viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // With no URL array the pager is simply empty, and getItem is never asked for a
                // page.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public Fragment getItem(int position) {
                // If the descriptions array is missing or shorter than urls, those pages get an
                // empty caption; for example, 5 URLs and 3 descriptions leave pages 4 and 5 blank.
                String description = descriptions != null && position < descriptions.length ? descriptions[position] : "";
                return PhotoViewHolder.newInstance(urls[position], description, position, urls.length);
            }
        });
        // This is called after setAdapter so that the pager has pages to move to; a missing
        // "imgSort" reads as 0, which is the first photo.
        pager.setCurrentItem(getArguments().getInt("imgSort"));
        view.findViewById(R.id.slide_show_close).setOnClickListener(new ActionClickListener(this, 2));
        return view;
    }
}
