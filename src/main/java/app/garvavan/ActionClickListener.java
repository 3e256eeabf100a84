/*
 * Handles clicks with one listener class: an integer code fixed at construction picks the
 * behaviour, and a target object of the matching type receives it. Most codes close or dismiss the
 * target screen or hide ad containers. Codes 8 and 11 build a ContentActivity intent from a JSON
 * story and start it from MainActivity. Code 10 hands the same job to NewsListAdapter.openContent,
 * and any unlisted code opens a FocusFragment article. Several branches write shared static fields
 * in AppState, such as previousPage, before the next screen appears.
 */
package app.garvavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import app.article.SlideShowFragment;
import app.constants.AppState;
import app.constants.PlaybackSpeedDialog;
import app.home.ChannelFragment;
import app.home.ChannelMainFragment;
import app.home.FocusFragment;
import app.home.HeadlineAnimationListener;
import app.home.HomeAdapter;
import app.home.NewsListAdapter;
import app.home.ChannelVideoAdapter;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.SplashActivity;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.content.WebViewActivity;
import com.galmebex.wj.contentvideo.DelayedActionTimer;
import com.galmebex.wj.contentvideo.VideoArticleFragment;
import com.galmebex.wj.paper.sort.SortActivity;
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each instance is bound to one target and one code, and the two must agree: every branch casts
 * target to the class it expects, and a mismatch throws ClassCastException when the view is
 * clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; 0 to 11 are handled explicitly, and any other value,
     * negative ones included, takes the default branch.
     */
    public final int actionType;
    /**
     * Receives the action; it is held as Object so that one listener class can serve activities,
     * fragments, a dialog and animation listeners.
     */
    public final Object target;

    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionType) {
            case 0: {
                ((Sub_NavigateActivity) this.target)
                        .getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                // Plays the reset-button animation, then stores a new DelayedActionTimer, built
                // with this listener and code 0, in the fragment's timer field, replacing whatever
                // reference that field held.
                VideoArticleFragment frag = (VideoArticleFragment) this.target;
                Animation anim = AnimationUtils.loadAnimation(frag.getContext(), R.anim.no_internet_reset_btn_anima);
                frag.noInternetResetButton.startAnimation(anim);
                frag.timer = new DelayedActionTimer(this, 0).start();
                break;
            }
            case 2: {
                ((SlideShowFragment) this.target).getActivity().finish();
                break;
            }
            case 3: {
                // Copies the web page's pageView into the shared AppState.previousPage before the
                // activity is finished.
                WebViewActivity wv = (WebViewActivity) this.target;
                AppState.previousPage = wv.pageView;
                wv.finish();
                break;
            }
            case 4: {
                ((PlaybackSpeedDialog) this.target).dismiss();
                break;
            }
            case 5: {
                SplashActivity a = (SplashActivity) this.target;
                SplashActivity.openMain(a);
                break;
            }
            case 6: {
                // Passes 0 and the sorter's currentPosition to finishWithResult.
                SortActivity sorter = (SortActivity) this.target;
                sorter.finishWithResult(0, sorter.currentPosition);
                break;
            }
            case 7: {
                // Clears the shared notifyEnabled flag and hides both ad containers of the channel
                // fragment.
                AppState.notifyEnabled = false;
                ChannelFragment cf = (ChannelFragment) this.target;
                cf.bottomAdContainer.setVisibility(View.GONE);
                cf.closeAdContainer.setVisibility(View.GONE);
                break;
            }
            case 8: {
                // The target must be a HeadlineAnimationListener whose adapter is a HomeAdapter;
                // the story used is the entry at the adapter's lastPosition in its articles array.
                HomeAdapter adapter = (HomeAdapter) ((HeadlineAnimationListener) this.target).adapter;
                try {
                    HomeAdapter.trackStoryClick(adapter.hostActivity, adapter.articles.getJSONObject(adapter.lastPosition), "list_快訊");
                    // previousPage is the page title alone on the tab named indexTab; on any other
                    // tab it gets the news home title as a prefix, so newsHomeTitle "A" and
                    // pageTitle "B" give "A/B".
                    if (AppState.currentTab.equals("indexTab")) {
                        AppState.previousPage = AppState.pageTitle;
                    } else {
                        AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
                    }
                    Intent newsIntent = new Intent(adapter.hostActivity, ContentActivity.class);
                    Bundle newsData = new Bundle();
                    // cateId, articleId, headline and content_url come from the story's info and
                    // entity objects. A missing key throws JSONException, which the catch below
                    // prints. No activity starts in that case, but trackStoryClick and
                    // previousPage have already run.
                    newsData.putInt("cateId", adapter.articles.getJSONObject(adapter.lastPosition).getJSONObject("info").getInt("categoryId"));
                    newsData.putInt("articleId", adapter.articles.getJSONObject(adapter.lastPosition).getJSONObject("info").getInt("articleId"));
                    newsData.putInt("channel_MainType", 0);
                    newsData.putString("news_headline", adapter.articles.getJSONObject(adapter.lastPosition).getJSONObject("entity").getString("headline"));
                    newsData.putString("cateName", "快訊");
                    newsData.putString("content_url", adapter.articles.getJSONObject(adapter.lastPosition).getJSONObject("info").getString("url"));
                    newsData.putString("channel_code", AppState.currentTab);
                    // The whole articlesWithInfo array is passed as its JSON text under
                    // channel_list.
                    newsData.putSerializable("channel_list", adapter.articlesWithInfo.toString());
                    // udnMobileType is copied from the story when present and defaults to news.
                    if (adapter.articles.getJSONObject(adapter.lastPosition).has("udnMobileType")) {
                        newsData.putString("udnMobileType", adapter.articles.getJSONObject(adapter.lastPosition).getString("udnMobileType"));
                    } else {
                        newsData.putString("udnMobileType", "news");
                    }
                    newsIntent.putExtras(newsData);
                    // The intent starts only when the host is a MainActivity, with request code
                    // 9997 and a fade transition; for any other host the click does nothing more.
                    if (adapter.hostActivity instanceof MainActivity) {
                        ((MainActivity) adapter.hostActivity).startActivityForResult(newsIntent, 9997);
                        ((MainActivity) adapter.hostActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9: {
                // Mirrors code 7 for ChannelMainFragment: it sets AppState.analyticsEnabled to
                // false and hides that fragment's two ad layouts.
                AppState.analyticsEnabled = false;
                ChannelMainFragment cmf = (ChannelMainFragment) this.target;
                cmf.adBottomLayout.setVisibility(View.GONE);
                cmf.adCloseLayout.setVisibility(View.GONE);
                break;
            }
            case 10: {
                HeadlineAnimationListener listener = (HeadlineAnimationListener) this.target;
                NewsListAdapter nla = (NewsListAdapter) listener.adapter;
                // Hands off to the NewsListAdapter with its lastPosition, the listener's items and
                // the same 快訊 labels that code 8 uses.
                nla.openContent(nla.lastPosition, listener.items, "快訊", "list_快訊");
                break;
            }
            case 11: {
                HeadlineAnimationListener listener = (HeadlineAnimationListener) this.target;
                ChannelVideoAdapter cva = (ChannelVideoAdapter) listener.adapter;
                // Follows the same flow as code 8, with three differences: the story index is the
                // video adapter's counter, the story list is the listener's items rather than the
                // adapter's, and channel_list comes from the adapter's infoItems.
                int pos = cva.counter;
                JSONArray arr = listener.items;
                FragmentActivity ctx = cva.activity;
                try {
                    HomeAdapter.trackStoryClick(ctx, arr.getJSONObject(pos), "list_快訊");
                    if (AppState.currentTab.equals("indexTab")) {
                        AppState.previousPage = AppState.pageTitle;
                    } else {
                        AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
                    }
                    Intent vidIntent = new Intent(ctx, ContentActivity.class);
                    Bundle vidData = new Bundle();
                    vidData.putInt("cateId", arr.getJSONObject(pos).getJSONObject("info").getInt("categoryId"));
                    vidData.putInt("articleId", arr.getJSONObject(pos).getJSONObject("info").getInt("articleId"));
                    vidData.putInt("channel_MainType", 0);
                    vidData.putString("news_headline", arr.getJSONObject(pos).getJSONObject("entity").getString("headline"));
                    vidData.putString("cateName", "快訊");
                    vidData.putString("content_url", arr.getJSONObject(pos).getJSONObject("info").getString("url"));
                    vidData.putString("channel_code", AppState.currentTab);
                    // A JSONException in this inner block is printed here and never reaches the
                    // outer catch; the intent is then not started, and the extras already put go
                    // unused.
                    try {
                        JSONArray infoArr = cva.infoItems;
                        vidData.putSerializable("channel_list", infoArr.toString());
                        if (arr.getJSONObject(pos).has("udnMobileType")) {
                            vidData.putString("udnMobileType", arr.getJSONObject(pos).getString("udnMobileType"));
                        } else {
                            vidData.putString("udnMobileType", "news");
                        }
                        vidIntent.putExtras(vidData);
                        if (ctx instanceof MainActivity) {
                            ((MainActivity) ctx).startActivityForResult(vidIntent, 9997);
                            ((MainActivity) ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Every code not matched above lands here, so the target must be a FocusFragment;
                // its adapterHelper opens the article at the fragment's position.
                FocusFragment fragment = (FocusFragment) this.target;
                fragment.adapterHelper.openArticle(fragment.position);
                break;
            }
        }
    }
}
