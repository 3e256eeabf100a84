/*
 * Shows a RecyclerView of article rows and ad rows. onCreateViewHolder picks a standard or
 * enlarged layout from the stored text-size setting. onBindViewHolder attaches open, collect and
 * listen click listeners, then fills either the article content or an ad container. After that it
 * sets the collected state from ChannelDatabase and shows or hides the listen button. applyTag
 * chooses at most one label per article, and syncFavorite writes or removes the collection record
 * that the bind step reads.
 */
package app.home;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.wAppApplication;

import app.constants.AppState;
import app.db.ChannelDatabase;
import app.paper.TtsClickListener;
import app.readonly.ImageUrlHelper;
import app.viewholder.ItemWithAdViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a list where each entry is either an article (it has "info") or an ad slot (it has no
 * "info"). A second array, allItems, supplies the collection and listen state for each row.
 */
public final class HomeArticleAdapter extends RecyclerView.Adapter {


    public final JSONArray channelList;

    public final FragmentActivity activity;

    public final String categoryName;

    public final MainActivity mainActivity;

    /**
     * These are the rows this adapter binds; its length is the item count.
     */
    public JSONArray items = new JSONArray();
    /**
     * This is a larger list that holds the collection lookup data. Row position maps to index
     * offset + position here.
     */
    public JSONArray allItems = new JSONArray();

    public final String channelCode;
    /**
     * This is the index in allItems of this adapter's first row. With offset 5, row 2 reads
     * allItems[7].
     */
    public final int offset;

    /**
     * Within this class, navigator is used only to colour the title through setTitleColor.
     */
    public final HomeAdapter navigator;

    /**
     * Database of collected items, fetched as a single instance from the activity in the
     * constructor.
     */
    public final ChannelDatabase articleStore;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemWithAdViewHolder itemHolder = (ItemWithAdViewHolder) holder;

        FragmentActivity hostActivity = activity;


        // The listeners are attached before the try, so every row gets them even when its JSON
        // later fails to parse.
        itemHolder.layoutView.setOnClickListener(new ContentOpenListener(this, position, itemHolder));

        itemHolder.itemCollectionIcon.setOnClickListener(new CollectClickListener(this, position, itemHolder, 1));
        itemHolder.listenButton.setOnClickListener(new TtsClickListener(this, position, 3));

