/*
 * Holds one search's paging counters and results. Each new search gets a fresh instance, which
 * starts out empty at page zero.
 */
package app.search;

import java.io.Serializable;

import org.json.JSONArray;

import app.browser.ui.UrlList;

public final class SearchState implements Serializable {
    public String keyword = "";
    public int totalPages;
    public int currentPage;
    public final UrlList items = new UrlList();
    public final JSONArray rawItems = new JSONArray();
}
