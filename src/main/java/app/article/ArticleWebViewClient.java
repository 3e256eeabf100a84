/*
 * Handles page-load completion and link taps for the WebViews of an article screen, using the
 * ArticleFragment, NewsArticle and page type fixed at construction. When a load finishes,
 * onPageFinished first handles the WebView with id 1: it shows the fragment's sibling views and
 * registers pre-draw listeners on them. It then sends JavaScript through loadUrl, chosen by
 * pageType, to initialize the body, append tag items or apply the font percentage. The two
 * shouldOverrideUrlLoading overloads sort a tapped URL by substring markers and turn it into an
 * action: a photo slideshow, a new ContentActivity, a tag search, the in-app browser, or an
 * external view intent. The new ContentActivity gets ids parsed from the URL and the current
 * article's category fields. Both overloads return true on every path, so the WebView never
 * follows a tapped link itself.
 */
package app.article;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.article2.ArticleHtmlBuilder;
import app.browser.ui.ToolbarState;
import app.constants.AppState;
import app.model.ArticleBody;
import app.model.NewsArticle;
import app.model.Photo;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.content.ContentPageSlideShowActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The three fields are final and set only by the constructor, so every callback works with the
 * same fragment, article and page type for the life of this client.
 */
public final class ArticleWebViewClient extends WebViewClient {
    /**
     * Supplies the entity body, tag list, photo list and info ids; the pre_ and cat extras read
     * the fragment's article through ArticleFragment.getArticle rather than this field.
     */
    public final NewsArticle article;
    /**
     * Fragment that owns the views revealed in onPageFinished, the font percentage and the member
     * URL. Through ArticleFragment.getHostActivity it also supplies the activity that starts every
     * intent except one branch, which calls page.startActivity directly.
     */
    public final ArticleFragment page;
    /**
     * Selects the script steps in onPageFinished: values 3, 5, 6 and 9 have their own branches,
     * and any other value runs only the id 1 block and the super call.
     */
    public final int pageType;

    public ArticleWebViewClient(int pageType, ArticleFragment parent, NewsArticle article) {
        this.page = parent;
        this.article = article;
        this.pageType = pageType;
    }

