/*
 * Wraps an AliyunVodPlayer for an Android host whose Context must also implement IPlay. It routes
 * player events and playback actions back to that host and overlays tip and loading views on a
 * caller-supplied layout. A source is set with setPlaySource (local or URL) or setPlayVid (STS
 * credentials). Either call stops playback, so prepareAsync must follow before start. One tip view
 * at a time is tracked in currdialog and dismissed before another is shown. savePlayerState and
 * resumePlayerState pair around host pause and resume.
 */
package com.lanvedex.client.player;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lanvedex.client.kernel.utils.DateUtil;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Holds the player, the host callback, the current source and lazily built overlay views. Each
 * overlay is created once and reused on later calls.
 */
public class AliPlayerHelpler {
    /**
     * Snapshot taken by savePlayerState and read by resumePlayerState; it is null until the first
     * save.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState;
    AliyunVodPlayer aliyunVodPlayer;
    IPlayDialog loading;
    IPlayDialog vip;
    IPlayDialog error;
    IPlayDialog stop;
    IPlayDialog completed;
    IPlayDialog record;
    DialogListener recordListener;
    IPlayDialog netMobile;
    IPlayDialog netBroken;
    /**
     * The overlay most recently shown by a showDialogWith* method. Start, seek and prepare dismiss
     * it first.
     */
    IPlayDialog currdialog;
    IPlay play;
    private String mCoverUrl;
    private String videoType;

