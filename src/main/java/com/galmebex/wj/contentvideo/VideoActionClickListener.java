/*
 * Runs the three toolbar actions of ContentVideoActivity, chosen by the actionId given at
 * construction. 0 closes the screen, 1 shares the current video and logs a share event, and any
 * other value opens the more menu. Sharing works on the fragment that VideoPagerAdapter cached for
 * the page holding the video's data; when there is no adapter or no cached fragment, the tap does
 * nothing.
 */
package com.galmebex.wj.contentvideo;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.FragmentActivity;

import com.galmebex.wj.R;
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;

import app.constants.AppState;

import analytics.AppSection;
import analytics.AnalyticsTracker;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;
import analytics.VideoEvent;
import analytics.VideoSubCateParams;

public final class VideoActionClickListener implements View.OnClickListener {
    public final ContentVideoActivity activity;
    public final int actionId;

    public VideoActionClickListener(ContentVideoActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ContentVideoActivity.finishWithResult(this.activity);
                break;
            case 1: {
                VideoPagerAdapter adapter = this.activity.pagerAdapter;
                // getCachedFragment stays null until the adapter has created the data page, so an
                // earlier tap is ignored.
                if (adapter != null && adapter.getCachedFragment() != null) {
                    VideoArticleFragment cachedFragment = this.activity.pagerAdapter.getCachedFragment();

                    // 分享影片連結
                    try {
                        // The key is whatever articleUrl holds at this moment. The tracking step
                        // below later replaces articleUrl with the extracted article id.
                        if (((ContentVideoActivity) cachedFragment.activity).shownMap.get(cachedFragment.articleUrl) == null) {
                            ((ContentVideoActivity) cachedFragment.activity).shownMap.put(cachedFragment.articleUrl, "true");
                        }
                        ChannelOtherVideoMoreData.Category.Item.SubCategoryItem item = cachedFragment.article;
                        String link;
                        String title;
                        // A missing item, link or title falls back to empty strings, so sharing
                        // still goes ahead with only the tracking query and the share text.
                        if (item != null && item.getLink() != null && cachedFragment.article.getTitle() != null) {
                            link = cachedFragment.article.getLink();
                            title = cachedFragment.article.getTitle();
                        } else {
                            link = "";
                            title = "";
                        }
                        String shareText = (link.contains("?")
                                ? link.concat("&utm_source=exampleapp&utm_medium=referral&utm_campaign=share")
                                : link.concat("?utm_source=exampleapp&utm_medium=referral&utm_campaign=share")) + "\n\n"
                                + cachedFragment.activity.getResources().getString(R.string.share_text);
                        if (shareText != null) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.SEND");
                            if (title != null) {
                                // The title goes on its own line above the link and is also set as
                                // the subject.
                                intent.putExtra("android.intent.extra.TEXT", title + "\n" + shareText);
                                intent.putExtra("android.intent.extra.SUBJECT", title);
                            } else {
                                intent.putExtra("android.intent.extra.TEXT", shareText);
                            }
                            intent.setType("text/plain");
                            // Always shows the system chooser titled with share_title, instead of
                            // opening a default app.
                            cachedFragment.startActivity(Intent.createChooser(intent,
                                    cachedFragment.getResources().getText(R.string.share_title)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 記錄分享事件
                    VideoArticleFragment trackedFragment = this.activity.pagerAdapter.getCachedFragment();
                    try {
                        FragmentActivity hostActivity = trackedFragment.activity;
                        String subCategoryId = ((ContentVideoActivity) hostActivity).subCategoryId;
                        String subCategoryName = ((ContentVideoActivity) hostActivity).subCategoryName;
                        // articleUrl is replaced by the id extracted from the link before it is
                        // sent with the video event.
                        trackedFragment.articleUrl = AppState.extractArticleId(trackedFragment.article.getLink());
                        String title = trackedFragment.article.getTitle();
                        SpecificParameters specificParameters = new SpecificParameters("", "", "", "", "");
                        ArticleParameters articleParameters = new ArticleParameters(title, "", "", "", "", "", "", "", "", "", "\u958b\u653e\u95b1\u8b80");
                        // Besides the sub-category id and name and the title, the specific and
                        // article parameters go out as empty strings, except the last article
                        // field, which is a fixed value.
                        AnalyticsTracker.INSTANCE.logEvent(trackedFragment.activity, EventAction.share, EventCategory.video_event,
                                new VideoEvent(null, trackedFragment.articleUrl, trackedFragment.article.getTitle()),
                                AppSection.app_video, new VideoSubCateParams(subCategoryId, subCategoryName),
                                specificParameters, articleParameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                final ContentVideoActivity activity = this.activity;
                // Builds a new MenuPopupHelper over the menu inflated in onCreate, anchored to the
                // more button with icons forced on. The helper is kept on the activity.
                MenuBuilder menuBuilder = (MenuBuilder) activity.moreMenu.getMenu();
                activity.menuPopupHelper = new MenuPopupHelper(activity, menuBuilder, activity.moreButton);
                activity.menuPopupHelper.setForceShowIcon(true);
                activity.menuPopupHelper.setGravity(8388613);
                activity.menuPopupHelper.show();
                break;
            }
        }
    }
}
