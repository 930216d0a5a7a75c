/*
 * Shows a web page named in the launching intent: the title extra goes to the action bar, and the
 * URL extra is loaded into a SportsWebView. Before loading, CloudHosts.rewrite sends the URL to
 * the cloud server. A WebViewClient and a WebChromeClient pass page start, page finish, page
 * errors and progress on to the view's own handlers and its progress view. The up arrow finishes
 * the activity, and onDestroy destroys the view before the superclass runs.
 */
package com.talletia.sports.user;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.talletia.sports.R;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.widget.webview.SportsWebView;

/**
 * Shows the page WEBVIEW_URL (agreement, privacy policy) under the title WEBVIEW_TITLE in a
 * SportsWebView, with its progress bar and its error view.
 */
public class WebViewActivity extends FragmentActivity {
    private SportsWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setTitle(getIntent().getStringExtra("WEBVIEW_TITLE"));
        }
        mWebView = findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWebView.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images or scripts are ignored; only a failure
                // of the top-level page is handed on.
                if (request.isForMainFrame()) {
                    mWebView.onLoadError();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mWebView.getProgressView().setProgress(newProgress);
            }
        });
        String url = getIntent().getStringExtra("WEBVIEW_URL");
        // Without a URL extra nothing is loaded.
        if (url != null) {
            mWebView.loadUrl(CloudHosts.rewrite(url));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources once the page can no longer be shown.
        mWebView.destroy();
        super.onDestroy();
    }
}