        // A missing key throws JSONException and ends this bind early. The remaining steps
        // are then skipped for this row.
        try {
            // The presence of "info" is what separates an article row from an ad row.
            if(items.getJSONObject(position).has("info")) {
                navigator.setTitleColor(itemHolder.titleView, items.getJSONObject(position));
                // Both ad containers are hidden explicitly because the holder may have been
                // recycled from an ad row.
                itemHolder.adLayout.setVisibility(View.GONE);
                itemHolder.bannerAdLayout.setVisibility(View.GONE);
                itemHolder.layoutView.setVisibility(View.VISIBLE);
                itemHolder.titleView.setText(items.getJSONObject(position).getJSONObject("entity").getString("headline").trim());

                AppState.applyTitleTextSize(hostActivity, itemHolder.titleView, "headline");

                if (AppState.orientationLocked) {
                    itemHolder.dateView.setText(wAppApplication.formatDate(items.getJSONObject(position).getJSONObject("info").getString("presentDate")));
                } else {
                    itemHolder.dateView.setText(wAppApplication.formatDate(items.getJSONObject(position).getJSONObject("info").getString("presentDate")));
                }

                // The image comes from the first photoList entry's fileName, or from a category
                // image built from info.upperCategoryId when photoList is absent. When offline,
                // Glide is cleared and the placeholder is set as the background.
                if (items.getJSONObject(position).has("photoList")) {
                    if (AppState.isNetworkAvailable(hostActivity)) {
                        com.bumptech.glide.Glide.with(hostActivity).load(items.getJSONObject(position).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(itemHolder.imageView);
                    }
                    else{
                        com.bumptech.glide.Glide.with(hostActivity).clear(itemHolder.imageView);
                        itemHolder.imageView.setBackgroundResource(R.mipmap.og_image);
                    }
                }
                else{
                    if (AppState.isNetworkAvailable(hostActivity)) {
                        com.bumptech.glide.Glide.with(hostActivity).load(ImageUrlHelper.categoryImageUrl(items.getJSONObject(position).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(itemHolder.imageView);
                    }
                    else{
                        com.bumptech.glide.Glide.with(hostActivity).clear(itemHolder.imageView);
                        itemHolder.imageView.setBackgroundResource(R.mipmap.og_image);
                    }
                }
                applyTag(items.getJSONObject(position), itemHolder.tagLayout, itemHolder.tagBackground, itemHolder.tagView, itemHolder.titleView);
            } else {
                itemHolder.adLayout.setVisibility(View.VISIBLE);
                itemHolder.layoutView.setVisibility(View.GONE);
                // When w and h are both 0 the slot is a fluid banner in bannerAdLayout. Otherwise
                // a fixed w × h ad loads into adLayout.
                if (items.getJSONObject(position).getInt("w") == 0 && items.getJSONObject(position).getInt("h") == 0) {
                    itemHolder.bannerAdLayout.setVisibility(View.VISIBLE);
                    itemHolder.adLayout.setVisibility(View.GONE);
                    // When orientationLocked is set, the layout params are cast to
                    // MarginLayoutParams and their margins are zeroed. Otherwise a background
                    // colour is set instead. Either way the height is 120 dp, which is 360 px at
                    // density 3.
                    if (AppState.orientationLocked) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemHolder.bannerAdLayout.getLayoutParams();
                        lp.height =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, hostActivity.getResources().getDisplayMetrics());
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.setMargins(0, 0, 0, 0);
                        itemHolder.bannerAdLayout.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lp = itemHolder.bannerAdLayout.getLayoutParams();
                        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, hostActivity.getResources().getDisplayMetrics());
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        itemHolder.bannerAdLayout.setLayoutParams(lp);
                        itemHolder.bannerAdLayout.setBackgroundColor(0xFFFDFBE4);
                    }
                    AdSize bannerBigSize = AdSize.FLUID;
                    wAppApplication.loadBannerAd(hostActivity, itemHolder.bannerAdLayout, items.getJSONObject(position).getString("id"), bannerBigSize);
                } else {
                    itemHolder.bannerAdLayout.setVisibility(View.GONE);
                    itemHolder.adLayout.setVisibility(View.VISIBLE);
                    // For example, w 300 and h 250 request a 300 × 250 ad, using the entry's "id"
                    // as the ad unit.
                    AdSize size = new AdSize(items.getJSONObject(position).getInt("w"), items.getJSONObject(position).getInt("h"));
                    wAppApplication.loadBannerAd(hostActivity, itemHolder.adLayout, items.getJSONObject(position).getString("id"), size);
                }
            }

            // The collection state is read from allItems at offset + position. allItems
            // must therefore hold at least offset + getItemCount() entries.
            String articleId =String.valueOf(allItems.getJSONObject(offset+position).getJSONObject("info").getInt("articleId"));
            // Selection is set in both directions because a recycled holder may still carry the
            // previous row's state.
            if(articleStore.hasCollection(articleId)){
                itemHolder.itemCollectionIcon.setSelected(true);
            }else{
                itemHolder.itemCollectionIcon.setSelected(false);
            }
            // showTts is read from items, not allItems. Rows whose info lacks it, or that have no
            // info at all, throw here, so the listen button keeps its earlier visibility.
            boolean isShowTts = items.getJSONObject(position).getJSONObject("info").getInt("showTts") == 1;

            itemHolder.listenButton.setVisibility(isShowTts ? View.VISIBLE : View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        // The count comes from items alone, so allItems must stay at least offset entries longer.
        return items.length();
    }

    /**
     * relatedArticleNews becomes allItems and offset locates this adapter's rows inside it. The
     * database handle is taken from act.
     */
    public HomeArticleAdapter(int offset, FragmentActivity act, MainActivity mainActivity, String channel, String categoryName, JSONArray articles, JSONArray relatedArticleNews, JSONArray channelList, HomeAdapter navigator) {
        this.items = articles;

        this.activity = act;
        this.offset = offset;
        this.allItems = relatedArticleNews;
        this.channelList = channelList;
        this.navigator = navigator;

        this.channelCode = channel;
        this.mainActivity = mainActivity;
        this.categoryName = categoryName;
        this.articleStore = ChannelDatabase.getInstance(act);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FragmentActivity hostActivity = activity;
        View inflate;
        // Text-size modes 0 and 1, or a missing preference, which defaults to 1, use the standard
        // layout. Any other mode uses the size_change layout.
        SharedPreferences sharedPreferences = hostActivity.getSharedPreferences(hostActivity.getString(R.string.sp_data), 0);
        int actualTextSizeMode = (sharedPreferences != null) ? sharedPreferences.getInt("setting_text_size", 1) : 1;
        if (actualTextSizeMode != 1 && actualTextSizeMode != 0) {
            inflate = ViewUtils.inflateView(viewGroup, R.layout.home_now_data_size_change, viewGroup, false);
        } else {
            inflate = ViewUtils.inflateView(viewGroup, R.layout.home_now_data, viewGroup, false);
        }
        return new ItemWithAdViewHolder(inflate);
    }

    /**
     * The first matching rule wins: showVideo 1, then a first photo with weight over 60, then
     * score 4, then score 5, then docType 2. A tagged title is limited to 2 lines and an untagged
     * one to 3. For example, showVideo 0 with a first photo of weight 80 gets the photo tag even
     * when score is 4. A missing key throws and leaves the tag and line limits as they were.
     */
    public final void applyTag(JSONObject itemObj, RelativeLayout tagLayout, RelativeLayout tagBackground, TextView tagView, TextView titleView) {
        {
            try {
                int showVideo = itemObj.getJSONObject("info").getInt("showVideo");

                if (showVideo == 1) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagView.setText(activity.getString(R.string.video));
                    tagBackground.setBackgroundResource(R.mipmap.tag_video);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (itemObj.has("photoList")&&itemObj.getJSONArray("photoList").getJSONObject(0).getInt("weight") > 60) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagView.setText(activity.getString(R.string.photo_list));
                    tagBackground.setBackgroundResource(R.mipmap.tag_graph);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (itemObj.getJSONObject("info").getInt("score") == 4) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagView.setText(activity.getString(R.string.update));
                    tagBackground.setBackgroundResource(R.mipmap.tag_update);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (itemObj.getJSONObject("info").getInt("score") == 5) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagView.setText(activity.getString(R.string.latest));
                    tagBackground.setBackgroundResource(R.mipmap.tag_latest);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (itemObj.getJSONObject("info").getInt("docType") == 2) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagView.setText(activity.getString(R.string.planning));
                    tagBackground.setBackgroundResource(R.mipmap.tag_graph);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    tagLayout.setVisibility(View.GONE);
                    titleView.setMaxLines(3);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
            } catch (JSONException che) {
                che.printStackTrace();
            }
        }
    }
    /**
     * When checked is true the record is saved, and when it is false it is deleted. The key is
     * info.articleId as a string, or else uid. The saved type is udnMobileType, or "news" when
     * that is absent, and the whole item JSON is stored. An item with neither info nor uid is
     * ignored.
     */
    public final void syncFavorite(boolean checked, final JSONObject item) {
        int articleId;
        String type;

        if (checked) {
            try {
                if(item.has("info")) {
                    if (item.has("udnMobileType")) {
                        articleId = item.getJSONObject("info").getInt("articleId");
                        type = item.getString("udnMobileType");
                        articleStore.saveCollection(String.valueOf(articleId), type, item.toString());
                    }else{
                        articleId = item.getJSONObject("info").getInt("articleId");
                        articleStore.saveCollection(String.valueOf(articleId), "news", item.toString());
                    }

                }
                else if(item.has("uid")) {
                    if (item.has("udnMobileType")) {
                        String id = item.getString("uid");
                        type = item.getString("udnMobileType");
                        articleStore.saveCollection(id, type, item.toString());
                    }else {
                        String id = item.getString("uid");
                        articleStore.saveCollection(id, "news", item.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            // Deletion picks its key by the same rule as saving, so toggling the same item off
            // removes the record it created.
            try {
                if(item.has("info")) {
                    articleId = item.getJSONObject("info").getInt("articleId");
                    articleStore.deleteCollection(String.valueOf(articleId));
                }
                else if(item.has("uid")) {
                    String id = item.getString("uid");
                    articleStore.deleteCollection(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
