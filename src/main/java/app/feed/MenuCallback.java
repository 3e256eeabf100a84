package app.feed;

import org.json.JSONArray;

/**
 * MenuTask calls onLoadStart first, then exactly one of onLoaded or onLoadFailed.
 */
public interface MenuCallback {
    void onLoadStart();

    void onLoaded(JSONArray jSONArray);

    void onLoadFailed();
}
