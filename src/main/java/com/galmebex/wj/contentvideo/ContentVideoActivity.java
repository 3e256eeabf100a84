/*
 * Lets the user page through a list of videos one at a time with a three-page ViewPager. onCreate
 * parses the sub-category list from a JSON Intent extra, finds the entry whose link matches the
 * "link" extra and builds a VideoPagerAdapter around it. VideoPageChangeListener then calls
 * slideTo whenever a swipe settles; slideTo moves currentIndex and rebuilds the adapter around the
 * new entry. Back, share and more buttons, a left-edge swipe-back layout and the back dispatcher
 * are wired here, and finishWithResult closes the screen with RESULT_OK.
 */
package com.galmebex.wj.contentvideo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import action.InsetsListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmebex.wj.R;
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData;
import com.galmebex.wj.help.SwipeBackLayout;

import app.action.BackPressCallback;
import app.constants.AppState;
import app.dispatch.MultiHandler;
import app.swipe.DragEdge;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentVideoActivity extends AppCompatActivity {

    public SwipeBackLayout swipeBackLayout;
    public ImageButton moreButton;
    public PopupMenu moreMenu;
    public MenuPopupHelper menuPopupHelper;
    public ViewPager viewPager;
    public JSONObject categoryJson = new JSONObject();
    public VideoPagerAdapter pagerAdapter;
    public String subCategoryId;
    public String subCategoryName;
    public String link;
    /**
     * Ordered entries the pager walks through, with currentIndex pointing into the list. The field
     * is final, so parseSubCategoryItems refills this same list, and the adapter and listeners
     * that read it through this activity see the change.
     */
    public final ArrayList<ChannelOtherVideoMoreData.Category.Item.SubCategoryItem> subCategoryItems = new ArrayList<>();
    public static final int DEFAULT_POSITION = 0;
    /**
     * Position in subCategoryItems of the video now shown. onCreate sets it when a link matches,
     * and slideTo moves it by one.
     */
    public int currentIndex = DEFAULT_POSITION;
    public boolean initialized = false;
    public String pageLabel = "";

    /**
     * Keyed by article URL. The share action stores "true" here the first time that key is seen.
     */
    public final HashMap<String, String> shownMap = new HashMap<>();
    public final HashMap<String, String> clickMap = new HashMap<>();

    /**
     * Stores pageLabel as the previous page even when it is empty, returns RESULT_OK to the
     * caller, and finishes with a fade in/out transition instead of the default one.
     */
    public static void finishWithResult(ContentVideoActivity activity) {
        AppState.previousPage = activity.pageLabel;
        activity.setResult(RESULT_OK);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Moves one entry left or right and rebuilds the pager around it; any other string leaves
     * currentIndex as it is but still rebuilds. The slot comes from the entry's position: the
     * first entry uses page 0, the last uses page 2 and any other uses page 1, so a neighbour page
     * can be swiped to. For example, with 5 entries, index 3 plus "right" gives 4, the last, so
     * the adapter is built with "last" and page 2 is shown.
     */
    public final void slideTo(String str) {
        if (!pageLabel.equals("")) {
            AppState.previousPage = pageLabel;
        }
        if (str.equals("left")) {
            currentIndex--;
        } else if (str.equals("right")) {
            currentIndex++;
        }
        
        // An index at or past the end of the list builds nothing, and the previous adapter stays
        // in place.
        if (currentIndex < subCategoryItems.size()) {
            if (currentIndex == 0) {
                pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, subCategoryItems.get(currentIndex), "first");
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
            } else if (currentIndex == subCategoryItems.size() - 1) {
                pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, subCategoryItems.get(currentIndex), "last");
                viewPager.setAdapter(pagerAdapter);
                // With only two entries the pager has two pages, so ViewPager clamps item 2 to
                // page 1. That is where the adapter puts the data for "last" in that case.
                viewPager.setCurrentItem(2);
            } else {
                pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, subCategoryItems.get(currentIndex), "center");
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Replaces the list contents with one SubCategoryItem per array element, turning each element
     * into JSON text and reading it back through Gson. An element that fails to convert is logged
     * and skipped, so the list can end up shorter than the array, with later indices shifted.
     */
    public final void parseSubCategoryItems(JSONArray jsonArray) {
        int length = jsonArray.length();
        if (subCategoryItems != null) {
            subCategoryItems.clear();
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                TypeToken<ChannelOtherVideoMoreData.Category.Item.SubCategoryItem> token = new SubCategoryItemToken();
                subCategoryItems.add(new Gson().fromJson(jsonArray.get(i).toString(), token.getType()));
            } catch (Exception e) {
                e.toString();
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_video);

        // Edge-to-Edge 設定
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));

        // 處理 WindowInsets
        View rootView = findViewById(R.id.SwipeBackLayout);
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
            new InsetsListener(10)
        );

        // 設定狀態列內容顏色
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), rootView);
        // The bars are white, so light-appearance mode is turned on for both to get dark icons.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

        if (getIntent().getExtras() != null) {
            link = getIntent().getExtras().getString("link");
            try {
                // The "jsonObject" extra defaults to an empty string, which makes the JSONObject
                // constructor throw. The catch then leaves the list empty and both names null, and
                // onCreate returns before any pager is built.
                JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("jsonObject", ""));
                categoryJson = jsonObject;
                subCategoryId = categoryJson.getString("subCategoryId");
                subCategoryName = categoryJson.getString("subCategoryName");
                // A missing subCategoryId, subCategoryName or subCategoryItem key throws here,
                // before the list is filled.
                JSONArray jsonArray = new JSONArray(categoryJson.getString("subCategoryItem"));
                parseSubCategoryItems(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // All view wiring shares one try, so a failing lookup skips every later listener in the
        // block.
        try {
            viewPager = findViewById(R.id.content_viewPager);
            viewPager.addOnPageChangeListener(new VideoPageChangeListener(this));
            swipeBackLayout = (SwipeBackLayout) findViewById(R.id.SwipeBackLayout);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            swipeBackLayout.setDragEdge(DragEdge.LEFT);
            // The value passed is one sixth of the display width in pixels, using integer
            // division; for example, 1080 gives 180.
            swipeBackLayout.setDragLeftLimitRange(displayMetrics.widthPixels / 6);
            swipeBackLayout.setOnSwipeBackListener(new MultiHandler(this, 5));

            TextView textView = findViewById(R.id.content_title);
            textView.setText(subCategoryName);

            ImageButton imageButton = (ImageButton) findViewById(R.id.icon_back);
            imageButton.setOnClickListener(new VideoActionClickListener(this, 0));

            ImageButton imageButton2 = (ImageButton) findViewById(R.id.icon_share);
            imageButton2.setOnClickListener(new VideoActionClickListener(this, 1));

            moreButton = (ImageButton) findViewById(R.id.icon_more);
            // Here the popup menu is only filled and given its item listener. The more button
            // shows it through a MenuPopupHelper instead, so icons can be forced on.
            moreMenu = new PopupMenu(this, moreButton, 0);
            moreMenu.getMenuInflater().inflate(R.menu.article_more_menu, moreMenu.getMenu());
            moreMenu.setOnMenuItemClickListener(new MoreMenuItemClickListener(this));
            moreButton.setOnClickListener(new VideoActionClickListener(this, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 返回鍵處理
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));

        // Looks for the entry whose link equals the "link" extra. If none matches, or the extra is
        // missing, no adapter is set and the pager stays empty.
        String str = link;
        if (subCategoryItems == null || subCategoryItems.size() == 0) {
            return;
        }
        int i = 0;
        while (true) {
            if (i >= subCategoryItems.size()) {
                return;
            }
            String link2 = subCategoryItems.get(i).getLink();
            if (link2 == null || !link2.equals(str)) {
                i++;
            } else {
                // Same slot choice as slideTo: the first entry goes on page 0, the last on page 2
                // (clamped to 1 when there are two entries), and any other on page 1.
                currentIndex = i;
                if (i == 0) {
                    pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, subCategoryItems.get(i), "first");
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);
                    return;
                } else if (i == subCategoryItems.size() - 1) {
                    pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, subCategoryItems.get(i), "last");
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(2);
                    return;
                } else {
                    pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, subCategoryItems.get(i), "center");
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(1);
                    return;
                }
            }
        }
    }
}
