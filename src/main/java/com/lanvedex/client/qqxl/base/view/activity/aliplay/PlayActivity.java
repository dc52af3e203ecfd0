/*
 * Base activity that hosts a video player above a course web page, joining AliPlayerHelpler's
 * IPlay callbacks to the bottom controls, the cover view and the tip area, and letting subclasses
 * gate playback through hasQx. A handler loop refreshes the progress bar once a second while
 * playing, and a MSG_VIP message leaves full screen and shows the buy prompt. The fields
 * inQuality, qualityReloading and resumePosition carry a quality switch or an error retry across
 * the idle and prepared callbacks, so playback continues from the saved position. initView creates
 * the helper, bottom view and receiver, and onDestroy releases them.
 */
package com.lanvedex.client.qqxl.base.view.activity.aliplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.NetworkUtils;
import com.lanvedex.client.player.AliPlayerHelpler;
import com.lanvedex.client.player.AliPlayerTipDialog;
import com.lanvedex.client.player.IBottomView;
import com.lanvedex.client.player.IPlay;
import com.lanvedex.client.player.PlayBottomView;
import com.lanvedex.client.player.PlayCoverView;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerQualityAdapter;

/**
 * Video base: player above, course page (url) below; the page calls the subclass via javatojs.
 * Preview/purchase is decided in the subclass's hasQx(); handler message 1 pauses and asks to buy.
 */
public abstract class PlayActivity extends BaseActivity implements IPlay, View.OnClickListener {
    /**
     * Handler codes: MSG_PROGRESS is the self-rescheduling progress refresh, and MSG_VIP opens the
     * purchase prompt.
     */
    protected static final int MSG_PROGRESS = 0;
    protected static final int MSG_VIP = 1;

    protected AliPlayerHelpler helpler;
    protected IBottomView bottomView;
    protected RecyclerQualityAdapter popupAdapter;
    protected PlayCoverView playView;
    protected RelativeLayout mLytTip;
    protected FrameLayout mLytPlayer;
    protected WebView mWebView;
    protected Toolbar mToolbar;
    protected AliyunScreenMode currMode = AliyunScreenMode.Small;
    protected String mUrl;

    protected boolean inVip;//the buy prompt is showing
    protected boolean inQuality;//switching quality
    protected boolean inInfo;//video changed; load the new one once stopped
    /**
     * Set by loadFininsh when the page finishes loading; nothing in this class clears it.
     */
    protected boolean hasLoadFinish;

    /**
     * Last position read by updateProgress; it becomes the resume point when an error is retried.
     */
    long lastPosition;
    long resumePosition;//position to seek to after reloading
    /**
     * Set by onIdle during changeQuality so that changeQuality can tell the new source actually
     * reached the reload step.
     */
    boolean qualityReloading;
    PopupWindow qualityPopup;

    /**
     * Runs on the main looper; returning true marks every message as handled.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    updateProgress(true);
                    break;
                case MSG_VIP:
                    inVip = true;
                    // Full screen hides the web view and toolbar, so the prompt is always shown in
                    // small mode.
                    if (currMode == AliyunScreenMode.Full) {
                        changeScreenMode(AliyunScreenMode.Small);
                    }
                    helpler.showDialogWithVip(PlayActivity.this, mLytTip, vipListener);
                    break;
            }
            return true;
        }
    });

    /**
     * Confirming the prompt only clears inVip and hides the dialog; any purchase handling is left
     * to the subclass.
     */
    AliPlayerTipDialog.DialogClickListener vipListener = new AliPlayerTipDialog.DialogClickListener() {
        @Override
        public void onDefine() {
            inVip = false;
            helpler.hideDialog();
        }
    };

