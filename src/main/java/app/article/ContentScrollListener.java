/*
 * Scroll listener for an article fragment that drives read tracking and scroll-dependent UI. On
 * each scroll it checks whether the body's end marker and the page-finish marker are visible. The
 * first time each becomes visible for an article id, it records this in the host activity's
 * per-article map and sends analytics, so each milestone fires once per article per activity. It
 * then shows or hides the bottom ad by scroll direction and, while the player drawer is flagged
 * visible, slides the player controller away.
 */
package app.article;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.wAppApplication;

import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.PushEventAppNews;
import analytics.SpecificParameters;
import analytics.StoryEvent;
import analytics.StoryEventAppNews;
import app.constants.AppState;
import app.model.ArticleInfo;
import app.model.NewsArticle;
import app.model.Tag;

import java.util.ArrayList;

public final class ContentScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ArticleFragment fragment;
    /**
     * Scroll anchor: it takes the first scrollY seen after a reset and is cleared once the offset
     * moves 100 pixels or more away from it.
     */
    public int lastScrollY;

    public ContentScrollListener(ArticleFragment articleFragment) {
        this.fragment = articleFragment;
        this.lastScrollY = 0;
    }

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ArticleFragment fragment = this.fragment;
        // The fragment's activity is cast to ContentActivity, so this listener works only inside
        // that host.
        ContentActivity host = (ContentActivity) fragment.activity;
        // readFinishedMap serves as a seen-set keyed by article id; the null check lets the
        // end-of-body event fire only on the first sighting.
        if (AppState.isViewVisible(fragment.bodyEndView, host)
                && host.readFinishedMap.get(fragment.article.info.articleId) == null) {
            host.readFinishedMap.put(fragment.article.info.articleId, "true");
            FragmentActivity activity = fragment.activity;
            // Report that the article was read to the end
            try {
                ArrayList tags = fragment.article.tagList;
                String tagText;
                if (tags != null) {
                    // Tags are joined with commas and the last tag gets none, for example tags A,
                    // B, C become "A,B,C"; a single tag uses an empty separator.
                    String separator = tags.size() == 1 ? "" : ",";
                    tagText = "";
                    for (int i = 0; i < tags.size(); i++) {
                        tagText = i != tags.size() - 1
                                ? tagText + ((Tag) tags.get(i)).tagName + separator
                                : tagText + ((Tag) tags.get(i)).tagName;
                    }
                } else {
                    tagText = "";
                }
                ArticleInfo info = fragment.article.info;
                String publishTime;
                String publishDate;
                String author;
                // Date and author are filled only when info, author and publish time are all
                // present; otherwise both are sent as empty strings.
                if (info != null && info.author != null && (publishTime = info.publishTime) != null) {
                    publishDate = wAppApplication.formatDate(publishTime);
                    author = fragment.article.info.author;
                } else {
                    publishDate = "";
                    author = "";
                }
                SpecificParameters specificParameters = new SpecificParameters("", "", "", "", "");
                String title = fragment.article.entity.headline;
                String contentId = fragment.article.info.subCategoryId + "/" + fragment.article.info.articleId;
                ArticleParameters articleParameters = new ArticleParameters("", "", "", "", "", title, contentId,
                        publishDate, author, tagText, "開放閱讀");
                // Openings from push report a push-event object under section 新聞; other openings
                // use 搜尋 when the source is search, else 新聞.
                boolean fromPush = host.pageSource.equals("push");
                AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
                NewsArticle article = fragment.article;
                if (fromPush) {
                    tracker.logEvent(activity, EventAction.view_content_finished, EventCategory.story_event,
                            new StoryEvent("新聞", article.info.articleId, article.entity.headline), AppSection.app_news,
                            new PushEventAppNews(article.info.categoryId, article.info.categoryName,
                                    article.info.subCategoryId, article.info.subCategoryName),
                            specificParameters, articleParameters);
                } else {
                    String section = host.pageSource.equals("搜尋") ? "搜尋" : "新聞";
                    tracker.logEvent(activity, EventAction.view_content_finished, EventCategory.story_event,
                            new StoryEvent(section, article.info.articleId, article.entity.headline), AppSection.app_news,
                            new StoryEventAppNews(article.info.categoryId, article.info.categoryName,
                                    article.info.subCategoryId, article.info.subCategoryName),
                            specificParameters, articleParameters);
                }
            } catch (Exception e) {
                // A failure while building the event, such as a null info or entity, is printed
                // and the remaining steps still run.
                e.printStackTrace();
            }
            try {
                // Builds parallel key and value lists, where the key at each index names the value
                // at the same index.
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                ArrayList tags = fragment.article.tagList;
                String tagText;
                if (tags != null) {
                    String separator = tags.size() == 1 ? "" : ",";
                    tagText = "";
                    for (int i = 0; i < tags.size(); i++) {
                        if (i != tags.size() - 1) {
                            tagText = tagText + ((Tag) tags.get(i)).tagName + separator;
                        } else {
                            tagText = tagText + ((Tag) tags.get(i)).tagName;
                        }
                    }
                } else {
                    tagText = "";
                }
                // The screen name is source/articleId-headline, where source is push, 快訊, or
                // otherwise the category name; for example "push/123-Headline".
                String screenName = (host.pageSource.equals("push") ? "push"
                        : host.pageSource.equals("快訊") ? "快訊" : fragment.article.info.categoryName) + "/"
                        + fragment.article.info.articleId + "-" + fragment.article.entity.headline;
                keys.add("screen_name");
                values.add(screenName);
                keys.add("event_category");
                values.add("story_event");
                keys.add("custom_page_url");
                values.add(screenName);
                keys.add("firebase_screen");
                values.add(screenName);
                keys.add("custom_previous_page");
                values.add(AppState.previousPage);
                keys.add("story_title");
                values.add(fragment.article.entity.headline);
                keys.add("content_id");
                values.add(fragment.article.info.subCategoryId + "/" + fragment.article.info.articleId);
                ArticleInfo info = fragment.article.info;
                // Unlike the event above, the date and author keys are left out entirely when any
                // of the three fields is missing.
                if (info != null && info.author != null && info.publishTime != null) {
                    keys.add("publication_date");
                    values.add(wAppApplication.formatDate(fragment.article.info.publishTime));
                    keys.add("content_author");
                    values.add(fragment.article.info.author);
                }
                keys.add("content_tag");
                values.add(tagText);
                keys.add("content_level");
                values.add("開放閱讀");
                keys.add("cat");
                // The category path joins fixed app and section segments with id,name pairs, for
                // example wjapp>app_news>3,A>12,B.
                values.add("wjapp>app_news>" + fragment.article.info.categoryId + "," + fragment.article.info.categoryName
                        + ">" + fragment.article.info.subCategoryId + "," + fragment.article.info.subCategoryName);
                keys.add("cat_0");
                values.add("wjapp");
                keys.add("cat_1");
                values.add("app_news");
                keys.add("cat_2");
                values.add(fragment.article.info.categoryId + "," + fragment.article.info.categoryName);
                keys.add("cat_3");
                values.add(fragment.article.info.subCategoryId + "," + fragment.article.info.subCategoryName);
                // cat_4 repeats the sub-category pair already given for cat_3.
                keys.add("cat_4");
                values.add(fragment.article.info.subCategoryId + "," + fragment.article.info.subCategoryName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The page-finish milestone uses its own map, so it is tracked separately from end of body
        // and also fires once per article.
        if (AppState.isViewVisible(fragment.pageFinishView, (ContentActivity) fragment.activity)
                && ((ContentActivity) fragment.activity).bottomReachedMap.get(fragment.article.info.articleId) == null) {
            ((ContentActivity) fragment.activity).bottomReachedMap.put(fragment.article.info.articleId, "true");
            // The event is built by the fragment, which receives the activity as its context.
            fragment.sendPageFinishedEvent(fragment.activity);
        }
        // For example, anchor 0 and scrollY 40 set the anchor to 40; a later scrollY of 150
        // differs by 110 and resets the anchor to 0.
        int previous = lastScrollY;
        if (previous == 0) {
            lastScrollY = scrollY;
        } else if (Math.abs(scrollY - previous) >= 100) {
            lastScrollY = 0;
        }
        // A positive delta means the reader scrolled down through the article, and a negative one
        // means scrolling back up.
        int delta = scrollY - oldScrollY;
        if (delta > 0) {
            // On downward scrolls the ad appears only if the app allows it and the reader has not
            // closed it; closing it sets loaded.
            if (AppState.showBottomAd && !fragment.loaded) {
                fragment.bottomAdView.setVisibility(View.VISIBLE);
                fragment.adCloseView.setVisibility(View.VISIBLE);
            } else {
                fragment.bottomAdView.setVisibility(View.GONE);
                fragment.adCloseView.setVisibility(View.GONE);
            }
            // The controller is animated out only when a host is attached and a refresh is
            // pending. Once a host exists, the drawer flag is cleared either way, so this runs at
            // most once until the flag is set again.
            if (AppState.drawerVisible) {
                ContentHost contentHost = fragment.host;
                if (contentHost != null) {
                    ContentActivity contentActivity = (ContentActivity) contentHost;
                    if (AppState.pendingRefresh && AppState.drawerVisible && delta > 0) {
                        Animation animation = AnimationUtils.loadAnimation(contentActivity.getApplicationContext(),
                                R.anim.up_to_down_gone_content_media);
                        // Kind 0 makes the end listener hide the controller and clear its
                        // animation after the slide.
                        animation.setAnimationListener(new AnimationEndListener(contentActivity, 0));
                        contentActivity.playerController.startAnimation(animation);
                    }
                    AppState.drawerVisible = false;
                }
            }
        }
        // Scrolling up always hides the ad and its close button.
        if (delta < 0) {
            fragment.bottomAdView.setVisibility(View.GONE);
            fragment.adCloseView.setVisibility(View.GONE);
            // This is the same collapse of the player controller as on downward scrolls.
            if (AppState.drawerVisible) {
                ContentHost contentHost = fragment.host;
                if (contentHost != null) {
                    ContentActivity contentActivity = (ContentActivity) contentHost;
                    if (AppState.pendingRefresh && AppState.drawerVisible && delta < 0) {
                        Animation animation = AnimationUtils.loadAnimation(contentActivity.getApplicationContext(),
                                R.anim.up_to_down_gone_content_media);
                        animation.setAnimationListener(new AnimationEndListener(contentActivity, 0));
                        contentActivity.playerController.startAnimation(animation);
                    }
                    AppState.drawerVisible = false;
                }
            }
        }
    }
}
