/*
 * Builds one search result from a JSON object. The ids, dates, reporter and url come from the
 * "info" object and the headline from "entity". Tags come from the optional "tagList", and the
 * image file name from the first entry of the optional "photoList". A missing required key or a
 * wrong type makes the constructor throw JSONException, so no half-built article is returned.
 */
package app.search;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.browser.ui.UrlList;

public final class SearchArticle implements Serializable {
    public final int articleId;
    public final int subCategoryId;
    public String headline = "";
    public String publishTime = "";
    public String presentDate = "";
    public String reporter = "";
    /**
     * Stays null when photoList is absent or empty. SearchResultAdapter then substitutes a
     * fallback image URL.
     */
    public String imageFileName;
    public String url = "";
    public final UrlList tags = new UrlList();

    public SearchArticle(final JSONObject json) throws JSONException {
        final JSONObject info = json.getJSONObject("info");
        this.articleId = info.getInt("articleId");
        this.subCategoryId = info.getInt("subCategoryId");
        this.publishTime = info.getString("publishTime");
        this.presentDate = info.getString("presentDate");
        this.reporter = info.getString("reporter");
        this.url = info.getString("url");
        // optJSONArray returns null for a missing key, so an article without tags keeps an empty
        // tag list instead of failing.
        final JSONArray tagList = json.optJSONArray("tagList");
        if (tagList != null) {
            for (int i = 0; i < tagList.length(); ++i) {
                final JSONObject tagJson = tagList.getJSONObject(i);
                final SearchTag tag = new SearchTag();
                tag.tagName = "";
                tag.tagId = tagJson.getInt("tagId");
                tag.tagName = tagJson.getString("tagName");
                this.tags.add(tag);
            }
        }
        this.headline = json.getJSONObject("entity").getString("headline");
        final JSONArray photoList = json.optJSONArray("photoList");
        if (photoList != null && photoList.length() > 0) {
            // Only the first photo is kept. Any other entries are ignored.
            this.imageFileName = photoList.getJSONObject(0).getString("fileName");
        }
    }

    @Override
    public final String toString() {
        return com.bumptech.glide.TextFormats.joined(this.subCategoryId, this.articleId, this.headline, this.publishTime, this.presentDate, this.reporter, this.imageFileName, this.url, this.tags);
    }
}
