/*
 * Shows the user's channels in a grid whose column count follows the screen width, with drag
 * handling from DragCallback, and returns a result to the caller. onCreate parses the
 * "channel_list" JSON extra into channelItems and builds a SortAdapter that marks the entry at
 * currentPosition as selected. finishWithResult records this screen as the previous page in
 * AppState and returns resultJson, type, indexPos and clickPos with RESULT_OK. onResume logs a
 * my_channel screen view through AnalyticsTracker.
 */
package com.galmebex.wj.sort;

import app.action.BackPressCallback;
import app.action.ClickHandler;
import action.DragCallback;
import action.InsetsListener;
import app.action.SortAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.ChannelDatabase;

import com.galmebex.wj.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.constants.AppState;

import analytics.EventAction;
import analytics.AnalyticsTracker;
import analytics.AnalyticsSite;
import analytics.AnalyticsCategory;
import analytics.AppSection;
import analytics.EventCategory;

public class SortActivity extends AppCompatActivity {

    public RecyclerView recyclerView;

    public JSONArray channelList = new JSONArray();
    /**
     * One JSONObject per element of channelList, in array order; the adapter receives this same
     * list.
     */
    public final ArrayList<JSONObject> channelItems = new ArrayList<>();
    public ChannelDatabase database;
    public SortAdapter adapter;
    /**
     * Starts as an empty array; finishWithResult sends its string form as "result".
     */
    public JSONArray resultJson = new JSONArray();
    public String type = "";
    public int currentPosition;
    public static final int DEFAULT_POSITION_INDEX = 0;
    public String myChannelName = "";
    ////////// ItemTouchHelper 相關內容置頂
    public final ItemTouchHelper touchHelper = new ItemTouchHelper(new DragCallback(this));

    public final void finishWithResult(int indexPos, int clickPos) {
        // Setting previousPage before finishing lets the next screen's tracking name this one,
        // "我的頻道", as the page it came from.
        AppState.previousPage = myChannelName;
        Intent startIntent = new Intent();
        startIntent.putExtra("result", resultJson.toString());
        startIntent.putExtra("type", type);
        startIntent.putExtra("indexPos", indexPos);
        startIntent.putExtra("clickPos", clickPos);
        setResult(RESULT_OK, startIntent);
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_actity);

        // for Activity embedded edge-to-edge.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsListener(0));

        recyclerView = findViewById(R.id.sort_recycleview);

        TextView sortText = findViewById(R.id.sort_text);
        RelativeLayout tipLayout = findViewById(R.id.tip_layout);
        ImageView tipImg = findViewById(R.id.tip_img);

        //新版上滑返回
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));

        myChannelName = "我的頻道";

        Intent data = getIntent();
        String chlObj = data.getStringExtra("channel_list");
        type = data.getStringExtra("type");
        currentPosition = data.getIntExtra("currentPosition", DEFAULT_POSITION_INDEX);
        try {
            // A malformed string fails in the constructor and leaves channelItems empty. A
            // non-object element stops the loop at that index: for [{"name":"A"}, 5] only the
            // first entry is kept.
            channelList = new JSONArray(chlObj);
            for (int i = 0; i < channelList.length(); i++) {
                channelItems.add(channelList.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        database = ChannelDatabase.getInstance(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  // 獲取螢幕尺寸
        int widthPixels = dm.widthPixels;
        float density = getResources().getDisplayMetrics().density; // 獲取螢幕對應 dpi
        float columnWidth = 120 * density; // 一個直欄120dp,乘以dpi得出像素
        // Columns are 120 dp wide, and the count is truncated to whole columns: a 1080 px wide
        // screen at density 3.0 gives 1080 / 360 = 3.
        int spanCount = (int) (widthPixels / columnWidth);

        // 設定recyclerview
        LinearLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // currentPosition must be an index into channelItems. An out-of-range value, or an
            // empty list, is caught and leaves adapter null. An entry
            // without "name" is caught and leaves adapter null.
            JSONObject itemObj = channelItems.get(currentPosition);
            String selectedName = itemObj.getString("name");
            adapter = new SortAdapter(this, channelItems, currentPosition, selectedName);
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // When the adapter is null the grid shows nothing, but the touch helper is still attached.
        recyclerView.setAdapter(adapter);
        touchHelper.attachToRecyclerView(recyclerView);

        findViewById(R.id.close).setOnClickListener(new ClickHandler(this, 0));
    }



    @Override
    public final void onResume() {
        super.onResume();
        try {
            // A failure in the analytics call is printed and does not stop the parameter block
            // below.
            AnalyticsTracker.INSTANCE.logEvent(this,
                    EventAction.screen_view,
                    EventCategory.menu_event,
                    AnalyticsSite.my_channel,
                    AppSection.app_news,
                    AnalyticsCategory.other,
                    null,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // keys and values are parallel lists, so index i of keys names index i of values; "cat" is
        // cat_0, cat_1 and cat_2 joined with ">".
        try {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();

            keys.add("screen_name");
            myChannelName = "我的頻道";
            values.add(myChannelName);

            JSONArray compinedPageInfo = AppState.cachedArticles;
            keys.add("event_category");
            values.add("menu_event");

            keys.add("custom_page_url");
            values.add(myChannelName);

            keys.add("custom_previous_page");
            // Holds whatever page name AppState.previousPage has when this screen resumes.
            values.add(AppState.previousPage);

            keys.add("cat");
            String cate = "wjapp>app_news>0,其他";
            values.add(cate);

            keys.add("cat_0");
            values.add("wjapp");
            keys.add("cat_1");
            values.add("app_news");
            keys.add("cat_2");
            values.add("0,其他");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
