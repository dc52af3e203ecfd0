/*
 * Keeps link navigation inside the WebView and answers every request that isAd flags with an empty
 * body, leaving all other requests to normal loading. isAd first exempts the app's own server
 * host, then checks the host's labels, then the path.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvedex.client.qqxl.ApiUrl;

import java.io.ByteArrayInputStream;
import java.util.Locale;

/**
 * Resources not from the app's server that look like ads (host or path) load as empty content.
 * Links open in the same WebView.
 */
public class NoAdWebViewClient extends WebViewClient {

    /**
     * A host label (split on ".") equal to one of these counts as an ad.
     */
    private static final String[] AD_HOST_LABELS = {"ad", "ads", "adservice", "doubleclick",
            "googlesyndication", "cpro"};
    private static final String[] AD_PATHS = {"/ad/", "/ads/"};

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells the WebView this URL has been handled here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (isAd(url)) {
            // Zero bytes stand in for the blocked resource, so the page gets empty content instead
            // of an error.
            return new WebResourceResponse("text/plain", "utf-8",
                    new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, url);
    }

    protected boolean isAd(String url) {
        // The prefix check also covers https; other schemes are never blocked.
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // The app's own server, taken from ApiUrl, is never blocked.
        String ownHost = Uri.parse(ApiUrl.getServiceUrl()).getHost();
        if (ownHost != null && host.equalsIgnoreCase(ownHost)) {
            return false;
        }
        // Only whole labels match: "ads.example.com" counts, "loads.example.com" does not.
        for (String label : host.split("\\.")) {
            for (String mark : AD_HOST_LABELS) {
                if (mark.equals(label)) {
                    return true;
                }
            }
        }
        // Uses the lower-cased path: "/img/ad/x.png" matches, but a path ending in "/ad" does not.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        for (String mark : AD_PATHS) {
            if (path.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
