/*
 * Hosts one web address in a WebView and serves the page's JavaScript bridge calls. Bridge methods
 * run on a WebView background thread, so each one that touches views or starts activities moves to
 * the UI thread with runOnUiThread. Answers go back through callJs, which builds a quoted call and
 * posts it to the WebView. Comment and chat input goes out to DissCommentActivity under request
 * codes 101 and 102, and onActivityResult routes the returned text to the page's commentResult or
 * chatResult. The WebView follows the activity's pause and resume, and it is detached and
 * destroyed when the activity ends.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.flyco.dialog.listener.OnBtnClickL;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.view.fragment.ShareFragment;
import com.lanvedex.client.qqxl.base.view.widget.IOSDialog;
import com.lanvedex.client.qqxl.base.view.widget.NoAdWebViewClient;
import com.lanvedex.client.qqxl.base.view.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * General web page (extra "url"). The page calls IDIssWebActivity's methods through javatojs;
 * links with is_player open in the video page, other links stay on this page.
 */
public class DissWebActivity extends BaseActivity implements IDIssWebActivity {
    /**
     * onActivityResult tells the comment reply from the chat reply only by these codes, so the two
     * values must stay different.
     */
    static final int REQUEST_COMMENT = 101;
    static final int REQUEST_CHAT = 102;

