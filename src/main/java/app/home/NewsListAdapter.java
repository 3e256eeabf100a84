/*
 * Turns a JSONArray of news rows into a RecyclerView list where each row is an article, a picker
 * header or an ad slot, all drawn from one MixedItemViewHolder whose sections are shown or hidden
 * per row. The constructor gathers article rows into infoItems, which openContent hands to
 * ContentActivity as the list to page through. Binding reads and writes ChannelDatabase for read
 * and collected state. Shared AppState fields set the page labels and the analytics events logged
 * by the three track methods. pickerIndex is set while the picker row binds and then decides which
 * article position gets the large cover layout.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.wAppApplication;

import app.db.ChannelDatabase;
import app.constants.AppState;
import app.readonly.ImageUrlHelper;
import app.viewholder.MixedItemViewHolder;
import app.dialog.CollectDialog;
import app.dialog.ToastDialog;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.SpecificParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsCategory;
import analytics.CateEvent;
import analytics.CateEventAppNews;
import analytics.ClickEventTts;
import analytics.ClickTtsCollectionEvent;
import analytics.VideoEventAppVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row comes from the same view holder, so each bind must set the visibility of every
 * section. A recycled view keeps whatever an earlier row left visible.
 */
public final class NewsListAdapter extends RecyclerView.Adapter {
    /**
     * Key under which onBindViewHolder saves the parsed article list through the application
     * object.
     */
    public final String listKey;
    public final MainActivity mainActivity;
    public final FragmentActivity activity;
    /**
     * Shared database instance used for both the collected state and the read state, keyed by
     * articleId or uid.
     */
    public final ChannelDatabase collectionDb;
    /**
     * Only rows that have "info" and no "subCategoryId" are added here, first from the picker's
     * children and then from the top-level list. Ads and the picker row itself are left out.
     */
    public final JSONArray infoItems = new JSONArray();
    /**
     * Backing rows for the list. Ad rows, picker rows and article rows are mixed, and each
     * position indexes straight into this array.
     */
    public JSONArray items = new JSONArray();
    public int lastPosition;

    /**
     * Static, so every adapter instance shares it. Each bind of a row with info.showTts == 1
     * appends that row again, and nothing in this class removes entries.
     */
    public static final JSONArray ttsItems = new JSONArray();

