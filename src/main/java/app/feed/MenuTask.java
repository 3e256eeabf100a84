/*
 * Fetches the app menu as a JSON array in the background, choosing among pad and phone endpoints
 * by AppState.orientationLocked and locale. It stores each received menu in MenuCache so it can be
 * served when loading fails. listener hears onLoadStart before the request, then onLoaded or
 * onLoadFailed with the result.
 */
package app.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

import app.constants.AppState;

import app.reflect.MenuCache;

public final class MenuTask extends AsyncTask<Void, Void, JSONArray> {
    public MenuCallback listener;
    public final Context context;

    public MenuTask(Context context) {
        this.context = context;
    }

    @Override
    // android.os.AsyncTask
    public final JSONArray doInBackground(Void[] voidArr) {
        String url = "https://api.news.example/app/v3/menu";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).build();
        Context context = this.context;
        try {
            // orientationLocked selects the pad endpoints. Otherwise the Taiwan locales keep the
            // default URL and all other locales switch to the scv3 one.
            if (AppState.orientationLocked) {
                if (AppState.locale.equals("zh-Hant-TW") || AppState.locale.equals("zh-TW")) {
                    url = "https://api.news.example/app/pad/v3/menu";
                } else {
                    url = "https://api.news.example/app/pad/scv3/menu";
                }
            } else if (!AppState.locale.equals("zh-Hant-TW") && !AppState.locale.equals("zh-TW")) {
                url = "https://api.news.example/app/scv3/menu";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!AppState.locale.equals("zh-Hant-TW") && !AppState.locale.equals("zh-TW")) {
                url = "https://api.news.example/app/scv3/menu";
            }
        }
        Request request = new Request.Builder().url(url).build();
        JSONArray menu;
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // The status code is not checked. Any body is parsed as a JSON array and saved, and a
            // body that fails to parse throws into the catch, which serves the cached menu.
            if (response.body() != null) {
                menu = new JSONArray(response.body().string());
                MenuCache.saveMenu(context, menu.toString());
            } else {
                menu = MenuCache.loadMenu(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the cached menu
            try {
                menu = MenuCache.loadMenu(context);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                // A null menu makes onPostExecute call onLoadFailed.
                menu = null;
            }
        }
        return menu;
    }

    @Override
    // android.os.AsyncTask
    public final void onPostExecute(JSONArray jSONArray) {
        super.onPostExecute(jSONArray);
        if (jSONArray != null) {
            this.listener.onLoaded(jSONArray);
        } else {
            this.listener.onLoadFailed();
        }
    }

    @Override
    // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        // listener must be set before execute, since it is called here without a null check.
        this.listener.onLoadStart();
    }
}
