/*
 * Shows one video article inside a fragment. newInstance packs a JSON-serialized article, a page
 * type and a position into the arguments, and onCreateView reads them back, binds the views,
 * parses the article with Gson, logs a screen view, loads a banner ad and renders generated HTML
 * into a WebView. Text size comes from a shared preference: refreshTextSize maps it to header text
 * sizes and to a percentage that is pushed into the page through font-size scripts. The tracking
 * methods and the click bookkeeping cast the host to ContentVideoActivity and read its subcategory
 * fields and clickMap, so the fragment expects that activity as its host. onDestroyView tears down
 * the WebView and cancels any timer.
 */
package com.galmebex.wj.contentvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.garvavan.ActionClickListener;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.gson.Gson;
import com.galmebex.wj.R;
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;
import com.galmebex.wj.wAppApplication;

import app.constants.AppState;

import analytics.AppSection;
import analytics.AnalyticsTracker;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;
import analytics.VideoEvent;
import analytics.VideoSubCateParams;

import app.article2.ArticleHtmlBuilder;

/**
 * Fragment for rendering a single video article page.
 */
public class VideoArticleFragment extends Fragment {

    /**
     * Host activity, assigned in onCreateView. The tracking and text-size methods read it, so
     * calling them before the view is created finds it null.
     */
    public FragmentActivity activity;
    public WebView bodyWebView;
    public CountDownTimer timer;
    /**
     * Percentage passed to the font-size scripts. refreshTextSize sets it to 88, 100, 120, 140,
     * 160 or 180.
     */
    public int fontPercent;
    /**
     * Label for the current text-size step, sent as the font_size value when a size change is
     * tracked.
     */
    public String textLevel = "level 2";
    public ImageView noInternetResetButton;
    public TextView categoryNameView;
    public RelativeLayout topAdView;
    public TextView headlineView;

    public FrameLayout progressBarLayout;
    /**
     * Article parsed from the articleObject argument. It stays null if the argument is absent or
     * Gson fails, and code that dereferences it then throws inside its try block.
     */
    public ChannelOtherVideoMoreData.Category.Item.SubCategoryItem article = null;

    /**
     * Last path segment of the article link, set by the tracking methods and used as the key into
     * the host's clickMap.
     */
    public String articleUrl = "";


