/*
 * One click handler shared by three kinds of list, chosen by the action code. Code 0 opens a
 * recommended-site link from the drawer in the in-app browser, and 1 switches the main screen to a
 * tapped channel tab. Any other code opens a tapped search result in ContentActivity. The holder
 * field carries either a JSON link or a ViewHolder, so its cast must match the action. The search
 * branch reads the result list through the SearchController that owns the adapter, and every
 * branch logs analytics before it navigates.
 */
package app.garvavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;
import app.browser.ui.ToolbarState;
import app.browser.ui.UrlList;
import app.channel.ChannelTabAdapter;
import app.channel.ChannelTabViewHolder;
import app.constants.AppState;
import app.home.ChannelMainFragment;
import app.search.SearchArticle;
import app.search.SearchController;
import app.search.SearchResultAdapter;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;
import com.galmebex.wj.wAppApplication;

import java.util.ArrayList;

import tracking.PageTracker;
import tracking.ResultViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecyclerItemClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    /**
     * Either the tapped ViewHolder or, through the drawer constructor, the link JSON; onClick
     * casts it according to action.
     */
    public final Object holder;


    /**
     * Used for channel tabs (action 1) and search results (any other value). The adapter and
     * holder must be of the types the matching branch casts them to.
     */
    public RecyclerItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * The action argument is ignored and 0 is stored, so a listener built this way always takes
     * the recommended-site branch.
     */
    public RecyclerItemClickListener(GarvaVanAdapter adapter, int action, JSONObject obj) {
        this.action = 0;
        this.adapter = adapter;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        SearchController controller;
        SearchArticle article;
        switch (this.action) {
            case 0:
                GarvaVanAdapter ssadapter = (GarvaVanAdapter) adapter;
                JSONObject link = (JSONObject) holder;
                try {
                    String name = link.getString("name");
                    // A link named "News" gives the label "推薦網站_News".
                    String label = "推薦網站_" + name;

                    Sub_NavigateActivity.trackDrawerItemClick(ssadapter.activity, "drawer/主頁", label);
                    FragmentActivity activity = ssadapter.activity;
                    String fileName = link.getString("fileName");
                    InAppBrowserActivity.open(activity, AppState.trackPageView(activity, fileName), new ToolbarState());
                } catch (JSONException e) {
                    e.printStackTrace();
                    e.toString();
                }
                break;
            case 1:
                singleTab(view, holder, adapter);
                break;
            default:
                // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or an
                // update is pending. The range check below turns that into a null article and an
                // early return.
                int pos = ((ResultViewHolder) holder).getAdapterPosition();
                SearchResultAdapter orgAdapter = (SearchResultAdapter) adapter;
                controller = orgAdapter.controller;
                UrlList list = controller.adapter.state.items;
                // Accepts 0 through size-1, so with 5 items positions 0 to 4 pass while 5 or -1
                // give null.
                if (pos >= 0 && pos <= list.size() - 1) {
                    article = (SearchArticle) list.get(pos);
                } else {
                    article = null;
                }

                if (!(article != null)) {
                    return;
                }
                AppState.previousPage = "搜尋/搜尋結果主頁";
                String keyword = controller.keyword;

                try {
                    // The content type embeds the search keyword, so the keyword "typhoon" gives
                    // "list_typhoon".
                    String contentType = "list_" + keyword;
                    SpecificParameters specific = new SpecificParameters(contentType, "", "", "", "");

                    String headline = article.headline;
                    // The post id is the sub-category and the article id joined by a slash, so 12
                    // and 345 give "12/345".
                    String postId = article.subCategoryId + "/" + String.valueOf(article.articleId);
                    String postTime = wAppApplication.toNewYorkTimeFromTaiwan(article.publishTime);
                    String reporter = article.reporter;
                    String tags = article.tags.joinValues();

                    ArticleParameters parameter = new ArticleParameters("", "", "", "", "", headline, postId, postTime, reporter, tags, "開放閱讀");
                    AppSection section = AppSection.app_other;
                    AnalyticsCategory category = AnalyticsCategory.search;
                    // Any failure while building or logging these parameters, such as null tags,
                    // is printed and does not stop the navigation below.
                    AnalyticsTracker.INSTANCE.logEvent(controller.activity, EventAction.click_story, EventCategory.search_event, AnalyticsSite.search, section, category, specific, parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Page tracking is isolated the same way, and its exceptions are swallowed.
                    PageTracker.track(new ArrayList<>(), new ArrayList<>(), false, "搜尋/搜尋結果主頁", "search_event", new androidx.privacysandbox.ads.adservices.java.internal.SharedCallback(14, article, keyword), "0,搜尋");
                } catch (Exception e) {
                    e.toString();
                }

                // The extras tell ContentActivity which article to load, and also pass the whole
                // result list as a string and the keyword.
                Intent intent = new Intent(controller.activity, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cateId", article.subCategoryId);
                bundle.putInt("articleId", article.articleId);
                bundle.putInt("channel_MainType", 0);
                bundle.putString("news_headline", article.headline);
                bundle.putString("cateName", controller.activity.getString(R.string.search));
                bundle.putString("content_url", article.url);
                bundle.putString("channel_code", "search");
                bundle.putSerializable("channel_list", orgAdapter.state.rawItems.toString());
                bundle.putString("udnMobileType", "news");
                bundle.putString("search_word", keyword);
                intent.putExtras(bundle);
                // Started for a result with request code 9997, so the reply reaches the controller
                // activity's onActivityResult under that code.
                controller.activity.startActivityForResult(intent, 9997);
                controller.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    /**
     * Switches the main screen to the tapped channel. It scrolls the channel fragment to that tab
     * and refreshes tab styling, then updates the page titles and tab code in AppState. Finally it
     * rebuilds the main fragment, asks for an interstitial ad and logs a screen view. Everything
     * sits in one try, so any failure, such as a context that is not MainActivity or a channel
     * without name or code, stops the remaining steps and is only printed.
     */
    private final void singleTab(View view, Object obj, RecyclerView.Adapter adapter) {
        ChannelTabViewHolder holder = (ChannelTabViewHolder) obj;
        ChannelTabAdapter tabAdapter = (ChannelTabAdapter) adapter;

        try {
            AppState.offlineMode = true;
            AppState.keepScreenOn = false;

            MainActivity activity = (MainActivity) tabAdapter.context;
            int newPos = holder.getLayoutPosition();
            ChannelMainFragment frag = null;
            boolean isVertical = false;

            // Without a ChannelMainFragment in mainLayout nothing is scrolled, and the tabs are
            // treated as vertical.
            if (activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout) instanceof ChannelMainFragment) {
                frag = (ChannelMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
                frag.scrollToTab(newPos, 0, "");
                // Orientation 0 is RecyclerView.HORIZONTAL. Any other value counts as vertical,
                // which turns wideLabels on.
                if (frag.gridLayoutManager.getOrientation() != 0) {
                    isVertical = true;
                }
            } else {
                isVertical = true;
            }

            tabAdapter.wideLabels = isVertical;
            // Rebinds every tab so that the new label width takes effect.
            tabAdapter.notifyItemRangeChanged(0, tabAdapter.channels.size());

            activity.setCurrentTab(holder.getLayoutPosition());
            AppState.offlineMode = false; // held only for the page change the tap causes

            tabAdapter.selectedPosition = holder.getLayoutPosition();
            tabAdapter.notifyDataSetChanged();
            activity.hideHomeLayout();

            String value = ((JSONObject) tabAdapter.channels.get(holder.getLayoutPosition())).getString("name");
            MainActivity.trackClickMenu(tabAdapter.context, value);

            // previousPage is taken from the titles before they are overwritten below. On the
            // index tab with title "Top" it becomes "Top"; elsewhere, with home title "Home", it
            // becomes "Home/Top".
            if (AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            } else {
                AppState.previousPage = AppState.newsHomeTitle + '/' + AppState.pageTitle;
            }

            // Both branches assign the same name and code, so the tapped channel becomes the
            // current page either way. A null pageTitle takes the else branch.
            if (AppState.pageTitle != null && AppState.pageTitle.equals("")) {
                AppState.pageTitle = ((JSONObject) tabAdapter.channels.get(holder.getLayoutPosition())).getString("name");
                AppState.currentTab = ((JSONObject) tabAdapter.channels.get(holder.getLayoutPosition())).getString("code");
            } else {
                AppState.pageTitle = ((JSONObject) tabAdapter.channels.get(holder.getLayoutPosition())).getString("name");
                AppState.currentTab = ((JSONObject) tabAdapter.channels.get(holder.getLayoutPosition())).getString("code");
            }

            ((MainActivity) tabAdapter.context).resetMainFragment();
            ((MainActivity) tabAdapter.context).loadInterstitialAd();

            MainActivity.trackScreenView(tabAdapter.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
