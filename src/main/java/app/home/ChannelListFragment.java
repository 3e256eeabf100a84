/*
 * Shows one channel's news list in a RecyclerView. The list is fetched from a URL by a
 * CategoryTask, or, for the channel code "collection", read from the local collection_data table.
 * The host must implement HostActivity, which onAttach checks. onCreateView wires the views and
 * scroll listeners, reads the arguments and then calls loadChannel, so the code and database are
 * set before any load. onResume rebuilds adapters when ContentActivity.resumeFlag is set and
 * rereads the text size. The layout follows orientation: a two-column staggered grid in landscape
 * and a single list in portrait.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.constants.AppState;
import app.db.ChannelDatabase;
import app.feed.CategoryTask;

import com.galmebex.wj.MainActivity;
import com.galmebex.wj.R;
import com.galmebex.wj.content.ContentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelListFragment extends Fragment {
    public View rootView;
    public Activity activity;
    /**
     * The host activity seen through HostActivity; onAttach throws if the context does not
     * implement it.
     */
    public HostActivity listener;
    /**
     * Read from the arguments in onCreateView. The value "collection" sends both loadChannel and
     * onResume to the local database instead of the network.
     */
    public String channelCode;
    /**
     * This page's own list, which onResume rebuilds the adapter from.
     */
    public JSONArray newsList = new JSONArray();
    /**
     * Cleared in onDestroyView. loadCollection needs it non-null, and onCreateView sets it again
     * before the next onResume.
     */
    public ChannelDatabase database;
    public int mainType;

    public ProgressBar progressBar;

    public ConstraintLayout emptyLayout;
    public SwipeRefreshLayout swipeRefresh;

    public RecyclerView recyclerView;
    public NewsListAdapter collectionAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public HomeAdapter adapter;

    public ArrayList items;
    public MainActivity mainActivity;

    /**
     * Packs the channel settings into the fragment's arguments, and returns null if building them
     * throws.
     */
    public static ChannelListFragment newInstance(String url, String name, String code, int type) {
        try {
            ChannelListFragment channelListFragment = new ChannelListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("channel_url", url);
            bundle.putString("channel_cateName", name);
            // List_Type and channel_MainType are stored as 0 whatever the caller passes.
            bundle.putInt("List_Type", 0);
            bundle.putString("channel_code", code);
            bundle.putInt("channel_type", type);
            bundle.putInt("channel_MainType", 0);
            channelListFragment.setArguments(bundle);
            return channelListFragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast comes first, so a context that is not an Activity throws ClassCastException
        // before the HostActivity check.
        activity = (Activity) context;
        if (context instanceof HostActivity) {
            listener = (HostActivity) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnNewsRvScrollListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            } else {
                layoutManager = new LinearLayoutManager(getActivity());
            }
            recyclerView.setLayoutManager(layoutManager);
            if (adapter != null) {
                adapter.setSpacing(AppState.screenSizeClass, getResources().getConfiguration().orientation);
                adapter.notifyDataSetChanged();
            }
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.channel_list_fragment, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        swipeRefresh = rootView.findViewById(R.id.channel_list_swipeRefreshLayout);
        // The refresh spinner is pulled from offset 0 down to 250, with scaling enabled.
        swipeRefresh.setProgressViewOffset(true, 0, 250);
        swipeRefresh.setColorSchemeResources(R.color.Black);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.channel_list_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new FragmentScrollListener(this));
        recyclerView.addOnScrollListener(new AnimationScrollListener(this));
        emptyLayout = (ConstraintLayout) rootView.findViewById(R.id.no_collection_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        items = new ArrayList();

        getArguments().getInt("List_Type");
        getArguments().getString("channel_cateName");
        channelCode = getArguments().getString("channel_code");
        getArguments().getInt("channel_type");
        mainType = getArguments().getInt("channel_MainType");
        // The database and channelCode must be set before loadChannel, because its collection path
        // reads both.
        database = ChannelDatabase.getInstance(getActivity());
        loadChannel();

        // mainActivity stays null when the host is not a MainActivity. It is assigned after the
        // first load has started.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (database != null) {
            database = null;
        }
        if (recyclerView != null) recyclerView.setAdapter(null);
        if (adapter != null) adapter = null;
    }

    public final HashMap<String, Object> bottomReached = new HashMap();

    /**
     * The collection channel always reloads from the database on resume. Other channels rebuild
     * the HomeAdapter from newsList only when one already exists and ContentActivity.resumeFlag is
     * set.
     */
    public void onResume() {
        super.onResume();
        if (channelCode.equals("collection")) {
            loadCollection();
            return;
        } else if (adapter != null && ContentActivity.resumeFlag) {
            adapter = new HomeAdapter(getActivity(), (JSONArray) this.newsList, (String) this.channelCode, (int) this.getResources().getConfiguration().orientation, (MainActivity) this.mainActivity);
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            if (adapter.prefs != null) {
                // Keeps the adapter's current size when no "setting_text_size" is stored.
                adapter.textSize = adapter.prefs.getInt("setting_text_size", adapter.textSize);
            }
            adapter.notifyDataSetChanged();
        }

        // The collection adapter is rebuilt from newsList only if one was already created and the
        // resume flag is set.
        if (collectionAdapter != null && ContentActivity.resumeFlag) {
            layoutManager = new LinearLayoutManager(getActivity());
            collectionAdapter = new NewsListAdapter(newsList, getActivity(), (MainActivity) mainActivity, channelCode);
            recyclerView.setAdapter(collectionAdapter);
        }

        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For network channels, it shows the list, hides the empty view and configures a CategoryTask
     * with the channel URL, the code as cache name, type "list" and the progress bar. The task
     * then runs on the thread pool, and its results return through a FragmentHolder wrapping this
     * fragment.
     */
    public final void loadChannel() {
        if (channelCode.equals("collection")) {
            loadCollection();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        swipeRefresh.setEnabled(true);
        recyclerView.setVisibility(View.VISIBLE);
        CategoryTask task = new CategoryTask();
        Context context = getContext();
        Bundle arguments = getArguments();
        String url = arguments.getString("channel_url");
        String code = channelCode;
        ProgressBar p = progressBar;
        // An exception here, such as a null context, is swallowed. The task still runs with
        // whatever fields were set before the failure.
        try {
            task.url = url;
            task.cacheName = code;
            task.type = "list";
            task.progressBar = p;
            StringBuilder builder = new StringBuilder();
            builder.append(context.getCacheDir());
            builder.append("/channels/");
            task.cacheDir = new File(builder.toString());
            StringBuilder builder34 = new StringBuilder();
            builder34.append(context.getCacheDir());
            builder34.append("/channels/");
            // cacheDir and cachePath name the same <cacheDir>/channels/ directory, one as a File
            // and one as a String with a trailing slash.
            task.cachePath = builder34.toString();
        } catch (Exception e) {
            e.toString();
        }
        task.fragmentHost = new FragmentHolder(this);
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new Void[0]);
    }

    /**
     * Reads every saved row of collection_data, newest first by datetime, and parses each
     * news_object column as a JSON object. A non-empty result replaces the adapter and shows the
     * list; an empty one hides the list and shows the empty layout.
     */
    public final void loadCollection() {
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        String[] strArr = new String[]{"id", "type", "news_object", "datetime"};
        JSONArray optJSONArray;
        optJSONArray = new JSONArray();
        Cursor query = readableDatabase.query("collection_data", strArr, (String) null, (String[]) null, (String) null, (String) null, "datetime DESC");
        // moveToFirst returns false on an empty table, so the loop is skipped and the array stays
        // empty.
        if (query.moveToFirst() && query.getCount() != 0) {
            for (int i = 0; i < query.getCount(); i++) {
                if (i >= 0) {
                    try {
                        optJSONArray.put(new JSONObject(query.getString(query.getColumnIndexOrThrow("news_object"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cursor advances even when a row fails to parse, so one bad row is skipped
                // without stopping the loop.
                query.moveToNext();
            }
        }
        query.close();
        // Stops the refresh spinner in both the empty and the non-empty case.
        swipeRefresh.setRefreshing(false);
        if (optJSONArray.length() != 0) {
            emptyLayout.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setEnabled(true);
            recyclerView.setVisibility(View.VISIBLE);
            // The UI is updated only while the fragment is attached. The host is then cast to
            // MainActivity.
            if (isAdded() && getActivity() != null) {
                ((MainActivity) getActivity()).refreshMainFragment();
                adapter = new HomeAdapter(getActivity(), optJSONArray, channelCode, getResources().getConfiguration().orientation, (MainActivity) getActivity());
                recyclerView.setAdapter(adapter);
                // Uses the same orientation rule as onConfigurationChanged: two staggered columns
                // in landscape, otherwise a linear list.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                } else {
                    layoutManager = new LinearLayoutManager(getActivity());
                }
                recyclerView.setLayoutManager(layoutManager);
                // The progress bar is hidden through alpha, so it keeps its place in the layout.
                progressBar.setAlpha(0.0f);
            }
            return;
        } else if (optJSONArray.length() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }
    }
}
