/*
 * Handles clicks on MainActivity's navigation items, with the branch chosen by an action code
 * fixed at construction. Code 0 opens the current article in ContentActivity, 1 opens channel
 * sorting, 2 returns to the home channel, and any other code opens PaperActivity. Each branch
 * except 0 records the page being left in AppState.previousPage before it acts, and branch 2 then
 * overwrites the tab and page state.
 */
package app.constants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.paper.PaperActivity;
import com.galmebex.wj.sort.SortActivity;
import com.galmebex.wj.wAppApplication;

import app.article.ArticleItem;
import app.home.ChannelMainFragment;

public final class NavItemClickListener implements View.OnClickListener {
    /**
     * The action selects the branch in onClick: 0, 1 and 2 have their own cases, and any other
     * value takes the default branch.
     */
    public final int action;
    public final MainActivity activity;

    public NavItemClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                // The article and channel come from the application object, so this branch opens
                // whatever it currently holds.
                ArticleItem article = ((wAppApplication) mainActivity.getApplication()).currentArticle();
                String channelCode = ((wAppApplication) mainActivity.getApplication()).currentChannel;
                Intent intent = new Intent(mainActivity, ContentActivity.class);
                Bundle bundle = new Bundle();
                // Category and article ids are stored as strings and parsed here. A non-numeric id
                // throws NumberFormatException, and the activity is then not started.
                bundle.putInt("cateId", Integer.parseInt(article.categoryId));
                bundle.putInt("articleId", Integer.parseInt(article.articleId));
                bundle.putInt("channel_MainType", 0);
                bundle.putString("news_headline", article.title);
                bundle.putString("cateName", article.sectionName);
                bundle.putString("content_url", article.url);
                bundle.putString("channel_code", channelCode);
                bundle.putString("udnMobileType", "news");
                intent.putExtras(bundle);
                if (mainActivity != null) {
                    // MainActivity receives the result under request code 9997.
                    mainActivity.startActivityForResult(intent, 9997);
                    mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }
            case 1: {
                MainActivity.logTabClick(mainActivity, "我的頻道");
                // On the index tab the previous page is just the page title. On any other tab it
                // is prefixed, so newsHomeTitle "A" and pageTitle "B" give "A/B".
                if (AppState.currentTab.equals("indexTab")) {
                    AppState.previousPage = AppState.pageTitle;
                } else {
                    AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
                }
                // The cast assumes mainLayout holds a ChannelMainFragment. Any other fragment
                // throws ClassCastException.
                ChannelMainFragment channelMainFragment = (ChannelMainFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
                // Sorting opens only when the channel list is non-empty. The list is passed as its
                // string form, together with the current index.
                if (channelMainFragment.channels.length() > 0) {
                    Intent intent = new Intent(channelMainFragment.context, SortActivity.class);
                    intent.putExtra("channel_list", channelMainFragment.channels.toString());
                    intent.putExtra("type", "udnNews");
                    intent.putExtra("currentPosition", channelMainFragment.currentIndex);
                    // The fragment, not the activity, starts SortActivity, so the fragment
                    // receives the result under code 1111.
                    channelMainFragment.startActivityForResult(intent, 1111);
                }
                return;
            }
            case 2:
                mainActivity.homeSelected = true;
                MainActivity.logTabClick(mainActivity, "首頁");
                if (AppState.currentTab.equals("indexTab")) {
                    AppState.previousPage = AppState.pageTitle;
                } else {
                    AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
                }
                AppState.currentTab = "indexTab";
                AppState.pageTitle = "首頁";
                mainActivity.loadInterstitialAd();
                mainActivity.switchChannel(0, 0, "");
                mainActivity.refreshTabs();
                // When media is playing, the media bar is hidden and its shown flag is cleared.
                if (AppState.mediaActionState.equals("media_action_play")) {
                    mainActivity.mediaBar.setVisibility(View.GONE);
                    AppState.mediaBarShown = false;
                }
                return;
            default:
                MainActivity.logMenuClick(mainActivity, mainActivity.getString(R.string.news_paper));
                if (AppState.currentTab.equals("indexTab")) {
                    AppState.previousPage = AppState.pageTitle;
                } else {
                    AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
                }
                mainActivity.startActivity(new Intent(mainActivity, PaperActivity.class));
                return;
        }
    }
}
