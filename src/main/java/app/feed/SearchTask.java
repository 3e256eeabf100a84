/*
 * Runs one page of a keyword search in the background, then on the main thread parses the JSON
 * reply and appends its articles to the SearchController's adapter. The controller is reached
 * through a weak reference held by listener, so results are dropped if it is gone. A first-page
 * response is also logged to analytics and page tracking. A missing body, a request exception or a
 * malformed field ends in listener.onLoadFailed.
 */
package app.feed;

import android.os.AsyncTask;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galmebex.wj.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads2.MultiDispatcher;
import app.browser.ui.UrlList;
import app.constants.AppState;
import app.search.SearchArticle;
import app.search.SearchController;
import app.search.SearchResultAdapter;
import app.search.SearchState;
import tracking.PageTracker;
import app.tracking.Result;

import analytics.AnalyticsCategory;
import analytics.AnalyticsSite;
import analytics.AnalyticsTracker;
import analytics.AppSection;
import analytics.ArticleParameters;
import analytics.EventAction;
import analytics.EventCategory;
import analytics.SpecificParameters;

public final class SearchTask extends AsyncTask<Void, Void, String> {
    public MultiDispatcher listener;
    public final String url;

    /**
     * The keyword is URL-encoded as UTF-8, which turns spaces into plus signs: keyword "a b" with
     * page 2 gives key=a+b&page=2.
     */
    public SearchTask(String keyword, int page) {
        try {
            keyword = URLEncoder.encode(keyword, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException unused) {
            // the raw keyword is used as is
        }
        this.url = "https://www.news.example/news/search_annual?key=[key]&page=[page]".replace("[key]", keyword).replace("[page]", String.valueOf(page));
    }

    @Override
    // android.os.AsyncTask
    public final String doInBackground(Void[] voidArr) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(this.url).build();
        try {
            // Any body is returned regardless of status code; an exception or a null body yields
            // null.
            ResponseBody body = FirebasePerfOkHttpClient.execute(client.newCall(request)).body();
            if (body != null) {
                return body.string();
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    @Override
    // android.os.AsyncTask
    public final void onPostExecute(String str) {
        if (str == null) {
            MultiDispatcher dispatcher = this.listener;
            if (dispatcher != null) {
                dispatcher.onLoadFailed();
            }
            return;
        }
        UrlList urlList = new UrlList();
        JSONArray jsonArray = new JSONArray();
        String keyword = "";
        int total = 0;
        int finalPage = 0;
        int page = 0;
        Result result;
        // keyword, total, page and final are all required, and a missing or mistyped one fails the
        // whole response. item is optional and is read only when it is an array.
        try {
            JSONObject response = new JSONObject(str);
            keyword = response.getString("keyword");
            total = response.getInt("total");
            page = response.getInt("page");
            finalPage = response.getInt("final");
            jsonArray = new JSONArray();
            Object item = response.get("item");
            if (item instanceof JSONArray) {
                JSONArray items = (JSONArray) item;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObject = items.getJSONObject(i);
                    urlList.add(new SearchArticle(itemObject));
                    jsonArray.put(itemObject);
                }
            }
            result = new Result(true, "");
        } catch (JSONException e) {
            result = new Result(false, "JsonSearch.from(): e = " + e);
        }
        if (result.success) {
            MultiDispatcher dispatcher = this.listener;
            if (dispatcher != null) {
                // dispatcher.target is a WeakReference to the SearchController. Once it is
                // cleared, the result is discarded without calling onLoadFailed.
                SearchController searchController = (SearchController) ((WeakReference) dispatcher.target).get();
                if (searchController == null) {
                    return;
                }
                searchController.activity.findViewById(R.id.pbProgress).setVisibility(View.GONE);
                if (total > 0) {
                    // 8 and 0 are View.GONE and View.VISIBLE, which hide or show the not-found
                    // view.
                    searchController.setNotFoundVisibility(8);
                    SearchResultAdapter searchResultAdapter = searchController.adapter;
                    int size = searchResultAdapter.state.items.size();
                    SearchState searchState = searchResultAdapter.state;
                    // currentPage 0 means a fresh search, so totalPages and keyword are taken from
                    // this response; later pages only advance currentPage.
                    if (searchState.currentPage != 0) {
                        searchState.keyword.equals(keyword);
                        searchState.currentPage = page;
                    } else {
                        searchState.totalPages = finalPage;
                        searchState.keyword = keyword;
                        searchState.currentPage = page;
                    }
                    // Parsed SearchArticle objects go to items and their source JSON objects go to
                    // rawItems, both appended in the same order.
                    searchState.items.addAll(urlList);
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            searchState.rawItems.put(jsonArray.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.toString();
                    }
                    // Only the newly appended range is announced: with 20 items before and 10
                    // added, this calls notifyItemRangeInserted(20, 10).
                    int inserted = searchResultAdapter.state.items.size() - size;
                    if (inserted > 0) {
                        searchResultAdapter.notifyItemRangeInserted(size, inserted);
                    }
                    // The first page of results is reported to analytics
                    if (page == 1) {
                        String query = searchController.keyword;
                        // Analytics and page tracking sit in separate try blocks, so a failure in
                        // one does not stop the other.
                        try {
                            SpecificParameters specificParameters = new SpecificParameters("", "", query, "", "");
                            ArticleParameters articleParameters = new ArticleParameters("", "", "", "", "", "", "", "", "", "", "");
                            AnalyticsTracker.INSTANCE.logEvent(searchController.activity, EventAction.screen_view, EventCategory.search_event, AnalyticsSite.search, AppSection.app_other, AnalyticsCategory.search, specificParameters, articleParameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            PageTracker.track(new ArrayList<>(), new ArrayList<>(), true, "搜尋/搜尋結果主頁", "search_event", new androidx.constraintlayout.core.state.OneValueParams(query, 11), "0,搜尋");
                        } catch (Exception e) {
                            e.toString();
                        }
                        // The first page-1 result only sets resultsPending; each later one also
                        // stores the tracking page label in AppState.previousPage.
                        if (searchController.resultsPending) {
                            AppState.previousPage = "搜尋/搜尋結果主頁";
                        } else {
                            searchController.resultsPending = true;
                        }
                    }
                } else {
                    // A total of 0 or below shows the not-found view and adds nothing to the
                    // adapter.
                    searchController.setNotFoundVisibility(0);
                }
            }
        } else {
            // A JSONException while parsing reports onLoadFailed, the same as the null-body case.
            MultiDispatcher dispatcher = this.listener;
            if (dispatcher != null) {
                dispatcher.onLoadFailed();
            }
        }
    }
}
