/*
 * RecyclerView adapter for a small feature grid: items drives the row count and the title,
 * category and image of each HeadViewHolder. Each row gets an ArticleClickListener3 that opens the
 * matching entry of extras at offset + position. channelType decides between the category and the
 * upper category label, and the click handler repeats the same check to pick the tracking page
 * name.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmebex.wj.R;

import org.json.JSONArray;
import org.json.JSONException;

import app.constants.AppState;
import app.readonly.ImageUrlHelper;
import app.viewholder.HeadViewHolder;

public final class HomePushAdapter extends RecyclerView.Adapter {

    public JSONArray items = new JSONArray();
    public final FragmentActivity activity;
    /**
     * Index in extras of this adapter's first row; e.g. offset 6 makes row 2 open extras entry 8.
     */
    public final int offset;
    public JSONArray extras = new JSONArray();

    /**
     * Passed unchanged to the article screen as channel_list text.
     */
    public final JSONArray channels;
    public final String channelType;

    public HomePushAdapter(JSONArray articles, FragmentActivity activity, int offset, JSONArray extras, JSONArray uiChannels, String channelType, HomeAdapter host) {
        new JSONArray();
        this.items = articles;
        this.activity = activity;
        this.offset = offset;
        this.extras = extras;
        this.channels = uiChannels;
        this.channelType = channelType;
    }

    @Override
    public int getItemCount() {
        return this.items.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder headViewHolder, int position) {
        // Bind a feature thumb with title and category on an image.
        FragmentActivity activity = this.activity;
        JSONArray articles = this.items;
        HeadViewHolder holder = (HeadViewHolder) headViewHolder;

        try {
            // Rows without an info key set no text or image, so a recycled holder keeps what a
            // previous row showed.
            if (articles.getJSONObject(position).has("info")) {
                // Apply title text.
                holder.titleView.setText(articles.getJSONObject(position).getJSONObject("entity").getString("headline").trim());

                // Adjust title size.
                AppState.applyTitleTextSize(activity, holder.titleView, "headline");

                // Apply category text.
                if (this.channelType.equals("Push")) {
                    // Push channels show the article's own category; others show the upper
                    // category.
                    holder.headView.setText(articles.getJSONObject(position).getJSONObject("info").getString("categoryName"));
                } else {
                    holder.headView.setText(articles.getJSONObject(position).getJSONObject("info").getString("upperCategoryName"));
                }

                // Apply image.
                if (articles.getJSONObject(position).has("photoList")) {
                    // Only the first photoList entry's fileName is loaded, center-cropped and
                    // without animation.
                    Glide.with(activity).load(articles.getJSONObject(position).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(holder.imageView);
                } else {
                    // Without a photo, show the image of the upper category.
                    Glide.with(activity).load(
                            ImageUrlHelper.categoryImageUrl(articles.getJSONObject(position).getJSONObject("info").getString("upperCategoryId"))
                    ).centerCrop().dontAnimate().into(holder.imageView);
                }
            }

            // Keep the line as wide as the category label.
            holder.headView.getViewTreeObserver().addOnPreDrawListener(new ItemWidthSyncListener(holder));
            // Attach click listener.
            holder.layoutView.setOnClickListener(new ArticleClickListener3(this, position));

        } catch (JSONException e) {
            // A JSON error stops binding before the width listener and click listener are
            // attached, so that row stays unclickable.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Return an adapted item view.
        View headItemView = ViewUtils.inflateView(parent, R.layout.home_push_data, parent, false);
        // There is one view type, so viewType is ignored and every row inflates home_push_data.
        return new HeadViewHolder(headItemView);
    }


}
