/*
 * Shows the newspaper categories passed in by the caller in a two-column grid with an
 * ItemTouchHelper built from SortTouchCallback, and saves their order when the screen closes.
 * onCreate reads the category lists and the selected index from the intent and builds a
 * PaperSortAdapter around menuDatas, the list the grid works on. finishWithResult sets each
 * category's weight to its list index, writes the list as JSON to shared preferences and returns
 * the clicked position to the caller.
 */
package com.galmebex.wj.paper.sort;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.garvavan.ActionClickListener;

import action.InsetsListener;
import com.google.gson.Gson;
import com.galmebex.wj.R;

import app.readonly.ImageUrlHelper;

import java.util.ArrayList;

import app.newspaper.PaperCategory;

import app.action.BackPressCallback;

import papersort.PaperSortAdapter;
import papersort.SortTouchCallback;
import papersort.SpacingItemDecoration;

public class SortActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ArrayList<PaperCategory> menuDatas = new ArrayList<>();
    public ArrayList<PaperCategory> apiMenuDatas = new ArrayList<>();
    /**
     * Weights of apiMenuDatas in list order, filled once in onCreate; stays empty when that list
     * is missing or empty.
     */
    public final ArrayList<Integer> apiMenuIds = new ArrayList<>();
    private final ArrayList<String> channelList = new ArrayList<>();
    public PaperSortAdapter adapter;
    /**
     * Index into menuDatas of the category selected when the screen opened, taken from the
     * "currentPosition" extra (default 0).
     */
    public int currentPosition;
    public String tabName;
    public static final int DEFAULT_POSITION_INDEX = 0;

    /**
     * Saves only when menuDatas has entries, so closing with an empty list leaves any earlier
     * saved order in place; the result intent always carries clickPos under "clickPos".
     */
    public final void finishWithResult(int indexPos, int clickPos) {
        Gson gson = new Gson();
        if (menuDatas != null && menuDatas.size() != 0) {
            // Weights follow the order shown, the order the newspaper screen sorts its tabs by.
            for (int i = 0; i < menuDatas.size(); i++) {
                menuDatas.get(i).setWeight(i);
            }
            // Example: if the grid now holds [B, A, C], the weights become 0, 1, 2 and the JSON
            // array keeps that order under the key "menuDatas".
            String json = gson.toJson(menuDatas);
            getSharedPreferences(getString(R.string.sp_paper_sort_data), MODE_PRIVATE).edit().putString("menuDatas", json).apply();
        }
        Intent intent = new Intent();
        intent.putExtra("clickPos", clickPos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_sort);
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsListener(20));

// 保留狀態列
        final Window window = getWindow();
        // The window now draws an opaque Gray7 status bar; OR-ing in
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR keeps the decor's other visibility bits while switching
        // status-bar icons to their dark form.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.Gray7));
        View decor = window.getDecorView();
        int wantedSystemUiVisibility = decor.getSystemUiVisibility();
        wantedSystemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(wantedSystemUiVisibility);
        //採用新版上滑返回
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 7));
        recyclerView = findViewById(R.id.sort_recycleview);
        ItemTouchHelper.SimpleCallback simpleCallback = new SortTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        Intent intent = getIntent();

        int type = intent.getIntExtra("type", 0); // 報別類型
        int pagePos = intent.getIntExtra("currentPosition", 0);
        currentPosition = pagePos;
        tabName = intent.getStringExtra("tabName");
        // The caller must put a "data" bundle in the intent, because the next two lines read it
        // without a null check; a list missing from that bundle comes back null and is checked
        // below.
        Bundle bundle_ = getIntent().getBundleExtra("data");
        menuDatas = bundle_.getParcelableArrayList("menuDatas");
        apiMenuDatas = bundle_.getParcelableArrayList("apiMenuDatas");
        if (apiMenuDatas != null && apiMenuDatas.size() != 0) {
            for (int i = 0; i < apiMenuDatas.size(); i++) {
                apiMenuIds.add(apiMenuDatas.get(i).getWeight());
            }
        }
        // Fixed at two columns; the decoration is given the same span count and an 11 dp gap
        // converted to pixels for this screen's density.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
        itemDecoration.context = this;
        itemDecoration.spanCount = 2;
        new Paint().setColor(Color.BLUE);
        itemDecoration.spacing = ImageUrlHelper.dpToPx(11, this);
        recyclerView.addItemDecoration(itemDecoration);
        // With no categories, no adapter or touch helper is set and the grid stays empty.
        // Otherwise currentPosition must index menuDatas, because get() below throws for an
        // out-of-range value.
        if (menuDatas != null && menuDatas.size() != 0) {
            String selectedName = menuDatas.get(currentPosition).getName();
            adapter = new PaperSortAdapter(
                    SortActivity.this,
                    menuDatas,
                    currentPosition,
                    selectedName
            );
            recyclerView.setAdapter(adapter);
            ItemTouchHelper.SimpleCallback simpleCallback1 = new SortTouchCallback(this);
            ItemTouchHelper itemTouchHelper1 = new ItemTouchHelper(simpleCallback1);
            itemTouchHelper1.attachToRecyclerView(recyclerView);

        }

        findViewById(R.id.close).setOnClickListener(new ActionClickListener(this, 6));
    }

}
