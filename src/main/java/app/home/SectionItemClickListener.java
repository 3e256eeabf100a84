package app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.content.ContentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.constants.AppState;

/**
 * Opens a recommended-topic item from SlideAdapter: site story links go to ContentActivity, any
 * other URL to an ACTION_VIEW intent.
 */
public final class SectionItemClickListener implements View.OnClickListener {
    public final SlideAdapter state;
    public final int position;

    public SectionItemClickListener(SlideAdapter state, int position) {
        this.state = state;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        /*
         * This function is called when a slide item is clicked.
         *
         * Here's what each part of the code does:
         *
         * It calculates the index of the item from the section index and the position.
         *
         * It tracks the click and remembers the previous page.
         *
         * If the item's URL is a story page of the site, it starts the ContentActivity
         * (taking the article ID from the URL when the item has none).
         *
         * Otherwise it opens the URL with an ACTION_VIEW intent.
         *
         * If an exception is thrown, it catches it and prints the stack trace.
         */
        SlideAdapter state = this.state;
        int scrollOffset = state.sectionIndex;
        int pos = this.position;
        try {
            // sectionIdx shifts into extras by sectionIndex: sectionIndex 6 and position 2 read
            // extras[8], while tracking reads items[2].
            int sectionIdx = scrollOffset + pos;

            String pageName = "list_" + "推薦話題";

            HomeAdapter.trackStoryClick(state.activity, state.items.getJSONObject(position), pageName);

            if (AppState.currentTab.equals("indexTab")) {
                AppState.previousPage = AppState.pageTitle;
            } else {
                AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle;
            }

            String headline;
            JSONArray array = state.extras;
            JSONObject obj = array.getJSONObject(sectionIdx);
            headline = obj.getJSONObject("info").getString("url");
            // Only URLs containing news.example/story open in-app; every other URL goes to an
            // ACTION_VIEW intent.
            if (headline.contains("news.example/story")) {
                int articleIdx = state.extras.getJSONObject(sectionIdx).getJSONObject("info").getInt("articleId");

                // If the article ID is 0, try extracting it from the last segment of the link.
                if (articleIdx == 0) {
                    // A URL ending in /story/7/12345?ref=a takes the last segment, cuts it at the
                    // question mark and yields 12345.
                    String[] parts = headline.toString().split("/");
                    if (parts.length >= 2) {
                        try {
                            String segment = parts[parts.length - 1];
                            if (segment.contains("?")) {
                                String[] params = segment.split("\\?");
                                articleIdx = Integer.valueOf(params[0]);
                            } else {
                                articleIdx = Integer.valueOf(parts[parts.length - 1]);
                            }
                        } catch (NumberFormatException e) {
                            articleIdx = 0;
                            e.printStackTrace();
                        }
                    }
                }

                Intent intent = new Intent(state.activity, ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cateId", state.extras.getJSONObject(sectionIdx).getJSONObject("info").getInt("categoryId"));
                bundle.putInt("articleId", articleIdx);
                bundle.putInt("channel_MainType", 0);
                bundle.putString("news_headline", state.extras.getJSONObject(sectionIdx).getJSONObject("entity").getString("headline"));
                bundle.putString("cateName", AppState.pageTitle);
                // content_url is the item's URL as stored, query included.
                bundle.putString("content_url", headline);
                // channel_list carries the adapter's sections as JSON text.
                bundle.putSerializable("channel_list", state.sections.toString());
                bundle.putString("channel_code", AppState.currentTab);
                if (state.extras.getJSONObject(sectionIdx).has("udnMobileType")) {
                    bundle.putString("udnMobileType", state.extras.getJSONObject(sectionIdx).getString("udnMobileType"));
                } else {
                    bundle.putString("udnMobileType", "news");
                }
                intent.putExtras(bundle);

                // Only a MainActivity starts the content screen (request code 9997, fade
                // transition).
                if (state.activity instanceof MainActivity) {
                    ((MainActivity) state.activity).startActivityForResult(intent, 9997);
                    ((MainActivity) state.activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                // External link: open in a browser.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(headline));
                // If no app handles the URL, startActivity throws ActivityNotFoundException, and
                // the outer catch only logs it.
                state.activity.startActivity(webIntent);
            }
        } catch (Exception e) {
            // Any JSON or lookup failure is logged and nothing is opened.
            e.printStackTrace();
        }
    }
}