    public static VideoArticleFragment newInstance(int pageType, int position,
            String articleObject) {
        // These argument keys must match the ones onCreateView reads back; articleObject holds the
        // article serialized as JSON.
        VideoArticleFragment fragment = new VideoArticleFragment();
        Bundle args = new Bundle();
        args.putString("articleObject", articleObject);
        args.putInt("page_type", pageType);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Track article/post text-size click (font size change within article).
     */
    public final void trackArticleClick(FragmentActivity mActivity, String font_size) {
        // Casting the host and dereferencing article throw when the host is another activity or no
        // article was parsed; the catch then only logs, and no event is sent.
        try {
            String mWcmsSubcategoryId = ((ContentVideoActivity) activity).subCategoryId;
            String mWcmsSubcategoryName = ((ContentVideoActivity) activity).subCategoryName;
            // Refreshes articleUrl from the current link before logging, so the event and the
            // clickMap key use the same value.
            articleUrl = AppState.extractLastPathSegment(article.getLink());
            String articleTitle = article.getTitle();
            // Of the specific parameters, only the last one carries data here: the text-size
            // label, such as level 3. The article parameters carry only the title and a fixed
            // closing label.
            SpecificParameters specificParams = new SpecificParameters("", "", "", "", font_size);
            ArticleParameters articleParams = new ArticleParameters(articleTitle, "", "", "", "", "", "", "", "", "", "開放閱讀");
            AnalyticsTracker.INSTANCE.logEvent(
                    activity, EventAction.click_font_size, EventCategory.video_event,
                    new VideoEvent(null, articleUrl, article.getTitle()),
                    AppSection.app_video,
                    new VideoSubCateParams(mWcmsSubcategoryId, mWcmsSubcategoryName),
                    specificParams, articleParams
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track article/post page view screen.
     */
    public final void trackScreenView() {
        // Fails the same way as the click tracker, and exceptions are only logged.
        try {
            String mWcmsSubcategoryId = ((ContentVideoActivity) activity).subCategoryId;
            String mWcmsSubcategoryName = ((ContentVideoActivity) activity).subCategoryName;
            // The channel name is the subcategory name prefixed with list_; for example, Sports
            // becomes list_Sports.
            String channel_name = "list_" + mWcmsSubcategoryName;
            articleUrl = AppState.extractLastPathSegment(article.getLink());
            String articleTitle = article.getTitle();
            SpecificParameters specificParams = new SpecificParameters(channel_name, "", "", "", "");
            ArticleParameters articleParams = new ArticleParameters(articleTitle, "", "", "", "", "", "", "", "", "", "開放閱讀");
            // After the event is logged, the screen name derived from an equal VideoEvent is
            // stored on the host as pageLabel.
            AnalyticsTracker.INSTANCE.logEvent(
                    activity, EventAction.screen_view, EventCategory.video_event,
                    new VideoEvent(null, articleUrl, article.getTitle()),
                    AppSection.app_video,
                    new VideoSubCateParams(mWcmsSubcategoryId, mWcmsSubcategoryName),
                    specificParams, articleParams
            );
            ((ContentVideoActivity) activity).pageLabel =
                    AnalyticsTracker.getScreenName(
                            new VideoEvent(null, articleUrl, article.getTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, wires the offline reset button and the scroll listener, and configures
     * the body WebView. It must run before refreshTextSize, which writes to categoryNameView,
     * headlineView and bodyWebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void bindViews(View view) {
        topAdView = view.findViewById(R.id.top_ad_view);

        FrameLayout offlineLayout = view.findViewById(R.id.offline_layout);
        noInternetResetButton = view.findViewById(R.id.no_internet_page_reset_btn);
        // Click handling for the reset button is delegated to ActionClickListener, with this
        // fragment and the code 1.
        noInternetResetButton.setOnClickListener(new ActionClickListener(this, 1));

        NestedScrollView scrollView = view.findViewById(R.id.mScrollView);
        ScrollDistanceListener scrollDistanceListener = new ScrollDistanceListener();
        // The listener's stored offset starts at 0, matching the scroll view's starting position.
        scrollDistanceListener.lastScrollY = 0;
        scrollView.setOnScrollChangeListener(scrollDistanceListener);

        progressBarLayout = view.findViewById(R.id.progressBarLayout);

        categoryNameView = view.findViewById(R.id.categoryName);
        headlineView = view.findViewById(R.id.headlineName);
        TextView datetime = view.findViewById(R.id.datetime_tv);

        bodyWebView = view.findViewById(R.id.bodyWebView);
        bodyWebView.setId(1);
        // JavaScript and DOM storage are enabled because the body is generated HTML and font
        // changes run as scripts through loadUrl. Universal access from file URLs stays off.
        bodyWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        bodyWebView.getSettings().setJavaScriptEnabled(true);
        bodyWebView.getSettings().setDomStorageEnabled(true);
        // Autoplay, third-party cookies and ads SDK registration sit in their own try, so a
        // failure there still lets the mixed-content setting below be applied.
        try {
            bodyWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            CookieManager.getInstance().setAcceptThirdPartyCookies(bodyWebView, true);
            MobileAds.registerWebView(bodyWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compatibility mode lets the HTTPS base page load some insecure subresources instead of
        // blocking all of them.
        bodyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Reads the stored text-size setting, which is 1 when unset, and applies it. A setting of 0
     * gives level 1 at 88 percent; 2 to 5 give levels 3 to 6 at 120 to 180 percent in steps of 20;
     * 1 or any other value gives level 2 at 100 percent. With click true, a size change is tracked
     * only the first time for the current articleUrl, because clickMap gets a marker entry before
     * the event is logged.
     */
    public final void refreshTextSize(boolean click) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getString(R.string.sp_data), Context.MODE_PRIVATE);
        if (sp != null) {
            int text_size = sp.getInt(activity.getString(R.string.sp_setting_text_size), 1);
            if (text_size != 0) {
                switch (text_size) {
                    case 2:
                        textLevel = "level 3";
                        fontPercent = 120;
                        categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.large_body_regular));
                        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.large_title_l));
                        
                        // clickMap lives on the host, so the once-per-article rule holds across
                        // every fragment of that activity. A second size change on the same
                        // article is not logged.
                        if (click && ((ContentVideoActivity) activity).clickMap.get(articleUrl) == null) {
                            ((ContentVideoActivity) activity).clickMap.put(articleUrl, "true");
                            trackArticleClick((ContentVideoActivity) activity, textLevel);
                        }
                        break;
                    case 3:
                        textLevel = "level 4";
                        fontPercent = 140;
                        categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.bigger_body_regular));
                        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.bigger_title_l));
                        
                        if (click && ((ContentVideoActivity) activity).clickMap.get(articleUrl) == null) {
                            ((ContentVideoActivity) activity).clickMap.put(articleUrl, "true");
                            trackArticleClick((ContentVideoActivity) activity, textLevel);
                        }
                        break;
                    case 4:
                        textLevel = "level 5";
                        fontPercent = 160;
                        categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.xlarge_body_regular));
                        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.xlarge_title_l));
                        
                        if (click && ((ContentVideoActivity) activity).clickMap.get(articleUrl) == null) {
                            ((ContentVideoActivity) activity).clickMap.put(articleUrl, "true");
                            trackArticleClick((ContentVideoActivity) activity, textLevel);
                        }
                        break;
                    case 5:
                        textLevel = "level 6";
                        fontPercent = 180;
                        categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.maximum_body_regular));
                        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.xlarge_title_l));
                        
                        if (click && ((ContentVideoActivity) activity).clickMap.get(articleUrl) == null) {
                            ((ContentVideoActivity) activity).clickMap.put(articleUrl, "true");
                            trackArticleClick((ContentVideoActivity) activity, textLevel);
                        }
                        break;
                    // Covers 1, the default when nothing is stored, and any value outside 0 to 5.
                    default:
                        textLevel = "level 2";
                        fontPercent = 100;
                        categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.body_regular));
                        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.title_l));
                        
                        if (click && ((ContentVideoActivity) activity).clickMap.get(articleUrl) == null) {
                            ((ContentVideoActivity) activity).clickMap.put(articleUrl, "true");
                            trackArticleClick((ContentVideoActivity) activity, textLevel);
                        }
                        break;
                }
            } else {
                textLevel = "level 1";
                fontPercent = 88;
                categoryNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.small_body_regular));
                headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.small_title_l));
                
                if (click && ((ContentVideoActivity) activity).clickMap.get(articleUrl) == null) {
                    ((ContentVideoActivity) activity).clickMap.put(articleUrl, "true");
                    trackArticleClick((ContentVideoActivity) activity, textLevel);
                }
            }
        }
        // Each call passes fontPercent and one tag name (p, h2, ul, a) to the script builder and
        // runs the result in the page. These calls also run when sp is null, and then use whatever
        // fontPercent already held.
        bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "p"));
        bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
        bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "ul"));
        bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating comes first so that a view is returned even if every later step throws; the
        // outer catch only logs.
        View view = inflater.inflate(R.layout.fragment_content_video_page, container, false);

        String articleObjectString;
        int pageType;
        int postion;
        try {
            articleObjectString = getArguments().getString("articleObject");
            pageType = getArguments().getInt("page_type");
            postion = getArguments().getInt("position");
            // activity must be set before the SharedPreferences lookup and the tracking calls,
            // since all of them use it.
            activity = getActivity();

            bindViews(view);
            SharedPreferences sp = activity.getSharedPreferences(activity.getString(R.string.sp_data), Context.MODE_PRIVATE);

            // Page type 0 renders an article; any other type only shows the progress bar.
            if (pageType == 0) {
                if (getArguments().getString("articleObject") != null) {
                    try {
                        if (getArguments().getString("articleObject") != null) {
                            Gson gson = new Gson();
                            // Malformed JSON leaves article null. The catch still lets the ad
                            // load, and the rendering below then fails inside its own try.
                            article = gson.fromJson(getArguments().getString("articleObject"),
                                    ChannelOtherVideoMoreData.Category.Item.SubCategoryItem.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SharedPreferences sp2 = activity.getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE);
                    // This mapping (0 gives 88, 2 gives 123, 4 gives 150, otherwise 100) is
                    // replaced when refreshTextSize runs below with its own table; for example,
                    // setting 2 ends at 120. The screen tracking that follows sets articleUrl,
                    // which refreshTextSize then uses as its clickMap key.
                    int fontSize = 100;
                    if (sp2 != null) {
                        int textSizeSetting = sp2.getInt(getString(R.string.sp_setting_text_size), 1);
                        if (textSizeSetting != 0) {
                            if (textSizeSetting == 2) {
                                fontSize = 123;
                            } else if (textSizeSetting == 4) {
                                fontSize = 150;
                            }
                        } else {
                            fontSize = 88;
                        }
                    }
                    fontPercent = fontSize;
                    
                    // Screen tracking
                    trackScreenView();
                }

                // Banner Ad
                wAppApplication.loadBannerAd(activity, topAdView, "/NETWORK_CODE/APP_ROS_Box_01", new AdSize(300, 250));

                // The title, HTML body and text size are applied in one try, so a null article
                // throws at getTitle and skips all three. The HTML gets a fixed HTTPS base URL so
                // that relative references resolve against it. refreshTextSize runs with click
                // false, so no click event is logged on first display.
                try {
                    headlineView.setText(article.getTitle());
                    String v_data = ArticleHtmlBuilder.buildVideoPageHtml(activity, article);
                    bodyWebView.loadDataWithBaseURL("https://news.example", v_data, "text/html", "utf-8", null);
                    refreshTextSize(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No article is parsed for other page types; the progress bar is made visible and
                // nothing here hides it.
                progressBarLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Releases the WebView in order: blank content, clear history, detach from the parent, then
     * destroy. The field is then set to null so the null check prevents a second teardown, and the
     * timer is cancelled and cleared the same way.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (bodyWebView != null) {
            bodyWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            bodyWebView.clearHistory();
            ((ViewGroup) bodyWebView.getParent()).removeView(bodyWebView);
            bodyWebView.destroy();
            bodyWebView = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
