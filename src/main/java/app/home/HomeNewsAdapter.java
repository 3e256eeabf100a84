/*
 * Binds a short home list of articles from JSON arrays into RecyclerView rows. A row gets a
 * headline, an optional date, an image on the first row only, a "more" link on the last row, a
 * single content tag, a favourite state and a listen button. AppState.orientationLocked changes
 * the layout: getItemCount then caps the list and stores the row count in displayCount, and
 * onBindViewHolder reads that count and shifts every position by one. Favourite state is read from
 * ChannelDatabase and written through syncFavorite, keyed by article id or uid.
 */
package app.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppState;
import app.db.ChannelDatabase;
import app.paper.TtsClickListener;
import app.readonly.ImageUrlHelper;
import app.viewholder.ListItemViewHolder;

import com.bumptech.glide.Glide;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.wAppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeNewsAdapter extends RecyclerView.Adapter {
    /**
     * The rows this adapter binds, indexed directly by the bound position.
     */
    public JSONArray items = new JSONArray();
    /**
     * The larger array the favourite and listen data are read from, indexed by offset plus
     * position.
     */
    public JSONArray tabItems = new JSONArray();
    public final String channelCode;
    public final String categoryName;
    public final FragmentActivity activity;
    public final ChannelDatabase favoriteStore;
    public final JSONArray sourceItems;
    public final HomeAdapter navigator;
    public final MainActivity mainActivity;
    /**
     * Written by getItemCount in locked mode and read by onBindViewHolder, so it reflects the last
     * count the RecyclerView asked for.
     */
    public int displayCount = 0;
    /**
     * Where this adapter's rows begin inside tabItems.
     */
    public final int offset;

    public HomeNewsAdapter(int offset, FragmentActivity activity, MainActivity mainActivity, String channelCode,
                    String categoryName, JSONArray items, JSONArray tabItems, JSONArray sourceItems, HomeAdapter navigator) {
        this.items = items;
        this.activity = activity;
        this.offset = offset;
        this.tabItems = tabItems;
        this.sourceItems = sourceItems;
        this.channelCode = channelCode;
        this.navigator = navigator;
        this.mainActivity = mainActivity;
        this.categoryName = categoryName;
        // The database handle is fetched once per adapter and shared by binding and syncFavorite.
        favoriteStore = ChannelDatabase.getInstance(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflateView(parent, R.layout.home_ny_data, parent, false);
        ListItemViewHolder holder;
        holder = new ListItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        JSONArray items = this.items;
        JSONArray tabItems = this.tabItems;
        ListItemViewHolder holder = (ListItemViewHolder) genericHolder;

        try {
            // When the flag is set, the first item is skipped
            if (AppState.orientationLocked) {
                // A row whose position equals the stored count is left unbound.
                if (position == displayCount) {
                    return;
                }
                // After the shift, rows 0 to displayCount minus 1 show items 1 to displayCount.
                // The listeners created below also receive the shifted index.
                position = position + 1;
            }
            View itemView = holder.layoutView;
            View listenButton = holder.listenButton;

            ImageView collectionIcon = holder.collectionIcon;
            // Listeners are recreated on every bind so each one captures this row's current
            // position.
            itemView.setOnClickListener(new ArticleClickListener(this, position));
            holder.moreLayout.setOnClickListener(new ChannelTabClickListener(this, position));
            collectionIcon.setOnClickListener(new CollectClickListener(this, position, holder, 0));
            listenButton.setOnClickListener(new TtsClickListener(this, position, 2));

            // Rows without "entity" skip the text, image and tag binding but still get favorite
            // state below.
            if (items.getJSONObject(position).has("entity")) {
                holder.titleView.setText(items.getJSONObject(position).getJSONObject("entity").getString("headline").trim());
                TextView titleView = holder.titleView;
                TextView dateView = holder.dateView;
                boolean full = AppState.orientationLocked;
                Context context = activity;
                // In locked mode the small title size is set before the shared text-size rule is
                // applied, so that rule runs on the reduced size.
                if (full) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_xs));
                }
                AppState.applyTitleTextSize(context, titleView, "headline");
                // The date is only set and shown in locked mode. It converts the item's
                // presentDate through the application helper.
                if (AppState.orientationLocked) {
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(wAppApplication.toNewYorkTimeFromTaiwan(
                            items.getJSONObject(position).getJSONObject("info").getString("presentDate")));
                }
                ImageView imageView = holder.imageView;
                // Only item 0 gets an image, which rules it out in locked mode because the shift
                // makes every position at least 1. The image comes from the first photo's
                // fileName, or else from a category image built from upperCategoryId.
                if (position == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    if (items.getJSONObject(position).has("photoList")) {
                        Glide.with(context).load(items.getJSONObject(position)
                                .getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(imageView);
                    } else {
                        Glide.with(context).load(ImageUrlHelper.categoryImageUrl(items.getJSONObject(position).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }

                int lastIndex = items.length() - 1;
                View moreLayout = holder.moreLayout;
                // The "more" link appears on the array's last item. In locked mode with 3 items,
                // displayCount is 2, positions become 1 and 2, and index 2 is last, so it shows.
                // With 8 items the shown positions stop at 4 while the last index is 7, so it
                // never shows.
                if (position == lastIndex) {
                    moreLayout.setVisibility(View.VISIBLE);
                    holder.moreText.setText(context.getString(R.string.more) + " "
                            + items.getJSONObject(position).getJSONObject("info").getString("upperCategoryName"));
                } else {
                    moreLayout.setVisibility(View.GONE);
                }

                bindTag(items.getJSONObject(position), holder.tagLayout, holder.tagBackground, holder.tagView);
            }

            // Favourite and listen data come from tabItems at offset plus position, not from
            // items. A JSONException anywhere above skips these steps and leaves this row's
            // earlier bindings in place.
            String articleId = String.valueOf(
                    tabItems.getJSONObject(offset + position).getJSONObject("info").getInt("articleId"));

            // The selected state is set in both branches so a recycled holder never keeps another
            // row's favourite mark.
            if (favoriteStore.hasCollection(articleId)) {
                collectionIcon.setSelected(true);
            } else {
                collectionIcon.setSelected(false);
            }

            // Only a showTts value of exactly 1 shows the listen button and its dot.
            boolean showTts = tabItems.getJSONObject(offset + position).getJSONObject("info").getInt("showTts") == 1;

            listenButton.setVisibility(showTts ? View.VISIBLE : View.GONE);
            holder.dotView.setVisibility(showTts ? View.VISIBLE : View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Unlocked, every item is a row. Locked, at most 5 items are considered and one is dropped
        // for the skipped first item: 8 items give 4 rows, 3 give 2, and 0 give 0 because of the
        // floor.
        int itemCount = items.length();
        if (AppState.orientationLocked) {
            int maxCount = Math.min(items.length(), 5);
            displayCount = Math.max(maxCount - 1, 0);
            return displayCount;
        }
        return itemCount;
    }

    /**
     * Picks at most one tag by priority: video, then a first photo weighted above 60, then score 4
     * as update, then score 5 as latest, then docType 2 as planning, and otherwise hides the tag.
     * For example, showVideo 0 with a photo weight of 80 shows the photo tag even when score is 4.
     * A missing key throws before any tag is set, leaving the tag views unchanged.
     */
    public final void bindTag(JSONObject info, RelativeLayout tagLayout, RelativeLayout tagBg, TextView tagTextView) {
        try {
            int videoFlag = info.getJSONObject("info").getInt("showVideo");
            Context ctx = activity;

            if (videoFlag == 1) {
                tagLayout.setVisibility(View.VISIBLE);
                tagTextView.setText(ctx.getString(R.string.video));
                tagBg.setBackgroundResource(R.mipmap.tag_video);
            } else if (info.has("photoList") && info.getJSONArray("photoList").getJSONObject(0).getInt("weight") > 60) {
                tagLayout.setVisibility(View.VISIBLE);
                tagTextView.setText(ctx.getString(R.string.photo_list));
                tagBg.setBackgroundResource(R.mipmap.tag_graph);
            } else if (info.getJSONObject("info").getInt("score") == 4) {
                tagLayout.setVisibility(View.VISIBLE);
                tagTextView.setText(ctx.getString(R.string.update));
                tagBg.setBackgroundResource(R.mipmap.tag_update);
            } else if (info.getJSONObject("info").getInt("score") == 5) {
                tagLayout.setVisibility(View.VISIBLE);
                tagTextView.setText(ctx.getString(R.string.latest));
                tagBg.setBackgroundResource(R.mipmap.tag_latest);
            } else if (info.getJSONObject("info").getInt("docType") == 2) {
                tagLayout.setVisibility(View.VISIBLE);
                tagTextView.setText(ctx.getString(R.string.planning));
                tagBg.setBackgroundResource(R.mipmap.tag_graph);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or removes a favourite. Items with "info" are keyed by their articleId and other items
     * by "uid". The type saved is udnMobileType or else "news", and the stored value is the whole
     * item JSON text. Items with neither key are ignored in both directions.
     */
    public final void syncFavorite(boolean isAdd, JSONObject item) {
        try {
            if (isAdd) {
                if (item.has("info")) {
                    if (item.has("udnMobileType")) {
                        favoriteStore.saveCollection(String.valueOf(item.getJSONObject("info").getInt("articleId")),
                                item.getString("udnMobileType"),
                                item.toString());
                    } else {
                        favoriteStore.saveCollection(String.valueOf(item.getJSONObject("info").getInt("articleId")),
                                "news",
                                item.toString());
                    }
                } else if (item.has("uid")) {
                    if (item.has("udnMobileType")) {
                        favoriteStore.saveCollection(item.getString("uid"),
                                item.getString("udnMobileType"),
                                item.toString());
                    } else {
                        favoriteStore.saveCollection(item.getString("uid"),
                                "news",
                                item.toString());
                    }
                }
            } else {
                // Removal uses the same key choice as saving, so an item is removed under the id
                // it was stored with.
                if (item.has("info")) {
                    favoriteStore.deleteCollection(String.valueOf(item.getJSONObject("info").getInt("articleId")));
                } else if (item.has("uid")) {
                    favoriteStore.deleteCollection(item.getString("uid"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
