/*
 * Loads one channel's article list in the background and pushes it into the owning fragment's
 * RecyclerView on the main thread. onPreExecute shows or hides the progress bar. doInBackground
 * fetches the category JSON with a basic-auth OkHttp client, may put a picker entry from a second,
 * locale-dependent feed at the front, and mirrors the result into a cache file named cacheName +
 * type. When an exception interrupts the fetch or parse, the cached copy is parsed instead, so an
 * older list can still reach onPostExecute. onPostExecute picks the adapter and layout manager and
 * rebuilds the fragment's items from entries carrying "info".
 */
package app.feed;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.constants.AppState;
import app.home.ChannelListFragment;
import app.home.FragmentHolder;
import app.home.HomeAdapter;
import app.home.NewsListAdapter;
import app.model.NewsArticle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galmebex.wj.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryTask extends AsyncTask
{
	/**
	 * Builds a new array whose first element is item, followed by every element of array in its
	 * original order; for example item P and array [A, B] give [P, A, B]. The input array is not
	 * modified. If reading an element throws, the exception is printed and the partly built array
	 * is returned.
	 */
	public static JSONArray prependItem(JSONArray array, JSONObject item) {
		JSONArray newArray = new JSONArray();
		JSONArray ksArray = new JSONArray();
		try {
			newArray.put(item);
			for (int i = 0; i < array.length(); i++) {
				if (array.getJSONObject(i).has("udnMobileType") &&
					  array.getJSONObject(i).getString("udnMobileType").equals("boxAd")) {
					newArray.put(array.getJSONObject(i));
				} else {
					newArray.put(array.getJSONObject(i));
				}
			}
			int arraysize= newArray.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newArray;
	}


public FragmentHolder fragmentHost;
    public File cacheDir;
    public String cacheName;
    public String cachePath;
    public ProgressBar progressBar;
    public String type;
    public String url;
	
	/**
	 * Returns the whole cache file as one string with line breaks dropped, or "" when cacheDir
	 * does not exist. The existence check uses cacheDir, but the file is opened under cachePath. A
	 * missing or unreadable file is caught as IOException, and whatever was read so far, usually
	 * "", is returned.
	 */
	public final String readCache(String cacheName) {
	        if (cacheDir.exists()) {
	            StringBuilder buffer = new StringBuilder();
	            try (BufferedReader reader = new BufferedReader(new FileReader(new File(cachePath, cacheName)))) {
	                String line;
	                while ((line = reader.readLine()) != null) {
	                    buffer.append(line);
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            return buffer.toString();
	        }

	        return "";
	    }

	    /**
	     * Overwrites cachePath/cacheName with jsonString, creating cacheDir first if it is
	     * missing. If mkdirs fails, nothing is written and no error surfaces; IOExceptions are
	     * printed and swallowed, so a failed write only means a later cache read returns older or
	     * empty data.
	     */
	    public final void writeCache(String cacheName, String jsonString) {
	        try {
	            if (!cacheDir.exists()) {
	            	if(cacheDir.mkdirs()) {
	            		try (FileWriter writer = new FileWriter(new File(cachePath, cacheName))) {
	            		    writer.write(jsonString);
	            		}
	            	}
	            }else {
	            	try (FileWriter writer = new FileWriter(new File(cachePath, cacheName))) {
	            	    writer.write(jsonString);
	            	}
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

    /**
     * Returns a JSONArray of category items, or null when url is null or empty, when the response
     * has no body or no "category" object, or when the request fails and the cache cannot be
     * parsed.
     */
    public final Object doInBackground(Object[] objArr)
    {
        JSONArray categoryJSONObject = null;
        String type = this.type;
        String cacheName = this.cacheName;
        String string = this.url;
		if (string == null) return null;
        if (string.length() == 0) return null;
		
		OkHttpClient.Builder build = new OkHttpClient.Builder();
		// The Base64 "user:password" string is handed to AuthInterceptor, which is attached to
		// this client, so it runs for both the category request and the picker request below.
		String credential = Base64.encodeToString("<username>:<password>".getBytes(), Base64.NO_WRAP);
		build.addInterceptor(new AuthInterceptor(credential));
		// Only the connect timeout is set, to 15 seconds; read and write timeouts keep OkHttp's
		// defaults.
		OkHttpClient client = build.connectTimeout(15000, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(url).build();
        
    try
    {
	
        // execute() runs synchronously, which is allowed here because doInBackground is off the
        // main thread; any IOException jumps to the cache fallback in the catch block.
        ResponseBody body = FirebasePerfOkHttpClient.execute(client.newCall(request)).body();
        if(body != null) {
            
            
            JSONObject jSONObject = new JSONObject(body.string());
            if (jSONObject.has("category")) {
			JSONObject category = jSONObject.getJSONObject("category");
			if (category.has("item")) {
			// The traditional-Chinese picker feed is the default; any other locale, e.g. "zh-CN"
			// or "en", switches to the picker_sc feed. A null AppState.locale throws here, and the
			// catch block then falls back to the cache.
			String codePicker = "https://news.example/datafeed/picker.json";
			if (!AppState.locale.equals("zh-Hant-TW") && !AppState.locale.equals("zh-TW")) {
                codePicker = "https://news.example/datafeed/picker_sc.json";
            }
            Request codePickerRequest = (new okhttp3.Request.Builder()).url(codePicker).build();
            ResponseBody codePickerBody = FirebasePerfOkHttpClient.execute(client.newCall(codePickerRequest)).body();
            if (codePickerBody != null) {
                JSONObject codePickerJSONObject = new JSONObject(codePickerBody.string());
                // An empty or missing picker item array skips the prepend, so the plain category
                // items are cached and returned.
                if (codePickerJSONObject.has("item") && codePickerJSONObject.getJSONArray("item").length() != 0) {
                    // The picker items are wrapped as a synthetic subcategory with id "picker" and
                    // placed first, so for category items [A, B] the cached and returned array is
                    // [picker, A, B].
                    JSONObject codePickerJSONObject2 = new JSONObject();
                    codePickerJSONObject2.put("subCategoryId", "picker");
                    codePickerJSONObject2.put("subCategoryName", "精選");
                    codePickerJSONObject2.put("subCategoryItem", codePickerJSONObject.getJSONArray("item"));
                    JSONArray newItem = prependItem(category.getJSONArray("item"), codePickerJSONObject2);
                    // The cache file name is cacheName followed by type, e.g. cacheName "sports"
                    // and type "list" write "sportslist"; the catch block reads the same name
                    // back.
                    this.writeCache(cacheName + type, newItem.toString());
                    return newItem;
                }
                this.writeCache(cacheName + type, category.getJSONArray("item").toString());
                return category.getJSONArray("item");
            }
            // A null picker body still caches and returns the unmodified category items.
            this.writeCache(cacheName + type, category.getJSONArray("item").toString());
            return category.getJSONArray("item");
            
        }
			// Reached only when "category" has no "item" key; getJSONArray then throws
			// JSONException, which moves control to the cache fallback.
			this.writeCache(cacheName + type, category.getJSONArray("item").toString());
			categoryJSONObject = category.getJSONArray("item");
			}
	}
	
	} catch (Exception e){
                         e.printStackTrace();
                        try
                        {
                        // Falls back to the last cached array for this cacheName and type; an
                        // empty cache string fails to parse, and then null is returned.
                        return new JSONArray(this.readCache(this.cacheName + this.type));
                        }
                        catch (JSONException e2)
                        {
                         e2.printStackTrace();
                        }
                    }
					// Null here when there was no body, no "category" object, or the cache
					// fallback failed to parse.
					return categoryJSONObject;
}

    /**
     * Always hides the progress bar first. A non-null result is stored on the fragment and stops
     * the refresh spinner, but the list is rebuilt only for a non-empty result whose type is
     * "list". A null result hides the list and disables pull-to-refresh.
     */
    public final void onPostExecute(Object objArr)
    {
        JSONArray category = (JSONArray) objArr;
        super.onPostExecute(category);
        this.progressBar.setVisibility(View.GONE);
        if (category != null)
        {
            FragmentHolder dynamicFragment = this.fragmentHost;
            ChannelListFragment fragment = dynamicFragment.fragment;
            // Each fragment keeps its own result.
            fragment.newsList = category;
            fragment.swipeRefresh.setRefreshing(false);
            // A non-null but empty result, or any type other than "list", leaves the adapter and
            // items untouched after storing newsList.
            if (category.length() != 0 && this.type.equals("list"))
            {
                fragment.swipeRefresh.setEnabled(true);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                // The fragment must be attached for getActivity and getResources to be usable; a
                // detached fragment keeps its old adapter.
                if (fragment.isAdded() && fragment.getActivity() != null)
                {
                    ((MainActivity) fragment.getActivity()).refreshMainFragment();
                    int i = fragment.getResources().getConfiguration().smallestScreenWidthDp;
                    // A smallestScreenWidthDp of 600 or more selects HomeAdapter for every
                    // channel; e.g. a 360dp phone on a channel other than indexTab, video or
                    // collection gets NewsListAdapter.
                    if (fragment.channelCode.equals("indexTab") || fragment.channelCode.equals("video") || fragment.channelCode.equals("collection") || i >= 600)
                    {
                        fragment.adapter = new HomeAdapter(fragment.getActivity(), category, fragment.channelCode, fragment.getResources().getConfiguration().orientation, fragment.mainActivity);
                        fragment.recyclerView.setAdapter(fragment.adapter);
                     
                    }else{
                        // This LinearLayoutManager is replaced by the orientation check below
                        // before any layout manager is attached.
                        fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
                        fragment.collectionAdapter = new NewsListAdapter(category, fragment.getActivity(), fragment.mainActivity, fragment.channelCode);
                        fragment.recyclerView.setAdapter(fragment.collectionAdapter);   
                    }
                    // Landscape uses a two-column vertical staggered grid, any other orientation a
                    // single linear column, for both adapter kinds.
                    if (fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        fragment.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    } else
                    {
                        fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
                    }
                    fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                    final String channelCode = fragment.channelCode;

                    final ArrayList items = fragment.items;
                    // fragment.items is filled in place, so it is cleared first; otherwise each
                    // reload would append duplicates.
                    if(items!=null) items.clear();

                    for (int i2 = 0;i2<category.length();i2++)
                    {
                        try
                        {
                            // Only entries with an "info" key become NewsArticle items. A nonzero
                            // mainType keeps those without udnMobileType; the collection channel
                            // keeps those without udnMobileType or with a value other than
                            // "choiceNews"; any other channel keeps them all.
                            if (category.getJSONObject(i2).has("info")){
                                if (fragment.mainType!=0){                                 
                                    if (!category.getJSONObject(i2).has("udnMobileType"))
                                    {
                                        items.add(NewsArticle.parse(category.getJSONObject(i2).toString(),false));

                                    }
                                }else if (channelCode.equals("collection")){
                                        if (category.getJSONObject(i2).has("udnMobileType") && !category.getJSONObject(i2).getString("udnMobileType").equals("choiceNews"))
                                    {
                                        items.add(NewsArticle.parse(category.getJSONObject(i2).toString(),false));
                                    }
                                    else if (!category.getJSONObject(i2).has("udnMobileType"))
                                    {
                                        items.add((NewsArticle.parse(category.getJSONObject(i2).toString(),false)));

                                    }
                                    
                                    
                                }else{
                                    items.add((NewsArticle.parse(category.getJSONObject(i2).toString(),false)));
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed entry is skipped and the loop continues with the next
                            // index.
                            e.printStackTrace();
                        }
                    }
                    // Alpha 0 makes the fragment's own progress bar invisible while it stays in
                    // the layout.
                    fragment.progressBar.setAlpha(0);                    
                }
            }
        }else{
            // Both branches below do the same thing: refresh is disabled, the list is hidden and
            // the main fragment is refreshed if the fragment is still attached.
            ChannelListFragment fragmentx = fragmentHost.fragment;
            if (!fragmentx.channelCode.equals("collection"))
            {
                fragmentx.swipeRefresh.setEnabled(false);
                fragmentx.recyclerView.setVisibility(View.GONE);
                if (fragmentx.isAdded())
                {
                    ((MainActivity) fragmentx.getActivity()).refreshMainFragment();
                }
            }else{
                fragmentx.swipeRefresh.setEnabled(false);
                fragmentx.recyclerView.setVisibility(View.GONE);
                if (fragmentx.isAdded())
                {
                    ((MainActivity) fragmentx.getActivity()).refreshMainFragment();
                }
            }
        
        
        
     }
    }

    /**
     * The "cover" type never shows the progress bar; every other type shows it until onPostExecute
     * hides it.
     */
    public final void onPreExecute()
    {
        super.onPreExecute();
        if (this.type.equals("cover"))
        {
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