    protected WebView mWebView;
    protected String payId;
    /**
     * Holds the address from the intent extra, with the common parameters added in initParams when
     * they are missing; if it is null or empty, nothing is loaded.
     */
    protected String mUrl;
    ProgressBar mProgress;
    Toolbar mToolbar;
    /**
     * Becomes true once setTitleMenuOption sets a title; from then on onReceivedTitle no longer
     * writes page titles to the toolbar.
     */
    boolean hasPageTitle;
    /**
     * Holds the IOSDialog last shown by onDialog; a newer call cancels it before replacing it, and
     * onDestroy cancels it too.
     */
    IOSDialog dialog;
    /**
     * Created on the first share request and reused for later ones.
     */
    ShareDialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diss_web;
    }

    @Override
    public void initParams() {
        mUrl = getIntent().getStringExtra("url");
        // Links from banners and the like lack the common parameters yet
        if (StringUtils.isNotEmpty(mUrl) && !mUrl.contains("type=android")) {
            // An address that already contains type=android passes unchanged, so the parameters
            // are not added a second time.
            mUrl = StringUtils.makeURLParams(mUrl);
        }
    }

    @Override
    public void initView() {
        mToolbar = initToolbar("");
        mProgress = findViewById(R.id.progress);
        mWebView = findViewById(R.id.webview);

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the page scripts and for the javatojs bridge, and DOM storage
        // lets the page use localStorage and sessionStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode needs API 21; because the test is strictly greater, it runs from API
        // 22 up, and there http content inside an https page is blocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes this activity to the page as window.javatojs; the page can call only methods
        // marked @JavascriptInterface, and they run off the UI thread.
        mWebView.addJavascriptInterface(this, "javatojs");
        mWebView.setWebViewClient(new NoAdWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This check comes first: any address containing is_player anywhere opens
                // DissWebVideoActivity, and returning true keeps this WebView on its current page.
                if (url.contains("is_player")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    ActivityUtils.startActivity(DissWebActivity.this, DissWebVideoActivity.class, bundle);
                    return true;
                }
                // https passes this test because it starts with http. Other schemes, such as tel:
                // or an app scheme, go to the system through jumpBrowser, and a failure there only
                // shows a toast.
                if (!url.startsWith("http") && !url.startsWith("file")) {
                    try {
                        ActivityUtils.jumpBrowser(DissWebActivity.this, url);
                    } catch (Exception e) {
                        ActivityUtils.toast("无法打开该链接");
                    }
                    return true;
                }
                // Ordinary web and file addresses are left to NoAdWebViewClient's own handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgress != null) {
                    mProgress.setProgress(newProgress);
                    // The bar hides at 100 and shows again for any lower value, so each new load
                    // brings it back.
                    mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                String url = view.getUrl();
                if (!hasPageTitle && mToolbar != null && StringUtils.isNotEmpty(title)
                        && (url == null || !url.contains(title))) {
                    mToolbar.setTitle(title);
                }
            }
        });
        if (StringUtils.isNotEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            ActivityUtils.toast("页面地址不正确。");
        }
    }

    /**
     * Calls a js function of the page, arguments passed as strings.
     */
    protected void callJs(String method, String arg) {
        // The argument is escaped by jsString and wrapped in single quotes, so the page function
        // always receives one string; for example, method dialogResult with arg 2 gives
        // javascript:dialogResult('2').
        final String js = "javascript:" + method + "('" + jsString(arg) + "')";
        // Posting puts the call on the WebView's thread, so callJs can be used from any thread,
        // the bridge thread included.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from API 19 and runs the script without navigating;
                // older versions fall back to loading the javascript: address.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(js, null);
                } else {
                    mWebView.loadUrl(js);
                }
            }
        });
    }

    static String jsString(String value) {
        // JSONObject.quote escapes backslashes, double quotes and control characters and adds
        // surrounding double quotes, which substring then strips. Single quotes then get a
        // backslash, and U+2028 and U+2029, which end a line in older JavaScript, are escaped.
        // Null becomes the empty string, and it's becomes it\'s.
        String quoted = JSONObject.quote(value == null ? "" : value);
        return quoted.substring(1, quoted.length() - 1)
                .replace("'", "\\'")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    @JavascriptInterface
    public void onBack() {
        // Closes the activity at once and skips the WebView history that onBackPressed walks
        // through first.
        finish();
    }

    @Override
    @JavascriptInterface
    public void onBrowser(final String url) {
        // The empty-address toast and the browser launch both happen on the UI thread, and a
        // failed launch only shows a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(url)) {
                    ActivityUtils.toast("页面地址不正确。");
                    return;
                }
                try {
                    ActivityUtils.jumpBrowser(DissWebActivity.this, url);
                } catch (Exception e) {
                    ActivityUtils.toast("无法打开浏览器");
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void onChat() {
        // Chat and comment open the same input page; only the request code differs, and it decides
        // which page function receives the text.
        openComment(REQUEST_CHAT);
    }

    @Override
    @JavascriptInterface
    public void onComment() {
        openComment(REQUEST_COMMENT);
    }

    /**
     * Gives the input page's text to commentResult(text) (comment) or chatResult(text) (chat).
     */
    void openComment(final int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result comes back to onActivityResult under this request code.
                ActivityUtils.startActivityForResult(DissWebActivity.this, DissCommentActivity.class, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input page, or one that returns no intent, sends nothing to the page.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COMMENT) {
            // The text is read from the data extra; if that extra is missing, jsString turns the
            // null into an empty string.
            callJs("commentResult", data.getStringExtra("data"));
        } else if (requestCode == REQUEST_CHAT) {
            callJs("chatResult", data.getStringExtra("data"));
        }
    }

    /**
     * Button i closes the dialog and calls the page's dialogResult(i).
     */
    @Override
    @JavascriptInterface
    public void onDialog(final String message, final String[] btn) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no buttons, a single default button is shown; more than three are cut to
                // the first three, so four labels give buttons with indexes 0 to 2.
                String[] texts = (btn == null || btn.length == 0) ? new String[]{"确定"}
                        : Arrays.copyOf(btn, Math.min(btn.length, 3));
                OnBtnClickL[] listeners = new OnBtnClickL[texts.length];
                for (int i = 0; i < texts.length; i++) {
                    // A separate final copy of i is kept for each button, and the page receives it
                    // as text, such as '1'.
                    final int index = i;
                    listeners[i] = new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.cancel();
                            callJs("dialogResult", String.valueOf(index));
                        }
                    };
                }
                // A dialog still showing from an earlier call is cancelled before the field is
                // replaced, so only the newest dialog stays on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog = new IOSDialog(DissWebActivity.this);
                dialog.title("提示").content(message).btnNum(texts.length).btnText(texts);
                dialog.setOnBtnClickL(listeners);
                dialog.show();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void onMenuShare(final String title, final String desc, String img, final String link) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty link shares the address now shown, and if that is empty too, nothing
                // opens.
                String url = StringUtils.isNotEmpty(link) ? link : mWebView.getUrl();
                if (StringUtils.isEmpty(url)) {
                    ActivityUtils.toast("分享地址不正确");
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(DissWebActivity.this);
                }
                shareDialog.show();
                // The title, description and address reach the sharing UI only if a ShareFragment
                // is registered under the tag share when this runs; otherwise the dialog shows
                // without them.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("share");
                if (fragment instanceof ShareFragment) {
                    ((ShareFragment) fragment).setShare(title, desc, url);
                }
            }
        });
    }

    /**
     * This page can't pay; the order page opens the address post gives (else the current page).
     */
    @Override
    @JavascriptInterface
    public void onPay(final String data, final String amount, final String desc, final String post) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // post counts only when it is non-empty and starts with http, https included;
                // otherwise the order page gets the address now shown.
                String url = StringUtils.isNotEmpty(post) && post.startsWith("http") ? post : mWebView.getUrl();
                if (StringUtils.isEmpty(url)) {
                    ActivityUtils.toast("支付信息不完整");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("data", data);
                bundle.putString("amount", amount);
                bundle.putString("desc", desc);
                ActivityUtils.startActivity(DissWebActivity.this, DissWebOrderActivity.class, bundle);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void onPlay(String courseId, String courseName, String courseDesc, String courseDate, String courseStart, String coirseEnd) {
        openCourse(courseId);
    }

    @Override
    @JavascriptInterface
    public void onPlayMay(String userContentId, String contentId, String optionType, String flag, String options, String topicContent, String startTime) {
        // Here the course id passed on is contentId; the other arguments don't affect where the
        // page goes.
        openCourse(contentId);
    }

    void openCourse(final String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty id shows a toast, and no page opens.
                if (StringUtils.isEmpty(id)) {
                    ActivityUtils.toast("视频地址不正确。");
                    return;
                }
                Bundle bundle = new Bundle();
                // makePURLParams runs before String.format, so the id fills the format slot of
                // CLASS_DETAIL_URL, and any % that the added parameters contain is also read as a
                // format sign.
                bundle.putString("url", String.format(StringUtils.makeURLParams(Constants.CLASS_DETAIL_URL), id));
                ActivityUtils.startActivity(DissWebActivity.this, DissWebVideoActivity.class, bundle);
            }
        });
    }

    /**
     * back "0" or "false" hides the back button; a non-empty title fixes the page title.
     */
    @Override
    @JavascriptInterface
    public void setTitleMenuOption(final String back, final String title, String menu) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(title) && mToolbar != null) {
                    // hasPageTitle never goes back to false, so for the rest of this activity
                    // later page titles can't replace this one.
                    hasPageTitle = true;
                    mToolbar.setTitle(title);
                }
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    // Any value other than 0 or false, null included, shows the back arrow.
                    actionBar.setDisplayHomeAsUpEnabled(!"0".equals(back) && !"false".equals(back));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first and leaves the activity only from its first
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's own pause state follows the activity's; onPause below pauses the WebView
        // before the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // The WebView is removed from its parent before destroy(), so the view tree does not keep
        // a destroyed view; after destroy, mWebView must not be used.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
