/*
 * Handles taps on the article screen's buttons for a ContentActivity, choosing the behaviour by
 * the action code fixed at construction. Most actions ask the activity's pager adapter for the
 * fragment on screen, then open the overflow menu, start text-to-speech playback through the
 * application object, close the content, share the article link, or open a comments web page. The
 * share and comments paths also log a story_event analytics entry, with a payload chosen by the
 * activity's pageSource. They also build a key/value list of article fields. Failures in the
 * playback step and in each analytics and sharing step are caught and printed rather than thrown.
 */
package app.article;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;
import com.galmebex.wj.content.WebViewActivity;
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
import app.model.NewsArticle;

import java.util.ArrayList;
import java.util.List;

public final class ContentClickListener
	implements View.OnClickListener
{
	public final int action; // which button this listener handles
	public final ContentActivity activity;

	public ContentClickListener (final ContentActivity a, int action) {
		this.action = action; // 0: more, 1: play tts, 2: close, 3: share, other: comments
		this.activity = a;
	}
	
	@Override
	public final void onClick (final View v) {
		// Codes 0 to 3 pick a fixed action; every other value falls through to the comments
		// branch.
		switch (this.action) {
		case 0:
			{
				ContentActivity a = activity;
				// A new MenuPopupHelper is created on every tap and stored on the activity,
				// anchored to the more button. Forcing icons and END gravity make the menu show
				// icons and align to the button's trailing edge.
				MenuBuilder menuBuilder = (MenuBuilder) a.moreMenu.getMenu();
				ImageButton moreBtn = a.moreButton;
				a.moreMenuHelper = new MenuPopupHelper (a, menuBuilder, moreBtn);
				a.moreMenuHelper.setForceShowIcon (true);
				a.moreMenuHelper.setGravity (Gravity.END);
				a.moreMenuHelper.show ();
				return;
			}
			
		case 1:
			{
				final ContentActivity a = activity;
				// Both animations and both time labels are reset before any article check, so they
				// read zero even when no playable article is found.
				a.collapsedAnimation.setProgress (0.0F);
				a.expandedAnimation.setProgress (0.0F);
				a.progressTimeText.setText ("00:00");
				a.totalTimeText.setText ("00:00");

				try {
					if (
						a.pagerAdapter != null
						&& a.pagerAdapter.getCurrentFragment () != null
					) {
						final NewsArticle targetArticle = a.pagerAdapter.getCurrentFragment ().article;
						// The play event is sent and the drawer flag is set before the article
						// info is checked, so both happen even when playback is then skipped.
						a.pagerAdapter.getCurrentFragment ().sendTtsPlayEvent (a);
						AppState.drawerVisible = true;
						if (
							targetArticle != null
							&& targetArticle.info != null
						) {
							String uid = a.channelCode;
							// playChannelItem is tried first with the activity's channel code and
							// the article id as text. Only when it returns false is the article
							// played from the list that AppState.toArticleList builds from its
							// category name and the article.
							boolean resume = ((wAppApplication) a.getApplication ()).playChannelItem (uid, String.valueOf (targetArticle.info.articleId));
							
							if (!resume) {
								((wAppApplication) a.getApplication ()).playItemFromList (
									String.valueOf (targetArticle.info.articleId),
									AppState.toArticleList (targetArticle.info.categoryName, targetArticle)
								);
							}
							
							a.showMiniPlayer (true);
							// The collapsed animation's current progress is written back to itself
							// and copied into the expanded one, so both show the same position
							// after showMiniPlayer.
							a.collapsedAnimation.setProgress (a.collapsedAnimation.getProgress ());
							a.expandedAnimation.setProgress (a.collapsedAnimation.getProgress ());
							// The title comes from the application's current news item, read after
							// playback was requested, rather than from targetArticle.
							a.playerTitle.setText (((wAppApplication) a.getApplication ()).getCurrentNewsItem ().title);
							((wAppApplication) a.getApplication ()).sendPlayBroadcast ();
						}
					}
				} catch (final Exception e) {
					// Any exception from the fragment, the application or the views is printed and
					// swallowed, leaving the reset timers at zero.
					e.printStackTrace ();
				}
				return;
			}

		case 2:
			{
				final ContentActivity a = activity;
				final ContentPagerAdapter adapter = a.pagerAdapter;
				if (adapter != null) {
					adapter.getCurrentFragment ();
				}

				// closeContent runs whether or not an adapter exists.
				a.closeContent ();
			}
			return;

		case 3:
			shareArticle (v);
			return;

		default:
			{
				final ContentActivity a = activity;
				final ContentPagerAdapter b = a.pagerAdapter;
				// Comments open only when there is an adapter, a current fragment that isAdded
				// reports attached, and an article with info. Otherwise the tap does nothing.
				if (
					b != null
					&& b.getCurrentFragment () != null
				) {
					final ArticleFragment pageFragment = b.getCurrentFragment ();
					if (pageFragment.isAdded ()) {
						if (
							pageFragment.article != null
							&& pageFragment.article.info != null
						) {
							try {
								 //
								// Analytics
								 //
								final String pageSource;
								// pageSource values of push and the second literal both become
								// push; any other source becomes the article's upper category
								// name.
								if (
									((ContentActivity) pageFragment.activity).pageSource.equals ("push")
									|| ((ContentActivity) pageFragment.activity).pageSource.equals ("快訊")
								) {
									pageSource = "push";
								} else {
									pageSource = pageFragment.article.info.upperCategoryName;
								}
								final String level1 = "";
								final String level2 = "";
								final String level3 = "";
								final String level4 = "";
								final SpecificParameters p = new SpecificParameters (
									level1,
									level2,
									level3,
									level4,
									"");
								String storyTitle = "";
								String storyId = "";
								String contentDate = "";
								String contentAuthor = "";
								String contentTag = "";
								String status = "開放閱讀";
								// storyTitle, storyId, date and author stay empty strings when the
								// entity, the info, or either of author and publicationDate is
								// missing. Date and author are only ever filled together.
								if (
									pageFragment.article != null
								) {
									if (pageFragment.article.entity != null) {
										storyTitle = pageFragment.article.entity.headline;
									}
									if (pageFragment.article.info != null) {
										// storyId joins the category and article ids with a slash;
										// for example, categoryId 12 and articleId 345 give
										// 12/345.
										storyId = pageFragment.article.info.categoryId + "/" + pageFragment.article.info.articleId;
										if (
											pageFragment.article.info.author != null
											&& pageFragment.article.info.publicationDate != null
										) {
											contentDate = wAppApplication.formatDate (pageFragment.article.info.publicationDate);
											contentAuthor = pageFragment.article.info.author;
										}
									}
									if (
										pageFragment.article.tagList != null
									) {
										// Tags are joined with commas and no trailing separator:
										// tags A, B, C give A,B,C. The last tag never gets a
										// connector, so one tag yields just its name and an empty
										// list yields an empty string.
										String connector = pageFragment.article.tagList.size () == 1 ? "" : ",";
										for (int fi = 0; fi < pageFragment.article.tagList.size (); fi++) {
											if (fi != pageFragment.article.tagList.size () - 1) {
												contentTag += pageFragment.article.tagList.get (fi).tagName + connector;
											} else {
												contentTag += pageFragment.article.tagList.get (fi).tagName;
											}
										}
									}
								}
								final ArticleParameters ap = new ArticleParameters (
									"",
									"",
									"",
									"",
									"",
									storyTitle,
									storyId,
									contentDate,
									contentAuthor,
									contentTag,
									status);

								// push sends a PushEventAppNews payload with the first StoryEvent
								// label. A pageSource equal to the next branch's literal passes
								// that literal as the label with StoryEventAppNews. Any other
								// source uses the first label with StoryEventAppNews.
								if (((ContentActivity) pageFragment.activity).pageSource.equals ("push")) {
									// This call reads entity.headline directly, so the
									// empty-string defaults above protect only the
									// ArticleParameters fields and not the StoryEvent.
									AnalyticsTracker.INSTANCE.logEvent (
										pageFragment.activity,
										EventAction.comment,
										EventCategory.story_event,
										new StoryEvent (
											"新聞",
											pageFragment.article.info.articleId,
											pageFragment.article.entity.headline),
										AppSection.app_news,
										new PushEventAppNews (
											pageFragment.article.info.upperCategoryId,
											pageFragment.article.info.upperCategoryName,
											pageFragment.article.info.categoryId,
											pageFragment.article.info.categoryName),
										p,
										ap);
								} else {
									if (((ContentActivity) pageFragment.activity).pageSource.equals ("搜尋")) {
										AnalyticsTracker.INSTANCE.logEvent (
											pageFragment.activity,
											EventAction.comment,
											EventCategory.story_event,
											new StoryEvent (
												"搜尋",
												pageFragment.article.info.articleId,
												pageFragment.article.entity.headline),
											AppSection.app_news,
											new StoryEventAppNews (
												pageFragment.article.info.upperCategoryId,
												pageFragment.article.info.upperCategoryName,
												pageFragment.article.info.categoryId,
												pageFragment.article.info.categoryName),
											p,
											ap);
									} else {
										AnalyticsTracker.INSTANCE.logEvent (
											pageFragment.activity,
											EventAction.comment,
											EventCategory.story_event,
											new StoryEvent (
												"新聞",
												pageFragment.article.info.articleId,
												pageFragment.article.entity.headline),
											AppSection.app_news,
											new StoryEventAppNews (
												pageFragment.article.info.upperCategoryId,
												pageFragment.article.info.upperCategoryName,
												pageFragment.article.info.categoryId,
												pageFragment.article.info.categoryName),
											p,
											ap);
									}
								}
							} catch (final Exception e) {
								// A failure anywhere in the analytics block is printed, and the
								// method still goes on to update previousPage and open comments.
								e.printStackTrace ();
							}

							try {
								// params and values are parallel lists, so params.get(i) names
								// values.get(i). The publication_date and content_author pair is
								// added only when both exist, which shifts the indices of every
								// later entry.
								List <String> params = new ArrayList <> ();
								List <String> values = new ArrayList <> ();
								String contentTag = "";
								if (
									pageFragment.article.tagList != null
								) {
									String connector = pageFragment.article.tagList.size () == 1 ? "" : ",";
									for (int fi = 0; fi < pageFragment.article.tagList.size (); fi++) {
										if (fi != pageFragment.article.tagList.size () - 1) {
											contentTag += pageFragment.article.tagList.get (fi).tagName + connector;
										} else {
											contentTag += pageFragment.article.tagList.get (fi).tagName;
										}
									}
								}
								final String url;
								// push and the second literal are kept as they are; any other
								// pageSource is replaced by the article's upper category name.
								String pfrom = "快訊";
								if (
									((ContentActivity) pageFragment.activity).pageSource.equals ("push")
								) {
									pfrom = "push";
								} else if (((ContentActivity) pageFragment.activity).pageSource.equals ("快訊")) {
									pfrom = "快訊";
								} else {
									pfrom = pageFragment.article.info.upperCategoryName;
								}
								// For example, pfrom push, article id 345 and headline Title give
								// push/345-Title.
								url = pfrom + "/"
									+ pageFragment.article.info.articleId + "-"
									+ pageFragment.article.entity.headline;

								params.add ("event_category");
								values.add ("story_event");

								params.add ("custom_page_url");
								values.add (url);

								params.add ("custom_previous_page");
								// This reads previousPage before it is overwritten below, so it
								// still holds the page the user came from.
								values.add (AppState.previousPage);

								params.add ("story_title");
								values.add (pageFragment.article.entity.headline);

								params.add ("content_id");
								values.add (pageFragment.article.info.categoryId + "/" + pageFragment.article.info.articleId);

								if (
									pageFragment.article.info != null
									&& pageFragment.article.info.author != null
									&& pageFragment.article.info.publicationDate != null
								) {
									params.add ("publication_date");
									values.add (wAppApplication.formatDate (pageFragment.article.info.publicationDate));
									params.add ("content_author");
									values.add (pageFragment.article.info.author);
								}

								params.add ("content_tag");
								values.add (contentTag);

								params.add ("content_level");
								values.add ("開放閱讀");

								params.add ("cat");
								// cat nests app, section, upper category and category with >
								// separators, each category written as id,name. For example, upper
								// 1,A and category 12,B give wjapp>app_news>1,A>12,B.
								values.add (
									"wjapp" + ">"
										+ "app_news" + ">"
										+ pageFragment.article.info.upperCategoryId + ","
										+ pageFragment.article.info.upperCategoryName + ">"
										+ pageFragment.article.info.categoryId + ","
										+ pageFragment.article.info.categoryName);

								// cat_0 to cat_3 split the same path into separate entries, and
								// cat_4 repeats the category pair from cat_3.
								params.add ("cat_0");
								values.add ("wjapp");

								params.add ("cat_1");
								values.add ("app_news");

								params.add ("cat_2");
								values.add (pageFragment.article.info.upperCategoryId + "," + pageFragment.article.info.upperCategoryName);

								params.add ("cat_3");
								values.add (pageFragment.article.info.categoryId + "," + pageFragment.article.info.categoryName);

								params.add ("cat_4");
								values.add (pageFragment.article.info.categoryId + "," + pageFragment.article.info.categoryName);
							} catch (final Exception e) {
								e.printStackTrace ();
							}

							// previousPage is overwritten only after the analytics steps have read
							// the old value. The prefix depends on whether pageSource equals the
							// search literal.
							if (((ContentActivity) pageFragment.activity).pageSource.equals ("搜尋")) {
								AppState.previousPage = "搜尋/文章/" + pageFragment.article.info.articleId + "-" + pageFragment.article.entity.headline;
							} else {
								AppState.previousPage = "新聞/文章/" + pageFragment.article.info.articleId + "-" + pageFragment.article.entity.headline;
							}
							pageFragment.sendCommentEvent (pageFragment.activity);

							 //
							// Facebook comments plugin shown in a web view
							 //
							String fbUrl = "https://www.facebook.com/plugins/comments.php?api_key=YOUR_FACEBOOK_APP_ID&href=[news_url]&locale=zh_TW&sdk=joey"
								.replace ("[news_url]", pageFragment.article.info.url);
							Uri.parse (fbUrl).getQueryParameter ("href");
							// The {?appId} and {?dataHref} tokens are filled by String.replace,
							// the second with the article's info.url. The page asks the plugin for
							// five posts.
							String html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'></head><body><div id='fb-root'></div><script async defer crossorigin='anonymous' src='https://connect.facebook.net/zh_TW/sdk.js#xfbml=1&version=v3.3&appId={?appId}'></script><div class='fb-comments' data-href='{?dataHref}' data-width='' data-numposts='5'></div></body></html>"
								.replace ("{?appId}", "YOUR_FACEBOOK_APP_ID").replace ("{?dataHref}", pageFragment.article.info.url);
							// WebViewActivity receives the HTML as data, a fixed page-view label
							// as pageView, and the plugin URL as fb_url. The fragment starts the
							// activity, so it must still be attached.
							Intent intent = new Intent ();
							intent.setClass ((ContentActivity) pageFragment.activity, WebViewActivity.class);
							intent.putExtra ("data", html);
							intent.putExtra ("pageView", "Android_https://www.facebook.com/plugins/feedback.php");
							intent.putExtra ("fb_url", fbUrl);
							pageFragment.startActivity (intent);
						}
					}
				}
				return;
			}
		}
	}

	/**
	 * Shares the current article through the system chooser, marks the article in
	 * section47ArticleShare, logs a share analytics event and builds the same key/value article
	 * list as the comments path. Each of the three stages runs in its own try block, so a failure
	 * in one stage does not stop the next.
	 */
	private final void shareArticle (final View v) {
		final ContentActivity a = activity;
		final ContentPagerAdapter b = a.pagerAdapter;
		if (
			b != null
			&& b.getCurrentFragment () != null
		) {
			final ArticleFragment pageFragment = b.getCurrentFragment ();
			try {
				Integer idx = pageFragment.article != null && pageFragment.article.info != null ? pageFragment.article.info.articleId : null;
				// The article id is stored with the value true only when it has no entry yet, so
				// repeat shares leave an existing entry unchanged.
				if (idx != null && ((ContentActivity) pageFragment.activity).section47ArticleShare.get (idx) == null) {
					((ContentActivity) pageFragment.activity).section47ArticleShare.put (idx, "true");
				}

				String url = null;
				String title = null;
				if (
					pageFragment.article != null
					&& pageFragment.article.info != null
				) {
					url = pageFragment.article.info.url;
					title = pageFragment.article.entity != null ? pageFragment.article.entity.headline : null;
				} else if (pageFragment.getArguments ().getString ("info_url") != null) {
					url = pageFragment.getArguments ().getString ("info_url");
				}
				if (url != null) {
					// The tracking query is joined with & when the URL already has a ?, and with ?
					// otherwise. For example, path/n?id=1 gains &utm_source=..., while path/n
					// gains ?utm_source=....
					url += url.contains ("?") ? "&utm_source=wjapp&utm_medium=referral&utm_campaign=share" : "?utm_source=wjapp&utm_medium=referral&utm_campaign=share";
					// The share_text resource follows the URL after a blank line.
					url += "\n\n" + pageFragment.activity.getResources ().getString (R.string.share_text);
					Intent sendIntent = new Intent ();
					sendIntent.setAction (Intent.ACTION_SEND);
					// With a title, the body is the title, a newline, then the URL, and the title
					// also fills the subject. Without a title, the body is just the URL.
					if (title != null) {
						sendIntent.putExtra (Intent.EXTRA_TEXT, title + "\n" + url);
						sendIntent.putExtra (Intent.EXTRA_SUBJECT, title);
					} else {
						sendIntent.putExtra (Intent.EXTRA_TEXT, url);
					}
					sendIntent.setType ("text/plain");
					// createChooser shows the app picker titled by share_title on every share.
					pageFragment.startActivity (Intent.createChooser (sendIntent, pageFragment.getResources ().getText (R.string.share_title)));
				}
			} catch (final Exception e) {
				e.printStackTrace ();
			}

			try {
				// The source rule here is the same as in the comments branch: push and the second
				// literal give push, and anything else gives the upper category name.
				final String pageSource;
				if (
					((ContentActivity) pageFragment.activity).pageSource.equals ("push")
					|| ((ContentActivity) pageFragment.activity).pageSource.equals ("快訊")
				) {
					pageSource = "push";
				} else {
					pageSource = pageFragment.article.info.upperCategoryName;
				}
				final String level1 = "";
				final String level2 = "";
				final String level3 = "";
				final String level4 = "";
				final SpecificParameters p = new SpecificParameters (
					level1,
					level2,
					level3,
					level4,
					"");
				String storyTitle = "";
				String storyId = "";
				String contentDate = "";
				String contentAuthor = "";
				String contentTag = "";
				String status = "開放閱讀";
				if (
					pageFragment.article != null
				) {
					if (pageFragment.article.entity != null) {
						storyTitle = pageFragment.article.entity.headline;
					}
					if (pageFragment.article.info != null) {
						storyId = pageFragment.article.info.categoryId + "/" + pageFragment.article.info.articleId;
						if (
							pageFragment.article.info.author != null
							&& pageFragment.article.info.publicationDate != null
						) {
							contentDate = wAppApplication.formatDate (pageFragment.article.info.publicationDate);
							contentAuthor = pageFragment.article.info.author;
						}
					}
					if (
						pageFragment.article.tagList != null
					) {
						String connector = pageFragment.article.tagList.size () == 1 ? "" : ",";
						for (int i = 0; i < pageFragment.article.tagList.size (); i++) {
							if (i != pageFragment.article.tagList.size () - 1) {
								contentTag += pageFragment.article.tagList.get (i).tagName + connector;
							} else {
								contentTag += pageFragment.article.tagList.get (i).tagName;
							}
						}
					}
				}
				// The ArticleParameters fields fall back to empty strings exactly as in the
				// comments branch, and tags are joined the same way.
				final ArticleParameters ap = new ArticleParameters (
					"",
					"",
					"",
					"",
					"",
					storyTitle,
					storyId,
					contentDate,
					contentAuthor,
					contentTag,
					status);

				// Unlike the comments path, these events are logged with the listener's own
				// activity rather than the fragment's. The payload selection by pageSource is the
				// same.
				if (((ContentActivity) pageFragment.activity).pageSource.equals ("push")) {
					AnalyticsTracker.INSTANCE.logEvent (
						activity,
						EventAction.share,
						EventCategory.story_event,
						new StoryEvent (
							"新聞",
							pageFragment.article.info.articleId,
							pageFragment.article.entity.headline),
						AppSection.app_news,
						new PushEventAppNews (
							pageFragment.article.info.upperCategoryId,
							pageFragment.article.info.upperCategoryName,
							pageFragment.article.info.categoryId,
							pageFragment.article.info.categoryName),
						p,
						ap);
				} else {
					if (((ContentActivity) pageFragment.activity).pageSource.equals ("搜尋")) {
						AnalyticsTracker.INSTANCE.logEvent (
							activity,
							EventAction.share,
							EventCategory.story_event,
							new StoryEvent (
								"搜尋",
								pageFragment.article.info.articleId,
								pageFragment.article.entity.headline),
							AppSection.app_news,
							new StoryEventAppNews (
								pageFragment.article.info.upperCategoryId,
								pageFragment.article.info.upperCategoryName,
								pageFragment.article.info.categoryId,
								pageFragment.article.info.categoryName),
							p,
							ap);
					} else {
						AnalyticsTracker.INSTANCE.logEvent (
							activity,
							EventAction.share,
							EventCategory.story_event,
							new StoryEvent (
								"新聞",
								pageFragment.article.info.articleId,
								pageFragment.article.entity.headline),
							AppSection.app_news,
							new StoryEventAppNews (
								pageFragment.article.info.upperCategoryId,
								pageFragment.article.info.upperCategoryName,
								pageFragment.article.info.categoryId,
								pageFragment.article.info.categoryName),
							p,
							ap);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace ();
			}

			// This stage builds the same parallel key/value lists as the comments branch, and the
			// date/author pair again shifts later indices when it is present.
			try {
				List <String> params = new ArrayList <> ();
				List <String> values = new ArrayList <> ();
				String contentTag = "";
				if (
					pageFragment.article.tagList != null
				) {
					String connector = pageFragment.article.tagList.size () == 1 ? "" : ",";
					for (int i = 0; i < pageFragment.article.tagList.size (); i++) {
						if (i != pageFragment.article.tagList.size () - 1) {
							contentTag += pageFragment.article.tagList.get (i).tagName + connector;
						} else {
							contentTag += pageFragment.article.tagList.get (i).tagName;
						}
					}
				}
				String pfrom;
				final String url;
				pfrom = "快訊";
				if (((ContentActivity) pageFragment.activity).pageSource.equals ("push")) {
					pfrom = "push";
				} else if (((ContentActivity) pageFragment.activity).pageSource.equals ("快訊")) {
					pfrom = "快訊";
				} else {
					pfrom = pageFragment.article.info.upperCategoryName;
				}
				// For example, a non-push source with upper category News, id 345 and headline
				// Title gives News/345-Title.
				url = pfrom + "/"
					+ pageFragment.article.info.articleId + "-"
					+ pageFragment.article.entity.headline;

				params.add ("event_category");
				values.add ("story_event");

				params.add ("custom_page_url");
				values.add (url);

				params.add ("custom_previous_page");
				values.add (AppState.previousPage);

				params.add ("story_title");
				values.add (pageFragment.article.entity.headline);

				params.add ("content_id");
				values.add (pageFragment.article.info.categoryId + "/" + pageFragment.article.info.articleId);

				if (
					pageFragment.article.info != null
					&& pageFragment.article.info.author != null
					&& pageFragment.article.info.publicationDate != null
				) {
					params.add ("publication_date");
					values.add (wAppApplication.formatDate (pageFragment.article.info.publicationDate));
					params.add ("content_author");
					values.add (pageFragment.article.info.author);
				}

				params.add ("content_tag");
				values.add (contentTag);

				params.add ("content_level");
				values.add ("開放閱讀");

				params.add ("cat");
				// This builds the same > path as in the comments branch; for example, upper 1,A
				// and category 12,B give wjapp>app_news>1,A>12,B.
				values.add (
					"wjapp" + ">"
						+ "app_news" + ">"
						+ pageFragment.article.info.upperCategoryId + ","
						+ pageFragment.article.info.upperCategoryName + ">"
						+ pageFragment.article.info.categoryId + ","
						+ pageFragment.article.info.categoryName);

				params.add ("cat_0");
				values.add ("wjapp");

				params.add ("cat_1");
				values.add ("app_news");

				params.add ("cat_2");
				values.add (pageFragment.article.info.upperCategoryId + "," + pageFragment.article.info.upperCategoryName);

				params.add ("cat_3");
				values.add (pageFragment.article.info.categoryId + "," + pageFragment.article.info.categoryName);

				params.add ("cat_4");
				values.add (pageFragment.article.info.categoryId + "," + pageFragment.article.info.categoryName);
			} catch (final Exception e) {
				e.printStackTrace ();
			}
		}
	}
}