    /**
     * The cast makes any Context that does not implement IPlay fail here with a
     * ClassCastException. Every listener gets the same host but holds it only weakly.
     */
    public AliPlayerHelpler(Context context) {
        aliyunVodPlayer = new AliyunVodPlayer(context);
        play = (IPlay) context;
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The cache folder sits under external storage. The duration and size values that follow
        // are passed to setPlayingCache unchanged.
        sdDir += "/_save_cache";
        aliyunVodPlayer.setPlayingCache(true, sdDir, 60 * 60 /*时长*/, 300L/*大小*/);
        //设置是否循环播放
        aliyunVodPlayer.setCirclePlay(false);

        // Each listener below is static and keeps the host through a WeakReference, so player
        // callbacks do not keep the host alive.
        aliyunVodPlayer.setOnCircleStartListener(new MyCircleStartListener(play));
        //设置播放信息监听事件
        aliyunVodPlayer.setOnInfoListener(new MyInfoListener(play));
        //设置播放准备完成监听事件
        aliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(play));
        //设置播放缓冲事件监听
        aliyunVodPlayer.setOnLoadingListener(new MyLoadingListener(play));
        //首帧显示时出发此监听事件
        aliyunVodPlayer.setOnFirstFrameStartListener(new MyFirstFrameListener(play));
        //设置播放出错时触发监听事件
        aliyunVodPlayer.setOnErrorListener(new MyErrorListener(play));
        //设置播放正常完成事件
        aliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(play));
        //设置SEEK完成监听事件
        aliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(play));
        //设置停止完成事件
        aliyunVodPlayer.setOnStoppedListner(new MyStoppedListener(play));
        //设置切换清晰度事件
        aliyunVodPlayer.setOnChangeQualityListener(new MyChangeQualityListener(play));
    }

    public AliyunVodPlayer getPlayer() {
        return aliyunVodPlayer;
    }

    public String getCoverUrl() {
        // A local source's cover path wins over mCoverUrl. After setPlaySource the local cover is
        // returned, and after setPlayVid the cover passed there.
        return mLocalSource != null ? mLocalSource.getCoverPath() : mCoverUrl;
    }

    // 播放数据源,用于本地源
    private AliyunLocalSource mLocalSource = null;
    /**
     * Exactly one of mLocalSource and mVidSts is non-null once a source is set, because each
     * setter clears the other.
     */
    private AliyunVidSts mVidSts = null;

    /**
     * Builds a local or URL source, resets the host to idle and stops the player. Nothing is
     * loaded until prepareAsync is called.
     */
    public void setPlaySource(String sVideoUrl, String sCoverUrl, String title, String type) {
        mVidSts = null;
        mCoverUrl = "";
        videoType = type;
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(sVideoUrl);
        alsb.setCoverPath(sCoverUrl);
        alsb.setTitle(title);
        mLocalSource = alsb.build();
        play.onIdle();
        stop();
    }

    /**
     * Replaces any local source with a vid plus STS credentials source. Like setPlaySource, it
     * only idles and stops, and prepareAsync must follow.
     */
    public void setPlayVid(String _vid, String _akid, String _aks, String _token, String type, String coverurl) {
        mLocalSource = null;
        videoType = type;
        mVidSts = new AliyunVidSts();
        mVidSts.setVid(_vid);
        mVidSts.setAcId(_akid);
        mVidSts.setAkSceret(_aks);
        mVidSts.setSecurityToken(_token);
        mCoverUrl = coverurl;
        play.onIdle();
        stop();
    }

    /**
     * Refreshes the credentials on the existing vid source in place and does nothing when the
     * current source is local. It does not reload, so new tokens take effect on the next
     * prepareAsync.
     */
    public void makeToken(String _akid, String _aks, String _token) {
        if (mVidSts != null) {
            mVidSts.setAcId(_akid);
            mVidSts.setAkSceret(_aks);
            mVidSts.setSecurityToken(_token);
        }
    }

    public String getVideoType() {
        return videoType;
    }

    /**
     * Notifies the host before preparing, and the local source is checked first. With no source
     * set, the callbacks still fire but the player is never prepared.
     */
    public void prepareAsync() {
        hideDialog();
        play.onPlayPrepareing();
        play.onPlayerLoadStart();
        if (mLocalSource != null)
            aliyunVodPlayer.prepareAsync(mLocalSource);
        else if (mVidSts != null)
            aliyunVodPlayer.prepareAsync(mVidSts);
    }

    /**
     * The dialog is dismissed even when play.hasQx() is false, and in that case playback does not
     * start and onPlayerStart is not sent.
     */
    public void start() {
        if (currdialog != null) {
            currdialog.dismiss();
        }
        if (play.hasQx()) {
            play.onPlayerStart();
            aliyunVodPlayer.start();
        }
    }

    /**
     * Like start, the seek goes through only when play.hasQx() allows it; the position is in
     * milliseconds as passed to the player.
     */
    public void seekTo(int ms) {
        if (currdialog != null) {
            currdialog.dismiss();
        }
        if (play.hasQx()) {
            aliyunVodPlayer.seekTo(ms);
        }
    }

    /**
     * The null check makes this a no-op after distroyPlayer; otherwise the host hears
     * onPlayerPause before the player pauses.
     */
    public void pause() {
        if (aliyunVodPlayer != null) {
            play.onPlayerPause();
            aliyunVodPlayer.pause();
        }
    }

    public void stop() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
        }
    }

    /**
     * Stops and releases the native player, then drops the reference, so pause and stop silently
     * do nothing afterwards.
     */
    public void distroyPlayer() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
    }

    /**
     * Restores the state recorded by savePlayerState: Paused calls pause again and Started resumes
     * through start, still subject to hasQx. Any other state, or no prior save, does nothing.
     */
    public void resumePlayerState() {
        LogUtils.e("resumePlayerState" + mPlayerState);
        //重新启动时，如果之前是播放状态，需要调用aliyunVodPlayer的start函数
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            start();
        }
    }

    /**
     * The state is read before pausing, so a playing video is saved as Started and later resumed,
     * even though it is paused here.
     */
    public void savePlayerState() {
        LogUtils.e("savePlayerState");
        mPlayerState = getPlayerState();
        if (aliyunVodPlayer.isPlaying())
            pause();
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return aliyunVodPlayer.getPlayerState();
    }

    public void hideDialog() {
        if (currdialog != null) {
            currdialog.dismiss();
        }
    }

    /**
     * Stops the player rather than pausing it, so either record button has to call prepareAsync to
     * play again.
     */
    public void showDialogWithRecord(Context context, ViewGroup layout, int ms, DialogListener listener) {
        hideLoading();
        if (currdialog != null) {
            currdialog.dismiss();
        }
        stop();
        currdialog = makeRecord(context, layout, ms, listener);
        if (currdialog != null) {
            currdialog.show();
        }
    }

    /**
     * Pauses for the mobile network prompt; its confirm button resumes through start.
     */
    public void showDialogWithNet(Context context, ViewGroup layout) {
        hideLoading();
        if (currdialog != null) {
            currdialog.dismiss();
        }
        pause();
        currdialog = makeNet(context, layout);
        if (currdialog != null) {
            currdialog.show();
        }
    }

    public void showDialogWithNetBroken(Context context, ViewGroup layout) {
        hideLoading();
        if (currdialog != null) {
            currdialog.dismiss();
        }
        pause();
        currdialog = makeNetBroken(context, layout);
        if (currdialog != null) {
            currdialog.show();
        }
    }

    /**
     * Pauses and shows the purchase tip; the click listener is only attached the first time the
     * view is built.
     */
    public void showDialogWithVip(Context context, ViewGroup layout, AliPlayerTipDialog.DialogClickListener listener) {
        hideLoading();
        if (currdialog != null) {
            currdialog.dismiss();
        }
        pause();
        currdialog = makeVip(context, layout, listener);
        if (currdialog != null) {
            currdialog.show();
        }
    }

    /**
     * Error and ChangeQuality read args[0] as the message, so callers must pass at least one
     * argument for those states.
     */
    public void showDialogWithState(Context context, ViewGroup layout, IAliyunVodPlayer.PlayerState state, String... args) {
        hideLoading();
        if (currdialog != null) {
            currdialog.dismiss();
        }
        switch (state) {
            case Stopped:
                currdialog = makeStop(context, layout);
                break;
            case Completed:
                currdialog = makeCompleted(context, layout);
                break;
            case ChangeQuality:
                currdialog = makeError(context, layout, args[0]);
                break;
            case Error:
                currdialog = makeError(context, layout, args[0]);
                break;
            default:
                break;
        }
        if (currdialog != null) {
            currdialog.show();
        }
    }

    /**
     * The tip text is picked from videoType only when the view is first built. For example, a
     * first call with LIVE fixes the "buy the course first" text for every later call.
     */
    IPlayDialog makeVip(Context context, ViewGroup layout, AliPlayerTipDialog.DialogClickListener listener) {
        if (vip == null) {
            vip = new AliPlayerTipDialog(context);
            // On later calls the layout argument is ignored, because the view is already attached
            // to the first layout.
            layout.addView((View) vip);
            if (VideoType.LIVE.equals(videoType)) {
                ((AliPlayerTipDialog) vip).setTip("请先购买该课程。");
            } else {
                ((AliPlayerTipDialog) vip).setTip("试看结束，请购买课程继续观看。");
            }
            ((AliPlayerTipDialog) vip).setmListener(listener);
        }
        return vip;
    }

    /**
     * Builds a two-button tip: continue playback, gated on hasQx, or open the system Wi-Fi
     * settings.
     */
    IPlayDialog makeNetBroken(Context context, ViewGroup layout) {
        if (netBroken == null) {
            netBroken = new AliPlayerTipDialog(context);
            layout.addView((View) netBroken);
            ((AliPlayerTipDialog) netBroken).setTip("网络已断开，是否继续。");
            ((AliPlayerTipDialog) netBroken).setBtn("继续播放", "查看网络");
            ((AliPlayerTipDialog) netBroken).setmListener(new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    if (play.hasQx()) {
                        play.onPlayerLoadStart();
                        start();
                        netBroken.dismiss();
                    }
                }
            }, new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    ((Context) play).startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
        }
        return netBroken;
    }

    IPlayDialog makeNet(Context context, ViewGroup layout) {
        if (netMobile == null) {
            netMobile = new AliPlayerTipDialog(context);
            layout.addView((View) netMobile);
            ((AliPlayerTipDialog) netMobile).setTip("现在是4g网络，是否继续观看。");
            ((AliPlayerTipDialog) netMobile).setmListener(new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    if (play.hasQx()) {
                        play.onPlayerLoadStart();
                        start();
                        netMobile.dismiss();
                    }
                }
            });
        }
        return netMobile;
    }

    IPlayDialog makeCompleted(Context context, ViewGroup layout) {
        if (completed == null) {
            completed = new AliPlayerTipDialog(context);
            layout.addView((View) completed);
            ((AliPlayerTipDialog) completed).setTip("播放完毕，是否需要重新播放。");
            ((AliPlayerTipDialog) completed).setmListener(new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    play.onPlayerLoadStart();
                    prepareAsync();
                    completed.dismiss();
                }
            });
        }
        return completed;
    }

    /**
     * recordListener and the resume-time text are refreshed on every call, while the view and its
     * buttons are built once. The buttons therefore always report to the latest listener.
     */
    IPlayDialog makeRecord(Context context, ViewGroup layout, int ms, DialogListener listener) {
        recordListener = listener;
        if (record == null) {
            record = new AliPlayerTipDialog(context);
            // The cast of getLayoutParams to RelativeLayout.LayoutParams needs layout to be a
            // RelativeLayout, since addView gives the child its parent's default params.
            layout.addView((View) record);
            ((RelativeLayout.LayoutParams) ((View) record).getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            ((AliPlayerTipDialog) record).setBtn("重新加载", "继续播放");
            ((AliPlayerTipDialog) record).setmListener(new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    // The reload button cancels and the continue button submits. Both prepare the
                    // source again, because showDialogWithRecord stopped the player.
                    prepareAsync();
                    recordListener.cancel();
                    record.dismiss();
                }
            }, new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    prepareAsync();
                    recordListener.submit();
                    record.dismiss();
                }
            });
        }
        ((AliPlayerTipDialog) record).setTip("上次播放到" + DateUtil.msToTime(ms) + "处,是否继续播放");
        return record;
    }

    IPlayDialog makeStop(Context context, ViewGroup layout) {
        if (stop == null) {
            stop = new AliPlayerTipDialog(context);
            layout.addView((View) stop);
            ((AliPlayerTipDialog) stop).setTip("播放停止，是否重新加载播放。");
            ((AliPlayerTipDialog) stop).setmListener(new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    play.onPlayerLoadStart();
                    prepareAsync();
                    stop.dismiss();
                }
            });
        }
        return stop;
    }

    /**
     * The error view keeps one instance, and its message is replaced on every call with err.
     */
    IPlayDialog makeError(Context context, ViewGroup layout, String err) {
        if (error == null) {
            error = new AliPlayerTipDialog(context);
            layout.addView((View) error);
            ((RelativeLayout.LayoutParams) ((View) error).getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            ((AliPlayerTipDialog) error).setBtn("重新加载", "继续播放");
            ((AliPlayerTipDialog) error).setmListener(new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    // Reload resets the player before preparing again; continue just calls start
                    // on the current state.
                    aliyunVodPlayer.reset();
                    prepareAsync();
                    error.dismiss();
                }
            }, new AliPlayerTipDialog.DialogClickListener() {
                @Override
                public void onDefine() {
                    play.onPlayerLoadStart();
                    start();
                    error.dismiss();
                }
            });
        }
        ((AliPlayerTipDialog) error).setTip(err);
        return error;
    }

    /**
     * A position of 0 hides the percentage text. Any other value shows it, so 37 displays as 37%.
     */
    public void showLoading(Context context, ViewGroup layout, int position) {
        if (loading == null) {
            loading = new AliPlayerLoadDialog(context);
            layout.addView((View) loading);
            ((RelativeLayout.LayoutParams) ((View) loading).getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        ((AliPlayerLoadDialog) loading).setmTvPro(position);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * String codes compared with equals against videoType; only LIVE changes behaviour here,
     * namely the vip tip text.
     */
    public static final class VideoType {
        public static final String NONE = "0";
        public static final String LIVE = "1";
        public static final String REPLAY = "2";
    }

    /**
     * ************************************     监听     ****************************************
     */

    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
        /**
         * Weak so the callback is dropped once the host has been collected.
         */
        private WeakReference<IPlay> activityWeakReference;

        public MyChangeQualityListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    //配置播放停止监听器
    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<IPlay> activityWeakReference;

        public MyStoppedListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onStopped() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerStop();
            }
        }
    }

    private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
        private WeakReference<IPlay> activityWeakReference;

        public MySeekCompleteListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onSeekComplete() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerSeekComplete();
            }
        }
    }

    //配置播放器完成监听器
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<IPlay> activityWeakReference;

        public MyCompletionListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onCompletion() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerCompletion();
            }
        }
    }

    //配置播放器出错监听
    private static class MyErrorListener implements IAliyunVodPlayer.OnErrorListener {
        private WeakReference<IPlay> activityWeakReference;

        public MyErrorListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onError(int code, int extra, String msg) {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                // A message containing the "format not supported" text is swapped for one advising
                // the user that the network is poor and to switch networks. Other messages,
                // including empty ones, pass through unchanged.
                activity.onPlayerError(code, extra, StringUtils.isNotEmpty(msg) && msg.contains("格式不支持") ? "网络信号不佳，建议更换网络" : msg);
            }
        }
    }

    //配置播放器第一帧显示监听器
    private static class MyFirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<IPlay> activityWeakReference;

        public MyFirstFrameListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerFirstFrameStart();
            }
        }
    }

    //配置播放器缓冲监听器
    private static class MyLoadingListener implements IAliyunVodPlayer.OnLoadingListener {
        private WeakReference<IPlay> activityWeakReference;

        @Override
        public void onLoadStart() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerLoadStart();
            }
        }

        @Override
        public void onLoadEnd() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerLoadEnd();
            }
        }

        @Override
        public void onLoadProgress(int progress) {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerLoadProgress(progress);
            }
        }

        public MyLoadingListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }
    }

    //配置播放器准备完成监听器
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<IPlay> activityWeakReference;

        public MyPrepareListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onPrepared() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerPrepared();
            }
        }
    }

    //配置播放器的状态变化监听
    private static class MyInfoListener implements IAliyunVodPlayer.OnInfoListener {

        private WeakReference<IPlay> activityWeakReference;

        public MyInfoListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onInfo(int what, int extra) {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                // The what and extra codes are dropped, so the host only learns that some info
                // event occurred.
                activity.onPlayerInfo();
            }
        }
    }

    //配置循环播放设置监听器
    private static class MyCircleStartListener implements IAliyunVodPlayer.OnCircleStartListener {

        private WeakReference<IPlay> activityWeakReference;

        public MyCircleStartListener(IPlay activity) {
            activityWeakReference = new WeakReference<IPlay>(activity);
        }

        @Override
        public void onCircleStart() {
            IPlay activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPlayerCircleStart();
            }
        }
    }
}
