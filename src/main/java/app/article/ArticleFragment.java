/*
 * Shows one news article inside a fragment hosted by ContentActivity and reports the reader's
 * actions to analytics. onCreateView caches the host activity. onViewCreated then binds the views
 * and configures several WebViews. For page type 0 it parses the article JSON argument, starts an
 * ArticleTask whose result comes back through MultiHandler, and requests three banner ads. The
 * static bindArticle and loadBodyContent fill the header and load per-page-type HTML into a given
 * WebView. The send*Event methods read the article, ContentActivity fields and AppState and call
 * AnalyticsTracker, so they need both the article and the activity set first.
 */
package app.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.wAppApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsCategory;
import analytics.AnalyticsDimensionParams;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.CateEvent;
import analytics.CateEventAppNews;
import analytics.ClickEventTts;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.PushEventAppNews;
import analytics.SpecificParameters;
import analytics.StoryEvent;
import analytics.StoryEventAppNews;
import analytics.StoryEventAppOther;

import app.article2.ArticleHtmlBuilder;
import app.constants.AppState;
import app.dispatch.MultiHandler;
import app.feed.ArticleTask;
import app.model.NewsArticle;
import app.model.Photo;
import app.model.Tag;

// 文章內容頁面
public class ArticleFragment extends Fragment {
	/**
	 * Bundle keys written by newInstance and read back in onViewCreated; onViewCreated also reads
	 * the literal keys "info_url" and "articleID", which newInstance never puts.
	 */
	private static final String ARG_ARTICLE = "articleObject",
			ARG_PAGE_TYPE = "page_type", ARG_POSITION = "position";
	/**
	 * Label for the current text-size setting, rewritten by applyTextSize and sent as the
	 * font-size analytics category; the initial "level 2" matches applyTextSize's default case.
	 */
	public String fontLevel = "level 2";
	public FragmentActivity activity;
	/**
	 * An autoRefreshDelay of -1 means onResume does not re-post refreshTask, and onCreateView
	 * resets it to -1. fontPercent is the body font scale in percent, first set in onViewCreated
	 * and then overwritten by applyTextSize.
	 */
	public int autoRefreshDelay = -1, fontPercent;
	public String memberUrl = "https://api.news.example/member/ShowMember";
	/**
	 * Set in onAttach from the attaching context; attaching to a context that is not a ContentHost
	 * throws instead of leaving this null.
	 */
	public ContentHost host = null;
	public boolean loaded = false;

	public NewsArticle article;
	/**
	 * Each WebView is found in onViewCreated and destroyed and nulled in onDestroyView, so code
	 * that touches them must run between those two calls.
	 */
	public WebView bodyWebView, tagWebView, moreNewsWebView, shoppingAdWebView;
	public WebView noBodyWebView, historyPushWebView;
	public FrameLayout placeholderLayout, offlineLayout, progressBarLayout, forumsLayout;
	public ImageView noInternetResetButton;
	/**
	 * refreshTask is posted to handler with autoRefreshDelay in onResume and removed in onPause
	 * and onDestroyView.
	 */
	public Handler handler;
	public DeferredAction refreshTask;
	public RelativeLayout topAdView, midAdView, bottomAdView, adCloseView;
	public TextView categoryName, headlineName;
	public View rootView, bodyEndView, pageFinishView;
	public WebChromeClient.CustomViewCallback customViewCallback;


	/**
	 * Returns the field as it stands, which is null until onViewCreated parses a page-type-0
	 * article argument.
	 */
	public static NewsArticle getArticle(ArticleFragment fragment) {
		return fragment.article;
	}

	/**
	 * Returns null until onCreateView has run and cached the host activity.
	 */
	public static FragmentActivity getHostActivity(ArticleFragment fragment) {
		return fragment.activity;
	}

	/**
	 * Fills the header views from the given article rather than fragment.article, after reapplying
	 * the stored text size with analytics off. Does nothing for a null article and skips either
	 * text view whose source (info or entity) is null. It needs the views bound by onViewCreated.
	 */
	public static void bindArticle(ArticleFragment fragment, NewsArticle article) {
		if (article != null) {
			fragment.applyTextSize(false);
			if (article.info != null)
				fragment.categoryName.setText(article.info.upperCategoryName);
			if (article.entity != null)
				fragment.headlineName.setText(article.entity.headline);
		}
	}

