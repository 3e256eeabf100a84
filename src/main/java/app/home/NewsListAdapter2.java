/*
 * Binds a JSON array of entries into a staggered grid. onBindViewHolder picks one of three layouts
 * for each position: an ad slot for entries without "info", a full-width cover card for position 0
 * when fullSpanFirst is set, or a small row card. Bookmark state goes through saveCollect and the
 * ChannelDatabase singleton, keyed by article id or uid. openArticle reads its details from items
 * at offset + position, not from articles, so items must line up with articles shifted by offset.
 * Shared static AppState values (current tab, page titles) choose the analytics branch, the back
 * label and the intent extras.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.constants.AppState;
import app.db.ChannelDatabase;
import app.dialog.CollectDialog;
import app.dialog.ToastDialog;
import app.readonly.ImageUrlHelper;
import app.viewholder.MixedItemViewHolder;
import analytics.AnalyticsCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.CateEvent;
import analytics.ClickEventTts;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.wAppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsListAdapter2 extends RecyclerView.Adapter
{
    /**
     * Entries shown by the grid; getItemCount, binding and bookmarking all index into it. Entries
     * with "info" are articles; the rest are ad slots read through "id", "w" and "h".
     */
    public JSONArray articles;
    public final FragmentActivity activity;
    /**
     * Added to an adapter position in openArticle to find the matching entry in items.
     */
    public final int offset;
    /**
     * Only openArticle reads this, always at offset + position, and it is sent whole as
     * "channel_list" on the collection tab.
     */
    public JSONArray items;
    /**
     * When true, position 0 spans every column and is bound as the big cover card.
     */
    public Boolean fullSpanFirst;
    /**
     * Serialized into the "channel_list" extra for every tab except the collection tab.
     */
    public final JSONArray channelItems;
    /**
     * Receives the read-color update in openArticle and save-click tracking in toggleCollect.
     */
    public final HomeAdapter navigator;
    public final MainActivity mainActivity;
    public final ChannelDatabase database;

    public NewsListAdapter2(final JSONArray data, final FragmentActivity activity, final int offset, final JSONArray items, final JSONArray channelItems, final HomeAdapter navigator, final int type, final MainActivity mainActivity) {
        this.articles = new JSONArray();
        this.items = new JSONArray();
        this.fullSpanFirst = false;
        this.articles = data;
        this.activity = activity;
        this.offset = offset;
        this.items = items;
        this.channelItems = channelItems;
        this.navigator = navigator;
        this.mainActivity = mainActivity;
        // Only view types 0 and 1 give a full-width first card; any other value keeps the false
        // set above.
        if (type == 0 || type == 1) {
            this.fullSpanFirst = true;
        }
        this.database = ChannelDatabase.getInstance(activity);
    }

    /**
     * Builds article analytics parameters from info (presentDate, reporter, articleId,
     * categoryId), entity.headline and tagList, then logs click_item as a home event or a category
     * event depending on AppState.currentTab. On the index tab it also stores the tab id taken
     * from s. Any JSON or parse failure is caught and printed, and everything after the failing
     * step is skipped.
     */
    public final void trackClick(final FragmentActivity fragmentActivity, final JSONObject jsonObject, final String s) {
        try {
            final String string = jsonObject.getJSONObject("info").getString("presentDate");
            String tags = "";
            String newYorkTimeFromTaiwan;
            if (string != null) {
                newYorkTimeFromTaiwan = wAppApplication.toNewYorkTimeFromTaiwan(jsonObject.getJSONObject("info").getString("presentDate"));
            }
            else {
                newYorkTimeFromTaiwan = "";
            }
            String string2;
            if (jsonObject.getJSONObject("info").getString("reporter") != null) {
                string2 = jsonObject.getJSONObject("info").getString("reporter");
            }
            else {
                string2 = "";
            }
            // Tag names are joined with commas and no separator after the last: tags A, B, C give
            // "A,B,C", and a single tag gives "A".
            String string3 = ",";
            if (jsonObject.has("tagList") && jsonObject.getJSONArray("tagList") != null) {
                if (jsonObject.getJSONArray("tagList").length() == 1) {
                    string3 = "";
                }
                for (int i = 0; i < jsonObject.getJSONArray("tagList").length(); ++i) {
                    if (i != jsonObject.getJSONArray("tagList").length() - 1) {
                        tags = tags + jsonObject.getJSONArray("tagList").getJSONObject(i).getString("tagName") + string3;
                    }
                    else {
                        tags = tags + jsonObject.getJSONArray("tagList").getJSONObject(i).getString("tagName");
                    }
                }
            }
            // File name is the articleId followed by a fixed suffix; the content path below is
            // "categoryId/articleId", so category 7 and article 123 give "7/123".
            final String string6 = jsonObject.getJSONObject("info").getInt("articleId") + "-TTS-rebecca.mp3";
            final SpecificParameters specificParameters = new SpecificParameters("", "播放", "", "", "");
            final String string8 = jsonObject.getJSONObject("info").getInt("categoryId") + "/" + jsonObject.getJSONObject("info").getInt("articleId");
            final ArticleParameters articleParameters = new ArticleParameters("", string6, "", "", "", jsonObject.getJSONObject("entity").getString("headline"), string8, newYorkTimeFromTaiwan, string2, tags, "開放閱讀");
            if (AppState.currentTab.equals("indexTab")) {
                AnalyticsTracker.INSTANCE.logEvent(fragmentActivity, EventAction.click_item, EventCategory.home_event, AnalyticsSite.HOME, AppSection.app_news, AnalyticsCategory.HOME, specificParameters, articleParameters);
            }
            else {
                // Integer.valueOf needs a numeric currentTab here; a non-numeric tab throws, the
                // catch prints it, and no event is logged.
                AnalyticsTracker.INSTANCE.logEvent(fragmentActivity, EventAction.click_item, EventCategory.cate_event, new CateEvent(AppState.pageTitle), AppSection.app_news, new ClickEventTts(Integer.valueOf(AppState.currentTab), AppState.pageTitle, Integer.valueOf(AppState.currentTab), AppState.pageTitle, Integer.valueOf(AppState.currentTab), AppState.pageTitle), specificParameters, articleParameters);
            }
            if (AppState.currentTab.equals("indexTab")) {
                // The id is the text after the first "list_": "list_sports" gives "sports". A
                // string without "list_" is stored unchanged.
                if (s.indexOf("list_") != -1) {
                    AppState.pendingTabId = s.substring(s.indexOf("list_") + 5, s.length());
                }
                else {
                    AppState.pendingTabId = s;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The view-type argument is never consulted, so the layout depends only on the stored
     * text-size setting. Values 0 and 1, the default 1, and a null preferences object use the
     * standard layout; any other value uses the size-change layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.sp_data), 0);
        int textSize;
        if (sharedPreferences != null) {
            textSize = sharedPreferences.getInt("setting_text_size", 1);
        }
        else {
            textSize = 1;
        }
        View view;
        if (textSize != 1 && textSize != 0) {
            view = ViewUtils.inflateView(viewGroup, R.layout.home_other_data_size_change, viewGroup, false);
        }
        else {
            view = ViewUtils.inflateView(viewGroup, R.layout.home_other_data, viewGroup, false);
        }
        return new MixedItemViewHolder(view);
    }

    /**
     * Tracks the click using jsonArray at position, then reads every extra from items at offset +
     * position: with offset 3 and position 2, details come from items[5]. It marks the title as
     * read through the navigator, fills the ContentActivity bundle, and starts it for a result.
     * Only a JSONException is caught, so other failures reach the caller.
     */
    public final void openArticle(final int position, final JSONArray jsonArray, final String cateName, final String tag, final MixedItemViewHolder holder) {
        final FragmentActivity activity = this.activity;
        final JSONArray items = this.items;
        try {
            final int index = this.offset + position;
            HomeAdapter.trackStoryClick(activity, jsonArray.getJSONObject(position), tag);
            // The back label is the page title on the index tab; elsewhere it is
            // "newsHomeTitle/pageTitle", for example "Home/Sports".
            if (AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            }
            else {
                final StringBuilder sb = new StringBuilder();
                sb.append(AppState.newsHomeTitle);
                sb.append("/");
                sb.append(AppState.pageTitle);
                AppState.previousPage = sb.toString();
            }
            this.navigator.setReadColor(holder.titleView, items.getJSONObject(index));
            final Intent intent = new Intent(activity, ContentActivity.class);
            final Bundle extras = new Bundle();
            extras.putInt("cateId", items.getJSONObject(index).getJSONObject("info").getInt("categoryId"));
            extras.putInt("articleId", items.getJSONObject(index).getJSONObject("info").getInt("articleId"));
            extras.putInt("channel_MainType", 0);
            extras.putString("news_headline", items.getJSONObject(index).getJSONObject("entity").getString("headline"));
            extras.putString("cateName", cateName);
            extras.putString("content_url", items.getJSONObject(index).getJSONObject("info").getString("url"));
            extras.putString("channel_code", AppState.currentTab);
            if (AppState.currentTab.equals("collection")) {
                extras.putSerializable("channel_list", items.toString());
            }
            else {
                extras.putSerializable("channel_list", this.channelItems.toString());
            }
            // Entries without the mobile-type key are sent as "news".
            if (items.getJSONObject(index).has("udnMobileType")) {
                extras.putString("udnMobileType", items.getJSONObject(index).getString("udnMobileType"));
            }
            else {
                extras.putString("udnMobileType", "news");
            }
            intent.putExtras(extras);
            // The intent is started only when the activity is a MainActivity, so the result comes
            // back to it under request code 9997; with any other activity nothing opens.
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).startActivityForResult(intent, 9997);
                ((MainActivity)activity).overridePendingTransition(17432576, 17432577);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the icon selected when the database holds a bookmark under this entry's articleId, for
     * example "123". Entries without "info" leave the icon's state as it was. A JSONException
     * propagates to the caller.
     */
    public final void bindCollectedState(final ImageView imageView, final int n) throws JSONException {
        final JSONObject jsonObject = this.articles.getJSONObject(n);
        if (jsonObject.has("info")) {
            final String string = jsonObject.getJSONObject("info").getInt("articleId") + "";
            if (this.database.hasCollection(string)) {
                imageView.setSelected(true);
            }
            else {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * Uses the icon's selected state as the current bookmark state and flips both. Removing
     * deletes the bookmark. Adding saves it, shows a toast, and shows CollectDialog when the app
     * version code is above 13 and the "isShowed" flag in the "collection" preferences is still
     * false. Both paths then log a save click tagged "list_" plus upperCategoryName; optString
     * yields "" when that name is missing.
     */
    public final void toggleCollect(final ImageView imageView, final int n) {
        try {
            final JSONObject jsonObject = this.articles.getJSONObject(n);
            if (imageView.isSelected()) {
                imageView.setSelected(false);
                this.saveCollect(false, jsonObject);
            }
            else {
                imageView.setSelected(true);
                this.saveCollect(true, jsonObject);
                // The toast is shown through MainActivity's fragment manager, so the activity must
                // be a MainActivity here.
                ToastDialog.newInstance(R.mipmap.icon_tick_toast, (String)this.activity.getText(R.string.collect_done)).show(((MainActivity)this.activity).getSupportFragmentManager(), "Dialog");
                final SharedPreferences sharedPreferences = this.activity.getSharedPreferences("collection", 0);
                int versionCode;
                try {
                    versionCode = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    // If the version lookup fails, the code becomes 0, which never passes the
                    // check below, so the dialog is not shown.
                    versionCode = 0;
                }
                if (versionCode > 13 && !sharedPreferences.getBoolean("isShowed", false)) {
                    new CollectDialog(this.activity, 0).show();
                }
            }
            // An entry without "info" makes this lookup throw; the JSONException is rethrown
            // unchecked below rather than printed.
            this.navigator.trackSaveClick(this.activity, this.articles.getJSONObject(n), "list_" + this.articles.getJSONObject(n).getJSONObject("info").optString("upperCategoryName"));
        }
        catch (JSONException ex2) {
            throw new RuntimeException(ex2);
        }
    }

    /**
     * Chooses at most one tag by fixed priority: showVideo 1, then a first photo weighing over 60,
     * then score 4, then score 5, then docType 2. A tagged title gets 2 lines so the tag fits, and
     * an untagged one hides the tag and gets 3. For example, showVideo 0 with a first photo of
     * weight 80 shows the photo tag even when score is 4.
     */
    public final void bindTag(final JSONObject jsonObject, final RelativeLayout relativeLayout, final RelativeLayout relativeLayout2, final TextView tag, final TextView textView) {
        try {
            final int int1 = jsonObject.getJSONObject("info").getInt("showVideo");
            final Context activity = this.activity;
            if (int1 == 1) {
                relativeLayout.setVisibility(View.VISIBLE);
                tag.setText(activity.getString(R.string.video));
                relativeLayout2.setBackgroundResource(R.mipmap.tag_video);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return;
            }
            // An empty photoList or a missing key throws here; the catch prints it and leaves the
            // tag views as they were.
            if (jsonObject.has("photoList") && jsonObject.getJSONArray("photoList").getJSONObject(0).getInt("weight") > 60) {
                relativeLayout.setVisibility(View.VISIBLE);
                tag.setText(activity.getString(R.string.photo_list));
                relativeLayout2.setBackgroundResource(R.mipmap.tag_graph);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return;
            }
            if (jsonObject.getJSONObject("info").getInt("score") == 4) {
                relativeLayout.setVisibility(View.VISIBLE);
                tag.setText(activity.getString(R.string.update));
                relativeLayout2.setBackgroundResource(R.mipmap.tag_update);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return;
            }
            if (jsonObject.getJSONObject("info").getInt("score") == 5) {
                relativeLayout.setVisibility(View.VISIBLE);
                tag.setText(activity.getString(R.string.latest));
                relativeLayout2.setBackgroundResource(R.mipmap.tag_latest);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return;
            }
            if (jsonObject.getJSONObject("info").getInt("docType") == 2) {
                relativeLayout.setVisibility(View.VISIBLE);
                tag.setText(activity.getString(R.string.planning));
                relativeLayout2.setBackgroundResource(R.mipmap.tag_graph);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return;
            }
            relativeLayout.setVisibility(View.GONE);
            textView.setMaxLines(3);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With b true, saves the entry's full JSON text under its articleId, or under "uid" when there
     * is no "info", with the mobile type defaulting to "news". With b false, deletes by the same
     * key. Entries with neither "info" nor "uid" are left untouched, and JSON errors are printed.
     */
    public final void saveCollect(final boolean b, final JSONObject jsonObject) {
        try {
            if (b) {
                if (jsonObject.has("info")) {
                    if (jsonObject.has("udnMobileType")) {
                        this.database.saveCollection(jsonObject.getJSONObject("info").getInt("articleId") + "", jsonObject.getString("udnMobileType"), jsonObject.toString());
                    }
                    else {
                        this.database.saveCollection(jsonObject.getJSONObject("info").getInt("articleId") + "", "news", jsonObject.toString());
                    }
                }
                else if (jsonObject.has("uid")) {
                    if (jsonObject.has("udnMobileType")) {
                        this.database.saveCollection(jsonObject.getString("uid"), jsonObject.getString("udnMobileType"), jsonObject.toString());
                    }
                    else {
                        this.database.saveCollection(jsonObject.getString("uid"), "news", jsonObject.toString());
                    }
                }
            }
            else if (jsonObject.has("info")) {
                this.database.deleteCollection(jsonObject.getJSONObject("info").getInt("articleId") + "");
            }
            else if (jsonObject.has("uid")) {
                this.database.deleteCollection(jsonObject.getString("uid"));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        // Counts ad slots as well as articles, since both live in articles.
        return this.articles.length();
    }

    /**
     * Sets the full span first, then picks the ad, cover or small-card path from the entry. It
     * attaches listeners that carry this adapter and the position, and caches the channel list in
     * the application. A JSONException anywhere stops the rest of this row's binding.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final JSONArray articles = this.articles;
        final MixedItemViewHolder mixedItemViewHolder = (MixedItemViewHolder)viewHolder;
        try {
            // The span is reset on every bind because holders are recycled; a layout manager that
            // is not staggered fails the cast, which is printed before binding goes on.
            if (n == 0 && this.fullSpanFirst) {
                ((StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams()).setFullSpan(true);
            }
            else {
                ((StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams()).setFullSpan(false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final Context activity = this.activity;
        try {
            // These listeners are set before the entry type is known, so ad rows receive them too.
            mixedItemViewHolder.bigLayout.setOnClickListener(new CategoryClickListener2(this, n, mixedItemViewHolder));
            mixedItemViewHolder.smallLayout.setOnClickListener(new SectionClickListener(this, n, mixedItemViewHolder));
            // The listen button is bound with mode 1, and the big card's sound control below uses
            // mode 0.
            mixedItemViewHolder.listenButton.setOnClickListener(new ArticleOpenListener(this, n, 1));
            // Entries without "info" are ad slots: the article layouts are hidden and the ad is
            // loaded using the entry's "id".
            if (!articles.getJSONObject(n).has("info")) {
                mixedItemViewHolder.adLayout.setVisibility(View.VISIBLE);
                mixedItemViewHolder.smallLayout.setVisibility(View.GONE);
                mixedItemViewHolder.bigLayout.setVisibility(View.GONE);
                final RelativeLayout relativeLayout = mixedItemViewHolder.adLayout;
                final RelativeLayout rl_ad_banner = mixedItemViewHolder.bannerAdLayout;
                // A slot with w and h both 0 loads a fluid banner into bannerAdLayout at 120dp
                // high (240 px at density 2) and full width. Any other size loads a fixed w x h ad
                // into adLayout.
                if (articles.getJSONObject(n).getInt("w") == 0 && articles.getJSONObject(n).getInt("h") == 0) {
                    rl_ad_banner.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.GONE);
                    // With orientation locked, the margins are zeroed; otherwise a background
                    // color is set instead.
                    if (AppState.orientationLocked) {
                        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)rl_ad_banner.getLayoutParams();
                        marginLayoutParams.height = (int)TypedValue.applyDimension(1, 120.0f, activity.getResources().getDisplayMetrics());
                        marginLayoutParams.width = -1;
                        marginLayoutParams.setMargins(0, 0, 0, 0);
                        rl_ad_banner.setLayoutParams((ViewGroup.LayoutParams)marginLayoutParams);
                    }
                    else {
                        final ViewGroup.LayoutParams layoutParams = rl_ad_banner.getLayoutParams();
                        layoutParams.height = (int)TypedValue.applyDimension(1, 120.0f, activity.getResources().getDisplayMetrics());
                        layoutParams.width = -1;
                        rl_ad_banner.setLayoutParams(layoutParams);
                        rl_ad_banner.setBackgroundColor(-132124);
                    }
                    wAppApplication.loadBannerAd(activity, rl_ad_banner, articles.getJSONObject(n).getString("id"), AdSize.FLUID);
                }
                else {
                    rl_ad_banner.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    wAppApplication.loadBannerAd(activity, relativeLayout, articles.getJSONObject(n).getString("id"), new AdSize(articles.getJSONObject(n).getInt("w"), articles.getJSONObject(n).getInt("h")));
                }
            }
            else {
                final ImageView itemCollectionIcon = mixedItemViewHolder.itemCollectionIcon;
                final TextView titleView = mixedItemViewHolder.titleView;
                final TextView bigTitleView = mixedItemViewHolder.bigTitleView;
                mixedItemViewHolder.adLayout.setVisibility(View.GONE);
                mixedItemViewHolder.pickerLayout.setVisibility(View.GONE);
                mixedItemViewHolder.bannerAdLayout.setVisibility(View.GONE);
                final View smallLayout = mixedItemViewHolder.smallLayout;
                final View bigLayout = mixedItemViewHolder.bigLayout;
                // Only the first row of a full-span-first list becomes the cover card.
                if (n == 0 && this.fullSpanFirst) {
                    bigLayout.setVisibility(View.VISIBLE);
                    mixedItemViewHolder.bigSpacingLayout.setVisibility(View.VISIBLE);
                    smallLayout.setVisibility(View.GONE);
                    try {
                        String s;
                        if (articles.getJSONObject(n).has("photoList")) {
                            s = articles.getJSONObject(n).getJSONArray("photoList").getJSONObject(0).getString("fileName");
                        }
                        else {
                            s = ImageUrlHelper.categoryImageUrl(articles.getJSONObject(n).getJSONObject("info").getString("upperCategoryId"));
                        }
                        // Cover image target of 620 x 406 dp in pixels: at density 3 this is 1860
                        // x 1218. The first photo is used, or the category image when there are no
                        // photos.
                        final int round = Math.round(activity.getResources().getDisplayMetrics().density * 620.0f);
                        final int round2 = Math.round(activity.getResources().getDisplayMetrics().density * 406.0f);
                        mixedItemViewHolder.backgroundPadView.setVisibility(View.VISIBLE);
                        final com.bumptech.glide.RequestBuilder requestBuilder = (com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(activity).load(s).override(round, round2);
                        requestBuilder.into(new BitmapTargetLoader(round, round2, mixedItemViewHolder, this));
                        // The pre-draw listener is added on each bind of the cover, after the
                        // image request is queued.
                        bigLayout.getViewTreeObserver().addOnPreDrawListener(new BannerSizeListener(this, mixedItemViewHolder));
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    try {
                        mixedItemViewHolder.bigDateView.setText(wAppApplication.toNewYorkTimeFromTaiwan(articles.getJSONObject(n).getJSONObject("info").getString("presentDate")));
                        // The headline is trimmed before display and sized with the cover
                        // text-size key.
                        bigTitleView.setText(articles.getJSONObject(n).getJSONObject("entity").getString("headline").trim());
                        AppState.applyTitleTextSize(activity, bigTitleView, "cover_headline");
                        final ImageView imageView2 = mixedItemViewHolder.bigImageView;
                        if (articles.getJSONObject(n).has("photoList")) {
                            com.bumptech.glide.Glide.with(activity).load(articles.getJSONObject(n).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(imageView2);
                        }
                        else {
                            com.bumptech.glide.Glide.with(activity).load(ImageUrlHelper.categoryImageUrl(articles.getJSONObject(n).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(imageView2);
                        }
                    }
                    catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                    // The cover's bookmark control uses mode 0; the small card's icon below uses
                    // mode 1.
                    mixedItemViewHolder.collectionLayout.setOnClickListener(new BannerClickListener(n, 0, mixedItemViewHolder, this));
                    this.bindCollectedState(mixedItemViewHolder.collectionIcon, n);
                    // Caches the parsed channel list under the current tab whenever articles is
                    // non-empty; the step after the branches runs it again for this row.
                    if (articles.length() > 0) {
                        ((wAppApplication)activity.getApplicationContext()).cacheChannelList(AppState.currentTab, AppState.parseArticles(AppState.pageTitle, articles));
                    }
                    mixedItemViewHolder.soundLayout.setOnClickListener(new ArticleOpenListener(this, n, 0));
                }
                else {
                    // Regular rows show the small card: headline, date, thumbnail, tag and
                    // bookmark icon.
                    smallLayout.setVisibility(View.VISIBLE);
                    bigLayout.setVisibility(View.GONE);
                    titleView.setText(articles.getJSONObject(n).getJSONObject("entity").getString("headline").trim());
                    AppState.applyTitleTextSize(activity, titleView, "headline");
                    mixedItemViewHolder.dateView.setText(wAppApplication.toNewYorkTimeFromTaiwan(articles.getJSONObject(n).getJSONObject("info").getString("presentDate")));
                    final ImageView imageView = mixedItemViewHolder.imageView;
                    if (articles.getJSONObject(n).has("photoList")) {
                        com.bumptech.glide.Glide.with(activity).load(articles.getJSONObject(n).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(imageView);
                    }
                    else {
                        com.bumptech.glide.Glide.with(activity).load(ImageUrlHelper.categoryImageUrl(articles.getJSONObject(n).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(imageView);
                    }
                    this.bindTag(articles.getJSONObject(n), mixedItemViewHolder.tagLayout, mixedItemViewHolder.tagBackground, mixedItemViewHolder.tagView, mixedItemViewHolder.titleView);
                    itemCollectionIcon.setOnClickListener(new BannerClickListener(n, 1, mixedItemViewHolder, this));
                    this.bindCollectedState(itemCollectionIcon, n);
                }
            }
            // Runs after every successfully bound row, so the cached list follows the current
            // articles contents.
            if (articles.length() > 0) {
                ((wAppApplication)activity.getApplicationContext()).cacheChannelList(AppState.currentTab, AppState.parseArticles(AppState.pageTitle, articles));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
