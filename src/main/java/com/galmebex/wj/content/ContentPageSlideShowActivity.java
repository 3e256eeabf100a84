/*
 * Hosts a single slide-show fragment. onCreate applies the screen orientation setting and insets
 * handling, then reads the image URL array, the description array and the sort value from the
 * launching Intent. It hands them unchanged, under the same keys, to a new SlideShowFragment
 * placed in the layout's container.
 */
package com.galmebex.wj.content;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import action.InsetsListener;
import com.galmebex.wj.R;

import app.article.SlideShowFragment;

import app.constants.AppState;

public class ContentPageSlideShowActivity extends AppCompatActivity {
    public static final int DEFAULT_SORT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 應用螢幕方向設定
        AppState.applyOrientationForScreen(this);

        setContentView(R.layout.activity_content_page_slide_show);

        // 處理 WindowInsets
        ViewCompat.setOnApplyWindowInsetsListener(
            getWindow().getDecorView(),
            new InsetsListener(13)
        );

        // 從 Intent 取得圖片資料
        Intent intent = getIntent();
        String[] imgUrls = intent.getStringArrayExtra("imgUrls");
        String[] imgDescriptions = intent.getStringArrayExtra("imgDescriptions");
        // A missing sort extra falls back to DEFAULT_SORT, which is 0. Missing arrays stay null
        // and go into the arguments as null.
        int imgSort = intent.getIntExtra("imgSort", DEFAULT_SORT);

        // 將圖片資料傳遞給 SlideShowFragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment slideShowFragment = new SlideShowFragment();
        Bundle args = new Bundle();
        args.putStringArray("imgUrls", imgUrls);
        args.putStringArray("imgDescriptions", imgDescriptions);
        args.putInt("imgSort", imgSort);
        slideShowFragment.setArguments(args);
        // replace is used rather than add, so the container holds only this fragment. The tag is
        // the class name, so the fragment can later be found with findFragmentByTag.
        transaction.replace(R.id.slide_show_fragment, slideShowFragment, SlideShowFragment.class.getName());
        transaction.commit();
    }
}
