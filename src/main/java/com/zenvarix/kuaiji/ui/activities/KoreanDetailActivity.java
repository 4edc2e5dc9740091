/*
 * Opens one article. launch puts the LanguageBean into the Intent under EXTRA_BEAN, and onCreate
 * reads it back, shows its title in the toolbar and loads its httpUrl in a WebView.
 */
package com.zenvarix.kuaiji.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.LanguageBean;

/**
 * Shows one article's page under its title.
 */
public class KoreanDetailActivity extends AppCompatActivity {
    private static final String EXTRA_BEAN = "LanguageBean";

    public static void launch(Activity activity, LanguageBean languageBean) {
        Intent intent = new Intent(activity, KoreanDetailActivity.class);
        intent.putExtra(EXTRA_BEAN, languageBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korean_detail);
        // onCreate needs the bean that launch put there; if the activity is started without it,
        // languageBean is null.
        LanguageBean languageBean = (LanguageBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar, which then keeps the toolbar's title
        // instead of the activity label.
        toolbar.setTitle(languageBean.getTitle());
        setSupportActionBar(toolbar);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links inside the article open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(languageBean.getHttpUrl());
    }
}
