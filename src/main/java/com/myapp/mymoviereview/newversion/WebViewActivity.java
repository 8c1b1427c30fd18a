/*
 * Shows the web page named by the "url" extra under a toolbar titled with the "title" extra. Links
 * open in the same WebView through WebViewClientImpl, which shows the progress bar while a page
 * loads. The up arrow and Back close the screen.
 */
package com.myapp.mymoviereview.newversion;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.app.BaseActivity;

public class WebViewActivity extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    TextView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText(getIntent().getStringExtra("title"));

        progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(progressBar));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
