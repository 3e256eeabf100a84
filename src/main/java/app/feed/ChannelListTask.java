/*
 * Downloads the channel list, mirrors it to a cache file, and reconciles it with the channel_list
 * SQLite table before handing the result to a listener. The constructor takes the feed URL from
 * the first entry's fileName. doInBackground falls back to the cached copy when the request fails
 * and strips the "newspaper" and "indexTab" entries, parking the latter in
 * AppState.cachedArticles. It then either seeds the table on first run or updates it and deletes
 * rows whose codes vanished. onPostExecute reports the array through onLoaded, or null through
 * onLoadFailed.
 */
package app.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.constants.AppState;
import app.db.ChannelDatabase;
import app.ads2.MultiDispatcher;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListTask extends AsyncTask {
    public final ChannelDatabase database;
    public MultiDispatcher listener;
    public String url;
    public final java.io.File cacheDir;
    public final String cacheDirPath;
    /**
     * The cache folder is the app cache directory plus "/category/". If channels is empty or its
     * first entry has no "fileName", the JSONException is printed and url stays null, so the
     * request step in doInBackground fails and the cached copy is read.
     */
    public ChannelListTask(final Context context, final JSONArray channels)
    {
     cacheDir = new File(context.getCacheDir() + "/category/");
        cacheDirPath = context.getCacheDir() + "/category/";
        try
        {
            url = channels.getJSONObject(0).getString("fileName");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        database = ChannelDatabase.getInstance(context);
    }

    /**
     * Returns the saved rows whose code also appears in channels, keeping savedDb's order, and
     * deletes every other row from channel_list by code. For example saved codes [a, b, c] against
     * fetched [c, a] return [a, c] and delete b. A saved row is appended once per fetched channel
     * with its code, so duplicate codes in channels duplicate it in the result.
     */
    public final JSONArray removeStaleChannels(JSONArray channels, JSONArray savedDb) throws JSONException {
    	JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < savedDb.length(); i++) {
            boolean removable = false;

            for (int j = 0; j < channels.length(); j++) {
                final JSONObject channel = channels.getJSONObject(j);
                if (channel.getString("code").equals(
                    savedDb.getJSONObject(i).getString("code"))) {
                    jsonArray.put(savedDb.getJSONObject(i));
                    removable = true;
                }
            }
            if (!removable) {
                String code = savedDb.getJSONObject(i).getString("code");
                SQLiteDatabase db = database.getWritableDatabase();
                db.delete("channel_list", "code = ?", new String[] { code });
            }
        }
        return jsonArray;
    }

    /**
     * Reads channel_0 from the category cache folder as one string without line breaks. Returns ""
     * when the folder is missing; a missing file is caught, and the empty buffer is returned.
     */
    public final String readCache() {
        if (cacheDir.exists()) {
            StringBuilder buffer = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(cacheDirPath, "channel_0")))) {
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
     * Overwrites channel_0, creating the folder first; when mkdirs fails nothing is written, and
     * IOExceptions are only printed.
     */
    public final void writeCache(String jsonString) {
        try {
            if (!cacheDir.exists()) {
            	if(cacheDir.mkdirs()) {
            		try (FileWriter writer = new FileWriter(new File(cacheDirPath, "channel_0"))) {
            		    writer.write(jsonString);
            		}
            	}
            }else {
            	try (FileWriter writer = new FileWriter(new File(cacheDirPath, "channel_0"))) {
            	    writer.write(jsonString);
            	}
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final Object doInBackground(Object[] objArr)
    {
        ChannelDatabase channelDatabase = this.database;
        OkHttpClient client;
		client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
        Request.Builder requestBuilder = new Request.Builder();
        JSONArray savedChannels = null;
        String resultJson = null;
        try
        {
            // Any network failure or error status leaves resultJson null, so the cached copy is used instead.
            try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.url(this.url).build()))) {
                if (response.isSuccessful()) resultJson = response.body().string();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // Only a successful fresh response overwrites the cache; otherwise the cached text is
            // parsed, and an empty cache string throws JSONException, so null is returned.
            if (resultJson != null) writeCache(resultJson);
            else resultJson = readCache();
        	JSONArray jsonArray = new JSONArray(resultJson);
            
            // An empty array skips all database work and leaves savedChannels null, which
            // onPostExecute reports as a failure.
            if (jsonArray.length() != 0)
            {
            
                for (int i=0;i<jsonArray.length();i++){
                    if(jsonArray.getJSONObject(i).getString("code").equals("newspaper")){
                        // Decrementing i after remove keeps the loop on the element that shifted
                        // into this index, so consecutive matches are all removed.
                        jsonArray.remove(i--);
                        continue;
                    }
                    if(jsonArray.getJSONObject(i).getString("code").equals("indexTab")){
                        // A fresh array replaces any earlier cachedArticles, so it holds only this
                        // indexTab entry.
                        // It is filled before it is set, as both channel fragments' tasks run this at once.
                        AppState.cachedArticles=new JSONArray().put(jsonArray.getJSONObject(i));
                        jsonArray.remove(i--);
                    }
                }
                
                SQLiteDatabase readDb = channelDatabase.getReadableDatabase();
                // Counts rows with main_type 0; zero rows is treated as a first run. The ordering
                // clause does not affect the count.
                Cursor cursor = readDb.query("channel_list",
    				new String[] { "main_type" }, "main_type = ?", new String[] { String.valueOf(0) }, null, null, "user_weight DESC");
                long seenChannels = cursor.moveToFirst() && cursor.getCount() != 0 ? cursor.getCount() : 0L;
                cursor.close();

                if (seenChannels <= 0)
                {
                    for (int i = 0; i<jsonArray.length(); i++){
                        // user_weight counts down from the end, so the first channel ranks
                        // highest: with three channels the weights are 2, 1, 0.
                        jsonArray.getJSONObject(i).put("user_weight", jsonArray.length()-1 - i);
                        database.saveChannel(true, jsonArray.getJSONObject(i).getString("code"), jsonArray.getJSONObject(i).getString("name"),
                        jsonArray.getJSONObject(i).getString("fileName"), jsonArray.getJSONObject(i).getInt("type"), jsonArray.getJSONObject(i).getInt("weight"),jsonArray.getJSONObject(i).getInt("user_weight"));
                    }
                    savedChannels = jsonArray;
                }else{
                    // On later runs each fetched channel is saved with the false flag and a
                    // user_weight of -1 rather than the computed value. The stored list is then
                    // reread and trimmed to codes still present in the feed.
                    for (int i = 0; i<jsonArray.length(); i++){
                            
                            jsonArray.getJSONObject(i).put("user_weight", jsonArray.length()-1 - i);
                            final ChannelDatabase channelDatabase2 = this.database;
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            channelDatabase2.saveChannel(false, jsonObject.getString("code"), jsonObject.getString("name"),
                            jsonObject.getString("fileName"), jsonObject.getInt("type"),jsonObject.getInt("weight"),-1);
                        }
                    final JSONArray savedDb = channelDatabase.getChannels();
                    savedChannels = removeStaleChannels(jsonArray, savedDb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the array was empty or any step threw.
        return savedChannels;
    }

    /**
     * With no listener the result is dropped; otherwise a non-null array goes to onLoaded and null
     * to onLoadFailed.
     */
    public final void onPostExecute(Object objArr)
    {
        JSONArray jSONArray = (JSONArray) objArr;
        super.onPostExecute(jSONArray);
        if(jSONArray!=null)
        Objects.toString((Object) jSONArray);
        if(listener!=null){
            if(jSONArray!=null){
                listener.onLoaded(jSONArray);
            }else{
                listener.onLoadFailed();
            }
        }
    }

    public final void onPreExecute()
    {
        super.onPreExecute();
    }
}
