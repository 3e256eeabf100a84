/*
 * Looks up one pushed breaking-news item by numeric article id in the locale-specific push feed.
 * Once the item is found, it launches an ArticleTask to load the full article for the activity
 * behind callback. If the request throws, it reads the file that ArticleTask saves under the same
 * id in the same contents folder. onPostExecute then takes one of three paths: start the article
 * load, report noPushData, or pass fallback to callback.loadContent.
 */
package app.feed;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galmebex.wj.content.ContentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.constants.AppState;
import app.dispatch.MultiHandler;
import app.model.NewsArticle;
import app.article.ContentEventListener;

/**
 * Loads one pushed breaking-news item by article id from the push feed, or from the cached article
 * file when the request throws. Set callback before execute, because onPreExecute and onPostExecute
 * dereference it.
 */
public final class BreakingNewsTask extends AsyncTask<Void, Void, NewsArticle> {
    public ContentEventListener callback;
    public String fallback;
    /**
     * Set on the background thread when the feed has no item with the requested id, and read and
     * cleared on the main thread in onPostExecute.
     */
    public boolean noPushData;
    public final int articleId;
    public final File cacheDir;
    public final String cachePath;

    public BreakingNewsTask(ContentActivity contentActivity, int articleId, String fallback) {
        this.cacheDir = new File(contentActivity.getCacheDir() + "/contents/");
        this.articleId = articleId;
        this.cachePath = contentActivity.getCacheDir() + "/contents/";
        this.fallback = fallback;
    }

    @Override
    // android.os.AsyncTask
    public final NewsArticle doInBackground(Void[] voidArr) {
        NewsArticle newsArticle = null;
        String url;
        // An id of -1 skips the request entirely, returns null, and ends in loadContent(fallback).
        if (this.articleId != -1) {
            if (AppState.locale.equals("zh-Hant-TW") || AppState.locale.equals("zh-TW")) {
                url = "https://www.news.example/datafeed/news/onlypush.json";
            } else {
                url = "https://www.news.example/datafeed/news/onlypush_sc.json";
            }
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url(url).build();
            try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {
                // A non-200 status leaves newsArticle null and noPushData false, which also leads
                // to the fallback.
                if (response.code() == 200 && response.body() != null) {
                    JSONArray items = new JSONObject(response.body().string()).getJSONObject("breakingNews").getJSONArray("item");
                    // An empty object marks that nothing matched; its length stays 0 unless a
                    // matching item replaces it.
                    JSONObject match = new JSONObject();
                    // The last item with the requested article id wins
                    for (int i = 0; i < items.length(); i++) {
                        if (this.articleId == items.getJSONObject(i).getJSONObject("info").getInt("articleId")) {
                            match = items.getJSONObject(i);
                        }
                    }
                    if (match.length() == 0) {
                        this.noPushData = true;
                    } else {
                        newsArticle = NewsArticle.parse(match.toString(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to the cached copy of the article
                String fileName = String.valueOf(this.articleId);
                File file = this.cacheDir;
                String cached;
                if (file != null && file.exists()) {
                    StringBuilder sb = new StringBuilder();
                    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(this.cachePath, fileName)))) {
                        for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                            sb.append(readLine);
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    cached = sb.toString();
                } else {
                    cached = "";
                }
                if (cached.length() != 0) {
                    newsArticle = NewsArticle.parse(cached, false);
                }
            }
        }
        return newsArticle;
    }

    @Override
    // android.os.AsyncTask
    public final void onPostExecute(NewsArticle newsArticle) {
        super.onPostExecute(newsArticle);
        if (newsArticle != null) {
            ContentEventListener pushArticleLoader = this.callback;
            ContentActivity contentActivity = pushArticleLoader.activity;
            // The parsed push item only decides that this branch runs. The new ArticleTask takes
            // the sub-category id, article id and push URL from the activity, not from the item.
            // It runs on the thread pool executor, so it is not queued behind tasks on the default
            // serial executor.
            ArticleTask articleTask = new ArticleTask(contentActivity, String.valueOf(contentActivity.subCategoryId), String.valueOf(contentActivity.articleId), contentActivity.pushUrl);
            articleTask.listener = new MultiHandler(pushArticleLoader, 9);
            articleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        if (this.noPushData) {
            // noPushData takes priority over fallback and is cleared before it is reported.
            this.noPushData = false;
            this.callback.loadContent("noPushData");
            return;
        }
        this.callback.loadContent(this.fallback);
    }

    @Override
    // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        // getClass() throws NullPointerException here, before any background work, when callback was
        // never set.
        this.callback.getClass();
    }
}
