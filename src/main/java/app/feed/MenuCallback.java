package app.feed;

import org.json.JSONArray;

/**
 * MenuTask calls onLoadStart first, then exactly one of loadContent or onLoadFailed.
 */
public interface MenuCallback {
    void onLoadStart();

    void loadContent(JSONArray jSONArray);

    void onLoadFailed();
}
