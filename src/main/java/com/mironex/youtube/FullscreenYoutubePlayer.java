/*
 * Shows a video full screen with the action bar hidden. onCreate closes the screen when the
 * "youtube" extra is missing; otherwise it builds one WebView, makes it the whole content and
 * loads the embed page with autoplay. onPause, onResume and onDestroy pass the lifecycle on to
 * that same WebView, each behind a null check because the early finish leaves it unset.
 */
package com.mironex.youtube;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mironex.HotelBaseActivity;
import com.mironex.util.HIQUtil;

/**
 * Plays a YouTube video (extra "youtube" = video id, "headerPackage" = title) full screen in a
 * WebView showing YouTube's embed page.
 */
public class FullscreenYoutubePlayer extends HotelBaseActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("youtube");
        // With no id there is nothing to load, so the screen ends before any window setup.
        if (videoId == null) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setTitle(getIntent().getStringExtra("headerPackage"));

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This setting only exists from API 17; without it the autoplay request would wait for a
        // tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        // A WebViewClient keeps page loads inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        // For an id "abc", the loaded URL is the embed base followed by abc?autoplay=1&rel=0.
        mWebView.loadUrl(EMBED_URL + videoId + "?autoplay=1&rel=0");

        HIQUtil.sendScreenNameToGA("Youtube Player Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