    private static String escapeJsString(String value) {
        // Capacity starts at the input length; each escaped character adds six characters in place
        // of one, so the builder grows when anything is escaped.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Values below 0x20 cover every control character, including newline and carriage
            // return. U+2028 and U+2029 are included because older JavaScript engines treat them
            // as line terminators, which would end a string literal early.
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs when a WebView of the fragment finishes loading, in three steps. The id 1 block shows
     * the sibling views and adds listeners, then the super call runs, then the pageType branch
     * sends scripts through loadUrl. Those scripts call functions such as initialize and
     * appendTagItem that the loaded page provides, which is why they are sent only from here.
     */
    @Override
    public final void onPageFinished(final WebView view, String url) {
        // Only the WebView whose id is 1 reveals the sibling views and registers listeners; a
        // finish on any other WebView skips straight to the super call and the pageType branch.
        if (view.getId() == 1) {
            page.tagWebView.setVisibility(View.VISIBLE);
            page.moreNewsWebView.setVisibility(View.VISIBLE);
            // The history-push view is shown only when the host's pageSource equals one label and
            // its clickFrom differs from another. That second label is the same one the
            // HistoryPush_ branches below put into the clickFrom extra. The host must be a
            // ContentActivity with non-null pageSource and clickFrom, because both are cast and
            // compared with equals on the field.
            if ((((ContentActivity) page.activity).pageSource.equals("list_\u6b77\u53f2\u63a8\u64ad")) && (!(((ContentActivity) page.activity).clickFrom.equals("list_\u66f4\u591a\u63a8\u64ad")))) {
                page.historyPushWebView.setVisibility(View.VISIBLE);
            }
            page.forumsLayout.setVisibility(View.VISIBLE);
            // The index given to each listener differs by view: 0 for the body view, 1 for the
            // more-news view and 2 for the history-push view.
            page.bodyWebView.getViewTreeObserver().addOnPreDrawListener(
                    new ContentPreDrawListener(this, 0));
            page.moreNewsWebView.getViewTreeObserver().addOnPreDrawListener(
                    new ContentPreDrawListener(this, 1));
            // Same condition as above, so a pre-draw listener is added to the history-push view
            // only in the case where that view was made visible.
            if ((((ContentActivity) page.activity).pageSource.equals("list_\u6b77\u53f2\u63a8\u64ad")) && (!(((ContentActivity) page.activity).clickFrom.equals("list_\u66f4\u591a\u63a8\u64ad")))) {
                page.historyPushWebView.getViewTreeObserver().addOnPreDrawListener(
                        new ContentPreDrawListener(this, 2));
            }
        }

        super.onPageFinished(view, url);

        // A font percentage of 0 is taken as unset and becomes 100; any other value, for example
        // 120, is passed unchanged to every changeFontSizeScript call below.
        final int fontPercent = page.fontPercent == 0 ? 100 : page.fontPercent;
        final NewsArticle article = this.article;

        // Type 3 sizes the text through the fragment, makes the view visible and sends initialize
        // before either height script.
        if (pageType == 3) {
            page.applyTextSize(false);
            view.setVisibility(View.VISIBLE);
            view.loadUrl("javascript:initialize();");
            ArticleBody entity = article.entity;
            // The height scripts depend on the entity body, so with no entity only initialize
            // runs. The two contains tests are independent, so a body holding both embed links
            // sends both scripts, startCheckHeight first.
            if (entity != null) {
                if (entity.body.contains("https://tw.global.nba.com/articles/licensee_widget_play_by_play.html"))
                    view.loadUrl("javascript:startCheckHeight('NBA');");
                // This reads the same entity through the field again; the null check above already
                // covers it.
                if (article.entity.body.contains("https://newsgroup.example/weather/typhoon"))
                    view.loadUrl("javascript:SetCwinHeight();");
            }
        } else if (pageType == 5) {
            // Type 5 on the search channel of a ContentActivity only makes the view visible and
            // appends no tags. A host that is not a ContentActivity falls through to the tag-list
            // test.
            if (page.activity instanceof ContentActivity &&
                    ((ContentActivity) page.activity).channelCode.equals("search")
            ) {
                view.setVisibility(View.VISIBLE);
            } else if (article.tagList != null) {
                for (int i = 0; i < article.tagList.size(); i++) {
                    // String.valueOf turns a null tag name into the text null, so escapeJsString
                    // never receives null.
                    String tagName = escapeJsString(String.valueOf(article.tagList.get(i).tagName));
                    view.loadUrl("javascript:appendTagItem('" + tagName + "', '/tag/name_" + tagName + "')()");
                }
                // These two font scripts are sent even for an empty tag list, where the loop runs
                // zero times; with fontPercent 120 both h2 and a get 120.
                view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
                view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));
            } else {
                // With no tag list the view is only made visible and no font scripts are sent.
                view.setVisibility(View.VISIBLE);
            }
        } else if (pageType == 6) {
            // Type 6 applies one percentage to h2, h3, a and div, one script per tag name; type 9
            // below sends the same four scripts in the same order.
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h3"));
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "div"));
        } else if (pageType == 9) {
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h3"));
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));
            view.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "div"));
        }
    }

    /**
     * Handles taps through the older String overload; on API 24 and later WebView calls the
     * WebResourceRequest overload below instead. Branches are tested in order by substring, so a
     * URL holding several markers takes the first: img/photo/, MoreNews_, HistoryPush_,
     * /tag/name_, ExtendedRead_, EditRecommend_, then any other non-empty URL. This overload has
     * no memberOnlyAdd, story-path or prefix branches.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Photo taps open the slideshow. With no entity nothing starts, but true is still
        // returned, so the tap is consumed.
        if (url.contains("img/photo/")) {
            ArrayList<Photo> originalPhotoList;
            final NewsArticle article = this.article;
            if (article.getEntity() != null) {
                // The photo list comes from the entity body and the article's photo list; both
                // arrays below are sized from it and kept aligned index by index.
                originalPhotoList = com.bumptech.glide.d.r(article.getEntity().body, article.getPhotoList());
                String[] imgDescriptions = new String[originalPhotoList.size()];
                String[] imgUrls = new String[originalPhotoList.size()];
                int current = 0;
                // The photo id is the text after the last slash, so a URL ending in img/photo/4711
                // gives 4711, which is compared as a string with each photo's id.
                String photoId = url.substring(url.lastIndexOf("/") + 1);
                // Index j of imgUrls and imgDescriptions describes the same photo. A description
                // is the description and the producer joined by one space, so Rain and Reporter
                // give Rain Reporter.
                for (int j = 0; j < originalPhotoList.size(); j++) {
                    imgUrls[j] = originalPhotoList.get(j).fileName;
                    imgDescriptions[j] = originalPhotoList.get(j).description + " " +
                            originalPhotoList.get(j).producer;
                }

                // The first photo whose id matches sets the start index. If none matches, current
                // stays 0 and the slideshow opens at the first photo; an empty list gives empty
                // arrays and index 0.
                for (int k = 0; k < originalPhotoList.size(); k++) {
                    if (photoId.equals(String.valueOf(originalPhotoList.get(k).getPhotoId()))) {
                        current = k;
                        break;
                    }
                }
                // The slideshow gets the file names under imgUrls, the start index under imgSort
                // and the descriptions under imgDescriptions; the arrays have the same length, so
                // an index picks a matching pair.
                Intent intent = new Intent();
                intent.setClass(ArticleFragment.getHostActivity(page), ContentPageSlideShowActivity.class);
                intent.putExtra("imgUrls", imgUrls);
                intent.putExtra("imgSort", current);
                intent.putExtra("imgDescriptions", imgDescriptions);
                ArticleFragment.getHostActivity(page).startActivity(intent);
            }
        } else if (url.contains("MoreNews_")) {
            try {
                // MoreNews_ link: the URL is split on the UTF-8 URL encoding of <p>, which is
                // %3Cp%3E and has no regex metacharacters. The split must give at least five
                // parts: prefix, push URL, article id, subcategory id and title. For
                // x%3Cp%3Eu%3Cp%3E123%3Cp%3E45%3Cp%3Et the parts are x, u, 123, 45 and t.
                String[] tmp = url.split(URLEncoder.encode("<p>", "UTF-8"));
                String pushURL = tmp[1];
                // Fewer than five parts or a non-numeric id throws. The outer catch only prints
                // the trace, so no activity starts and the tap is still consumed.
                int artID = Integer.parseInt(tmp[2]);
                int subcategoryID = Integer.parseInt(tmp[3]);
                String newsTitle = tmp[4];
                Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                Bundle bundle = new Bundle();
                // Every link-list branch sets form_more to true, while the story-path branch of
                // the request overload sets form_udn instead.
                bundle.putBoolean("form_more", true);

                // The pre_ fields are filled in order, and the first getter that fails stops the
                // rest. For example, a null entity leaves only pre_ArticleId set, but the intent
                // is still built and started.
                try {
                    // pre_ArticleId is stored as an int, while the category ids become strings by
                    // concatenation with an empty string, so category 7 is read back as the string
                    // 7.
                    bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                    bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                    bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                    bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                    bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                    bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                    // AppState.previousPage is a static field read at tap time, so the extra holds
                    // whatever value it has at that moment.
                    bundle.putString("pre_previousPageView", AppState.previousPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Here this label is put after the pre_ fields, and in the request overload before
                // them; Bundle keys are independent, so the order does not change the result.
                bundle.putString("clickFrom", "list_\u76f8\u95dc\u65b0\u805e");
                // push_url carries the second split part. The article and subcategory ids go back
                // out as strings of the parsed numbers, so a part reading 0123 arrives as 123.
                bundle.putString("push_url", pushURL);
                bundle.putString("push_title", "");
                bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                bundle.putString("push_art_id", String.valueOf(artID));
                bundle.putBoolean("is_contentClick", true);
                // The cat fields are built outside the inner try, so a getter failing here is
                // caught by the outer catch and no activity starts. With upper category 2 named A
                // and category 7 named B, cat is newsapp>app_news>2,A>7,B, cat_2 is 2,A, and cat_3
                // and cat_4 are both 7,B.
                bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() + ">" +
                        ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_0", "newsapp");
                bundle.putString("cat_1", "app_news");
                bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                intent.putExtras(bundle);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // The new screen starts with a fade pair applied right after startActivity. The
                // current ContentActivity then finishes only when its isContentClick flag is set;
                // otherwise it stays under the new screen.
                if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                    ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("HistoryPush_")) {
            try {
                // HistoryPush_ link: parsed exactly like MoreNews_, with the same five-part layout
                // and failure handling. Only the clickFrom label differs, and it is the label
                // onPageFinished tests before showing the history-push view.
                String[] tmp = url.split(URLEncoder.encode("<p>", "UTF-8"));
                String pushURL = tmp[1];
                int artID = Integer.parseInt(tmp[2]);
                int subcategoryID = Integer.parseInt(tmp[3]);
                String newsTitle = tmp[4];
                Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("form_more", true);
                // Same pre_ block as in MoreNews_: the first failing getter stops the remaining
                // pre_ fields and does not prevent the intent.
                try {
                    bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                    bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                    bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                    bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                    bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                    bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                    bundle.putString("pre_previousPageView", AppState.previousPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString("clickFrom", "list_\u66f4\u591a\u63a8\u64ad");
                bundle.putString("push_url", pushURL);
                bundle.putString("push_title", "");
                bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                bundle.putString("push_art_id", String.valueOf(artID));
                bundle.putBoolean("is_contentClick", true);
                bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() + ">" +
                        ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_0", "newsapp");
                bundle.putString("cat_1", "app_news");
                bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                intent.putExtras(bundle);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                    ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("/tag/name_")) {
            try {
                // The tag is everything after the last underscore, so /tag/name_a%20b gives a%20b.
                // Doubling each percent into %25 makes the first decode return the text with its
                // escapes intact: a%2520b decodes back to a%20b. The second decode in the calls
                // below then gives a b. A plus sign already becomes a space in the first decode.
                String tagName = url.substring(url.lastIndexOf("_") + 1).replace("%", "%25");
                final String urlDecode = URLDecoder.decode(tagName, "UTF-8");
                // An empty tag, as in a URL ending in name_, skips the search and reaches the
                // final return true, so the tap is swallowed.
                if (urlDecode != null && !urlDecode.equals("")) {
                    // The event and the search both get the twice-decoded text, decoded separately
                    // for each call. A malformed escape such as %zz makes decode throw
                    // IllegalArgumentException, which the catch prints, and then no search opens.
                    page.sendTagEvent(ArticleFragment.getHostActivity(page), URLDecoder.decode(urlDecode, "UTF-8"));
                    ((ContentActivity) ArticleFragment.getHostActivity(page)).showSearch(URLDecoder.decode(urlDecode, "UTF-8"));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("ExtendedRead_")) {
            try {
                // ExtendedRead_ link: split on the same encoded <p> marker, but only three parts
                // are required, and the link that is acted on is the third part.
                String[] tmp = url.split(URLEncoder.encode("<p>", "UTF-8"));
                // With fewer than three parts, or an empty third part, nothing happens and the tap
                // is still consumed.
                if (tmp.length >= 3) {
                    String reqNid;
                    String pushURL = tmp[1];
                    String titleNid = tmp[2];
                    if (!titleNid.equals("")) {
                        // A third part containing the story path checked here opens in a
                        // ContentActivity; any other link goes to the in-app browser through a
                        // tracked URL.
                        if (titleNid.toString().contains("dailypaper.example/dp/story")) {
                            // The ids are the last two slash-separated segments. For a path ending
                            // in story/7/123?s=1 the subcategory is 7 and the article is 123.
                            String[] str_titleNid = titleNid.toString().split("/");
                            // -1 stands for an id that did not parse, and it is still sent in the
                            // extras as the string -1; a path ending in story/7/abc parses 7,
                            // fails on abc and so keeps both at -1.
                            int artID = -1;
                            int subcategoryID = -1;
                            if (str_titleNid.length >= 2) {
                                try {
                                    // the subcategory id is only kept when the article id parses too
                                    int parsedSubcategoryID = Integer.valueOf(str_titleNid[str_titleNid.length - 2]);
                                    reqNid = (str_titleNid[str_titleNid.length - 1]);
                                    if (reqNid.contains("?")) {
                                        // Only the text before the first ? is parsed, so 123?s=1
                                        // gives 123. The else branch parses the whole segment, so
                                        // an ending such as 123#x throws and leaves both ids at
                                        // -1.
                                        artID = Integer.valueOf(reqNid.split("\\?")[0]);
                                    } else {
                                        artID = Integer.valueOf(str_titleNid[str_titleNid.length - 1]);
                                    }
                                    subcategoryID = parsedSubcategoryID;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The intent is built even when the ids stayed -1, so a story link
                            // with an unexpected ending still opens a ContentActivity carrying -1
                            // for both ids.
                            Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("form_more", true);
                            try {
                                bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                                bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                                bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                                bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                                bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                                bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                                bundle.putString("pre_previousPageView", AppState.previousPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bundle.putString("clickFrom", "list_\u5ef6\u4f38\u95b1\u8b80");
                            // push_url here is the whole third part, the story link itself, rather
                            // than the second split part used by MoreNews_.
                            bundle.putString("push_url", titleNid);
                            bundle.putString("push_title", "");
                            bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                            bundle.putString("push_art_id", String.valueOf(artID));
                            bundle.putBoolean("is_contentClick", true);
                            bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() +
                                    ">" + ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_0", "newsapp");
                            bundle.putString("cat_1", "app_news");
                            bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                            bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            intent.putExtras(bundle);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                                ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                            }
                        } else {
                            // Links off the story path go through AppState.trackPageView with the
                            // host activity, and the URL it returns is opened in the in-app
                            // browser with a new ToolbarState.
                            ToolbarState toolbarState = new ToolbarState();
                            String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), titleNid);
                            InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("EditRecommend_")) {
            try {
                // EditRecommend_ link: same handling as ExtendedRead_, including the three-part
                // minimum and the story-path test. The split marker is the encoding of <123>, that
                // is %3C123%3E, and the clickFrom label differs.
                String[] tmp = url.split(URLEncoder.encode("<123>", "UTF-8"));
                if (tmp.length >= 3) {
                    String pushURL = tmp[1];
                    String titleNid = tmp[2];
                    if (!titleNid.equals("")) {
                        if (titleNid.toString().contains("dailypaper.example/dp/story")) {
                            String[] str_titleNid = titleNid.toString().split("/");
                            int artID = -1;
                            int subcategoryID = -1;
                            if (str_titleNid.length >= 2) {
                                try {
                                    // Same two-segment parse as ExtendedRead_: the subcategory is
                                    // copied into subcategoryID only after the article id also
                                    // parses.
                                    int parsedSubcategoryID = Integer.valueOf(str_titleNid[str_titleNid.length - 2]);
                                    String reqNid = (str_titleNid[str_titleNid.length - 1]);
                                    if (reqNid.contains("?")) {
                                        artID = Integer.valueOf(reqNid.split("\\?")[0]);
                                    } else {
                                        artID = Integer.valueOf(str_titleNid[str_titleNid.length - 1]);
                                    }
                                    subcategoryID = parsedSubcategoryID;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("clickFrom", "list_\u7de8\u8f2f\u8a2d\u5b9a");
                            bundle.putBoolean("form_more", true);
                            try {
                                bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                                bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                                bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                                bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                                bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                                bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                                bundle.putString("pre_previousPageView", AppState.previousPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bundle.putString("push_url", titleNid);
                            bundle.putString("push_title", "");
                            bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                            bundle.putString("push_art_id", String.valueOf(artID));
                            bundle.putBoolean("is_contentClick", true);
                            bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() +
                                    ">" + ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_0", "newsapp");
                            bundle.putString("cat_1", "app_news");
                            bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                            bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            intent.putExtras(bundle);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                                ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                            }
                        } else {
                            // As in ExtendedRead_, a link off the story path is tracked and opened
                            // in the in-app browser with a new ToolbarState.
                            ToolbarState toolbarState = new ToolbarState();
                            String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), titleNid);
                            InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!url.equals("")) {
            // Any other non-empty URL: one that starts with the share prefix goes to an external
            // ACTION_VIEW intent, and every other URL is tracked and opened in the in-app browser.
            // An empty URL does nothing.
            if (url.startsWith("https://plus.google.com/share?")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                ArticleFragment.getHostActivity(page).startActivity(intent);
                return true;
            } else {
                ToolbarState toolbarState = new ToolbarState();
                String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), url);
                InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
            }
        }
        return true;
    }

    /**
     * Uses the same order and handling as the String overload and reads the URL from
     * request.getUrl().toString() for each test. It adds a memberOnlyAdd branch before the link
     * lists, and three branches after EditRecommend_: a vip story path, a news story path and a
     * prefix opened externally. Every path here also ends in return true.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final NewsArticle article = this.article;
        // Same photo handling as the String overload: slash-suffix id match, aligned arrays, start
        // index 0 when nothing matches, and nothing started when there is no entity.
        if (request.getUrl().toString().contains("img/photo/")) {
            ArrayList<Photo> originalPhotoList;
            if (article.getEntity() != null) {
                originalPhotoList = com.bumptech.glide.d.r(article.getEntity().body, article.getPhotoList());
                String[] imgDescriptions = new String[originalPhotoList.size()];
                String[] imgUrls = new String[originalPhotoList.size()];
                int current = 0;
                String url = request.getUrl().toString();
                String photoId = url.substring(url.lastIndexOf("/") + 1);
                for (int j = 0; j < originalPhotoList.size(); j++) {
                    imgUrls[j] = originalPhotoList.get(j).fileName;
                    imgDescriptions[j] = originalPhotoList.get(j).description + " " +
                            originalPhotoList.get(j).producer;
                }
                for (int k = 0; k < originalPhotoList.size(); k++) {
                    if (photoId.equals(String.valueOf(originalPhotoList.get(k).getPhotoId()))) {
                        current = k;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(ArticleFragment.getHostActivity(page), ContentPageSlideShowActivity.class);
                intent.putExtra("imgUrls", imgUrls);
                intent.putExtra("imgSort", current);
                intent.putExtra("imgDescriptions", imgDescriptions);
                ArticleFragment.getHostActivity(page).startActivity(intent);
            }
        } else if (request.getUrl().toString().contains("memberOnlyAdd")) {
            // The host must be a ContentActivity, and the fragment's article must have info and an
            // entity. These calls sit outside any try, so an exception here is not caught in this
            // method.
            String cateName = ((ContentActivity) ArticleFragment.getHostActivity(page)).cateName;
            String upperCateName = ArticleFragment.getArticle(page).getInfo().getUpperCategoryName();
            String subCateName = ArticleFragment.getArticle(page).getInfo().getCategoryName();
            String title = ArticleFragment.getArticle(page).getEntity().getHeadline();

            ToolbarState toolbarState = new ToolbarState();
            // The query is built on the fragment's memberUrl with this client's article ids. With
            // memberUrl m, subcategory 7 and article 123 the result is
            // m?site=app_groupnews&subcategoryid=7&articleid=123.
            String memberTable = page.memberUrl + "?site=app_groupnews" + "&subcategoryid=" + article.getInfo().getSubcategoryId() + "&articleid=" + article.getInfo().getArticleId();

            // page.memberUrl is left as it is, so every tap builds on the same value and only the
            // tracked URL is opened.
            String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), memberTable);
            InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
        } else if (request.getUrl().toString().contains("MoreNews_")) {
            try {
                // Same five-part split, parse and extras as the MoreNews_ branch of the String
                // overload; a short or non-numeric split again leaves the tap consumed with
                // nothing started.
                String[] tmp = request.getUrl().toString().split(URLEncoder.encode("<p>", "UTF-8"));
                String pushURL = tmp[1];
                int artID = Integer.parseInt(tmp[2]);
                int subcategoryID = Integer.parseInt(tmp[3]);
                String newsTitle = tmp[4];
                Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("clickFrom", "list_\u76f8\u95dc\u65b0\u805e");
                bundle.putBoolean("form_more", true);
                try {
                    bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                    bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                    bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                    bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                    bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                    bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                    bundle.putString("pre_previousPageView", AppState.previousPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // push_url is the second split part here as well, and the ids go out as strings of
                // the parsed numbers.
                bundle.putString("push_url", pushURL);
                bundle.putString("push_title", "");
                bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                bundle.putString("push_art_id", String.valueOf(artID));
                bundle.putBoolean("is_contentClick", true);
                bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() + ">" +
                        ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_0", "newsapp");
                bundle.putString("cat_1", "app_news");
                bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                intent.putExtras(bundle);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                    ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("HistoryPush_")) {
            try {
                // Same handling as HistoryPush_ in the String overload, with the same clickFrom
                // label that onPageFinished tests.
                String[] tmp = request.getUrl().toString().split(URLEncoder.encode("<p>", "UTF-8"));
                String pushURL = tmp[1];
                int artID = Integer.parseInt(tmp[2]);
                int subcategoryID = Integer.parseInt(tmp[3]);
                String newsTitle = tmp[4];
                Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("clickFrom", "list_\u66f4\u591a\u63a8\u64ad");
                bundle.putBoolean("form_more", true);
                try {
                    bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                    bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                    bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                    bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                    bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                    bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                    bundle.putString("pre_previousPageView", AppState.previousPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString("push_url", pushURL);
                bundle.putString("push_title", "");
                bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                bundle.putString("push_art_id", String.valueOf(artID));
                bundle.putBoolean("is_contentClick", true);
                bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() + ">" +
                        ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_0", "newsapp");
                bundle.putString("cat_1", "app_news");
                bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                intent.putExtras(bundle);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                    ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("/tag/name_")) {
            try {
                final String url = request.getUrl().toString();
                // Same double decode as the String overload, so a URL ending in name_a%20b
                // searches for a b, and an empty tag falls through to the final return.
                String tagName = url.substring(url.lastIndexOf("_") + 1).replace("%", "%25");
                final String urlDecode = URLDecoder.decode(tagName, "UTF-8");
                if (urlDecode != null && !urlDecode.equals("")) {
                    page.sendTagEvent(ArticleFragment.getHostActivity(page), URLDecoder.decode(urlDecode, "UTF-8"));
                    ((ContentActivity) ArticleFragment.getHostActivity(page)).showSearch(URLDecoder.decode(urlDecode, "UTF-8"));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("ExtendedRead_")) {
            try {
                // Same three-part parse as ExtendedRead_ in the String overload: a story link
                // opens a ContentActivity with ids from its last two segments, and any other link
                // is tracked and opened in the in-app browser.
                String[] tmp = request.getUrl().toString().split(URLEncoder.encode("<p>", "UTF-8"));
                if (tmp.length >= 3) {
                    String reqNid;
                    String pushURL = tmp[1];
                    String titleNid = tmp[2];
                    if (!titleNid.equals("")) {
                        if (titleNid.toString().contains("dailypaper.example/dp/story")) {
                            String[] str_titleNid = titleNid.toString().split("/");
                            int artID = -1;
                            int subcategoryID = -1;
                            if (str_titleNid.length >= 2) {
                                try {
                                    // The subcategory is copied into subcategoryID only after the
                                    // article id parses, so a path ending in 7/abc sends -1 for
                                    // both.
                                    int parsedSubcategoryID = Integer.valueOf(str_titleNid[str_titleNid.length - 2]);
                                    reqNid = (str_titleNid[str_titleNid.length - 1]);
                                    if (reqNid.contains("?")) {
                                        artID = Integer.valueOf(reqNid.split("\\?")[0]);
                                    } else {
                                        artID = Integer.valueOf(str_titleNid[str_titleNid.length - 1]);
                                    }
                                    subcategoryID = parsedSubcategoryID;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("clickFrom", "list_\u5ef6\u4f38\u95b1\u8b80");
                            bundle.putBoolean("form_more", true);
                            try {
                                bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                                bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                                bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                                bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                                bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                                bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                                bundle.putString("pre_previousPageView", AppState.previousPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bundle.putString("push_url", titleNid);
                            bundle.putString("push_title", "");
                            bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                            bundle.putString("push_art_id", String.valueOf(artID));
                            bundle.putBoolean("is_contentClick", true);
                            bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() +
                                    ">" + ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_0", "newsapp");
                            bundle.putString("cat_1", "app_news");
                            bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                            bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            intent.putExtras(bundle);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                                ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                            }
                        } else {
                            ToolbarState toolbarState = new ToolbarState();
                            String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), titleNid);
                            InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("EditRecommend_")) {
            try {
                // Same handling as EditRecommend_ in the String overload, split on the encoding of
                // <123>.
                String[] tmp = request.getUrl().toString().split(URLEncoder.encode("<123>", "UTF-8"));
                if (tmp.length >= 3) {
                    String pushURL = tmp[1];
                    String titleNid = tmp[2];
                    if (!titleNid.equals("")) {
                        if (titleNid.toString().contains("dailypaper.example/dp/story")) {
                            String[] str_titleNid = titleNid.toString().split("/");
                            int artID = -1;
                            int subcategoryID = -1;
                            if (str_titleNid.length >= 2) {
                                try {
                                    int parsedSubcategoryID = Integer.valueOf(str_titleNid[str_titleNid.length - 2]);
                                    String reqNid = (str_titleNid[str_titleNid.length - 1]);
                                    if (reqNid.contains("?")) {
                                        artID = Integer.valueOf(reqNid.split("\\?")[0]);
                                    } else {
                                        artID = Integer.valueOf(str_titleNid[str_titleNid.length - 1]);
                                    }
                                    subcategoryID = parsedSubcategoryID;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("clickFrom", "list_\u7de8\u8f2f\u8a2d\u5b9a");
                            bundle.putBoolean("form_more", true);
                            try {
                                bundle.putInt("pre_ArticleId", ArticleFragment.getArticle(page).getInfo().getArticleId());
                                bundle.putString("pre_Headline", ArticleFragment.getArticle(page).getEntity().getHeadline());
                                bundle.putString("pre_UpperCategoryId", "" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId());
                                bundle.putString("pre_UpperCategoryName", ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                                bundle.putString("pre_CategoryId", "" + ArticleFragment.getArticle(page).getInfo().getCategoryId());
                                bundle.putString("pre_CategoryName", ArticleFragment.getArticle(page).getInfo().getCategoryName());
                                bundle.putString("pre_previousPageView", AppState.previousPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bundle.putString("push_url", titleNid);
                            bundle.putString("push_title", "");
                            bundle.putString("push_subcategory_id", String.valueOf(subcategoryID));
                            bundle.putString("push_art_id", String.valueOf(artID));
                            bundle.putBoolean("is_contentClick", true);
                            bundle.putString("cat", "newsapp>app_news>" + ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName() +
                                    ">" + ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_0", "newsapp");
                            bundle.putString("cat_1", "app_news");
                            bundle.putString("cat_2", ArticleFragment.getArticle(page).getInfo().getUpperCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getUpperCategoryName());
                            bundle.putString("cat_3", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            bundle.putString("cat_4", ArticleFragment.getArticle(page).getInfo().getCategoryId() + "," + ArticleFragment.getArticle(page).getInfo().getCategoryName());
                            intent.putExtras(bundle);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
                            ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                                ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
                            }
                        } else {
                            ToolbarState toolbarState = new ToolbarState();
                            String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), titleNid);
                            InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (request.getUrl().toString().contains("vip.newsgroup.example/vip/story")) {
            final String url = request.getUrl().toString();
            String[] subcategoryIdStr = url.split("/");
            int subcategoryId = -1;
            int articleId = -1;
            if (subcategoryIdStr.length >= 2) {
                try {
                    subcategoryId = Integer.valueOf(subcategoryIdStr[subcategoryIdStr.length - 2]);
                    String articleIdStr = (subcategoryIdStr[subcategoryIdStr.length - 1]);
                    if (articleIdStr.contains("?")) {
                        articleId = Integer.valueOf(articleIdStr.split("\\?")[0]);
                    } else {
                        articleId = Integer.valueOf(subcategoryIdStr[subcategoryIdStr.length - 1]);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (request.getUrl().toString().contains("newsgroup.example/news/story")) {
            String[] subcategoryIdStr = request.getUrl().toString().split("/");
            int subcategoryId = -1;
            int articleId = -1;
            if (subcategoryIdStr.length >= 2) {
                try {
                    // The ids come from the last two segments, with anything from ? on dropped, so
                    // a path ending in story/7/123?s=1 gives subcategory 7 and article 123. The
                    // subcategory is stored only after the article id also parses.
                    int parsedSubcategoryId = Integer.valueOf(subcategoryIdStr[subcategoryIdStr.length - 2]);
                    String articleIdStr = (subcategoryIdStr[subcategoryIdStr.length - 1]);
                    if (articleIdStr.contains("?")) {
                        articleId = Integer.valueOf(articleIdStr.split("\\?")[0]);
                    } else {
                        articleId = Integer.valueOf(subcategoryIdStr[subcategoryIdStr.length - 1]);
                    }
                    subcategoryId = parsedSubcategoryId;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // This intent carries only form_udn, an empty title, the two ids and is_contentClick.
            // It has no clickFrom, push_url, pre_ or cat extras, and it is started even when both
            // ids stayed -1.
            Intent intent = new Intent(ArticleFragment.getHostActivity(page), ContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("form_udn", true);
            bundle.putString("push_title", "");
            bundle.putString("push_subcategory_id", String.valueOf(subcategoryId));
            bundle.putString("push_art_id", String.valueOf(articleId));
            bundle.putBoolean("is_contentClick", true);
            intent.putExtras(bundle);
            ((ContentActivity) ArticleFragment.getHostActivity(page)).startActivity(intent);
            ((ContentActivity) ArticleFragment.getHostActivity(page)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The same finish rule as the other branches applies: the current screen closes only
            // when its isContentClick flag is set.
            if (((ContentActivity) ArticleFragment.getHostActivity(page)).isContentClick) {
                ((ContentActivity) ArticleFragment.getHostActivity(page)).finish();
            }
        } else if (request.getUrl().toString().startsWith("https://googleads.g.doubleclick.net")) {
            final String url = request.getUrl().toString();
            // URLs with this prefix go to an external ACTION_VIEW intent, started through the
            // fragment itself rather than through its host activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            page.startActivity(intent);
            return true;
        } else if (!request.getUrl().toString().equals("")) {
            // Remaining non-empty URLs are handled as in the String overload: the share prefix
            // goes external, and anything else is tracked and opened in the in-app browser.
            if (request.getUrl().toString().startsWith("https://plus.google.com/share?")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(request.getUrl().toString()));
                ArticleFragment.getHostActivity(page).startActivity(intent);
                return true;
            } else {
                final String url = request.getUrl().toString();
                ToolbarState toolbarState = new ToolbarState();
                String targetUrl = AppState.trackPageView(ArticleFragment.getHostActivity(page), url);
                InAppBrowserActivity.start(ArticleFragment.getHostActivity(page), targetUrl, toolbarState);
            }
        }
        // Fall-throughs also end here, for example an unparseable MoreNews_ link or an empty URL,
        // so no tap handled by this overload lets the WebView navigate.
        return true;
    }

}
