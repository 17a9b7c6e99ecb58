/*
 * Shows a web page in a WebView: initViews builds it with JavaScript on, setToolBar adds the up
 * arrow and an optional title, and initEvents loads the "url" extra.
 */
package com.rentevik.xaonline.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentevik.xaonline.R;

/**
 * A web page: shows the "url" extra, under the "title" extra when one is given.
 */
public class WebAdsActivity extends BaseActivity {
    /**
     * Protected so that WebSchoolActivity can read the current URL and load another school's page
     * into the same view.
     */
    protected WebView webView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getStringExtra("title") != null) {
            initTitle(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void initEvents() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