    /**
     * If items is empty, getJSONObject(0) throws JSONException. The catch swallows it and
     * addInfoItems then adds nothing. For example, a picker at index 0 with 3 children, followed
     * by 10 article rows, leaves infoItems with 13 entries in that order.
     */
    public NewsListAdapter(JSONArray items, FragmentActivity activity, MainActivity mainActivity, String listKey) {
        new JSONArray();
        // Zero means position 0 gets the cover layout until a picker row is bound, which moves the
        // cover to position 1.
        this.pickerIndex = 0;
        this.lastPosition = 0;
        this.items = items;
        this.activity = activity;
        this.mainActivity = mainActivity;
        this.listKey = listKey;
        this.collectionDb = ChannelDatabase.getInstance(activity);
        try {
            if (items.getJSONObject(0).has("subCategoryId") && items.getJSONObject(0).getString("subCategoryId").equals("picker")) {
                items.getJSONObject(0).getJSONArray("subCategoryItem");
                addInfoItems(items.getJSONObject(0).getJSONArray("subCategoryItem"));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the top-level rows are still collected when the picker
        // lookup fails.
        addInfoItems(items);
    }

    /**
     * Compared with the position in onBindViewHolder; the matching article row is drawn in the
     * large cover layout. The move to 1 only takes effect for rows bound after the picker row.
     */
    public int pickerIndex;

    /**
     * Fades the picker hint text in over 3000 ms, leaves it fully visible until 6000 ms, then
     * fades it out by 8500 ms. The set is built with false, so each child animation keeps its own
     * interpolator.
     */
    public final void showFadeHint(final TextView tv, final JSONArray items) {
        final Animation blink = new AlphaAnimation(0.0F, 1.0F);
        blink.setInterpolator(new DecelerateInterpolator());
        blink.setDuration(3000L);
        final Animation fade = new AlphaAnimation(1.0F, 0.0F);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setStartOffset(6000L);
        fade.setDuration(2500L);
        final AnimationSet blinkAndFadeSet = new AnimationSet(false);
        blinkAndFadeSet.addAnimation(blink);
        blinkAndFadeSet.addAnimation(fade);
        blinkAndFadeSet.setRepeatCount(1);
        // The TextView may be recycled, so any animation left from an earlier bind is dropped
        // before the new set is attached.
        tv.clearAnimation();
        tv.setAnimation(blinkAndFadeSet);
        // The listener gets the picker's children and the same TextView, with 1 as its last
        // argument.
        blinkAndFadeSet.setAnimationListener(new HeadlineAnimationListener(this, items, tv, 1));
    }

    /**
     * Each index is checked on its own, so a JSONException on one entry is printed and the loop
     * goes on to the next. An empty array adds nothing.
     */
    public final void addInfoItems(final JSONArray items) {
        if (items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    if (!items.getJSONObject(i).has("subCategoryId") && items.getJSONObject(i).has("info")) {
                        this.infoItems.put(items.getJSONObject(i));
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tracking runs first and can set AppState.pendingTabId. Then previousPage is set and the
     * bundle is built. A missing key in info or entity throws before the intent is started, so a
     * malformed row opens nothing.
     */
    public final void openContent(final int index, final JSONArray items, final String cateName, final String cateId) {
        final Context context = activity;

        try {

            trackArticleClick(this.activity, items.getJSONObject(index), cateId);
            if (AppState.currentTab.equals("indexTab")) {
                // On a news tab the label combines both titles. For example, newsHomeTitle "News"
                // and pageTitle "Sports" give "News/Sports".
                AppState.previousPage = AppState.pageTitle;
            } else {
                AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
            }

            Intent intent = new Intent(context, ContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cateId", items.getJSONObject(index).getJSONObject("info").getInt("categoryId"));
            bundle.putInt("articleId", items.getJSONObject(index).getJSONObject("info").getInt("articleId"));
            bundle.putInt("channel_MainType", 0);
            bundle.putString("news_headline", items.getJSONObject(index).getJSONObject("entity").getString("headline"));
            bundle.putString("cateName", cateName);
            bundle.putString("content_url", items.getJSONObject(index).getJSONObject("info").getString("url"));
            bundle.putString("channel_code", AppState.currentTab);
            // The whole infoItems list travels as one JSON string, so the content screen receives
            // every article row, not just the tapped one.
            bundle.putSerializable("channel_list", infoItems.toString());
            // A row without this key is sent as "news", the same default updateCollection stores.
            if (items.getJSONObject(index).has("udnMobileType")) {
                bundle.putString("udnMobileType", items.getJSONObject(index).getString("udnMobileType"));
            } else {
                bundle.putString("udnMobileType", "news");
            }
            intent.putExtras(bundle);

            // The content screen starts only when the adapter's activity is a MainActivity; the
            // result comes back under request code 9997.
            if (context instanceof MainActivity) {
                ((MainActivity) context).startActivityForResult(intent, 9997);
                ((MainActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 文章內容的點擊打點
     */
    public static void trackArticleClick(FragmentActivity context, JSONObject item, String channel_code) {
        // Two separate try blocks follow. A JSONException in the first skips logging and the
        // pendingTabId update, but the second block still runs.
        try {

            String presentDate = "";
            // org.json getString throws when the key is absent, so a row without presentDate or
            // reporter leaves this block at that point, before anything is logged.
            if (item.getJSONObject("info").getString("presentDate") != null) {
                presentDate = wAppApplication.formatDate(item.getJSONObject("info").getString("presentDate"));
            }

            String reporter = "";
            if (item.getJSONObject("info").getString("reporter") != null) {
                reporter = item.getJSONObject("info").getString("reporter");
            }

            // Joins the tag names with commas and no comma after the last one. For example, tags
            // A, B and C give "A,B,C", one tag A gives "A", and an empty tagList gives "".
            String tag = "";
            if (item.has("tagList")) {
                if (item.getJSONArray("tagList") != null) {
                    String separate = "";
                    if (item.getJSONArray("tagList").length() == 1) {
                        separate = "";
                    } else {
                        separate = ",";
                    }

                    for (int t = 0; t < item.getJSONArray("tagList").length(); t++) {
                        if (t != item.getJSONArray("tagList").length() - 1) {
                            tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName") + separate;
                        } else {
                            tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName");
                        }
                    }
                }
            }

            String old_category_id = "";
            String old_campaign = "";

            // Only channel_code carries data; the four other slots are empty strings.
            SpecificParameters specific_parameters = new SpecificParameters(channel_code, old_category_id, old_category_id, old_category_id, old_campaign);
            // Content id is categoryId and articleId joined by a slash. For example, category 7
            // and article 12345 give "7/12345". The last argument is a fixed content-level string.
            ArticleParameters article_parameters = new ArticleParameters("", "", "", "", "",
                    item.getJSONObject("entity").getString("headline"),
                    String.valueOf(item.getJSONObject("info").getInt("categoryId")) + "/" + String.valueOf(item.getJSONObject("info").getInt("articleId")),
                    presentDate,
                    reporter,
                    tag,
                    "\u958b\u653e\u95b1\u8b80");
            // Index tab logs a home_event, tab "video" logs a video_event, and every other tab
            // logs a cate_event labelled with pageTitle.
            if (AppState.currentTab.equals("indexTab")) {
                // for 首頁
                AnalyticsTracker.INSTANCE.logEvent(
                        context,
                        EventAction.click_story, EventCategory.home_event,
                        AnalyticsSite.INSTANCE, AppSection.app_index, AnalyticsCategory.INSTANCE,
                        specific_parameters, article_parameters);
            } else {
                if (AppState.currentTab.equals("video")) {
                    AnalyticsTracker.INSTANCE.logEvent(
                            context,
                            EventAction.click_story, EventCategory.video_event,
                            new CateEvent(AppState.pageTitle),
                            AppSection.app_video,
                            new VideoEventAppVideo(AppState.currentTab, AppState.pageTitle),
                            specific_parameters,
                            article_parameters);
                } else {
                    // for 新聞子分類
                    AnalyticsTracker.INSTANCE.logEvent(
                            context,
                            EventAction.click_story, EventCategory.cate_event,
                            new CateEvent(AppState.pageTitle),
                            AppSection.app_news,
                            new CateEventAppNews(AppState.currentTab, AppState.pageTitle),
                            specific_parameters, article_parameters);
                }
            }

            // Keeps the text after the first "list_". For example, "list_Sports" gives "Sports"
            // and "home_list_5" gives "5", while a code without "list_" is stored whole.
            if (AppState.currentTab.equals("indexTab")) {
                int h = channel_code.indexOf("list_");
                if (h != -1) {
                    AppState.pendingTabId = channel_code.substring(h + 5, channel_code.length());
                } else {
                    AppState.pendingTabId = channel_code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The key/value pairs below are built but not sent anywhere
        try {
            // Same tag joining as in the first block, repeated because that block's local
            // variables are out of scope here.
            String tag = "";
            if (item.has("tagList") && item.getJSONArray("tagList") != null) {
                String separate = item.getJSONArray("tagList").length() == 1 ? "" : ",";
                for (int t = 0; t < item.getJSONArray("tagList").length(); t++) {
                    if (t != item.getJSONArray("tagList").length() - 1) {
                        tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName") + separate;
                    } else {
                        tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName");
                    }
                }
            }

            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();

            // Same page label rule that openContent uses for previousPage.
            String current_page = AppState.currentTab.equals("indexTab") ? AppState.pageTitle : AppState.newsHomeTitle + "/" + AppState.pageTitle;

            keys.add("screen_name");//螢幕名稱
            values.add(current_page);

            keys.add("event_category");//事件分類
            if (AppState.currentTab.equals("indexTab")) {
                values.add("home_event");
            } else {
                values.add("cate_event");
            }

            keys.add("custom_page_url");//目前頁面
            values.add(current_page);

            keys.add("custom_previous_page");//前一頁面
            values.add(AppState.previousPage);

            String id_3 = "";

            // A null channel_code throws NullPointerException here, which the catch below
            // swallows.
            if (!channel_code.equals("")) {
                keys.add("story_list");//新聞列表排列
                values.add(channel_code);
            }

            if (item.getJSONObject("info").getString("presentDate") != null) {
                keys.add("publication_date");//文章發佈時間
                values.add(wAppApplication.formatDate(item.getJSONObject("info").getString("presentDate")));
            }

            if (item.getJSONObject("info").getString("reporter") != null) {
                keys.add("content_author");//記者
                values.add(item.getJSONObject("info").getString("reporter"));
            }

            keys.add("content_tag");
            values.add(tag);

            keys.add("content_level");//文章等級
            values.add("\u958b\u653e\u95b1\u8b80");

            keys.add("story_title");//新聞內文標題
            values.add(item.getJSONObject("entity").getString("headline"));

            keys.add("content_id");//文章ID
            values.add(String.valueOf(item.getJSONObject("info").getInt("categoryId")) + "/" + String.valueOf(item.getJSONObject("info").getInt("articleId")));

            // Category path pieces. On the index tab id_3 and id_4 stay empty, so cat becomes
            // "wjapp>app_index>" plus the fixed id_2.
            String id_1 = "app_index";
            String id_2 = "0,\u9996\u9801";
            String id_4;

            // For example, currentTab "6" and pageTitle "Sports" give id_2 "6,Sports" and id_3 and
            // id_4 both ">6,Sports". cat is then "wjapp>app_news>6,Sports>6,Sports>6,Sports".
            if (!AppState.currentTab.equals("indexTab")) {
                id_1 = "app_news";
                id_2 = AppState.currentTab + "," + AppState.pageTitle;
                id_3 = ">" + AppState.currentTab + "," + AppState.pageTitle;
                id_4 = ">" + AppState.currentTab + "," + AppState.pageTitle;
            } else {
                id_4 = "";
            }

            keys.add("cat");
            values.add("wjapp>" + id_1 + ">" + id_2 + id_3 + id_4);
            keys.add("cat_0");
            values.add("wjapp");
            keys.add("cat_1");
            values.add(id_1);
            keys.add("cat_2");
            values.add(id_2);
            // cat_3 and cat_4 repeat id_2's value without the leading ">" and are only added off
            // the index tab.
            if (!AppState.currentTab.equals("indexTab")) {
                keys.add("cat_3");
                values.add(AppState.currentTab + "," + AppState.pageTitle);
                keys.add("cat_4");
                values.add(AppState.currentTab + "," + AppState.pageTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文章存於收藏的打點
     */
    public static void trackSaveArticle(FragmentActivity context, JSONObject item, String channel_code) {
        // Builds the same parameters as trackArticleClick but logs click_save_article. There is no
        // video branch, so the video tab falls through to cate_event.
        try {

            String presentDate = "";
            if (item.getJSONObject("info").getString("presentDate") != null) {
                presentDate = wAppApplication.formatDate(item.getJSONObject("info").getString("presentDate"));
            }

            String reporter = "";
            if (item.getJSONObject("info").getString("reporter") != null) {
                reporter = item.getJSONObject("info").getString("reporter");
            }

            String tag = "";
            if (item.has("tagList")) {
                if (item.getJSONArray("tagList") != null) {
                    String separate = "";
                    if (item.getJSONArray("tagList").length() == 1) {
                        separate = "";
                    } else {
                        separate = ",";
                    }

                    for (int t = 0; t < item.getJSONArray("tagList").length(); t++) {
                        if (t != item.getJSONArray("tagList").length() - 1) {
                            tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName") + separate;
                        } else {
                            tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName");
                        }
                    }
                }
            }

            String old_category_id = "";
            String old_campaign = "";

            SpecificParameters specific_parameters = new SpecificParameters(channel_code, old_category_id, old_category_id, old_category_id, old_campaign);
            ArticleParameters article_parameters = new ArticleParameters("", "", "", "", "",
                    item.getJSONObject("entity").getString("headline"),
                    String.valueOf(item.getJSONObject("info").getInt("categoryId")) + "/" + String.valueOf(item.getJSONObject("info").getInt("articleId")),
                    presentDate,
                    reporter,
                    tag,
                    "\u958b\u653e\u95b1\u8b80");
            if (AppState.currentTab.equals("indexTab")) {
                // for 首頁
                AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_save_article, EventCategory.home_event, AnalyticsSite.INSTANCE, AppSection.app_index, AnalyticsCategory.INSTANCE, specific_parameters, article_parameters);
            } else {
                // for 新聞子分類
                AnalyticsTracker.INSTANCE.logEvent(
                        context,
                        EventAction.click_save_article, EventCategory.cate_event,
                        new CateEvent(AppState.pageTitle),
                        AppSection.app_news,
                        new CateEventAppNews(AppState.currentTab, AppState.pageTitle),
                        specific_parameters, article_parameters);
            }

            // Same pendingTabId derivation as the click event. toggleCollect passes "list_" plus
            // upperCategoryName, so on the index tab the bare category name is stored.
            if (AppState.currentTab.equals("indexTab")) {
                int h = channel_code.indexOf("list_");
                if (h != -1) {
                    AppState.pendingTabId = channel_code.substring(h + 5, channel_code.length());
                } else {
                    AppState.pendingTabId = channel_code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文章內容tts播放的點擊打點
     */
    public final void trackPlayClick(FragmentActivity context, JSONObject item, String channel_code) {
        // Uses no adapter fields. The article fields come from the row, and the event labels come
        // from AppState.
        try {

            String presentDate = "";
            if (item.getJSONObject("info").getString("presentDate") != null) {
                presentDate = wAppApplication.formatDate(item.getJSONObject("info").getString("presentDate"));
            }

            String reporter = "";
            if (item.getJSONObject("info").getString("reporter") != null) {
                reporter = item.getJSONObject("info").getString("reporter");
            }

            String tag = "";
            if (item.has("tagList")) {
                if (item.getJSONArray("tagList") != null) {
                    String separate = "";
                    if (item.getJSONArray("tagList").length() == 1) {
                        separate = "";
                    } else {
                        separate = ",";
                    }

                    for (int t = 0; t < item.getJSONArray("tagList").length(); t++) {
                        if (t != item.getJSONArray("tagList").length() - 1) {
                            tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName") + separate;
                        } else {
                            tag += item.getJSONArray("tagList").getJSONObject(t).getString("tagName");
                        }
                    }
                }
            }

            // The action slot is a fixed label; the other four slots are empty.
            SpecificParameters specific_parameters = new SpecificParameters("", "播放", "", "", "");
            // Audio file name is the articleId followed by a fixed suffix. For example, article
            // 12345 gives "12345" and then the suffix.
            ArticleParameters article_parameters = new ArticleParameters("",
                    String.valueOf(item.getJSONObject("info").getInt("articleId")) + "-TTS-rebecca.mp3",
                    "",
                    "",
                    "",
                    item.getJSONObject("entity").getString("headline"),
                    String.valueOf(item.getJSONObject("info").getInt("categoryId")) + "/" + String.valueOf(item.getJSONObject("info").getInt("articleId")),
                    presentDate,
                    reporter,
                    tag,
                    "\u958b\u653e\u95b1\u8b80");
            // Unlike the other two track methods, the index-tab branch here passes
            // AppSection.app_news.
            if (AppState.currentTab.equals("indexTab")) {
                // for 首頁
                AnalyticsTracker.INSTANCE.logEvent(
                        context,
                        EventAction.click_item, EventCategory.home_event,
                        AnalyticsSite.INSTANCE, AppSection.app_news, AnalyticsCategory.INSTANCE,
                        specific_parameters, article_parameters);
            } else {
                // The collection tab passes the tab and page pair three times to
                // ClickTtsCollectionEvent.
                if (AppState.currentTab.equals("collection")) {
                    // for 我的收藏
                    AnalyticsTracker.INSTANCE.logEvent(
                            context,
                            EventAction.click_item, EventCategory.cate_event,
                            new CateEvent(AppState.pageTitle),
                            AppSection.app_news,
                            new ClickTtsCollectionEvent(
                                    AppState.currentTab, AppState.pageTitle,
                                    AppState.currentTab, AppState.pageTitle,
                                    AppState.currentTab, AppState.pageTitle),
                            specific_parameters, article_parameters);
                } else {
                    // for 新聞子分類
                    AnalyticsTracker.INSTANCE.logEvent(
                            context,
                            EventAction.click_item, EventCategory.cate_event,
                            new CateEvent(AppState.pageTitle),
                            AppSection.app_news,
                            new ClickEventTts(
                                    Integer.valueOf(AppState.currentTab), AppState.pageTitle,
                                    Integer.valueOf(AppState.currentTab), AppState.pageTitle,
                                    Integer.valueOf(AppState.currentTab), AppState.pageTitle),
                            specific_parameters, article_parameters);
                }
            }

            if (AppState.currentTab.equals("indexTab")) {
                int h = channel_code.indexOf("list_");
                if (h != -1) {
                    AppState.pendingTabId = channel_code.substring(h + 5, channel_code.length());
                } else {
                    AppState.pendingTabId = channel_code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks at most one label, checked in this order: video, heavy photo, score 4, score 5,
     * docType 2. For example, showVideo 0, a first photo of weight 80 and score 4 gives the photo
     * label. A labelled title gets 2 lines and an unlabelled one gets 3.
     */
    public final void bindTagLabel(final JSONObject tagData, final RelativeLayout tagLayout, final RelativeLayout tagBackground, final TextView tagText, final TextView titleView) {
        try {

            // A missing showVideo or info throws, and the catch leaves the label and line count as
            // the recycled view last had them.
            int showVideo = tagData.getJSONObject("info").getInt("showVideo");
            if (showVideo == 1) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(activity.getString(R.string.video));
                tagBackground.setBackgroundResource(R.mipmap.tag_video);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (tagData.has("photoList") && tagData.getJSONArray("photoList").getJSONObject(0).getInt("weight") > 60) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(activity.getString(R.string.photo_list));
                tagBackground.setBackgroundResource(R.mipmap.tag_graph);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (tagData.getJSONObject("info").getInt("score") == 4) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(activity.getString(R.string.update));
                tagBackground.setBackgroundResource(R.mipmap.tag_update);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (tagData.getJSONObject("info").getInt("score") == 5) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(activity.getString(R.string.latest));
                tagBackground.setBackgroundResource(R.mipmap.tag_latest);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (tagData.getJSONObject("info").getInt("docType") == 2) {
                tagLayout.setVisibility(View.VISIBLE);
                tagText.setText(activity.getString(R.string.planning));
                tagBackground.setBackgroundResource(R.mipmap.tag_graph);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                tagLayout.setVisibility(View.GONE);
                titleView.setMaxLines(3);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every row, including ads and the picker, since positions map one to one onto items.
     */
    @Override
    public final int getItemCount() {
        return items.length();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Context context = activity;
        try {
            try {
                // In landscape the staggered grid makes positions 0 and 1 full width. The cast
                // fails under any other layout manager, and the inner catch lets binding carry on.
                if (!AppState.isPortrait(context)) {
                    if (position == 0 || position == 1) {
                        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                    } else {
                        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final MixedItemViewHolder xHolder = (MixedItemViewHolder) holder;
            final TextView titleView = xHolder.titleView;
            final TextView bigTitleView = xHolder.bigTitleView;
            // Runs before the branch, so every row type gets a title colour even when its title
            // view is hidden.
            this.updateTitleColor(titleView, this.items.getJSONObject(position));
            final boolean isPicker = this.items.getJSONObject(position).has("subCategoryId");
            final String listKey = this.listKey;
            final View pickerLayout = xHolder.pickerLayout;
            final View normalLayout = xHolder.smallLayout;
            final View bigLayout = xHolder.bigLayout;
            final RelativeLayout adLayout = xHolder.adLayout;
            if (isPicker && this.items.getJSONObject(position).getString("subCategoryId").equals("picker")) {
                // The article right after the picker becomes the cover row for the later binds.
                this.pickerIndex = 1;
                bigLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                xHolder.bannerAdLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                this.showFadeHint(xHolder.pickerText, this.items.getJSONObject(position).getJSONArray("subCategoryItem"));
            } else {
                // A row with no info is treated as an ad. Its w, h and id keys must be present, or
                // the outer catch ends the bind.
                if (!this.items.getJSONObject(position).has("info")) {
                    adLayout.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    bigLayout.setVisibility(View.GONE);
                    pickerLayout.setVisibility(View.GONE);
                    final int w = this.items.getJSONObject(position).getInt("w");
                    RelativeLayout bannerAdLayout = xHolder.bannerAdLayout;
                    // A size of 0 by 0 means a fluid banner, shown in bannerAdLayout at 120 dp
                    // height and full width. Any other size loads into adLayout as a fixed w by h
                    // ad, for example 300 by 250.
                    if (w == 0 && this.items.getJSONObject(position).getInt("h") == 0) {
                        bannerAdLayout.setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.GONE);
                        if (AppState.orientationLocked) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerAdLayout.getLayoutParams();
                            // 120 dp converts by screen density, for example to 360 px at density
                            // 3.0.
                            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, context.getResources().getDisplayMetrics());
                            // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                            layoutParams.width = -1;
                            // In this branch the margins are set to zero; the other branch keeps
                            // the margins and sets a background colour instead.
                            layoutParams.setMargins(0, 0, 0, 0);
                            bannerAdLayout.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = bannerAdLayout.getLayoutParams();
                            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, context.getResources().getDisplayMetrics());
                            layoutParams.width = -1;
                            bannerAdLayout.setLayoutParams(layoutParams);
                            bannerAdLayout.setBackgroundColor(0xFFFDFBE4);
                        }
                        AdSize adSize = AdSize.FLUID;

                        // The row's id string is passed to the application's ad loader along with
                        // the container and size.
                        wAppApplication.loadAd(context, bannerAdLayout, this.items.getJSONObject(position).getString("id"), adSize);
                    } else {
                        bannerAdLayout.setVisibility(View.GONE);
                        adLayout.setVisibility(View.VISIBLE);
                        AdSize adSize = new AdSize(this.items.getJSONObject(position).getInt("w"), this.items.getJSONObject(position).getInt("h"));
                        wAppApplication.loadAd(context, adLayout, this.items.getJSONObject(position).getString("id"), adSize);
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                    pickerLayout.setVisibility(View.GONE);
                    xHolder.bannerAdLayout.setVisibility(View.GONE);

                    // Every article except the one at pickerIndex uses the small layout.
                    if (position != this.pickerIndex) {
                        normalLayout.setVisibility(View.VISIBLE);
                        bigLayout.setVisibility(View.GONE);
                        xHolder.titleView.setText(this.items.getJSONObject(position).getJSONObject("entity").getString("headline").trim());
                        AppState.applyTitleTextSize(context, xHolder.titleView, "headline");
                        xHolder.dateView.setText(wAppApplication.formatDate(this.items.getJSONObject(position).getJSONObject("info").getString("presentDate")));
                        if (this.items.getJSONObject(position).has("photoList")) {
                            // The first photo's fileName is loaded as the image URL. Without
                            // photoList, a category image is built from upperCategoryId.
                            Glide.with(context).load(this.items.getJSONObject(position).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(xHolder.imageView);
                        } else {
                            Glide.with(context).load(ImageUrlHelper.categoryImageUrl(this.items.getJSONObject(position).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(xHolder.imageView);
                        }
                        this.bindTagLabel(this.items.getJSONObject(position), xHolder.tagLayout, xHolder.tagBackground, xHolder.tagView, xHolder.titleView);
                    } else {
                        bigLayout.setVisibility(View.VISIBLE);
                        normalLayout.setVisibility(View.GONE);
                        // A new pre-draw listener is added on every bind of the cover row.
                        bigLayout.getViewTreeObserver().addOnPreDrawListener(new AspectHeightPreDrawListener(xHolder));
                        xHolder.bigDateView.setText(wAppApplication.formatDate(this.items.getJSONObject(position).getJSONObject("info").getString("presentDate")));
                        bigTitleView.setText(this.items.getJSONObject(position).getJSONObject("entity").getString("headline").trim());
                        AppState.applyTitleTextSize(context, bigTitleView, "cover_headline");
                        try {
                            if (this.items.getJSONObject(position).has("photoList")) {
                                Glide.with(context).load(this.items.getJSONObject(position).getJSONArray("photoList").getJSONObject(0).getString("fileName")).centerCrop().dontAnimate().into(xHolder.bigImageView);
                            } else {
                                Glide.with(context).load(ImageUrlHelper.categoryImageUrl(this.items.getJSONObject(position).getJSONObject("info").getString("upperCategoryId"))).centerCrop().dontAnimate().into(xHolder.bigImageView);
                            }

                            // Only the cover row gets the big pad click handler, with mode 0; the
                            // general handlers after this branch are attached for every row.
                            xHolder.bigPadLayout.setOnClickListener(new HolderClickListener(this, position, xHolder, 0));
                            this.bindCollectState(xHolder.collectionIcon, position);
                            // For the cover row, the list save and TTS append below also run again
                            // after this branch, so both happen twice per bind.
                            if (this.items.length() > 0) {
                                ((wAppApplication) context.getApplicationContext()).saveArticleList(listKey, AppState.parseArticles(AppState.pageTitle, items));
                            }
                            final boolean needsTts = this.items.getJSONObject(position).getJSONObject("info").getInt("showTts") == 1;
                            xHolder.listenButton.setVisibility(needsTts ? View.VISIBLE : View.GONE);
                            if (needsTts) {
                                ttsItems.put(this.items.getJSONObject(position));
                            }
                            xHolder.listenButton.setOnClickListener(new NewsItemClickListener(this, position, 0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Both click handlers are set on every row, whichever layout is visible, and they
            // capture this position.
            bigLayout.setOnClickListener(new CategoryItemClickListener(this, xHolder, position));
            normalLayout.setOnClickListener(new CategoryClickListener(this, xHolder, position));
            xHolder.itemCollectionIcon.setOnClickListener(new HolderClickListener(this, position, xHolder, 1));
            // Rows without info keep the icon state the recycled view already had.
            this.bindCollectState(xHolder.itemCollectionIcon, position);
            if (this.items.length() > 0) {
                ((wAppApplication) context.getApplicationContext()).saveArticleList(listKey, AppState.parseArticles(AppState.pageTitle, items));
            }
            // A row without info throws here. The outer catch ends the bind, so ad and picker rows
            // leave soundLayout and its listener as the recycled view had them.
            final boolean needsTts = this.items.getJSONObject(position).getJSONObject("info").getInt("showTts") == 1;
            xHolder.soundLayout.setVisibility(needsTts ? View.VISIBLE : View.GONE);
            if (needsTts) {
                ttsItems.put(this.items.getJSONObject(position));
            }

            xHolder.soundLayout.setOnClickListener(new NewsItemClickListener(this, position, 1));
            return;
        } catch (final JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int fontPriority = 1;
        Context context = activity;
        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.sp_data), Context.MODE_PRIVATE);
        // setting_text_size 0 or 1, or no saved value, gives the default layout. Any other value,
        // for example 2, gives the size-change layout.
        fontPriority = sharedpreferences != null ? sharedpreferences.getInt("setting_text_size", 1) : 1;
        View view;
        if (fontPriority == 1 || fontPriority == 0) {
            view = (ViewUtils.inflateView(parent, R.layout.home_other_data, parent, false));
        } else {
            view = (ViewUtils.inflateView(parent, R.layout.home_other_data_size_change, parent, false));
        }

        return new MixedItemViewHolder(view);
    }

    /**
     * The icon's selected state mirrors whether the database holds this articleId. toggleCollect
     * later reads that state to decide between adding and removing.
     */
    public final void bindCollectState(final ImageView collectionIcon, final int index) throws JSONException {
        final JSONObject data = items.getJSONObject(index);
        if (data.has("info")) {
            final String articleId = String.valueOf(data.getJSONObject("info").getInt("articleId"));
            if (collectionDb.hasCollection(articleId)) {
                collectionIcon.setSelected(true);
            } else {
                collectionIcon.setSelected(false);
            }
        }
    }

    /**
     * The current selected state decides the action. The icon is flipped before the database
     * write, and the save event is logged for both add and remove. A JSONException is rethrown
     * here, unlike in the other methods.
     */
    public final void toggleCollect(final ImageView collectionIcon, final int index) {
        try {
            final JSONObject data = items.getJSONObject(index);
            final boolean isAdded = collectionIcon.isSelected();

            final Context context = activity;

            if (isAdded) {
                collectionIcon.setSelected(false);
                updateCollection(false, data);
            } else {
                collectionIcon.setSelected(true);
                updateCollection(true, data);
                // Casts the adapter's activity to MainActivity to get its fragment manager, so
                // this fails for any other host.
                ToastDialog.newInstance(R.mipmap.icon_tick_toast, (String) context.getText(R.string.collect_done)).show(((MainActivity) context).getSupportFragmentManager(), "Dialog");

                int verCode;
                final SharedPreferences autoCollecet = context.getSharedPreferences("collection", Context.MODE_PRIVATE);
                try {
                    // If the version lookup throws, verCode falls back to 0, which stops the
                    // dialog from showing.
                    verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                    verCode = 0;
                }
                final boolean isShowed = autoCollecet.getBoolean("isShowed", false);
                // The dialog needs a versionCode above 13 and isShowed false. This method only
                // reads isShowed and never writes it.
                if (verCode > 13 && !isShowed) {
                    new CollectDialog(context, 0).show();
                }
            }

            // Runs for both save and unsave, after the database has changed. A row without
            // info.upperCategoryName is labelled "list_". On the index tab, "list_Sports" leaves
            // pendingTabId as "Sports".
            trackSaveArticle(activity, items.getJSONObject(index), "list_" + items.getJSONObject(index).getJSONObject("info").optString("upperCategoryName"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keys by info.articleId, or by uid when info is absent. It only turns the title grey when
     * markAsRead returns true and never resets it to black.
     */
    public final void markVisitedTitle(final TextView titleView, final JSONObject data) throws JSONException {
        final Context context = activity;

        if (data.has("info")) {
            final String articleId = String.valueOf(data.getJSONObject("info").getInt("articleId"));
            if (collectionDb.markAsRead(articleId)) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.warm_Gray));
            }
        } else if (data.has("uid")) {
            final String articleId = data.getString("uid");
            if (collectionDb.markAsRead(articleId)) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.warm_Gray));
            }
        }
    }

    /**
     * Every branch sets a colour, so a recycled title never keeps a previous row's grey. Unread
     * titles and rows with neither key get black.
     */
    public final void updateTitleColor(final TextView titleView, final JSONObject data) throws JSONException {
        final Context context = activity;
        if (data.has("info")) {
            final String articleId = String.valueOf(data.getJSONObject("info").getInt("articleId"));
            if (collectionDb.isRead(articleId)) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.warm_Gray));
            } else {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else if (data.has("uid")) {
            final String articleId = data.getString("uid");
            if (collectionDb.isRead(articleId)) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.warm_Gray));
            } else {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    /**
     * Uses the same key choice for saving and deleting, info.articleId first and uid second, so a
     * remove finds what an add stored. The saved row is the full JSON text, and its type defaults
     * to "news". A row with neither key changes nothing.
     */
    public final void updateCollection(final boolean isAdd, final JSONObject data) {
        try {
            if (isAdd) {
                if (data.has("info")) {
                    if (data.has("udnMobileType")) {
                        collectionDb.saveCollection(String.valueOf(data.getJSONObject("info").getInt("articleId")), data.getString("udnMobileType"), data.toString());
                    } else {
                        collectionDb.saveCollection(String.valueOf(data.getJSONObject("info").getInt("articleId")), "news", data.toString());
                    }
                } else if (data.has("uid")) {
                    if (data.has("udnMobileType")) {
                        collectionDb.saveCollection(data.getString("uid"), data.getString("udnMobileType"), data.toString());
                    } else {
                        collectionDb.saveCollection(data.getString("uid"), "news", data.toString());
                    }
                }
            } else {
                if (data.has("info")) {
                    collectionDb.deleteCollection(String.valueOf(data.getJSONObject("info").getInt("articleId")));
                } else if (data.has("uid")) {
                    collectionDb.deleteCollection(data.getString("uid"));
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
