/*
 * Shows the privacy policy page from the string resource privacy_web_url in a WebView under a
 * toolbar with a close icon. A progress bar stays visible until the page finishes loading or an
 * error is reported. The toolbar's navigation icon acts as back.
 */
package com.pelnonex.Activities.Activities;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelnonex.Activities.R;

public class PrivacyPolicyWebViewActivity extends AppCompatActivity {

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.close);
        setSupportActionBar(toolbar);
        // The title is hidden, so the toolbar shows only the close icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_webview);
        setupToolbar();

        WebView webView = (WebView) findViewById(R.id.webView);
        // Declared final so the anonymous WebViewClient can hide it.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressWebView);
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Both onReceivedError overloads hide the spinner: the older one serves devices below M
        // and the request-based one serves M and later.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        webView.loadUrl(getResources().getString(R.string.privacy_web_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the event as handled unless it falls to the superclass.
        boolean res = true;
        switch (item.getItemId()) {
            // The toolbar's close icon arrives as android.R.id.home once the toolbar is the
            // support action bar.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }
}
