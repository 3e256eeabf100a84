/*
 * Turns news articles and videos into complete HTML pages for an in-app web view. It loads an HTML
 * template from the app's assets and replaces its bracketed placeholders. The article page path
 * expands custom comment markers in the article body into images, videos, timelines, polls and ad
 * slots, in a fixed order, before inserting the body. The related-news path renders a list of
 * neighbouring articles with an optional ad banner. Each builder catches its own exceptions and
 * returns an empty string on failure, so callers must treat "" as nothing to show.
 */
package app.article2;

import android.text.Html;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;


import app.constants.AppState;
import app.model.NewsArticle;
import app.model.Photo;

import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;
import com.galmebex.wj.wAppApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static members; being abstract keeps it from being instantiated directly.
 */
public abstract class ArticleHtmlBuilder {

    /**
     * Builds the related-news section from the asset inner_more_news_dfp.html. Entries after the
     * current article's position in moreNewsList become list items, with an ad banner in the sixth
     * slot when shouldDfpShow is set. The template's ad unit placeholder is filled from the
     * article's upper category.
     */
    public static String buildArticleListHtml(FragmentActivity fragmentActivity, ArrayList<NewsArticle> moreNewsList, NewsArticle newsArticle, boolean hasNextPage, boolean shouldDfpShow) {
        try {
            // The current article and its info must exist, and the list must have a first entry
            // with a headline. A null list throws and is caught by the outer handler, which also
            // yields "".
            if (newsArticle == null || newsArticle.info == null || moreNewsList.size() == 0 || moreNewsList.get(0).entity.headline == null) {
                return "";
            }

            // Opening markup; the matching </div>, </ul> and </section> are appended just before
            // insertion into the template.
            String moreNewsHtml = "<ul id = \"more_news_group\"> <div style=\"display:block\">";
            String moreNewsSource = "";

            // If the template cannot be read, moreNewsSource stays empty, every later replace
            // works on "", and the method returns "".
            try {
                InputStream is = fragmentActivity.getAssets().open("inner_more_news_dfp.html");
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
                final StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                is.close();
                reader.close();
                moreNewsSource = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                moreNewsSource = "";
            }

            // moreNewsCount counts filled slots, including the banner slot. insertCount is the
            // first list index allowed to render, and -1 means the current article has not been
            // seen yet.
            int moreNewsCount = 0;
            int insertCount = -1;
            String imageUrl = "";

            for (int i = 0; i < moreNewsList.size(); i++) {
                // Entries without info or entity are skipped entirely, so they neither render nor
                // can mark the current article's position.
                if (moreNewsList.get(i).info == null || moreNewsList.get(i).entity == null) continue;

                String title = escapeText(moreNewsList.get(i).entity.headline);

                if (moreNewsList.get(i).photoList == null || moreNewsList.get(i).photoList.size() == 0) {
                    imageUrl = "";
                } else {
                    imageUrl = moreNewsList.get(i).photoList.get(0).fileName;
                }

                String createDate = moreNewsList.get(i).info.publicationDate;
                // The converted date string is shown as-is in the item's info line.
                createDate = wAppApplication.toNewYorkTimeFromTaiwan(createDate);

                String newsId = String.valueOf(moreNewsList.get(i).info.articleId);
                String cateId = String.valueOf(moreNewsList.get(i).info.categoryId);
                String cateName = moreNewsList.get(i).info.categoryName;
                String newsTitle = moreNewsList.get(i).entity.headline;

                // The link packs the category name, article id, category id and raw headline,
                // separated by literal <p> tokens. Escaping the whole string turns those tokens
                // and any quotes into entities, so they stay inside the href attribute.
                String href = escapeText("MoreNews" + "_" + "<p>" + cateName + "<p>" + newsId + "<p>" + cateId + "<p>" + newsTitle);

                // Once five items are rendered, the next eligible entry takes the banner slot
                // instead of rendering. The count moves to 6 even when shouldDfpShow is false, so
                // that entry is not rendered in either case.
                if (moreNewsCount == 5) {
                    if (shouldDfpShow) {
                        moreNewsHtml = moreNewsHtml + "</br>" + "<div id=\"dfp-banner\" class=\"dfp\" style=\"text-align:center;\"" + "width: 100%\"" + " >" + "<script type=\"text/javascript\">" + "googletag.cmd.push(function() { googletag.display('dfp-banner'); });" + "</script>" + "</div>" + "<p>" + "<p>" + "</br>";
                    }
                    moreNewsCount++;
                } else {
                    // Rendering needs more than two list entries and starts only at insertCount.
                    // For example, with the current article at index 3, insertCount becomes 5:
                    // index 4 is skipped and indexes from 5 on are rendered.
                    if (moreNewsList.size() > 2 && insertCount != -1 && i >= insertCount) {
                        // Layout type 2 gets a white-background item and a different fallback
                        // image; other layouts use the og_image fallback. The onerror handler
                        // compares src first, so a missing fallback image cannot keep retriggering
                        // it.
                        if (newsArticle.info.layoutType != 2) {
                            moreNewsHtml = moreNewsHtml + "<li class=\"item\" id=\"more_news_item\" '>\n" +
                                    "<div class=\"cf\">\n" +
                                    "<div class=\"item_img\">\n" +
                                    "<img " + "  src=\"" + imageUrl + "\"" + " onerror=\"if (this.src != 'file:///android_asset/resources/images/icons/og_image.png') this.src = 'file:///android_asset/resources/images/icons/og_image.png'" + ";\" " + "alt=\"\"" + ">\n" +
                                    "</div>\n" +
                                    "<div class=\"item_hd\">\n<h3>" + title + "</h3>" + "\n" +
                                    "<div class=\"info\">" + createDate + "</div>\n" +
                                    "</div>\n" +
                                    "</div>\n" +
                                    "<a href=\"" + href + "\"></a>\n" +
                                    "</li>";

                            if (hasNextPage) {
                                if (moreNewsCount == 1) {
                                    moreNewsList.size();
                                } else if (moreNewsCount != moreNewsList.size() - 1 && moreNewsCount != 5 && (insertCount != moreNewsList.size() - 1 || moreNewsCount != 0)) {
                                    moreNewsList.size();
                                }
                            }
                        } else {
                            moreNewsHtml = moreNewsHtml + "<li class=\"item\" id=\"more_news_item\" " + "style=" + "'" + "background-color:white;" + "'" + ">\n" +
                                    "<div class=\"cf\">\n" +
                                    "<div class=\"item_img\">\n" +
                                    "<img " + "  src=\"" + imageUrl + "\"" + " onerror=\"if (this.src != 'file:///android_asset/resources/images/sample/bg_content_default.png') this.src = 'file:///android_asset/resources/images/sample/bg_content_default.png'" + ";\" " + "alt=\"\"" + ">\n" +
                                    "</div>\n" +
                                    "<div class=\"item_hd\">\n<h3>" + title + "</h3>" + "\n" +
                                    "<div class=\"info\">" + createDate + "</div>\n" +
                                    "</div>\n" +
                                    "</div>\n" +
                                    "<a href=\"" + href + "\"></a>\n" +
                                    "</li>";
                        }
                        moreNewsCount++;
                    }

                    if (newsArticle.info.articleId == moreNewsList.get(i).info.articleId) {
                        // Checked after rendering, so the matching entry itself is never rendered.
                        // A later duplicate of the current id moves insertCount forward again.
                        insertCount = i + 2;
                    }

                    // Stops at 11 slots: five items, the banner slot, then five more, so at most
                    // ten entries render. With the current article at index 0 in a list of twenty,
                    // indexes 2 to 6 render, index 7 takes the banner slot, and indexes 8 to 12
                    // render before the loop ends.
                    if (moreNewsCount >= 11) {
                        break;
                    }
                }
            }

            String replaceHtml = moreNewsSource;

            // The section heading is added only when at least one slot was filled. Otherwise the
            // placeholder is removed and the banner, if enabled, stands alone.
            if (moreNewsCount != 0) {
                moreNewsSource = replaceHtml.replace("[[more_news_title]]", "<section class=\"group list\">" +
                        "<div class=\"group_title\"><h2>相關新聞</h2></div>");
            } else {
                moreNewsSource = replaceHtml.replace("[[more_news_title]]", "");

                if (shouldDfpShow) {
                    try {
                        if (!moreNewsHtml.contains("googletag.cmd.push")) {
                            moreNewsHtml = moreNewsHtml + "</br>" + "<div id=\"dfp-banner\" class=\"dfp\" style=\"text-align:center;\"" + "width: 100%\"" + " >" + "<script type=\"text/javascript\">" + "googletag.cmd.push(function() { googletag.display('dfp-banner'); });" + "</script>" + "</div>" + "<p>" + "<p>" + "</br>";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            moreNewsHtml = moreNewsHtml + "</div>";
            moreNewsSource = moreNewsSource.replace("[[more_news]]", moreNewsHtml + "</ul>" + "</section>");
            if (moreNewsSource.contains("WAPP_AD_ID")) {
                String str = "";
                try {
                    str = "" + newsArticle.info.upperCategoryId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The upper category id, as a string, chooses one of five ad unit paths, with the
                // ROS unit as the default. This list uses the Box_04 units. replaceAll treats the
                // placeholder as a regex, which matches it literally since it holds no
                // metacharacters.
                moreNewsSource = moreNewsSource.replaceAll("WAPP_AD_ID", str.equals("121093") ? "/NETWORK_CODE/APP_NY_Box_04" : str.equals("121094") ? "/NETWORK_CODE/APP_LA_Box_04" : str.equals("121095") ? "/NETWORK_CODE/APP_SF_Box_04" : str.equals("121096") ? "/NETWORK_CODE/APP_Local_Box_04" : "/NETWORK_CODE/APP_ROS_Box_04");
            }
            return moreNewsSource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a javascript: URL that calls the page's changeFontSize with the level as a quoted
     * string and count as a number. For example, count 3 and level large give
     * javascript:changeFontSize('large',3). fontLevel is inserted unescaped, so it must not
     * contain a quote.
     */
    public static String changeFontSizeScript(int count, String fontLevel) {
        return "javascript:changeFontSize('" + fontLevel + "'," + count + ")";
    }

    /**
     * Returns a new list ordered by weight from highest to lowest and leaves the caller's list
     * unchanged; weights 1, 5, 3 come out as 5, 3, 1. Equal weights keep their input order because
     * Collections.sort is stable. A null list throws NullPointerException to the caller.
     */
    public static ArrayList<Photo> sortPhotos(ArrayList<Photo> photoList) {
        ArrayList<Photo> newPhotoList = new ArrayList<Photo>();
        for (int i = 0; i < photoList.size(); i++) {
            try {
                newPhotoList.add(photoList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The arguments are swapped in the compare call to get descending order.
        Collections.sort(newPhotoList, (a, b) -> Integer.compare(b.weight, a.weight));

        return new ArrayList<Photo>(newPhotoList);
    }

    /**
     * Builds a full article page from inner_article_page_embed.html. It fills the reporter line
     * and extended-reading list, rewrites the body's markers and embedded links in a fixed order,
     * inserts the body, sets the ad unit and renames iframe sources. A null
     * shouldArticleUnderlayDfpShow throws when unboxed. Any exception, including a missing
     * template or a non-numeric marker id, returns "".
     */
    public static String buildArticlePageHtml(FragmentActivity fragmentActivity, NewsArticle newsArticle, Boolean shouldArticleUnderlayDfpShow) {
        try {
            InputStream is = fragmentActivity.getAssets().open("inner_article_page_embed.html");
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
            final StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
            reader.close();

            String pageSource = sb.toString();

            // The reporter block needs info, author and publication date; without any of them the
            // placeholder is simply removed.
            if (newsArticle.getInfo() != null && newsArticle.getInfo().getAuthor() != null && newsArticle.getInfo().getPublicationDate() != null) {
                String dateStr = newsArticle.getInfo().getPublicationDate();
                dateStr = wAppApplication.toNewYorkTimeFromTaiwan(dateStr);
                String formatDate = dateStr;
                String reportSrc = newsArticle.getInfo().provider + " " + newsArticle.getInfo().getAuthor();
                // Html.fromHtml turns the provider and author markup into plain text, which
                // escapeText encodes again. Tags in those fields are therefore dropped and only
                // their text shows.
                String reportedSpanned = Html.fromHtml(reportSrc,
                        Html.FROM_HTML_MODE_LEGACY).toString();
                String source = newsArticle.getInfo().sourceName;
                String otherSpanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY).toString();


                // The date line also shows AppState.searchKeyword, escaped, after two spaces.
                String subArticleInfo = "<div class=\"figure subinfo\">\n" +
                        "        <figure>\n" +
                        "            <figcaption>\n" +
                        "                <p>" + escapeText(reportedSpanned) + "</p>\n" +
                        "                <p><span id=\"id_player_date\">" + formatDate + "  " + escapeText(AppState.searchKeyword) + "</span></p>\n" +
                        "            </figcaption>\n" +
                        "        </figure>\n" +
                        "    </div>";
                pageSource = pageSource.replace("[article_reporter]", subArticleInfo);
            } else {
                pageSource = pageSource.replace("[article_reporter]", "");
            }

            if (newsArticle.extendList != null && newsArticle.extendList.size() != 0) {
                String follow_item = "";
                for (int i = 0; i < newsArticle.extendList.size(); i++) {
                    String title = escapeText(newsArticle.extendList.get(i).getTitle());
                    // The link packs the escaped title and the unescaped URL after an
                    // ExtendedRead_ prefix, with literal <p> tokens as separators.
                    String url = "ExtendedRead_<p>" + title + "<p>" + newsArticle.extendList.get(i).getUrl();
                    follow_item = follow_item + "<li >" + "<a href=\"" + url + "\">" + title + "</a>" + "</li>";
                }

                pageSource = pageSource.replace("[article_extend_list]", "<section class=\"group list_simple\">\n" +
                        "<div class=\"group_title\"><h2>延伸閱讀</h2></div>\n" +
                        "<ul>" + follow_item + "</ul>" + "</section>");
            } else {
                pageSource = pageSource.replace("[article_extend_list]", "");
            }


            String content = newsArticle.getEntity().body;

            // Editor recommendations inside a further-reading div get their links rewritten to an
            // EditRecommend_ form; only the first such block is handled.
            if (content.contains("further-reading")) {

                // DOTALL lets the lazy groups cross line breaks; group 2 is the inner HTML of the
                // first <ul> after the div.
                Pattern tempPattern = Pattern.compile("<div class=\"further-reading\">(.*?)<ul>(.*?)</ul>", Pattern.DOTALL);
                Matcher tempMatcher = tempPattern.matcher(content);

                if (tempMatcher.find()) {
                    String tempSting = tempMatcher.group(2);
                    // 匹配 <li><a href="连结">文字</a></li>

                    String regex = "<li><a\\s+href=\"([^\"]+)\">([^<]+)</a></li>";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(tempSting);
                    StringBuffer result = new StringBuffer();
                    // Only items of the exact form <li><a href="...">text</a></li> match, and
                    // other list content is left as it was. For example, href X with text T
                    // becomes href EditRecommend_<123>T<123>X.
                    while (matcher.find()) {
                        String title = matcher.group(2);
                        String url = "EditRecommend" + "_" + "<123>" + title + "<123>" + matcher.group(1);
                        matcher.appendReplacement(result, "<li><a href=\"" + url + "\">" + title + "</a></li>");
                    }
                    matcher.appendTail(result);


                    // Replacing by text swaps every identical copy of the list's inner HTML in the
                    // body, not only the one that matched.
                    content = content.replace(tempMatcher.group(2), result.toString());
                }
            }

            // Puts the underlay ad marker right after the fourth <p> of the body; bodies with
            // fewer than four paragraphs get no marker.
            if (shouldArticleUnderlayDfpShow) {
                Pattern pattern = Pattern.compile("<p>");
                Matcher matcher = pattern.matcher(content);
                int count = 0;
                while (matcher.find()) {
                    count++;
                    // The matcher keeps scanning the original string, so count reaches 4 only once
                    // and the marker is inserted once. Adding 3 skips the tag itself: in
                    // <p>a<p>b<p>c<p>d the fourth <p> starts at 12, so the marker goes at 15, just
                    // before d.
                    if (count == 4) {
                        int firstIndex = content.indexOf("<p>");
                        int secondIndex = content.indexOf("<p>", firstIndex + 1);
                        int thirdIndex = content.indexOf("<p>", secondIndex + 1);
                        int fourthIndex = content.indexOf("<p>", thirdIndex + 1);
                        StringBuffer stringBuffer = new StringBuffer(content);
                        stringBuffer.insert(fourthIndex + 3, "<!--@underlay_ad@-->");
                        content = stringBuffer.toString();
                    }
                }
            }


            // Expands the marker into the banner markup. This includes markers already present in
            // the body, even when the flag was false.
            if (content.contains("<!--@underlay_ad@-->")) {
                String qq = "googletag.cmd.push(function() { googletag.display('dfp-banner'); });";
                String banner = "<div id=\"dfp-banner\" class=\"dfp\" style=\"text-align:center;\"" + "width: 100%\"" + " >" + "<script type=\"text/javascript\">" + qq + "</script>" + "</div><p><p>";
                content = content.replaceAll("<!--@underlay_ad@-->", banner);
            }


            // Timeline markers look like <!--@TIMELINE_x_title_date@-->. The whole match is split
            // on underscores and used only when it yields exactly four parts, so a title or date
            // containing an underscore leaves the marker unchanged.
            if (content.contains("<!--@TIMELINE")) {
                String pattern = "\\<!--@TIMELINE(.*?)@-->";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(content);
                while (m.find()) {
                    // groupCount() is 1 here, so the loop runs once with i = 0, and m.group(0) is
                    // the whole marker.
                    for (int i = 0; i < m.groupCount(); i++) {
                        if (String.valueOf(m.group(i)).split("_").length == 4) {
                            String title = String.valueOf(m.group(i)).split("_")[2];
                            String date = String.valueOf(m.group(i)).split("_")[3];
                            String datetime = "";
                            // A date containing a space is shown as separate date and time spans.
                            // For example, a last part "day hour@-->" gives a date span "day" and
                            // a time span "hour", with the @--> suffix removed.
                            if (date.contains(" ")) {
                                datetime = "\t\t\t<time class=\"timeline-datetime\" datetime=\"\">\n" +
                                        " <span class=\"timeline-datetime__date\">" + date.split(" ")[0].replaceAll("@-->", "") + "</span>";
                                datetime += " <span class=\"timeline-datetime__time\">" + date.split(" ")[1].replaceAll("@-->", "") + "</span>";
                            } else {
                                datetime = "\t\t\t<time class=\"timeline-datetime\" datetime=\"\">\n" +
                                        " <span class=\"timeline-datetime__date\">" + date.replaceAll("@-->", "") + "</span>";
                            }
                            datetime += "<h2 class=\"timeline-title\">" + title + "</h2></time>";
                            content = content.replace(m.group(i), datetime);
                        }
                    }
                }
            }


            // Image markers have the form <!--@IMAGE_id_align@-->. The id after the first
            // underscore is matched against the article's photos, and the marker is replaced by a
            // figure with a link, the image and an escaped caption of description and producer.
            // Markers with no matching photo stay as HTML comments.
            final ArrayList<Photo> photoList = newsArticle.getPhotoList();
            if (photoList != null && newsArticle.getPhotoList().size() != 0) {

                //<!--@IMAGE_174356_CENTER@-->

                Pattern p = Pattern.compile("\\<!--@IMAGE(.*?)@-->");
                Matcher m = p.matcher(content);

                // With more than one photo, the highest-weighted photo is forced to the top. Its
                // CENTER marker is removed from the body and put at the front, and the matcher is
                // rebuilt over the new content.
                ArrayList<Photo> NewPhotoList = sortPhotos(newsArticle.getPhotoList());
                if (NewPhotoList.size() > 1) {
                    int sFirstPhotoId = NewPhotoList.get(0).getPhotoId();
                    content = content.replace("<!--@IMAGE_" + NewPhotoList.get(0).getPhotoId() + "_CENTER@-->", "");
                    content = "<!--@IMAGE_" + NewPhotoList.get(0).getPhotoId() + "_CENTER@-->" + content;
                    p = Pattern.compile("\\<!--@IMAGE(.*?)@-->");
                    m = p.matcher(content);
                    int sCount = 0;
                    while (m.find()) {
                        for (int i = 0; i < m.groupCount(); i++) {
                            sCount++;
                            for (int j = 0; j < NewPhotoList.size(); j++) {
                                // sCount counts markers in order, so the top photo is expanded
                                // only at the first marker, which is the one just prepended. Any
                                // other marker with its id, such as one with a different
                                // alignment, is not expanded.
                                if (NewPhotoList.get(j).getPhotoId() == Integer.valueOf(m.group(i).split("_")[1]) && (sFirstPhotoId != Integer.valueOf(m.group(i).split("_")[1]) || sCount == 1)) {
                                    String photoSrc = "<p><div class=\"figure full_width\">\n" +
                                            "<figure>\n" +
                                            "<div class=\"media\"><a href=\"img/photo/" + NewPhotoList.get(j).getPhotoId() + "\"><img src=\"" + NewPhotoList.get(j).fileName + "\" alt=\"\"/></a></div>\n" +
                                            "<figcaption>\n" +
                                            "<p>" + escapeText(NewPhotoList.get(j).description) + " " + escapeText(NewPhotoList.get(j).producer) + "</p>\n" +
                                            "</figcaption>\n" +
                                            "</figure>\n" +
                                            "</div><p>";

                                    // content.replace swaps every identical copy of the marker, so
                                    // a repeated marker is expanded in all places at its first
                                    // match.
                                    content = content.replace(m.group(i), photoSrc);
                                }
                            }
                        }
                    }
                } else {
                    // With a single photo there is no reordering, and each marker whose id matches
                    // is expanded where it stands.
                    while (m.find()) {
                        for (int i = 0; i < m.groupCount(); i++) {
                            for (int j = 0; j < newsArticle.getPhotoList().size(); j++) {
                                if (newsArticle.getPhotoList().get(j).getPhotoId() == Integer.valueOf(m.group(i).split("_")[1])) {
                                    String photoSrc = "<p><div class=\"figure full_width\">\n" +
                                            "<figure>\n" +
                                            "<div class=\"media\"><a href=\"img/photo/" + newsArticle.getPhotoList().get(j).getPhotoId() + "\"><img src=\"" + newsArticle.getPhotoList().get(j).fileName + "\" alt=\"\"/></a></div>\n" +
                                            "<figcaption>\n" +
                                            "<p>" + escapeText(newsArticle.getPhotoList().get(j).description) + " " + escapeText(newsArticle.getPhotoList().get(j).producer) + "</p>\n" +
                                            "</figcaption>\n" +
                                            "</figure>\n" +
                                            "</div><p>";

                                    content = content.replace(m.group(i), photoSrc);
                                }
                            }
                        }
                    }
                }
            }

            // Video markers <!--@TV_id...@--> are matched by id against mediaList and replaced
            // with an iframe. The URL's /v/ segments become /app/, and the frame id uses the
            // media's 1-based position in mediaList.
            if (newsArticle.mediaList != null && newsArticle.mediaList.size() != 0) {
                String pattern = "<!--@TV(.*?)@-->";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(content);
                while (m.find()) {
                    for (int i = 0; i < m.groupCount(); i++) {
                        for (int j = 0; j < newsArticle.mediaList.size(); j++) {
                            if (newsArticle.mediaList.get(j).mediaId == Integer.valueOf(m.group(i).split("_")[1])) {

                                String mediaUrl = newsArticle.mediaList.get(j).url.replaceAll("/v/", "/app/");
                                String photoSrc = "<p><div class=\"figure full_width\" id = \"article_video\" >\n" +
                                        "<figure>\n" +
                                        "<div class=\"media video\">\n" +
                                        "<iframe id=" + "\"media-frame-" + String.valueOf(j + 1) + "\" width=\"100%\" height=\"100%\" src=\"" + mediaUrl + "\" frameborder=\"0\" allowfullscreen=\"true\"></iframe>\n" +
                                        "</div>\n" +
                                        "</figure>\n" +
                                        "</div><p>";
                                content = content.replace(m.group(i), photoSrc);
                            }
                        }
                    }
                }
            }


            // 將 <meta http-equiv="refresh" content="..."> 換成 <!--@ARTICLE_REFRESH_...@-->
            final Pattern tempPattern = Pattern.compile("<meta http-equiv=\"refresh\" content=(.*?)>");
            final Matcher tempMatcher = tempPattern.matcher(content);
            // Each refresh meta tag becomes a comment carrying its content value, so the browser
            // no longer acts on it. For example, content="30" gives <!--@ARTICLE_REFRESH_30@-->.
            while (tempMatcher.find()) {
                if (tempMatcher.groupCount() > 0) {
                    final String refreshStr = tempMatcher.group(0).replace("<meta http-equiv=\"refresh\" content=\"", "").replace("\">", "");
                    content = content.replace(tempMatcher.group(0), "<!--@ARTICLE_REFRESH_" + refreshStr + "@-->");
                }
            }


            // 將 <!--@ACTIVE_活動代碼@--> 換成投票活動區塊
            if (content.contains("<!--@ACTIVE_")) {
                String pattern = "\\<!--@ACTIVE(.*?)@-->";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(content);
                // Each poll marker <!--@ACTIVE_code@--> becomes a container plus scripts. Once the
                // DOM is ready, they add a div with id poll_at_story_0_code before the script tag
                // and load the poll's scripts with jQuery. The code goes into JavaScript strings
                // unescaped, so it must not contain quotes.
                while (m.find()) {
                    for (int i = 0; i < m.groupCount(); i++) {
                        content = content.replace(m.group(i), "<div id=\"mainbar\">" +
                                "<script>domready(function() {if ( !countDownStatus ) getCountdown();if ( !highChartsStatus ) getHighcharts();});</script>\n" +
                                "<script id=\"" + "poll_at_story_0_" + m.group(i).replace("<!--@ACTIVE_", "").replace("@-->", "") + "_script" + "\">           \n" +
                                "    domready(function() {\n" +
                                "        var channelId = 2;\n" +
                                "        var actArea = \"" + "poll_at_story_0_" + m.group(i).replace("<!--@ACTIVE_", "").replace("@-->", "") + "\"" + ";\n" +
                                "        var actCode = \"" + m.group(i).replace("<!--@ACTIVE_", "").replace("@-->", "") + "\"" + ";\n" +
                                "        var actTemplate = \"bar2\";\n" +
                                "        var elemDiv = document.createElement('div');\n" +
                                "        elemDiv.id = actArea;\n" +
                                "        elemDiv.className = 'vote_body area';\n" +
                                "        var scr = document.getElementById(actArea+'_script');\n" +
                                "        scr.parentNode.insertBefore(elemDiv, scr);\n" +
                                "        $.getScript('https://func.newsportal.example/funcap/actIndex.jsp?actCode=' + actCode + '&channelId=' + channelId , function() {\n" +
                                "            actTemplate = eval('objAct_' + actCode + '.d1.actTemplate');\n" +
                                "            $.ajaxSetup({ cache: true });\n" +
                                "            $.getScript('https://j.newsportal.example/func/js/' + actTemplate + '_min.js?20161104', function() {\n" +
                                "                $.ajaxSetup({ cache: false });\n" +
                                "                piepkg();\n" +
                                "                loadTemplateJs(actTemplate);\n" +
                                "                eval(actTemplate + 'view(\"' + '#' + actArea + '\");')\n" +
                                "            })\n" +
                                "        });\n" +
                                "    });\n" +
                                "</script>" + "</div>");
                    }
                }
            }

            // The body is inserted only after every marker pass, prefixed with an opening <p>.
            pageSource = pageSource.replace("[article_page_contain]", "<p>" + content);

            if (pageSource.contains("WAPP_AD_ID")) {
                String str = "";
                try {
                    str = "" + newsArticle.getInfo().getUpperCategoryId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the same category-to-ad-unit mapping as the related-news list, but with the
                // Box_02 units. If info is null, the catch leaves an empty id and the ROS unit is
                // used.
                pageSource = pageSource.replaceAll("WAPP_AD_ID", str.equals("121093") ? "/NETWORK_CODE/APP_NY_Box_02" : str.equals("121094") ? "/NETWORK_CODE/APP_LA_Box_02" : str.equals("121095") ? "/NETWORK_CODE/APP_SF_Box_02" : str.equals("121096") ? "/NETWORK_CODE/APP_Local_Box_02" : "/NETWORK_CODE/APP_ROS_Box_02");
            }

            // Every iframe written as <iframe src= is renamed to data-src, so the browser does not
            // load it by itself. Iframes built above with another attribute before src are not
            // affected.
            pageSource = pageSource.replaceAll("<iframe src=", "<iframe data-src=");
            return pageSource;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Builds a video page from the same article template: an optional date line, an embedded
     * player iframe for the item's embed URL and the escaped description with line breaks kept.
     * Returns "" on any exception.
     */
    public static String buildVideoPageHtml(FragmentActivity fragmentActivity, ChannelOtherVideoMoreData.Category.Item.SubCategoryItem item) {
        try {
            InputStream is = fragmentActivity.getAssets().open("inner_article_page_embed.html");
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
            final StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
            reader.close();

            String pageSource = sb.toString();

            if (item.getTimestamp() != null) {
                String dateStr = "";
                // The timestamp is taken as seconds and multiplied into milliseconds for Date.
                // Formatting uses the device's default time zone and locale before the
                // Taiwan-to-New-York conversion.
                long timestamp = item.getTimestamp() * 1000L;
                try {
                    Date date = new Date(timestamp);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    dateStr = formatter.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If formatting failed, dateStr is still "" and is passed on as is.
                dateStr = wAppApplication.toNewYorkTimeFromTaiwan(dateStr);
                String formatDate = dateStr;

                String subArticleInfo = "<div class=\"figure subinfo\">\n" +
                        "        <figure>\n" +
                        "            <figcaption>\n" +
                        "                <p><span id=\"id_player_date\">" + formatDate + "  " + escapeText(AppState.searchKeyword) + "</span></p>\n" +
                        "            </figcaption>\n" +
                        "        </figure>\n" +
                        "    </div>";
                pageSource = pageSource.replace("[article_reporter]", subArticleInfo);
            } else {
                pageSource = pageSource.replace("[article_reporter]", "");
            }


            // escapeText returns null for a null description, which makes replaceAll throw, so a
            // missing description yields "". Newlines become <BR> after escaping, so those tags
            // survive.
            String content = "<!--影片 -->\n" +
                    "<div class=\"figure full_width\">\n" +
                    "<figure>\n" +
                    "<div class=\"media video\">\n" +
                    "<iframe width=100%" + " " + "height=auto" + " " + "src=\"" + item.getEmbed() + "\"" + " " + "frameborder=\"0\"" + " " + "allow=\"clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\"" + " " + "allowfullscreen></iframe>\n" +
                    "</div>\n" +
                    "</figure>\n" +
                    "</div>\n" +
                    "<!--影片 end-->" +
                    "<div>" + escapeText(item.getDesc()).replaceAll("\\n", "<BR>") + "</div>";


            pageSource = pageSource.replace("[article_page_contain]", content);
            // The extended-reading placeholder is cleared, since a video has no such list.
            pageSource = pageSource.replace("[article_extend_list]", "");
            pageSource = pageSource.replaceAll("<iframe src=", "<iframe data-src=");
            return pageSource;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * HTML-encodes text with TextUtils.htmlEncode, which turns <, >, &, quotes and apostrophes
     * into entities. Null stays null, which appears as the word null when concatenated.
     */
    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

}
