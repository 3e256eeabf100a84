/*
 * Shows the navigation menu: category sections are loaded through MenuCache, a fixed home entry is
 * put in front of them, and the combined JSONArray goes to a GarvaVanAdapter on a vertical
 * RecyclerView.
 */
package app.garvavan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reflect.MenuCache;

import com.galmebex.wj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarvaVanFragment
        extends Fragment {

    public RecyclerView recyclerView;
    public GarvaVanAdapter adapter;
    public JSONArray categories;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sub_navigate_mainpage, container, false);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.garvaVan_RecyclerView);
        FragmentActivity a = getActivity();
        LinearLayoutManager lm = new LinearLayoutManager(a);
        this.recyclerView.setLayoutManager(lm);
        try {
            // If loading throws JSONException, no adapter is attached and the list stays empty,
            // but the view is still returned.
            this.categories = MenuCache.load(getActivity());
            FragmentActivity a2 = this.getActivity();
            JSONArray srcCats = this.categories;
            JSONArray allItems = new JSONArray();
            try {
                // the home entry comes first, followed by the loaded categories
                for (int i = 0; i < srcCats.length() + 1; i++) {
                    // The loop runs length + 1 times: index 0 is the home entry of type 1001, and
                    // category k lands at position k + 1, so three categories give four rows.
                    if (i == 0) {
                        allItems.put(new JSONObject("{\n" +
                                "\"name\": \"範例新聞首頁\",\n" +
                                "\"type\": 1001\n" +
                                "}"));
                    } else {
                        allItems.put(srcCats.getJSONObject(i - 1));
                    }
                }
            } catch (Exception e) {
                // A failure while copying keeps the entries added so far, and the adapter is still
                // created with them.
                e.printStackTrace();
            }
            this.adapter = new GarvaVanAdapter(a2, allItems);
            this.recyclerView.setAdapter(this.adapter);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return v;
    }
}
