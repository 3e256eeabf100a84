/*
 * Holder for a carousel row: a ViewPager2, left and right arrow images, the carousel image layout
 * and a spacing layout, each resolved once by id.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.wj.R;

public final class CarouselViewHolder extends RecyclerView.ViewHolder {
    /**
     * Starts null and, unlike the view fields, is not final.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = null;
    public final ImageView leftArrow;
    public final RelativeLayout carouselImageLayout;
    public final RelativeLayout spacingLayout;
    public final ImageView rightArrow;
    public final ViewPager2 viewPager;

    /**
     * Each id's widget must match its cast, or construction throws ClassCastException.
     */
    public CarouselViewHolder(View view) {
        super(view);
        viewPager = (ViewPager2) view.findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        leftArrow = (ImageView) view.findViewById(R.id.icon_slider_arrow_left);
        rightArrow = (ImageView) view.findViewById(R.id.icon_slider_arrow_right);
        carouselImageLayout = (RelativeLayout) view.findViewById(R.id.home_carousel_img_layout);
        spacingLayout = (RelativeLayout) view.findViewById(R.id.big_layout_spacing);
    }
}