    /**
     * Posted from onIdle, so prepareAsync runs after the current player callback has returned
     * rather than inside it.
     */
    Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            helpler.prepareAsync();
        }
    };

    /**
     * Acts only while a source is playing. Losing the network shows the broken-network tip;
     * switching to a mobile connection shows the cellular-data tip; Wi-Fi or other types show
     * nothing.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AliyunVodPlayer player = helpler == null ? null : helpler.getPlayer();
            if (player == null || !player.isPlaying()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                helpler.showDialogWithNetBroken(PlayActivity.this, mLytTip);
            } else {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    helpler.showDialogWithNet(PlayActivity.this, mLytTip);
                }
            }
        }
    };

    /**
     * Stops the refresh loop while the thumb is dragged so progress updates don't move it under
     * the finger; on release it seeks to the bar's value and restarts the loop.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeMessages(MSG_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            helpler.seekTo(seekBar.getProgress());
            updateProgress(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    public void initParams() {
        mUrl = getIntent().getStringExtra("url");
        // Most callers already added the common parameters; links from banners or pages have not.
        if (StringUtils.isNotEmpty(mUrl) && !mUrl.contains("type=android")) {
            mUrl = StringUtils.makeURLParams(mUrl);
        }
    }

    @Override
    public void initView() {
        // Starts with an empty title; onReceivedTitle fills it from the page.
        mToolbar = initToolbar("");
        mLytPlayer = findViewById(R.id.lyt_player);
        mLytPlayer.setOnClickListener(this);
        playView = findViewById(R.id.lyt_flag);
        playView.setOnClickListener(this);
        mLytTip = findViewById(R.id.lyt_tip);
        mWebView = findViewById(R.id.webview);

        PlayBottomView bottom = new PlayBottomView(this);
        ((FrameLayout) findViewById(R.id.lyt_bottom)).addView(bottom);
        bottomView = bottom;
        bottomView.setControlListener(this);
        bottomView.setSeekListener(seekListener);

        helpler = new AliPlayerHelpler(this);
        // Must follow the bottom view setup because changeScreenMode calls
        // bottomView.setScreenMode; it also sets the player's initial 16:9 height.
        changeScreenMode(AliyunScreenMode.Small);
        initWebView();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Exposes this activity to the page under the name javatojs; subclasses add the methods
        // the page calls.
        mWebView.addJavascriptInterface(this, "javatojs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadFininsh();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String url = view.getUrl();
                // Skips empty titles and titles that are part of the current address, so the
                // toolbar does not show URL text in place of a real page title.
                if (mToolbar != null && StringUtils.isNotEmpty(title) && (url == null || !url.contains(title))) {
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
     * The page has loaded
     */
    public void loadFininsh() {
        hasLoadFinish = true;
    }

    /**
     * Builds the quality list; by default only the original
     */
    protected void makeQuality() {
        // Null lists mean only the original quality and no switch callback; subclasses override
        // this to offer qualities.
        bottomView.makeQuality(null, null);
        bottomView.setQualityCallback(null);
    }

    protected void showQualityPopup(View anchor) {
        popupAdapter = bottomView.getQualityAdapter();
        // No adapter means no quality list, so the button does nothing.
        if (popupAdapter == null) {
            return;
        }
        popupAdapter.setCurrMode(currMode);
        RecyclerView recyclerView = new RecyclerView(this);
        // Semi-transparent black behind the quality entries.
        recyclerView.setBackgroundColor(0xCC000000);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(popupAdapter);
        // Focusable, with a transparent background and outside touch enabled below, so a tap
        // outside or back closes the popup.
        qualityPopup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        qualityPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        qualityPopup.setOutsideTouchable(true);
        popupAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                qualityPopup.dismiss();
                changeQuality(data);
            }
        });
        // Measures the list before showing so its height is known. showAsDropDown puts the popup
        // below the anchor; a y offset of minus (anchor height + list height) moves it to sit
        // directly above instead. Example: anchor 40 px, list 200 px gives offset -240, so the
        // popup ends at the anchor's top.
        recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        qualityPopup.showAsDropDown(anchor, 0, -(anchor.getHeight() + recyclerView.getMeasuredHeight()));
    }

    /**
     * The quality callback sets a new source, which reports onIdle; the new source is then
     * prepared and continues from the current position.
     */
    protected void changeQuality(String quality) {
        AliyunVodPlayer player = helpler.getPlayer();
        // Saved so onPlayerPrepared can seek the new source back to the current position; with no
        // player it starts at 0.
        resumePosition = player == null ? 0 : player.getCurrentPosition();
        inQuality = true;
        qualityReloading = false;
        // Per the method comment, selectQuality leads to onIdle during this call, which sets
        // qualityReloading. If that did not happen, the switch never reached the reload, so the
        // flags are cleared and the old playback goes on untouched.
        bottomView.selectQuality(quality);
        if (!qualityReloading) {
            inQuality = false;
            resumePosition = 0;
        }
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        currMode = mode;
        ViewGroup.LayoutParams lp = mLytPlayer.getLayoutParams();
        if (mode == AliyunScreenMode.Full) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mToolbar != null) {
                mToolbar.setVisibility(View.GONE);
            }
            mWebView.setVisibility(View.GONE);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mToolbar != null) {
                mToolbar.setVisibility(View.VISIBLE);
            }
            mWebView.setVisibility(View.VISIBLE);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Uses the shorter screen side so the height is correct even if the metrics still
            // describe landscape. Example: 1080x1920 gives 1080*9/16 = 607 px.
            lp.height = Math.min(dm.widthPixels, dm.heightPixels) * 9 / 16;
        }
        mLytPlayer.setLayoutParams(lp);
        bottomView.setScreenMode(mode);
        // Keeps an open quality list styled for the new mode.
        if (popupAdapter != null) {
            popupAdapter.setCurrMode(mode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.tv_quality:
                showQualityPopup(v);
                break;
            case R.id.tv_screen:
                changeScreenMode(currMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full);
                break;
            case R.id.lyt_player:
                IAliyunVodPlayer.PlayerState state = helpler.getPlayerState();
                // Taps on the player only toggle the controls while a source is loaded; in Idle or
                // Stopped the cover or tip handles the tap.
                if (state != IAliyunVodPlayer.PlayerState.Idle && state != IAliyunVodPlayer.PlayerState.Stopped) {
                    if (bottomView.isShowing()) {
                        bottomView.hide();
                    } else {
                        bottomView.show();
                    }
                }
                break;
        }
    }

    /**
     * Idle and Stopped are started from the cover or the stop tip, not from this button.
     */
    protected void togglePlay() {
        switch (helpler.getPlayerState()) {
            case Started:
                helpler.pause();
                break;
            case Prepared:
            case Paused:
            case Completed:
                helpler.start();
                break;
            case Error:
                // Retrying after an error prepares the same source again and resumes from the last
                // shown position once prepared.
                resumePosition = lastPosition;
                helpler.prepareAsync();
                helpler.showLoading(this, mLytTip, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the position; with next, the next update is scheduled while playing.
     */
    void updateProgress(boolean next) {
        // With next, any queued refresh is removed first so only one is pending; without it this
        // is a one-off update that doesn't restart the loop.
        if (next) {
            handler.removeMessages(MSG_PROGRESS);
        }
        AliyunVodPlayer player = helpler.getPlayer();
        if (player == null) {
            return;
        }
        lastPosition = player.getCurrentPosition();
        bottomView.setProgress(lastPosition, player.getDuration());
        // hasQx() is checked every second while playing, so the preview ends on time.
        if (next && player.isPlaying() && hasQx()) {
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
        }
    }

    @Override
    public boolean hasQx() {
        // Default: everything is playable; subclasses restrict previews here.
        return true;
    }

    @Override
    public void onIdle() {
        handler.removeMessages(MSG_PROGRESS);
        helpler.hideLoading();
        // During a quality switch the idle event only starts preparing the new source; the reset
        // below is skipped so resumePosition survives.
        if (inQuality) {
            // Posted before the stop event of the old source, so that event is dropped.
            qualityReloading = true;
            handler.post(prepareTask);
            return;
        }
        IAliyunVodPlayer.PlayerState state = helpler.getPlayerState();
        // Records whether idle arrived while a source was still active, that is a new video
        // replacing a running one.
        inInfo = state != IAliyunVodPlayer.PlayerState.Idle && state != IAliyunVodPlayer.PlayerState.Stopped
                && state != IAliyunVodPlayer.PlayerState.Released;
        inVip = false;
        helpler.hideDialog();
        lastPosition = 0;
        resumePosition = 0;
        bottomView.setPlaying(false);
        bottomView.setProgress(0, 0);
        bottomView.hide();
        // Shows the cover for the current source so the user can start it again.
        playView.show(helpler.getCoverUrl());
    }

    @Override
    public void onPlayPrepareing() {
        inInfo = false;
        handler.removeMessages(MSG_PROGRESS);
        playView.hide();
    }

    @Override
    public void onPlayerPrepared() {
        bottomView.show();
        // The quality list is rebuilt only for a fresh source; after a switch the existing list
        // and selection are kept.
        if (!inQuality) {
            makeQuality();
        }
        helpler.start();
        // Seeks after start only when there is a saved position; it is then cleared so a later
        // prepare starts from 0.
        if (resumePosition > 0) {
            helpler.seekTo((int) resumePosition);
        }
        resumePosition = 0;
        inQuality = false;
        // One-off update; the repeating loop is started by onPlayerStart.
        updateProgress(false);
    }

    @Override
    public void onPlayerStart() {
        helpler.hideLoading();
        playView.hide();
        bottomView.show();
        bottomView.setPlaying(true);
        // Keeps the screen awake while playing; pause, stop, completion and error clear this flag
        // again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeMessages(MSG_PROGRESS);
        // Starts the one-second refresh loop, replacing any pending refresh.
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
    }

    @Override
    public void onPlayerFirstFrameStart() {
        helpler.hideLoading();
        playView.hide();
    }

    @Override
    public void onPlayerPause() {
        handler.removeMessages(MSG_PROGRESS);
        bottomView.setPlaying(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateProgress(false);
    }

    @Override
    public void onPlayerStop() {
        handler.removeMessages(MSG_PROGRESS);
        bottomView.setPlaying(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        helpler.showDialogWithState(this, mLytTip, IAliyunVodPlayer.PlayerState.Stopped);
    }

    @Override
    public void onPlayerCompletion() {
        handler.removeMessages(MSG_PROGRESS);
        bottomView.setPlaying(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateProgress(false);
        helpler.showDialogWithState(this, mLytTip, IAliyunVodPlayer.PlayerState.Completed);
    }

    @Override
    public void onPlayerCircleStart() {
        updateProgress(true);
    }

    @Override
    public void onPlayerSeekComplete() {
        updateProgress(true);
    }

    @Override
    public void onPlayerError(int what, int extra, String msg) {
        handler.removeMessages(MSG_PROGRESS);
        bottomView.setPlaying(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inQuality = false;
        // Keeps the position at failure so the retry in togglePlay resumes there.
        resumePosition = lastPosition;
        helpler.showDialogWithState(this, mLytTip, IAliyunVodPlayer.PlayerState.Error,
                StringUtils.isNotEmpty(msg) ? msg : "播放出错，请重新加载。");
    }

    @Override
    public void onPlayerInfo() {
        updateProgress(true);
    }

    @Override
    public void onPlayerLoadStart() {
        helpler.showLoading(this, mLytTip, 0);
    }

    @Override
    public void onPlayerLoadProgress(int progress) {
        helpler.showLoading(this, mLytTip, progress);
    }

    @Override
    public void onPlayerLoadEnd() {
        helpler.hideLoading();
    }

    @Override
    public void onChangeQualitySuccess(String finalQuality) {
        inQuality = false;
        bottomView.setCurrQuality(finalQuality);
        ActivityUtils.toast("已切换为" + BaseDic.getQualityType(finalQuality));
    }

    @Override
    public void onChangeQualityFail(int code, String msg) {
        inQuality = false;
        helpler.showDialogWithState(this, mLytTip, IAliyunVodPlayer.PlayerState.ChangeQuality,
                StringUtils.isNotEmpty(msg) ? msg : "切换清晰度失败。");
    }

    @Override
    public void onBackPressed() {
        // Back in full screen returns to small mode instead of leaving the activity.
        if (currMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // Restores the player state saved in onPause.
        helpler.resumePlayerState();
    }

    @Override
    protected void onPause() {
        helpler.savePlayerState();
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending refreshes and any posted prepareTask before the player is destroyed below.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(netReceiver);
        if (qualityPopup != null && qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }
        helpler.distroyPlayer();
        // Detaches the web view from its parent before destroy is called on it.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
