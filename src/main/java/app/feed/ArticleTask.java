/*
 * Downloads one article's JSON on a background thread and hands the parsed NewsArticle to listener
 * on the main thread. The URL comes from the locale, the sub-category id and the article id. Each
 * successful body is written to the contents cache folder under the article id, and that file is
 * read back only when the request or parsing throws. When no article results, listener gets
 * pushUrl instead. listener must be set before execute, because onPreExecute and onPostExecute
 * dereference it.
 */
package app.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ads.core.PathBuilder;
import app.constants.AppState;
import app.loader.ArticleCallback;
import app.model.NewsArticle;

/**
 * Fetches one article by sub-category and article id, stores the raw body in the cache under the
 * article id, and reads that cache back when the request throws. Set listener before execute.
 */
public final class ArticleTask extends AsyncTask<Void, Void, NewsArticle> {
    public ArticleCallback listener;
    public String subCategoryId;
    public String articleId;
    public String pushUrl;
    /**
     * cacheDir and cachePath both point at the same contents folder inside the app cache
     * directory; cacheDir is used for existence checks and cachePath to build file paths.
     */
    public final File cacheDir;
    public final String cachePath;

    public ArticleTask(Context context, String subCategoryId, String articleId, String pushUrl) {
        this.subCategoryId = "";
        this.articleId = "";
        this.pushUrl = "";
        this.cacheDir = new File(context.getCacheDir() + "/contents/");
        this.cachePath = context.getCacheDir() + "/contents/";
        this.pushUrl = pushUrl;
        this.subCategoryId = subCategoryId;
        this.articleId = articleId;
    }

    /**
     * Writes content to a file called name in the contents folder, creating the folder first when
     * it is missing and replacing any earlier file. If mkdirs fails the write is skipped without
     * notice, and an IOException is only printed.
     */
    public final void saveToCache(String name, String content) {
        try {
            if (!this.cacheDir.exists()) {
                if (this.cacheDir.mkdirs()) {
                    try (FileWriter fileWriter = new FileWriter(new File(this.cachePath, name))) {
                        fileWriter.write(content);
                    }
                    return;
                }
                return;
            }
            try (FileWriter fileWriter = new FileWriter(new File(this.cachePath, name))) {
                fileWriter.write(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    // android.os.AsyncTask
    public final NewsArticle doInBackground(Void[] voidArr) {
        String url;
        // Only the two Traditional-Chinese Taiwan locale tags get the plain .json path, and every
        // other locale gets the _sc.json one. Example: sub-category 12, article 345 and locale en
        // give .../article/12/345_sc.json.
        if (!AppState.locale.equals("zh-Hant-TW") && !AppState.locale.equals("zh-TW")) {
            url = PathBuilder.concat("https://www.news.example/datafeed/news/article/", this.subCategoryId, "/", this.articleId, "_sc.json");
        } else {
            url = PathBuilder.concat("https://www.news.example/datafeed/news/article/", this.subCategoryId, "/", this.articleId, ".json");
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // A non-200 status or a missing body closes the response and returns null with no
            // cache lookup. Only an exception thrown inside this try, including one from parsing,
            // reaches the cached copy.
            if (response.code() == 200 && response.body() != null) {
                String fileName = String.valueOf(this.articleId);
                String body = response.body().string();
                saveToCache(fileName, body);
                return NewsArticle.parse(body, false);
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the cached copy of the article
            String fileName = String.valueOf(this.articleId);
            String cached;
            if (this.cacheDir.exists()) {
                StringBuilder sb = new StringBuilder();
                try {
                    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(this.cachePath, fileName)))) {
                        // Lines are appended without separators, so the cached text loses its line
                        // breaks.
                        for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                            sb.append(readLine);
                        }
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                cached = sb.toString();
            } else {
                cached = "";
            }
            // An absent folder, an unreadable file or an empty file all leave cached empty, and
            // the task then returns null.
            if (cached.length() != 0) {
                return NewsArticle.parse(cached, false);
            }
        }
        return null;
    }

    @Override
    // android.os.AsyncTask
    public final void onPostExecute(NewsArticle newsArticle) {
        super.onPostExecute(newsArticle);
        // A null result sends pushUrl to the listener in place of an article.
        if (newsArticle != null) {
            this.listener.onResult(newsArticle);
        } else {
            this.listener.onContentUrl(this.pushUrl);
        }
    }

    @Override
    // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        // getClass() throws NullPointerException here, before the request, when listener was never
        // set.
        this.listener.getClass();
    }
}
