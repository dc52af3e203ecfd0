// Stand-in for the Aliyun VOD player SDK (video playback): player contract, states and listeners.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, ChangeQuality, Completed, Error, Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnErrorListener {
        void onError(int code, int extra, String msg);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int progress);
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }

    void prepareAsync(AliyunLocalSource source);

    void prepareAsync(AliyunVidSts source);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int position);

    boolean isPlaying();

    PlayerState getPlayerState();

    long getCurrentPosition();

    long getDuration();

    void setPlaySpeed(float speed);
}
