/*
 * Keeps every clicked link inside the same WebView and drives a progress bar around each load. The
 * bar is shown when the client is built and on each link, and hidden when a page finishes.
 */
package com.myapp.mymoviereview.newversion;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebViewClientImpl extends WebViewClient {
    ProgressBar progressBar;

    public WebViewClientImpl(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);     //This makes progress bar visible.
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString()); //Opens the clicked link inside this WebView.
        progressBar.setVisibility(View.VISIBLE);   //again setting progressbar visible here.
        // Returning true tells the WebView the load was handled here, since loadUrl above has
        // already started it.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //Called when page has been loaded.
        progressBar.setVisibility(View.GONE);   //This will make progressbar GONE ie, disappear.
    }

}
