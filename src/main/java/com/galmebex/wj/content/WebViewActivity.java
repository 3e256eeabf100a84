/*
 * Shows a web page in a WebView with JavaScript turned on and a WebPageViewClient, under a back
 * button and insets handling. The page address comes from the "fb_url" Intent extra, and the
 * "pageView" extra is kept in the public pageView field.
 */
package com.galmebex.wj.content;

import app.action.BackPressCallback;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.garvavan.ActionClickListener;

import action.InsetsListener;
import com.galmebex.wj.R;

import app.article.WebPageViewClient;

public class WebViewActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public String pageView;
    public WebView webView;
    public ImageView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        backButton = findViewById(R.id.back);
        webView = findViewById(R.id.webView);

        // 處理 WindowInsets
        ViewCompat.setOnApplyWindowInsetsListener(
            getWindow().getDecorView(),
            new InsetsListener(14)
        );

        // 使用 OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 4));

        String data = getIntent().getStringExtra("data");
        pageView = getIntent().getStringExtra("pageView");
        String url = getIntent().getStringExtra("fb_url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageViewClient());

        // 指定寬度與顯示筆數
        webView.loadUrl(url + "&width=100%&numposts=5");

        backButton.setOnClickListener(new ActionClickListener(this, 3));
    }
}
