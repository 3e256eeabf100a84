/*
 * RecyclerView adapter that shows one slide per entry of a JSON article array, inflating
 * home_slide_data into a SlideItemViewHolder and filling it with headline, category and a hero
 * image loaded through Glide. Binding reads each entry's entity and info objects, picks the image
 * source, attaches two layout listeners and sets a click listener carrying the position. The item
 * count comes straight from the items array, so replacing that field changes what the list
 * reports.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppState;
import app.readonly.ImageUrlHelper;
import app.viewholder.SlideItemViewHolder;

import com.galmebex.wj.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class SlideAdapter extends RecyclerView.Adapter {
    public JSONArray items = new JSONArray();
    public final FragmentActivity activity;
    public JSONArray extras = new JSONArray();
    public final JSONArray sections;
    public final int sectionIndex;
    public int scrollOffset = 0;
    public int selectedIndex = 0;
    public int visibleCount = 0;

    public boolean loading;
    public SlideAdapter(JSONArray items, FragmentActivity fragmentActivity, int sectionIndex, JSONArray extras, JSONArray sections, HomeAdapter parent) {
        this.loading = false;
        this.items = items;
        this.activity = fragmentActivity;
        this.sectionIndex = sectionIndex;
        this.extras = extras;
        this.sections = sections;
    }

    @Override
    public final int getItemCount() {
        return this.items.length();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder fviewHolder, int position) {
        SlideItemViewHolder slideitemviewholder = (SlideItemViewHolder) fviewHolder;

        final FragmentActivity ativity = this.activity;
        final JSONArray items = this.items;
        try {
            // Entries without an info object get no title, category or image, only the click
            // listener below.
            if (items.getJSONObject(position).has("info")) {
                slideitemviewholder.titleView.setText(items.getJSONObject(position).getJSONObject("entity").getString("headline").trim());
                AppState.applyTitleTextSize(ativity,slideitemviewholder.titleView,"headline");
                slideitemviewholder.categoryView.setText(items.getJSONObject(position).getJSONObject("info").getString("categoryName"));
                ImageView heroimageView = slideitemviewholder.imageView;
                // A non-empty entity.body is loaded directly as the image URL; otherwise the image
                // comes from the category id, so an empty body with upperCategoryId 12 loads the
                // URL that ImageUrlHelper builds for 12.
                if (items.getJSONObject(position).has("entity") && items.getJSONObject(position).getJSONObject("entity").has("body") && !items.getJSONObject(position).getJSONObject("entity").getString("body").equals("")) {

                    com.bumptech.glide.Glide.with(ativity).load(items.getJSONObject(position).getJSONObject("entity").getString("body")).centerCrop().dontAnimate().into(heroimageView);
                } else {
                    String imageUrl = items.getJSONObject(position).getJSONObject("info").getString("upperCategoryId");

                    com.bumptech.glide.Glide.with(ativity).load(ImageUrlHelper.categoryImageUrl(imageUrl)).centerCrop().dontAnimate().into(heroimageView);
                }

                // Both listeners are added on every bind, so a recycled holder gets a fresh pair
                // each time it is rebound.
                slideitemviewholder.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new SlideLayoutListener(this, slideitemviewholder));
                slideitemviewholder.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightListener(this, slideitemviewholder));
            }

            // Any JSONException above jumps straight to the catch, so a failed lookup also leaves
            // this row without a click listener.
            slideitemviewholder.rootView.setOnClickListener(new SectionItemClickListener(this, position));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup root = viewGroup;
        View view = ViewUtils.inflateView(root, R.layout.home_slide_data, root, false);
        return new SlideItemViewHolder(view);
    }
}