	/**
	 * Loads the content for one page type into webView, then attaches a ContentWebChromeClient and
	 * an ArticleWebViewClient built from the same pageType, fragment and article, replacing any
	 * clients set earlier. A page type with no case here loads nothing but still gets the touch
	 * listener and both clients. Cases 6, 7 and 9 cast fragment.activity to ContentActivity to
	 * read its articleList.
	 */
	public static void loadBodyContent(ArticleFragment fragment, NewsArticle article, int pageType, WebView webView) {
		webView.setOnTouchListener(new TouchHighlightListener(0));
		switch (pageType) {
			// Full article page built by ArticleHtmlBuilder. When the body embeds the play-by-play
			// widget URL, the base URL switches to that widget's host, so the page's relative
			// references and origin follow it; otherwise the news base URL is used. Needs
			// article.entity.body to be non-null.
			case 3:
				if (article.entity.body.contains("https://tw.global.nba.com/articles/licensee_widget_play_by_play.html"))
					webView.loadDataWithBaseURL("https://tw.global.nba.com", ArticleHtmlBuilder.buildArticlePageHtml(fragment.activity, article, AppState.isLoading), "text/html", "utf-8", null);
				else
					webView.loadDataWithBaseURL("https://news.example", ArticleHtmlBuilder.buildArticlePageHtml(fragment.activity, article, AppState.isLoading), "text/html", "utf-8", null);
				break;
			// A bundled asset page; nothing from the article is inserted into it here.
			case 5:
				webView.loadUrl("file:///android_asset/inner_tag_page.html");
				break;
			// Cases 6 and 7 render the activity's article list around the current article and
			// differ only in the boolean passed to buildArticleListHtml; each loads the generated
			// HTML and then calls reload.
			case 6:
				webView.loadDataWithBaseURL("https://news.example", ArticleHtmlBuilder.buildArticleListHtml(fragment.activity, ((ContentActivity) fragment.activity).articleList, fragment.article, true, AppState.isLoading), "text/html", "utf-8", null);
				webView.reload();
				break;
			case 7:
				webView.loadDataWithBaseURL("https://news.example", ArticleHtmlBuilder.buildArticleListHtml(fragment.activity, ((ContentActivity) fragment.activity).articleList, fragment.article, false, AppState.isLoading), "text/html", "utf-8", null);
				webView.reload();
				break;
			// Builds the list of further pushed articles from the asset template
			// inner_more_news_dfp.html by filling its [[more_news_title]], [[more_news]] and
			// WAPP_AD_ID placeholders. html stays empty, and the WebView loads a blank page, when
			// the fragment has no article, the article has no info, the list is empty or any step
			// throws.
			case 9:
				// 文末更多推播列表
				String html = "";
				// This is the activity's own list object, held as a raw list, so each element is
				// cast to NewsArticle where it is used.
				ArrayList localMoreNewsList = ((ContentActivity) fragment.activity).articleList;
				NewsArticle currentArticle = fragment.article;
				if (currentArticle != null) {
					try {
						if (currentArticle.info != null && localMoreNewsList.size() != 0) {
							String moreNewsTitle = "<ul id = \"more_news_group\"> <div style=\"display:block\">";//文末推播新聞標
							String moreNewsHtml;
							InputStream is;
							BufferedReader buffer;
							StringBuilder sb;
							// Reads the template line by line, putting back the newline that
							// readLine strips. If the asset can't be read the template becomes
							// empty, every replace then yields empty text, and html ends up empty.
							try {
								is = fragment.activity.getAssets().open("inner_more_news_dfp.html");
								buffer = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
								sb = new StringBuilder();
								String line;
								while ((line = buffer.readLine()) != null) {
									sb.append(line).append("\n");
								}
								is.close();
								buffer.close();
								moreNewsHtml = sb.toString();
							} catch (Exception e) {
								e.printStackTrace();
								moreNewsHtml = "";
							}

							String moreNewsItem = "";
							// articleIndex counts slots already emitted, the banner slot included,
							// and the loop stops once it reaches 11. adIndex stays -1 until the
							// current article is seen; it then marks the first list position whose
							// entries may be emitted, two past the current article.
							int articleIndex = 0;
							int adIndex = -1;
							if (localMoreNewsList.size() > 0)
								for (int i = 0; i < localMoreNewsList.size(); i++) {
									// Trace with the current article at list index 3 and enough
									// entries after it: adIndex becomes 5 and index 4 is passed
									// over. Indexes 5 to 9 are emitted (count 1 to 5). Index 10
									// meets count 5 and yields the banner slot instead of an item
									// (count 6). Indexes 11 to 15 are emitted (count 11), and
									// index 16 breaks. At most ten items and one banner slot
									// result.
									if (articleIndex == 11)
										break;
									// Entries with no info are passed over without being counted,
									// and so are entries with no entity, which have no headline to
									// show.
									if (((NewsArticle) localMoreNewsList.get(i)).info != null) {
										if (((NewsArticle) localMoreNewsList.get(i)).entity == null)
											continue;

										// The headline and image name are HTML-escaped before they
										// are spliced into markup and attributes. The image is the
										// first photo's file name, or empty when the article has
										// no photos.
										final String title = TextUtils.htmlEncode(String.valueOf(((NewsArticle) localMoreNewsList.get(i)).entity.headline));
										String file_name = "";
										if (((NewsArticle) localMoreNewsList.get(i)).photoList != null && ((NewsArticle) localMoreNewsList.get(i)).photoList.size() != 0)
											file_name = ((Photo) ((NewsArticle) localMoreNewsList.get(i)).photoList.get(0)).fileName;
										file_name = TextUtils.htmlEncode(String.valueOf(file_name));
										final String articleID = String.valueOf(((NewsArticle) localMoreNewsList.get(i)).info.articleId);
										final String categoryID = String.valueOf(((NewsArticle) localMoreNewsList.get(i)).info.categoryId);
										// The anchor target packs the category name, article id,
										// category id and headline after the HistoryPush_ prefix,
										// separated by "<p>", and the whole string is escaped so
										// it can sit inside the href attribute.
										String push_name = TextUtils.htmlEncode("HistoryPush_" + "<p>" + ((NewsArticle) localMoreNewsList.get(i)).info.categoryName + "<p>" + articleID + "<p>" + categoryID + "<p>" + ((NewsArticle) localMoreNewsList.get(i)).entity.headline);
										// At the sixth slot a banner block takes the place of an
										// item. Its markup is written only when AppState.isLoading
										// is true, yet the slot is counted either way, so the item
										// limit doesn't depend on that flag.
										if (articleIndex == 5) {
											if (AppState.isLoading)
												moreNewsItem += "</br><div id=\"dfp-banner\" class=\"dfp\" style=\"text-align:center;\"" +
														"width: 100%\" ><script type=\"text/javascript\">googletag.cmd.push" +
														"(function() { googletag.display('dfp-banner'); });</script></div><p><p></br>";
											articleIndex++;
										} else {
											// Items are emitted only when the list holds more than
											// two entries and only from adIndex onward, so nothing
											// is listed until the current article has been found.
											if (localMoreNewsList.size() > 2) {
												if (adIndex != -1)
													if (i >= adIndex) {
														// Layout type 2 gets a white-background item with a
														// different fallback image; other layout types use
														// the plain item. In both, the onerror handler swaps
														// in the bundled fallback only while the src differs
														// from it, so a failing fallback can't keep
														// retriggering the handler.
														if (currentArticle.info.layoutType != 2) {
															final String push_item = "<li class=\"item\" id=\"more_news_item\" '>\n" +
																	"<div class=\"cf\">\n" +
																	"<div class=\"item_img\">\n" +
																	"<img   " +
																	"src=\"" +
																	file_name +
																	"\" onerror=\"if (this.src != '" +
																	"file:///android_asset/resources/images/icons/og_image.png" +
																	"') this.src = '" +
																	"file:///android_asset/resources/images/icons/og_image.png" +
																	"';\" alt=\"\">\n" +
																	"</div>\n<div" +
																	" class=\"item_hd\">\n" +
																	"<h3>" + title + "</h3>\n" +
																	"<div class=\"info\"></div>\n" +
																	"</div>\n" +
																	"</div>\n" +
																	"<a href=\"" + push_name + "\"></a>\n"
																	+ "</li>";
															moreNewsItem += push_item;
														} else {
															final String push_item = "<li class=\"item\" id=\"more_news_item\"" +
																	" style=" +
																	"'" +
																	"background-color:white;" +
																	"'>\n" +
																	"<div class=\"cf\">\n" +
																	"<div class=\"item_img\">\n" +
																	"<img   " +
																	"src=\"" +
																	file_name +
																	"\" onerror=\"if (this.src != '" +
																	"file:///android_asset/resources/images/sample/bg_content_default.png" +
																	"') this.src = '" +
																	"file:///android_asset/resources/images/sample/bg_content_default.png" +
																	"';\" alt=\"\">\n" +
																	"</div>\n<div class=\"item_hd\">\n" +
																	"<h3>" + title + "</h3>\n" +
																	"<div class=\"info\"></div>\n" +
																	"</div>\n" +
																	"</div>\n" +
																	"<a href=\"" + push_name + "\"></a>\n"
																	+ "</li>";
															moreNewsItem += push_item;
														}
														articleIndex++;
													}
												// Runs after the emit step, so the current article
												// itself is never listed. A later entry with the
												// same id moves the start to two positions past that
												// entry.
												if (currentArticle.info.articleId == ((NewsArticle) localMoreNewsList.get(i)).info.articleId)
													adIndex = i + 2;
											}
										}
									}
								}
							String js = "";
							// With no slot emitted the title placeholder is removed. Otherwise it
							// becomes a section header holding the localized more_push string, and
							// a failed string lookup leaves the placeholder in the HTML.
							if (articleIndex == 0)
								moreNewsHtml = moreNewsHtml.replace("[[more_news_title]]", js);
							else {
								try {
									String moreNewsArticleTitle = fragment.activity.getString(R.string.more_push);
									moreNewsHtml = moreNewsHtml.replace("[[more_news_title]]", "<section "
											+ "class=\"group list\">"
											+ "<div "
											+ "class=\"group_title\"><h2>" + moreNewsArticleTitle + "</h2></div>");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							String dfpID = "";
							String cateID;
							// The item markup is wrapped in the opening list markup from
							// moreNewsTitle and in the closing tags that finish the header
							// section.
							moreNewsHtml = moreNewsHtml.replace("[[more_news]]", moreNewsTitle + moreNewsItem + "</div></ul></section>");
							// An ad unit path is chosen only when the template contains
							// WAPP_AD_ID. Upper category ids 121093 to 121096 each pick their own
							// unit path, and any other id picks the ROS path; so does an empty id
							// left by a failed read.
							if (moreNewsHtml.contains("WAPP_AD_ID")) {
								try {
									cateID = currentArticle.info.upperCategoryId + "";
								} catch (Exception e) {
									e.printStackTrace();
									cateID = "";
								}

								if (cateID.equals("121093")) {
									dfpID = "/AD_NETWORK_ID/APP_NY_Box_04";
								} else if (cateID.equals("121094")) {
									dfpID = "/AD_NETWORK_ID/APP_LA_Box_04";
								} else if (cateID.equals("121095")) {
									dfpID = "/AD_NETWORK_ID/APP_SF_Box_04";
								} else if (cateID.equals("121096")) {
									dfpID = "/AD_NETWORK_ID/APP_Local_Box_04";
								} else {
									dfpID = "/AD_NETWORK_ID/APP_ROS_Box_04";
								}
								// replaceAll reads WAPP_AD_ID as a regular expression and dfpID as
								// a replacement string. Neither contains regex or replacement
								// metacharacters, so every occurrence is swapped literally.
								html = moreNewsHtml.replaceAll("WAPP_AD_ID", dfpID);
							} else {
								html = moreNewsHtml;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Loaded even when html is empty, which clears any earlier content in this
				// WebView.
				webView.loadDataWithBaseURL("https://news.example", html, "text/html", "utf-8", null);
				webView.reload();
				break;
		}
		webView.setWebChromeClient(new ContentWebChromeClient(pageType, fragment, article));
		webView.setWebViewClient(new ArticleWebViewClient(pageType, fragment, article));
	}

	/**
	 * Stores the page type, position and serialized article in the arguments bundle, which the
	 * framework keeps when it recreates the fragment. The JSON is parsed only in onViewCreated and
	 * only for page type 0.
	 */
	public static ArticleFragment newInstance(int pageType, int position, String articleObjectJson) {
		ArticleFragment fragment = new ArticleFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE, articleObjectJson);
		args.putInt(ARG_PAGE_TYPE, pageType);
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Logs a click_item story event for starting text-to-speech playback. Fields are read from
	 * article, article.info and article.entity without null checks, so a null in any of them lands
	 * in the catch block and no event is sent. A host that is not a ContentActivity ends the same
	 * way through the cast.
	 */
	public final void sendTtsPlayEvent(Context context) {
		try {
			// Joins tag names with commas and no trailing separator: tags A, B, C give "A,B,C", a
			// single tag gives just its name, and a null list gives an empty string.
			String noun = ",";
			ArrayList<Tag> tagList = article.tagList;
			String contain = "";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String publicationTime = "";
			String authorName = "";

			// Time and author are filled only when info, author and publication date are all
			// present, with the date passed through toNewYorkTimeFromTaiwan; otherwise both stay
			// empty.
			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			// The promotion field names the audio file from the article id plus a fixed TTS
			// suffix, so article id 123 gives a name starting "123-TTS-".
			String promote = article.info.articleId + "-TTS-rebecca.mp3";
			SpecificParameters specificParameters = new SpecificParameters("", "播放", "", "", "");
			ArticleParameters articleParameters = new ArticleParameters("", promote, "",
					"", "", article.entity.headline,
					article.info.categoryId + "/" +
							article.info.articleId, publicationTime,
					authorName, contain, "開放閱讀");

			// Only a pageSource of exactly "搜尋" (search) reports the search environment, and every
			// other source reports "新聞" (news). A null pageSource throws and ends in the catch
			// block.
			String searchEnvironment;
			if (!((ContentActivity) activity).pageSource.equals("搜尋"))
				searchEnvironment = "新聞";
			else
				searchEnvironment = "搜尋";

			// ClickEventTts receives the category id and name twice, once in each of its last two
			// pairs of arguments.
			AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_item, EventCategory.story_event,
					new StoryEvent(searchEnvironment, article.info.articleId, article.entity.headline),
					AppSection.app_news, new ClickEventTts(article.info.upperCategoryId,
							article.info.upperCategoryName,
							article.info.categoryId, article.info.categoryName,
							article.info.categoryId, article.info.categoryName), specificParameters, articleParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs click_save_article for this article. pageSource decides the event shape: "push" uses
	 * PushEventAppNews, "搜尋" tags the story event as search, and anything else tags it as news.
	 * All three report the app_news section, with "list_文章頁" in the first specific-parameter slot.
	 * As in sendTtsPlayEvent, a null article field ends in the catch block.
	 */
	public final void sendSaveEvent(Context context) {
		try {
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";

				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String promote;
			promote = "";

			String publicationTime = "";
			String authorName = "";

			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			SpecificParameters specificParameters = new SpecificParameters("list_文章頁", "", "",
					"", "");
			ArticleParameters articleParameters = new ArticleParameters("", promote, "", "", "",
					article.entity.headline,
					article.info.categoryId + "/" +
							article.info.articleId, publicationTime,
					authorName,contain, "開放閱讀");

			if (((ContentActivity) activity).pageSource.equals("push")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_save_article,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new PushEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_save_article,
						EventCategory.story_event, new StoryEvent("搜尋", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_save_article,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs click_font_size with category, the level label from applyTextSize, in the fourth
	 * specific-parameter slot, branching on pageSource the same way sendSaveEvent does. Exceptions
	 * in either block are printed and swallowed, so a failed report never reaches the caller.
	 */
	public final void sendFontSizeEvent(FragmentActivity context, String category) {
		try {
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String promote;
			promote = "";

			String publicationTime = "";
			String authorName = "";

			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			SpecificParameters specificParameters = new SpecificParameters("", "", "", category,
					"");
			ArticleParameters articleParameters = new ArticleParameters("", promote, "",
					"", "", article.entity.headline,
					article.info.categoryId + "/" +
							article.info.articleId, publicationTime,
					authorName, contain, "開放閱讀");

			if (((ContentActivity) activity).pageSource.equals("push")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_font_size,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new PushEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_font_size,
						EventCategory.story_event, new StoryEvent("搜尋", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_font_size,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String custom_page_url;
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			List<String> key = new ArrayList<>();
			List<String> value = new ArrayList<>();

			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}
			if (((ContentActivity) activity).pageSource.equals("push")) {
				custom_page_url = "push" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else if (((ContentActivity) activity).pageSource.equals("快訊"))
				custom_page_url = "快訊" + "/" + article.info.articleId + "-" +
						article.entity.headline;
			else {
				custom_page_url = article.info.upperCategoryName + "/" + article.info.articleId +
						"-" + article.entity.headline;
			}
			key.add("event_category"); value.add("story_event");
			key.add("custom_page_url"); value.add(custom_page_url);
			key.add("custom_previous_page"); value.add(AppState.previousPage);
			key.add("font_size"); value.add(category);
			key.add("story_title");
			value.add(article.entity.headline);
			key.add("content_id");
			value.add(article.info.categoryId + "/" + article.info.articleId);

			if (article.info != null && article.info.author != null && article.info.publicationDate != null) {
				key.add("publication_date");
				value.add(wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate));
				key.add("content_author");
				value.add(article.info.author);
			}
			key.add("content_tag");
			value.add(contain);
			key.add("content_level");
			value.add("開放閱讀");
			key.add("cat");
			value.add("wjapp>app_news>" + article.info.upperCategoryId + "," + article.info.upperCategoryName + ">" +
					article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_0");
			value.add("wjapp");
			key.add("cat_1");
			value.add("app_news");
			key.add("cat_2");
			value.add(article.info.upperCategoryId + "," + article.info.upperCategoryName);
			key.add("cat_3");
			value.add(article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_4");
			value.add(article.info.categoryId + "," + article.info.categoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a click_story event whose shape depends on the category string. "list_push" sends a
	 * push_event with the activity's recId in the article parameters. "list_更多推播" and "list_歷史推播"
	 * send a cate_event through logEventWithPreviousPage with AppState.currentTab and pageTitle,
	 * and any other category sends a story_event. In the more-push and default branches the story
	 * event describes the previous article through the activity's pre* fields, while
	 * articleParameters still describe this article.
	 */
	public final void sendStoryListEvent(FragmentActivity context, String category) {
		try {
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";

				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String publicationTime = "";
			String authorName = "";

			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			// The category string goes into the first specific-parameter slot in every branch.
			SpecificParameters specificParameters = new SpecificParameters(category, "", "",
					"", "");
			ArticleParameters articleParameters = new ArticleParameters("", "", "", "",
					"", article.entity.headline,
					article.info.categoryId + "/" +
							article.info.articleId, publicationTime,
					authorName, contain, "開放閱讀");
			if (category.equals("list_push")) {
				ArticleParameters pushArticleParameters = new ArticleParameters("", "", "", "",
						((ContentActivity) activity).recId, article.entity.headline,
						article.info.categoryId + "/" +
								article.info.articleId, publicationTime,
						authorName, contain, "開放閱讀");
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_story,
						EventCategory.push_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new PushEventAppNews(
										article.info.upperCategoryId, article.info.upperCategoryName,
								article.info.categoryId, article.info.categoryName), specificParameters, pushArticleParameters);
			} else if (category.equals("list_更多推播")) {
				// Passes the activity's previousPageView along with the event, as the branches
				// below also do.
				AnalyticsTracker.INSTANCE.logEventWithPreviousPage(context, EventAction.click_story,
						EventCategory.cate_event, new StoryEvent("新聞", ((ContentActivity) activity).preArticleId,
								((ContentActivity) activity).preHeadline), AppSection.app_news, new CateEventAppNews(
										AppState.currentTab, AppState.pageTitle), specificParameters,
						articleParameters, ((ContentActivity) activity).previousPageView);
			} else if (category.equals("list_歷史推播")) {
				// Here the event object carries only AppState.pageTitle, with no article fields.
				AnalyticsTracker.INSTANCE.logEventWithPreviousPage(context, EventAction.click_story,
						EventCategory.cate_event, new CateEvent(AppState.pageTitle),
						AppSection.app_news, new CateEventAppNews(AppState.currentTab, AppState.pageTitle), specificParameters,
						articleParameters, ((ContentActivity) activity).previousPageView);
			} else {
				// A search origin reports the app_other section and every other origin reports
				// app_news, both with the previous article's category fields.
				if (((ContentActivity) activity).pageSource.equals("搜尋")) {
					AnalyticsTracker.INSTANCE.logEventWithPreviousPage(context, EventAction.click_story,
							EventCategory.story_event, new StoryEvent("搜尋", ((ContentActivity) activity).preArticleId,
									((ContentActivity) activity).preHeadline), AppSection.app_other,
							new StoryEventAppNews(
									((ContentActivity) activity).preUpperCategoryId, ((ContentActivity) activity).preUpperCategoryName,
									((ContentActivity) activity).preCategoryId, ((ContentActivity) activity).preCategoryName),
							specificParameters, articleParameters, ((ContentActivity) activity).previousPageView);
				} else {
					AnalyticsTracker.INSTANCE.logEventWithPreviousPage(context, EventAction.click_story,
							EventCategory.story_event, new StoryEvent("新聞", ((ContentActivity) activity).preArticleId,
									((ContentActivity) activity).preHeadline), AppSection.app_news,
							new StoryEventAppNews(
									((ContentActivity) activity).preUpperCategoryId, ((ContentActivity) activity).preUpperCategoryName,
									((ContentActivity) activity).preCategoryId, ((ContentActivity) activity).preCategoryName),
							specificParameters, articleParameters, ((ContentActivity) activity).previousPageView);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String custom_page_url;
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			List<String> key = new ArrayList<>();
			List<String> value = new ArrayList<>();


			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}
			if (((ContentActivity) activity).pageSource.equals("push")) {
				custom_page_url = "push" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				custom_page_url = "快訊" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else {
				custom_page_url = article.info.upperCategoryName + "/" + article.info.articleId +
						"-" + article.entity.headline;
			}
			key.add("event_category");
			if (category.equals("list_push" )) {
				value.add("push");
			} else{
				value.add("story_event");
			}

			key.add("custom_page_url"); value.add(custom_page_url);
			key.add("custom_previous_page"); value.add(AppState.previousPage);
			key.add("story_list"); value.add(category);
			key.add("story_title");
			value.add(article.entity.headline);
			key.add("content_id");
			value.add(article.info.categoryId + "/" + article.info.articleId);

			if (article.info != null && article.info.author != null && article.info.publicationDate != null) {
				key.add("publication_date");
				value.add(wAppApplication.toNewYorkTimeFromTaiwan(article.getInfo().getPublicationDate()));
				key.add("content_author");
				value.add(article.getInfo().getAuthor());
			}
			key.add("content_tag");
			value.add(contain);
			key.add("content_level");
			value.add("開放閱讀");
			if (category.equals("list_push")) {
				key.add("cat");
				value.add("wjapp>app_news>" +
						article.getInfo().getUpperCategoryId() + "," + article.getInfo().getUpperCategoryName() + ">" +
						article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());
				key.add("cat_0");
				value.add("wjapp");
				key.add("cat_1");
				value.add("app_news");
				key.add("cat_2");
				value.add(article.getInfo().getUpperCategoryId() + "," + article.getInfo().getUpperCategoryName());

				key.add("cat_3");
				value.add(article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());
				key.add("cat_4");
				value.add(article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());

			} else {
				key.add("cat");
				value.add(((ContentActivity) activity).category);
				key.add("cat_0");
				value.add((((ContentActivity) activity).category0));
				key.add("cat_1");
				value.add(((ContentActivity) activity).category1);
				key.add("cat_2");
				value.add(((ContentActivity) activity).category2);
				key.add("cat_3");
				value.add(((ContentActivity) activity).category3);
				key.add("cat_4");
				value.add(((ContentActivity) activity).category4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs click_tag with the tapped tag name in the second specific-parameter slot, while
	 * articleParameters still list every tag of the article. It branches on pageSource the same
	 * way sendSaveEvent does.
	 */
	public final void sendTagEvent(FragmentActivity context, String tagName) {
		try {
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String publicationTime = "";
			String authorName = "";

			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			SpecificParameters specificParameters = new SpecificParameters("", tagName, "",
					"", "");
			ArticleParameters articleParameters = new ArticleParameters("", "", "", "",
					"", article.entity.headline,
					article.info.categoryId + "/" +
							article.info.articleId, publicationTime,
					authorName, contain, "開放閱讀");

			if (((ContentActivity) activity).pageSource.equals("push")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_tag,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new PushEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_tag,
						EventCategory.story_event, new StoryEvent("搜尋", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.click_tag,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String custom_page_url;
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			List<String> key = new ArrayList<>();
			List<String> value = new ArrayList<>();

			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}
			if (((ContentActivity) activity).pageSource.equals("push")) {
				custom_page_url = "push" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				custom_page_url = "快訊" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else {
				custom_page_url = article.info.upperCategoryName + "/" + article.info.articleId +
						"-" + article.entity.headline;
			}
			key.add("event_category"); value.add("story_event");
			key.add("custom_page_url"); value.add(custom_page_url);
			key.add("custom_previous_page"); value.add(AppState.previousPage);
			key.add("story_title");
			value.add(article.entity.headline);
			key.add("content_tag");
			value.add(tagName);
			key.add("cat");
			value.add("wjapp>app_news>" + article.info.upperCategoryId + "," + article.info.upperCategoryName + ">" +
					article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_0");
			value.add("wjapp");
			key.add("cat_1");
			value.add("app_news");
			key.add("cat_2");
			value.add(article.info.upperCategoryId + "," + article.info.upperCategoryName);
			key.add("cat_3");
			value.add(article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_4");
			value.add(article.info.categoryId + "," + article.info.categoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a screen view for the comments screen. The event carries AnalyticsDimensionParams(19),
	 * AnalyticsCategory.screenView, the app_other section and empty specific and article
	 * parameters, so no article detail is sent through it.
	 */
	public final void sendCommentEvent(FragmentActivity context) {
		try {
			end:{
				if (((ContentActivity) activity).pageSource.equals("push") ||
						((ContentActivity) activity).pageSource.equals("快訊") ||
						((ContentActivity) activity).clickFrom.equals("list_更多推播")
						|| ((ContentActivity) activity).pageSource.equals("list_歷史推播") ||
						((ContentActivity) activity).clickFrom.equals("list_相關新聞") ||
						((ContentActivity) activity).clickFrom.equals("list_延伸閱讀") ||
						AppState.currentTab.equals("indexTab"))
					break end;
				String previous_page = ((ContentActivity) activity).cateName;
			}
			((ContentActivity) activity).pageSource.equals("搜尋");
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String publicationTime = "";
			String authorName = "";

			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			SpecificParameters specificParameters = new SpecificParameters("", "", "", "", "");
			ArticleParameters articleParameters = new ArticleParameters("", "", "", "", "", "", "", "", "", "", "");

			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.screen_view,
						EventCategory.other_event, new AnalyticsDimensionParams(19), AppSection.app_other, AnalyticsCategory.screenView,
						specificParameters, articleParameters);
			} else {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.screen_view,
						EventCategory.other_event, new AnalyticsDimensionParams(19), AppSection.app_other, AnalyticsCategory.screenView,
						specificParameters, articleParameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String custom_page_url;
			String contain = "";
			String previous_page = "";
			String title = "";
			ArrayList<Tag> tagList = article.tagList;

			if (tagList != null) {
				String noun = ",";
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			if (((ContentActivity) activity).pageSource.equals("push")) {
				previous_page = "push";
			} else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				previous_page = "快訊";
			} else{
				previous_page = article.info.upperCategoryName;
			}

			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				title = "搜尋";
			} else {
				title = "新聞";
			}

			custom_page_url = title + "/fb留言" + "/" + article.info.articleId +
					"-" + article.entity.headline;
			List<String> key = new ArrayList<>();
			List<String> value = new ArrayList<>();

			key.add("screen_name"); value.add(custom_page_url);
			key.add("event_category"); value.add("story_event");
			key.add("custom_page_url"); value.add(custom_page_url);
			key.add("custom_previous_page"); value.add(AppState.previousPage);
			if (!((ContentActivity) activity).pageSource.equals("搜尋")) {
				key.add("story_list"); value.add("list_" + previous_page);
			}
			key.add("story_title");
			value.add(article.entity.headline);
			key.add("content_id");
			value.add(article.info.categoryId + "/" + article.info.articleId);

			if (article.info != null && article.info.author != null && article.info.publicationDate != null) {
				key.add("publication_date");
				value.add(wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate));
				key.add("content_author");
				value.add(article.info.author);
			}
			key.add("content_tag");
			value.add(contain);
			key.add("content_level");
			value.add("開放閱讀");
			key.add("cat");
			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				value.add("wjapp>app_other>" + article.info.upperCategoryId + "," + article.info.upperCategoryName + ">" +
						article.info.categoryId + "," + article.info.categoryName);
			} else {
				value.add("wjapp>app_news>" + article.info.upperCategoryId + "," + article.info.upperCategoryName + ">" +
						article.info.categoryId + "," + article.info.categoryName);
			}
			key.add("cat_0");
			value.add("wjapp");
			key.add("cat_1");
			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				value.add("app_other");
			} else{
				value.add("app_news");
			}
			key.add("cat_2");
			value.add(article.info.upperCategoryId + "," + article.info.upperCategoryName);
			key.add("cat_3");
			value.add(article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_4");
			value.add(article.info.categoryId + "," + article.info.categoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs a screen_view story event for this article, then writes the activity's screenName. The
	 * previous-page label follows a fixed priority: push, 快訊, the more-push click, the
	 * history-push source, related news, extended reading, editor settings, the index tab's page
	 * title, and finally the activity's cateName.
	 */
	public final void sendScreenViewEvent(FragmentActivity context) {
		try {
			String previous_page;
			// The checks mix pageSource and clickFrom, and the first match wins; for example,
			// pageSource "push" reports "push" even when clickFrom is "list_相關新聞".
			if (((ContentActivity) activity).pageSource.equals("push")) {
				previous_page = "push";
			} else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				previous_page = "快訊";
			} else if (((ContentActivity) activity).clickFrom.equals("list_更多推播")) {
				previous_page = "更多推播";
			} else if (((ContentActivity) activity).pageSource.equals("list_歷史推播")) {
				previous_page = "歷史推播";
			} else if (((ContentActivity) activity).clickFrom.equals("list_相關新聞")) {
				previous_page = "相關新聞";
			} else if (((ContentActivity) activity).clickFrom.equals("list_延伸閱讀")) {
				previous_page = "延伸閱讀";
			} else if (((ContentActivity) activity).clickFrom.equals("list_編輯設定")) {
				previous_page = "編輯設定";
			} else if (AppState.currentTab.equals("indexTab")) {
				previous_page = AppState.pageTitle;
			} else {
				previous_page = ((ContentActivity) activity).cateName;
			}

			// A search origin sends an empty story list; others send "list_" plus the label, for
			// example "list_相關新聞".
			String storyList = "";
			if (!((ContentActivity) activity).pageSource.equals("搜尋"))
				storyList = "list_" + previous_page;

			String contain = "";
			if (article.getTagList() != null) {
				ArrayList tagList = article.getTagList();
				String noun = ",";
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += ((Tag) tagList.get(i)).getTagName() + noun;
					else
						contain += ((Tag) tagList.get(i)).getTagName();
				}
			}

			String publicationTime = "";
			String authorName = "";

			if (article.getInfo() != null && article.getInfo().getAuthor() != null && article.getInfo().getPublicationDate() != null) {
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.getInfo().getPublicationDate());
				authorName = article.getInfo().getAuthor();
			}

			SpecificParameters specificParameters = new SpecificParameters(storyList, "", "", "", "");
			ArticleParameters articleParameters = new ArticleParameters("", "", "", "", "",
					article.getEntity().getHeadline(),
					article.getInfo().getCategoryId() + "/" + article.getInfo().getArticleId(), publicationTime,
					authorName, contain, "開放閱讀");

			// A search origin uses StoryEventAppOther with the app_other section; all others use
			// StoryEventAppNews with app_news.
			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.screen_view,
						EventCategory.story_event, new StoryEvent("搜尋", article.getInfo().getArticleId(),
								article.getEntity().getHeadline()), AppSection.app_other,
						new StoryEventAppOther(article.getInfo().getUpperCategoryId(), article.getInfo().getUpperCategoryName(),
								article.getInfo().getCategoryId(), article.getInfo().getCategoryName()),
						specificParameters, articleParameters);
			} else {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.screen_view,
						EventCategory.story_event, new StoryEvent("新聞", article.getInfo().getArticleId(),
								article.getEntity().getHeadline()), AppSection.app_news,
						new StoryEventAppNews(article.getInfo().getUpperCategoryId(), article.getInfo().getUpperCategoryName(),
								article.getInfo().getCategoryId(), article.getInfo().getCategoryName()),
						specificParameters, articleParameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String contain = "";
			List<String> key = new ArrayList<>();
			List<String> value = new ArrayList<>();
			if (article.getTagList() != null) {
				ArrayList tagList = article.getTagList();
				String noun = ",";
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += ((Tag) tagList.get(i)).getTagName() + noun;
					else
						contain += ((Tag) tagList.get(i)).getTagName();
				}
			}

			String previous_page;
			if (((ContentActivity) activity).pageSource.equals("push")) {
				previous_page = "push";
			} else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				previous_page = "快訊";
			} else {
				previous_page = article.getInfo().getUpperCategoryName();
			}

			// Sets the activity's screenName to origin/文章/id-headline, so a non-search view of
			// article 42 titled H gives "新聞/文章/42-H". The value is stored on the ContentActivity
			// and outlives this call. A throw earlier in this block, such as from a null
			// pageSource, leaves the previous value in place.
			String title;
			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				title = "搜尋";
			} else {
				title = "新聞";
			}
			((ContentActivity) activity).screenName = title + "/文章/" + article.getInfo().getArticleId() +
					"-" + article.getEntity().getHeadline();

			key.add("screen_name"); value.add(((ContentActivity) activity).screenName);
			key.add("screen_class"); value.add("ContentPageFragment");
			key.add("event_category"); value.add("story_event");
			key.add("custom_page_url"); value.add(((ContentActivity) activity).screenName);
			key.add("custom_previous_page"); value.add(AppState.previousPage);
			if (!((ContentActivity) activity).pageSource.equals("搜尋")) {
				key.add("story_list"); value.add("list_" + previous_page);
			}
			key.add("story_title");
			value.add(article.getEntity().getHeadline());
			key.add("content_id");
			value.add(article.getInfo().getCategoryId() + "/" + article.getInfo().getArticleId());

			if (article.getInfo() != null && article.getInfo().getAuthor() != null && article.getInfo().getPublicationDate() != null) {
				key.add("publication_date");
				value.add(wAppApplication.toNewYorkTimeFromTaiwan(article.getInfo().getPublicationDate()));
				key.add("content_author");
				value.add(article.getInfo().getAuthor());
			}

			key.add("content_tag");
			value.add(contain);
			key.add("content_level");
			value.add("開放閱讀");
			key.add("cat");
			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				value.add("wjapp>app_other>" + article.getInfo().getUpperCategoryId() + "," + article.getInfo().getUpperCategoryName() + ">" +
						article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());
			} else {
				value.add("wjapp>app_news>" + article.getInfo().getUpperCategoryId() + "," + article.getInfo().getUpperCategoryName() + ">" +
						article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());
			}
			key.add("cat_0");
			value.add("wjapp");
			key.add("cat_1");
			if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				value.add("app_other");
			} else{
				value.add("app_news");
			}
			key.add("cat_2");
			value.add(article.getInfo().getUpperCategoryId() + "," + article.getInfo().getUpperCategoryName());
			key.add("cat_3");
			value.add(article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());
			key.add("cat_4");
			value.add(article.getInfo().getCategoryId() + "," + article.getInfo().getCategoryName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs view_page_finished for this article with empty specific parameters, branching on
	 * pageSource the same way sendSaveEvent does.
	 */
	public final void sendPageFinishedEvent(FragmentActivity context) {
		try {
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}

			String publicationTime = "";
			String authorName = "";

			if(article.info != null && article.info.author != null && article.info.publicationDate != null){
				publicationTime = wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate);
				authorName = article.info.author;
			}

			SpecificParameters specificParameters = new SpecificParameters("", "", "", "", "");
			ArticleParameters articleParameters = new ArticleParameters("", "", "", "", "",
					article.entity.headline,
					article.info.categoryId + "/" +
							article.info.articleId, publicationTime,
					authorName, contain, "開放閱讀");

			if (((ContentActivity) activity).pageSource.equals("push")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.view_page_finished,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new PushEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else if (((ContentActivity) activity).pageSource.equals("搜尋")) {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.view_page_finished,
						EventCategory.story_event, new StoryEvent("搜尋", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			} else {
				AnalyticsTracker.INSTANCE.logEvent(context, EventAction.view_page_finished,
						EventCategory.story_event, new StoryEvent("新聞", article.info.articleId,
								article.entity.headline), AppSection.app_news, new StoryEventAppNews(
										article.info.upperCategoryId,
								article.info.upperCategoryName, article.info.categoryId,
								article.info.categoryName), specificParameters, articleParameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String custom_page_url;
			String contain = "";
			ArrayList<Tag> tagList = article.tagList;
			String noun = ",";
			List<String> key = new ArrayList<>();
			List<String> value = new ArrayList<>();

			if (tagList != null) {
				if (tagList.size() == 1)
					noun = "";
				for (int i = 0; i < tagList.size(); i++) {
					if (i != tagList.size() - 1)
						contain += tagList.get(i).tagName + noun;
					else
						contain += tagList.get(i).tagName;
				}
			}
			if (((ContentActivity) activity).pageSource.equals("push")) {
				custom_page_url = "push" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				custom_page_url = "快訊" + "/" + article.info.articleId +
						"-" + article.entity.headline;
			} else {
				custom_page_url = article.info.upperCategoryName + "/" + article.info.articleId +
						"-" + article.entity.headline;
			}
			key.add("event_category"); value.add("story_event");
			key.add("custom_page_url"); value.add(custom_page_url);
			key.add("custom_previous_page"); value.add(AppState.previousPage);
			key.add("firebase_screen"); value.add(custom_page_url);
			key.add("story_title");
			value.add(article.entity.headline);
			key.add("content_id");
			value.add(article.info.categoryId + "/" + article.info.articleId);

			if (article.info != null && article.info.author != null && article.info.publicationDate != null) {
				key.add("publication_date");
				value.add(wAppApplication.toNewYorkTimeFromTaiwan(article.info.publicationDate));
				key.add("content_author");
				value.add(article.info.author);
			}
			key.add("content_tag");
			value.add(contain);
			key.add("cat");
			value.add("wjapp>app_news>" + article.info.upperCategoryId + "," + article.info.upperCategoryName + ">" +
					article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_0");
			value.add("wjapp");
			key.add("cat_1");
			value.add("app_news");
			key.add("cat_2");
			value.add(article.info.upperCategoryId + "," + article.info.upperCategoryName);
			key.add("cat_3");
			value.add(article.info.categoryId + "," + article.info.categoryName);
			key.add("cat_4");
			value.add(article.info.categoryId + "," + article.info.categoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a background ArticleTask for the given category and article ids with referer_url, and
	 * the result is delivered to a MultiHandler built with this fragment and code 11. Without an
	 * article, or while detached so that getActivity is null, it returns before starting anything.
	 * THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing on the
	 * serial default executor. Any exception is dropped without logging.
	 */
	public final void fetchArticleDetails(String categoryId, String articleId, String referer_url) {
		try {
			if (article == null || getActivity() == null) {
				if (((ContentActivity) activity).pageSource.equals("push")) {
					ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (connectivityManager != null)
						connectivityManager.getActiveNetworkInfo();
				}
				return;
			}
			ArticleTask articleTask = new ArticleTask(getActivity(), categoryId, articleId, referer_url);
			articleTask.listener = new MultiHandler(this, 11);
			articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Requires the attaching context to implement ContentHost; otherwise it rethrows
	 * ClassCastException with the context's text in the message, so attaching fails at once.
	 */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		try {
			host = (ContentHost) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() +
					"must implement");
		}
	}

	/**
	 * Inflates the layout and caches the host activity in activity, which nearly every other
	 * method casts to ContentActivity. It resets autoRefreshDelay so no refresh is posted until a
	 * delay is set, and turns on the global notifyEnabled and analyticsEnabled flags in AppState.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_content_page, container, false);

		activity = getActivity();
		autoRefreshDelay = -1;

		SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.sp_data), Context.MODE_PRIVATE);
		boolean mobile_update_switch = true;
		if (prefs != null)
			if (prefs.getInt(activity.getString(R.string.sp_setting_auto_play),
					(mobile_update_switch ? 1 : 0)) == 1) {
				ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					networkInfo.getType();
				}
			}
		AppState.notifyEnabled = true;
		AppState.analyticsEnabled = true;

		return rootView;
	}


	/**
	 * Releases the WebViews when the view hierarchy goes away: each is destroyed and nulled so
	 * this fragment no longer holds them, and the ad containers are dropped. applyTextSize,
	 * bindArticle and loadBodyContent must not run on this fragment afterwards, since they use
	 * these fields.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The body view is switched to about:blank before destroy, which unloads the page so its
		// scripts and media stop first.
		if (bodyWebView != null) {
			bodyWebView.loadUrl("about:blank");
			bodyWebView.destroy();
			bodyWebView = null;
		}
		if (tagWebView != null) {
			tagWebView.destroy();
			tagWebView = null;
		}
		if (moreNewsWebView != null) {
			moreNewsWebView.destroy();
			moreNewsWebView = null;
		}
		if (shoppingAdWebView != null) {
			shoppingAdWebView.destroy();
			shoppingAdWebView = null;
		}
		if (noBodyWebView != null) {
			noBodyWebView.destroy();
			noBodyWebView = null;
		}
		if (historyPushWebView != null) {
			historyPushWebView.destroy();
			historyPushWebView = null;
		}
		if (topAdView != null) {
			topAdView = null;
		}
		if (midAdView != null) {
			midAdView = null;
		}
		if (bottomAdView != null) {
			bottomAdView = null;
		}
		if (adCloseView != null) {

			adCloseView = null;
		}

		// Removes any pending refresh so it cannot fire against the destroyed views.
		if (handler != null)
			handler.removeCallbacks(refreshTask);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancels a pending refresh while the fragment is not in the foreground; onResume posts it
		// again.
		if (handler != null && refreshTask != null)
			handler.removeCallbacks(refreshTask);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-posts the refresh only when a delay has been set, since -1 means auto refresh is off.
		// The full delay restarts on each resume.
		if (handler != null && refreshTask != null && autoRefreshDelay != -1) {
			handler.postDelayed(refreshTask, autoRefreshDelay);
		}
	}

	/**
	 * Records this article in AppState.previousPage before the fragment stops: "push/id-headline"
	 * for a push origin, "搜尋/文章/id-headline" for a search origin and "新聞/文章/id-headline"
	 * otherwise. For article 42 titled H opened from a list, the value becomes "新聞/文章/42-H".
	 * Nothing is written when article is null, as on info_url pages.
	 */
	@Override
	public final void onStop() {
		if(article!=null){
			if (((ContentActivity) activity).pageSource.equals("push"))
				AppState.previousPage = "push" + "/" + article.info.articleId + "-"
						+ article.entity.headline;
			else if (((ContentActivity) activity).pageSource.equals("快訊")) {
				if (((ContentActivity) activity).pageSource.equals("搜尋")) {
					AppState.previousPage = "搜尋/文章" + "/" + article.info.articleId + "-"
							+ article.entity.headline;
				} else{
					AppState.previousPage = "新聞/文章" + "/" + article.info.articleId + "-"
							+ article.entity.headline;
				}
			} else {
				if (((ContentActivity) activity).pageSource.equals("搜尋")) {
					AppState.previousPage = "搜尋/文章" + "/" + article.info.articleId + "-"
							+ article.entity.headline;
				} else{
					AppState.previousPage = "新聞/文章" + "/" + article.info.articleId + "-"
							+ article.entity.headline;
				}
			}
		}
		super.onStop();
	}

	/**
	 * Binds the views, wires the close-ad, offline-reset and scroll listeners, and configures each
	 * WebView before any content loads. Only page type 0 does more. With an article argument it
	 * parses the article, derives fontPercent and starts the detail fetch; with an info_url
	 * argument it shows that page in noBodyWebView. In both cases it then requests the three
	 * banner ads. Exceptions from the argument handling are printed and end the method.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final LinearLayout containerLayout = (LinearLayout) rootView.findViewById(R.id.layout_container);
		LinearLayout toolBarLayout = (LinearLayout) rootView.findViewById(R.id.toolBarLayout);
		topAdView = (RelativeLayout) rootView.findViewById(R.id.top_ad_view);
		midAdView = (RelativeLayout) rootView.findViewById(R.id.mid_ad_view);
		bottomAdView = (RelativeLayout) rootView.findViewById(R.id.bottom_ad_view);
		adCloseView = (RelativeLayout) rootView.findViewById(R.id.adView_close_view);
		ImageView adCloseBtn = (ImageView) rootView.findViewById(R.id.adView_close);
		// The same ClickActionListener class serves this close button (0) and the offline reset
		// button (1), told apart by the number.
		adCloseBtn.setOnClickListener(new ClickActionListener(this, 0));

		bodyEndView = rootView.findViewById(R.id.body_end_view);
		pageFinishView = rootView.findViewById(R.id.page_finish_view);
		offlineLayout = (FrameLayout) rootView.findViewById(R.id.offline_layout);
		noInternetResetButton = (ImageView) rootView.findViewById(R.id.no_internet_page_reset_btn);
		noInternetResetButton.setOnClickListener(new ClickActionListener(this, 1));
		NestedScrollView scrollView = rootView.findViewById(R.id.mScrollView);
		scrollView.setOnScrollChangeListener(new ContentScrollListener(this));
		progressBarLayout = (FrameLayout) rootView.findViewById(R.id.progressBarLayout);
		forumsLayout = (FrameLayout) rootView.findViewById(R.id.FB_ForumsLayout);
		categoryName = rootView.findViewById(R.id.categoryName);
		headlineName = rootView.findViewById(R.id.headlineName);

		// Header margins depend on the screen size class and the current orientation; see
		// applyMargins.
		applyMargins(categoryName, getResources().getConfiguration().orientation);
		applyMargins(headlineName, getResources().getConfiguration().orientation);

		bodyWebView = (WebView) rootView.findViewById(R.id.bodyWebView);
		bodyWebView.setId(1);
		// Enables JavaScript, DOM storage and universal access from file URLs for the article body
		// page.
		bodyWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		bodyWebView.getSettings().setJavaScriptEnabled(true);
		bodyWebView.getSettings().setDomStorageEnabled(true);
		// Autoplay, third-party cookies and registering the view with the mobile ads SDK sit in
		// their own try, so a failure here doesn't stop the rest of the setup.
		try {
			bodyWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			CookieManager.getInstance().setAcceptThirdPartyCookies(bodyWebView, true);
			MobileAds.registerWebView(bodyWebView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Compatibility mode lets a secure page load some insecure subresources, such as images.
		bodyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		tagWebView = (WebView) rootView.findViewById(R.id.tagWebView);
		tagWebView.getSettings().setJavaScriptEnabled(true);
		tagWebView.setSelected(false);
		tagWebView.setVisibility(View.GONE);

		// The more-news and history-push views start hidden and get the same settings: automatic
		// images, overview-mode fit, wide viewport, JavaScript and DOM storage.
		moreNewsWebView = (WebView) rootView.findViewById(R.id.moreNewsWebView);
		moreNewsWebView.setVisibility(View.GONE);
		//切換為自動
		moreNewsWebView.getSettings().setLoadsImagesAutomatically(true);
		//重新調整大小
		moreNewsWebView.getSettings().setLoadWithOverviewMode(true);
		moreNewsWebView.getSettings().setJavaScriptEnabled(true);
		moreNewsWebView.getSettings().setDomStorageEnabled(true);
		//將圖片調整到適合WebView的大小
		moreNewsWebView.getSettings().setUseWideViewPort(true);
		// Remote WebView debugging is turned on only when the app is built debuggable; the setting
		// is process-wide, not per view.
		WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		// LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale and goes to the
		// network only on a cache miss.
		moreNewsWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		historyPushWebView = (WebView) rootView.findViewById(R.id.HistoryPushWebView);
		historyPushWebView.setVisibility(View.GONE);
		//切換為自動
		historyPushWebView.getSettings().setLoadsImagesAutomatically(true);
		//重新調整大小
		historyPushWebView.getSettings().setLoadWithOverviewMode(true);
		historyPushWebView.getSettings().setJavaScriptEnabled(true);
		historyPushWebView.getSettings().setDomStorageEnabled(true);
		//將圖片調整到適合WebView的大小
		historyPushWebView.getSettings().setUseWideViewPort(true);
		WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		historyPushWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		shoppingAdWebView = (WebView) rootView.findViewById(R.id.shoppingAdWebView);
		shoppingAdWebView.getSettings().setJavaScriptEnabled(true);

		noBodyWebView = (WebView) rootView.findViewById(R.id.noBodyWebView);
		noBodyWebView.getSettings().setJavaScriptEnabled(true);
		noBodyWebView.setWebChromeClient(new WebChromeClient());
		// noBodyWebView shows pages opened by URL, so it gets a default chrome client and a
		// BrowserWebViewClient rather than the article clients.
		noBodyWebView.setWebViewClient(new BrowserWebViewClient(this, 0));

		try {
			// Page type 0 is the article page; any other type only shows the progress bar here.
			final int pageType = getArguments().getInt(ARG_PAGE_TYPE);
			if (pageType == 0) {
				if (getArguments().getString(ARG_ARTICLE) != null) {
					boolean isLocalSearch = true;
					// A non-empty searchWord on the activity marks the article as a local search
					// result for parsing, and an empty one clears that mark.
					if (((ContentActivity) activity).searchWord.equals(""))
						isLocalSearch = false;
					article = NewsArticle.parse(getArguments().getString(ARG_ARTICLE), isLocalSearch);
					// The stored text size maps to a percent here: 0 gives 88, 2 gives 123, 4
					// gives 150, and 1, 3 or any other value gives 100. applyTextSize later sets
					// fontPercent from its own table.
					int newFontPercent = 100;
					SharedPreferences sp = activity.getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE);
					if (sp != null) {
						int fontProgress = sp.getInt(getString(R.string.sp_setting_text_size), 1);
						switch (fontProgress) {
							case 4:
								newFontPercent = 150;
								break;
							case 2:
								newFontPercent = 123;
								break;
							default:
								newFontPercent = 100;
								break;
							case 0:
								newFontPercent = 88;
								break;
						}
					}
					fontPercent = newFontPercent;

					// The activity's contentUrl is passed as the referer for the detail request.
					String cacheReadUnit = ((ContentActivity) activity).contentUrl;
					fetchArticleDetails(String.valueOf(article.info.categoryId), String.valueOf(article.info.articleId), cacheReadUnit);
				} else if (getArguments().getString("info_url") != null) {
					// A URL page: the progress bar fades out over 500 ms and the page loads into
					// noBodyWebView with a platform flag appended.
					progressBarLayout.animate().alpha(0.0f).setDuration(500).start();
					noBodyWebView.setVisibility(View.VISIBLE);
					String url = getArguments().getString("info_url");
					if (url != null) {
						// Appends with "&" when the URL already has a query and with "?"
						// otherwise, so "page?id=3" becomes "page?id=3&platform=Android" and
						// "page" becomes "page?platform=Android".
						String appended = "";
						if (url.contains("?"))
							appended = "&platform=Android";
						else
							appended = "?platform=Android";

						url = url + appended;
						noBodyWebView.loadUrl(url);
					}
					// Runs only when attached to a ContentActivity: it hides the message layout
					// and the text settings and refreshes the favorite state for the articleID
					// argument. getInt returns 0 for a missing key, so 0 and -1 both skip the
					// update.
					if (isAdded()) {
						if (activity instanceof ContentActivity) {
							((ContentActivity) activity).messageLayout.setVisibility(View.GONE);
							((ContentActivity) activity).setTextSettingVisible(false);
							if (getArguments().getInt("articleID") != 0 && getArguments().getInt("articleID") != -1) {
								((ContentActivity) activity).updateFavoriteState(getArguments().getInt("articleID"));
							}
						}
					}


				}

				// Ad unit paths default to the ROS set for the top box, the middle box and the
				// bottom banner.
				String id0 = "/AD_NETWORK_ID/APP_ROS_Box_01";
				String id1 = "/AD_NETWORK_ID/APP_ROS_Box_03";
				String id2 = "/AD_NETWORK_ID/APP_ROS_Bottom";

				// On the index tab the article's upper category picks the set, with ids 121093 to
				// 121096 each mapping to their own set. On other tabs the tab id string does the
				// same. An unmatched id keeps the ROS defaults. The index-tab branch reads
				// article.info, so it needs a parsed article.
				if (AppState.currentTab.equals("indexTab")) {
					int cuCateID = article.info.upperCategoryId;

					if (cuCateID == 121093) {
						id0 = "/AD_NETWORK_ID/APP_NY_Box_01";
						id1 = "/AD_NETWORK_ID/APP_NY_Box_03";
						id2 = "/AD_NETWORK_ID/APP_NY_Bottom";
					} else if (cuCateID == 121094) {
						id0 = "/AD_NETWORK_ID/APP_LA_Box_01";
						id1 = "/AD_NETWORK_ID/APP_LA_Box_03";
						id2 = "/AD_NETWORK_ID/APP_LA_Bottom";
					} else if (cuCateID == 121095) {
						id0 = "/AD_NETWORK_ID/APP_SF_Box_01";
						id1 = "/AD_NETWORK_ID/APP_SF_Box_03";
						id2 = "/AD_NETWORK_ID/APP_SF_Bottom";
					} else if (cuCateID == 121096) {
						id0 = "/AD_NETWORK_ID/APP_Local_Box_01";
						id1 = "/AD_NETWORK_ID/APP_Local_Box_03";
						id2 = "/AD_NETWORK_ID/APP_Local_Bottom";
					}
				} else if (!AppState.currentTab.equals("121093")) {
					// Reached only when the tab is not "121093"; that tab falls to the final else
					// and gets its own set.
					if (AppState.currentTab.equals("121094")) {
						id0 = "/AD_NETWORK_ID/APP_LA_Box_01";
						id1 = "/AD_NETWORK_ID/APP_LA_Box_03";
						id2 = "/AD_NETWORK_ID/APP_LA_Bottom";
					} else if (AppState.currentTab.equals("121095")) {
						id0 = "/AD_NETWORK_ID/APP_SF_Box_01";
						id1 = "/AD_NETWORK_ID/APP_SF_Box_03";
						id2 = "/AD_NETWORK_ID/APP_SF_Bottom";
					} else if (AppState.currentTab.equals("121096")) {
						id0 = "/AD_NETWORK_ID/APP_Local_Box_01";
						id1 = "/AD_NETWORK_ID/APP_Local_Box_03";
						id2 = "/AD_NETWORK_ID/APP_Local_Bottom";
					}
				} else {
					id0 = "/AD_NETWORK_ID/APP_NY_Box_01";
					id1 = "/AD_NETWORK_ID/APP_NY_Box_03";
					id2 = "/AD_NETWORK_ID/APP_NY_Bottom";
				}
				// The top and middle slots request 300x250 boxes. The bottom slot requests a
				// 320x100 banner through the fallback loader, which is also given adCloseView.
				AdSize box1Size = new AdSize(300, 250);
				AdSize box3Size = new AdSize(300, 250);
				wAppApplication.loadBannerAd(activity, topAdView, id0, box1Size);
				wAppApplication.loadBannerAd(activity, midAdView, id1, box3Size);
				AdSize bottomBannerSize = new AdSize(320, 100);
				wAppApplication.loadBannerAdWithFallback(activity, bottomAdView, id2, bottomBannerSize, adCloseView);
			} else {
				progressBarLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the offline layout; needs onViewCreated to have bound it.
	 */
	public final void setOfflineVisible(boolean visible) {
		if (visible) {
			offlineLayout.setVisibility(View.VISIBLE);
		} else {
			offlineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the stored text-size setting (default 1), sets fontLevel, fontPercent and the header
	 * text sizes, then pushes the new percent into the WebViews through per-tag scripts. With
	 * isToAnalytics true it reports the font size once per article per activity, keyed by article
	 * id in the activity's pendingMapQ.
	 */
	public final void applyTextSize(boolean isToAnalytics) {
		SharedPreferences sp = activity.getSharedPreferences(activity.getString(R.string.sp_data), Context.MODE_PRIVATE);
		if (sp != null) {
			// The mapping: 0 gives level 1 at 88%, 2 gives level 3 at 120%, 3 gives level 4 at
			// 140%, 4 gives level 5 at 160%, 5 gives level 6 at 180%, and 1 or any other value
			// gives level 2 at 100%. Case 5 pairs the maximum body size with the xlarge title
			// size.
			switch (sp.getInt(activity.getString(R.string.sp_setting_text_size), 1)) {
				case 0:
					fontLevel = "level 1";
					fontPercent = 88;
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.small_body_regular));
					headlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.small_title_l));
					// The pendingMapQ entry is set before sending, so changing the size twice on
					// article 42 sends one event: the first call stores "true" for 42 and the
					// second finds it. The check reads article.info, so it needs a parsed article
					// when isToAnalytics is true.
					if (isToAnalytics && ((ContentActivity) activity).pendingMapQ.get(article.info.articleId) == null) {
						((ContentActivity) activity).pendingMapQ.put(article.info.articleId, "true");
						sendFontSizeEvent((ContentActivity) activity, fontLevel);
					}
					break;
				case 2:
					fontLevel = "level 3";
					fontPercent = 120;
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.large_body_regular));
					headlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.large_title_l));
					if (isToAnalytics && ((ContentActivity) activity).pendingMapQ.get(article.info.articleId) == null) {
						((ContentActivity) activity).pendingMapQ.put(article.info.articleId, "true");
						sendFontSizeEvent((ContentActivity) activity, fontLevel);
					}
					break;
				case 3:
					fontLevel = "level 4";
					fontPercent = 140;
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.bigger_body_regular));
					headlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.bigger_title_l));
					if (isToAnalytics && ((ContentActivity) activity).pendingMapQ.get(article.info.articleId) == null) {
						((ContentActivity) activity).pendingMapQ.put(article.info.articleId, "true");
						sendFontSizeEvent((ContentActivity) activity, fontLevel);
					}
					break;
				case 4:
					fontLevel = "level 5";
					fontPercent = 160;
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.xlarge_body_regular));
					headlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.xlarge_title_l));
					if (isToAnalytics && ((ContentActivity) activity).pendingMapQ.get(article.info.articleId) == null) {
						((ContentActivity) activity).pendingMapQ.put(article.info.articleId, "true");
						sendFontSizeEvent((ContentActivity) activity, fontLevel);
					}
					break;
				case 5:
					fontLevel = "level 6";
					fontPercent = 180;
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.maximum_body_regular));
					headlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.xlarge_title_l));
					if (isToAnalytics && ((ContentActivity) activity).pendingMapQ.get(article.info.articleId) == null) {
						((ContentActivity) activity).pendingMapQ.put(article.info.articleId, "true");
						sendFontSizeEvent((ContentActivity) activity, fontLevel);
					}
					break;
				default:
					fontLevel = "level 2";
					fontPercent = 100;
					categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.body_regular));
					headlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.title_l));
					if (isToAnalytics && ((ContentActivity) activity).pendingMapQ.get(article.info.articleId) == null) {
						((ContentActivity) activity).pendingMapQ.put(article.info.articleId, "true");
						sendFontSizeEvent((ContentActivity) activity, fontLevel);
					}
					break;
			}
		}
		// Each script string from changeFontSizeScript goes to loadUrl once per tag, so only the
		// listed tags are rescaled: p, h2, ul and a in the body; h2 and a in the tags view; h2,
		// h3, a and div in the more-news view. All three views must still exist.
		bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "p"));
		bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
		bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "ul"));
		bodyWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));

		tagWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
		tagWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));

		moreNewsWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
		moreNewsWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h3"));
		moreNewsWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));
		moreNewsWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "div"));

		// The history-push view is rescaled only for a history-push source that was not reached
		// through the more-push list.
		if ((((ContentActivity) activity).pageSource.equals("list_歷史推播")) &&
				!(((ContentActivity) activity).clickFrom.equals("list_更多推播"))) {
			historyPushWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h2"));
			historyPushWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "h3"));
			historyPushWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "a"));
			historyPushWebView.loadUrl(ArticleHtmlBuilder.changeFontSizeScript(fontPercent, "div"));
		}
	}

	/**
	 * Sets viewMargins
	 */
	public final void applyMargins(View view, int orientation) {
		// Horizontal margins by AppState.screenSizeClass: class 0 gets 20dp; class 1 in any
		// non-landscape orientation gets 41dp; class 2, or class 1 in landscape, gets 81dp; any
		// other class gets 0. applyDimension converts dp to pixels by display density and the cast
		// truncates, so at density 2.625 the 41dp case gives 107 px. The view must sit in a
		// LinearLayout, since its layout params are cast to LinearLayout.LayoutParams.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		int sizeClass = AppState.screenSizeClass;
		int margin = 0;
		if (sizeClass == 0) {
			margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
		} else if (sizeClass == 1 && orientation != Configuration.ORIENTATION_LANDSCAPE) {
			margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, activity.getResources().getDisplayMetrics());
		} else if (sizeClass == 2 || (sizeClass == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, activity.getResources().getDisplayMetrics());
		}
		layoutParams.setMarginStart(margin);
		layoutParams.setMarginEnd(margin);
		view.setLayoutParams(layoutParams);
	}
}
