/*
 * Plays videos chosen from an embedded web page. The page calls onPlayMay with a JSON description,
 * and the activity picks a play source: either a Base64-encoded URL from the quality map or an
 * Aliyun vid with STS credentials. It reports progress back through the page's stopplay,
 * playRecord and completion functions. Access is gated in hasQx and onClick by isVip, videoType
 * and the preview length iSeconds. When opened with a record_id, the activity asks the page to
 * play that record, offers to resume at position, and on exit sends the final position to
 * ClassService. STS credentials are fetched at startup and again after player error 4002.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.player.DialogListener;
import com.lanvedex.client.player.IBottomView;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.request.api.StsApi;
import com.lanvedex.client.qqxl.base.view.activity.aliplay.PlayActivity;
import com.lanvedex.client.qqxl.classes.service.ClassService;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DissWebVideoActivity extends PlayActivity {
    /**
     * Maps quality names to Base64-encoded URLs, taken from the videoUrl object passed to
     * onPlayMay; null when that object is absent.
     */
    Map<String, String> wxstr;

    protected String sVideoId, sVideoType, sVideoUrl, sCoverUrl, sVid;
    protected boolean isVip;
    protected int iSeconds;

    protected long iPostion;

    public void makeQxd(final String json) {//匹配清晰度
        wxstr = GsonHelper.jsonToMap(json, new TypeToken<Map<String, String>>() {
        });
    }

    @Override
    protected void makeQuality() {//重写此方法
        // Only URL-based videos (type "1") use the quality map from the page; other types keep the
        // base class behaviour.
        if ("1".equals(sVideoType)) {
            bottomView.makeQuality(null, wxstr);
            bottomView.setQualityCallback(new IBottomView.QualityCallback() {
                @Override
                public void callback(String uri) {
                    // An empty result keeps the current source and only shows a toast.
                    sVideoUrl = popupAdapter.getUrl(uri);
                    if (StringUtils.isNotEmpty(sVideoUrl)) {
                        helpler.setPlaySource(sVideoUrl, sCoverUrl, "", sVideoType);
                    } else {
                        ActivityUtils.toast("无法切换到该清晰度");
                    }
                }
            });
        } else {
            super.makeQuality();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lyt_flag: {
                // Type "0" never starts playback from here. Type "1" needs VIP, and other types
                // play for everyone, so a non-VIP tap on type "1" only sends handler message 1.
                if (!"0".equals(helpler.getVideoType())) {
                    if (isVip || !"1".equals(helpler.getVideoType())) {
                        helpler.prepareAsync();
                        helpler.showLoading(this, mLytTip, 0);

                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            break;


        }
    }

    @JavascriptInterface
    public void onPlayMay(final String jsonStr) {
        // Bridge calls arrive off the UI thread, and the player and views must be touched on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    ActivityUtils.toast("视频地址不正确。");
                    finish();
                    return;
                }
                // The old video's position is read and reported before any field is overwritten;
                // moving this below the assignments would report the new id with the old time.
                iPostion = helpler.getPlayer().getCurrentPosition();
                stop(sVideoId, iPostion);//如果之前播放器正在播放视频，发送统计进度。
                sVideoId = json.optString("videoId");
                sVideoType = json.optString("videoType");
                sCoverUrl = json.optString("coverUrl");
                sVid = json.optString("vid");
                isVip = "1".equals(json.optString("isVip"));
                iSeconds = json.optInt("seconds");
                wxstr = null;
                if (StringUtils.isNotEmpty(json.optString("videoUrl"))) {
                    makeQxd(json.optJSONObject("videoUrl").toString());
                }

                // Only the flv_sd entry is decoded. Example: videoType "1" with isVip "0" gives an
                // empty URL. A missing map or key lands in the catch and also yields an empty URL.
                if (!"0".equals(sVideoType)) {
                    if (!"1".equals(sVideoType) || isVip) {
                        try {
                            sVideoUrl = new String(Base64.decode(wxstr.get("flv_sd"), android.util.Base64.DEFAULT));
                        } catch (Exception e) {
                            sVideoUrl = "";
                        }
                    } else {
                        sVideoUrl = "";
                    }
                } else {
                    sVideoUrl = "";
                }
                // A stored record applies only to the video it was made for. Switching to another
                // video clears it, which also turns off the seek in onPlayerPrepared and the
                // hiding in onIdle.
                if (StringUtils.isNotEmpty(recordId) && !sVideoId.equals(recordId)) {
                    recordId = "";
                }

                if ("1".equals(sVideoType)) {
                    bottomView.showByTypeMode(true);
                    helpler.setPlaySource(sVideoUrl, sCoverUrl, "", sVideoType);
                } else {
                    // Non-URL types always restart at normal speed. With a vid, the credentials
                    // from the latest STS response are used.
                    helpler.getPlayer().setPlaySpeed(1);
                    bottomView.showByTypeMode(false);
                    if (StringUtils.isEmpty(sVid)) {
                        helpler.setPlaySource(sVideoUrl, sCoverUrl, "", sVideoType);
                    } else {
                        helpler.setPlayVid(sVid, stskey, stsSecret, ststoken, sVideoType, sCoverUrl);
                    }

                }
                doActionWithRecord(sVideoId, recordId);
            }
        });

    }


    void doActionWithRecord(String sVideoId, String recordId_) {
        // Cancelling the resume dialog zeroes position, so the later seek in onPlayerPrepared
        // starts from the beginning.
        if (StringUtils.isNotEmpty(recordId_) && sVideoId.equals(recordId_)) {
            DialogListener dialodListener = new DialogListener() {
                @Override
                public void submit() {
                }

                @Override
                public void cancel() {
                    position = 0;
                }
            };
            helpler.showDialogWithRecord(this, mLytTip, position, dialodListener);
        }
    }

    @Override
    public void onIdle() {
        super.onIdle();
        if (StringUtils.isNotEmpty(recordId)) {//跳转到这个界面的时候就只想请求视频记录，并不想自动播放。
            playView.hide();
        }
    }


    @Override
    public void onPlayerPrepared() {
        super.onPlayerPrepared();
        if (StringUtils.isNotEmpty(recordId)) {
            helpler.seekTo(position);
        }
    }

    @Override
    public void onPlayerError(int what, int extra, String msg) {
        // Pauses and fetches fresh STS credentials; stsListener resumes through the play button
        // once they arrive.
        if (what == 4002) {
            LogUtils.e("|" + what + "|" + extra + "|onPlayerError" + msg);
            helpler.pause();
            RequestManager.getInstance().call(new StsApi(new StsApi.StsParams(), stsListener, errorListener));
        } else {
            super.onPlayerError(what, extra, msg);
        }
    }

    /**
     * Filled only by stsListener, first from the request made in initView.
     */
    String stskey, stsSecret, ststoken;//阿里播放需要的请求参数
    /**
     * Resume point read from the intent extra, defaulting to 0; it is also the fallback exit
     * position in onDestroy.
     */
    int position;
    String recordId;
    Response.Listener<JSONObject> stsListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            stskey = response.optString("AccessKeyId");
            stsSecret = response.optString("AccessKeySecret");
            ststoken = response.optString("SecurityToken");
            if (StringUtils.isNotEmpty(sVid)) {
                helpler.makeToken(stskey, stsSecret, ststoken);
                // Playback is restarted only when the player was already set up, not when it is
                // idle or stopped.
                if (helpler.getPlayerState() != IAliyunVodPlayer.PlayerState.Idle && helpler.getPlayerState() != IAliyunVodPlayer.PlayerState.Stopped) {
                    findViewById(R.id.iv_play).performClick();
                }
            }
        }
    };

    /**
     * Failed credential requests are ignored, so the previous values stay in place.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    @Override
    public void onPlayerStop() {
        // Stops raised while inVip or inQuality are swallowed; with inInfo set, the player is
        // prepared again instead of running the base stop handling.
        if (!inVip && !inQuality) {
            if (inInfo) {
                helpler.prepareAsync();
            } else {
                super.onPlayerStop();
            }
        }
    }

    void stop(final String id, final long time) {
        if (StringUtils.isNotEmpty(id)) {//正在播放视频，发送视频进度
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    String jsmethod = "javascript:stopplay('%1$s','%2$s')";
                    // Time is sent in whole seconds: 65432 ms becomes "65".
                    final String jsStr =  String.format(jsmethod,jsString(id),time/1000+"");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {

                            @Override
                            public void onReceiveValue(String value) {
                            }

                        });

                    }
                }
            });
        }
    }


    @Override
    public boolean hasQx() {
        // VIP users always pass. For others, type "1" is refused outright, a missing player is
        // refused, and other types pass until the preview length is exceeded. Example: iSeconds 30
        // allows up to 30999 ms and refuses at 31000 ms, leaving full screen first.
        boolean isPlay = true;
        if (!isVip) {
            if ("1".equals(sVideoType)) {
                handler.sendEmptyMessage(1);
                isPlay = false;
            } else if (helpler.getPlayer() == null) {
                isPlay = false;
            } else if (iSeconds < helpler.getPlayer().getCurrentPosition() / 1000) {
                if(currMode == AliyunScreenMode.Full){
                    changeScreenMode(AliyunScreenMode.Small);
                }
                handler.sendEmptyMessage(1);
                isPlay = false;
            }

        }
        return isPlay;
    }

    @Override
    public void initParams() {
        super.initParams();

        recordId = getIntent().getStringExtra("record_id");
        position = getIntent().getIntExtra("position", 0);
    }


    @Override
    public void initView() {
        super.initView();
        RequestManager.getInstance().call(new StsApi(new StsApi.StsParams(), stsListener, errorListener));
    }


    @Override
    public void loadFininsh() {
        // hasLoadFinish makes this run once, so later page loads do not replay the record.
        if (!hasLoadFinish) {
            if (StringUtils.isNotEmpty(recordId)) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String jsmethod = "javascript:playRecord('%s')";
                        final String jsStr =  String.format(jsmethod,jsString(recordId));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {

                                @Override
                                public void onReceiveValue(String value) {
                                }

                            });

                        }
                    }
                });

            }
            hasLoadFinish = true;
        }
    }

    @Override
    public void onPlayerCompletion() {
        super.onPlayerCompletion();
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String jsmethod = "javascript:completion('%s')";
                final String jsStr =  String.format(jsmethod,jsString(sVideoId));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                        }

                    });

                }
            }
        });

    }

    private static String jsString(String value) {
        // JSONObject.quote escapes backslashes, double quotes and control characters and adds
        // surrounding double quotes, which are then cut off. Single quotes are escaped because the
        // scripts wrap values in single quotes. U+2028 and U+2029 are escaped because older
        // JavaScript treats them as line ends inside string literals. Example: it's becomes it\'s,
        // and null becomes the text null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1)
                .replace("'", "\\'")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    protected void onDestroy() {
        if (StringUtils.isNotEmpty(sVideoId)) {//退出时通过服务提交播放进度
            long pos = 0L;
            if (helpler.getPlayer() != null) {
                pos = helpler.getPlayer().getCurrentPosition();
            }
            // A zero reading, as when the player is missing or never started, falls back to the
            // starting position from the intent.
            if (pos == 0) {
                pos = position;
            }
            final Intent service = new Intent(this, ClassService.class);
            service.putExtra("vid", sVideoId);
            service.putExtra("position", pos + "");
            startService(service);
        }
        super.onDestroy();
    }
}
