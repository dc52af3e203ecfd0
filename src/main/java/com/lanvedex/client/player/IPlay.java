package com.lanvedex.client.player;

/**
 * Player callbacks. AliPlayerHelpler casts its Context to this interface, so the activity that
 * creates the helper implements it.
 */
public interface IPlay {

    /**
     * Whether playing is allowed; false keeps playback from starting
     */
    boolean hasQx();

    void onIdle();

    void onPlayPrepareing();

    void onPlayerPrepared();

    void onPlayerStart();

    void onPlayerFirstFrameStart();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayerCompletion();

    void onPlayerCircleStart();

    void onPlayerSeekComplete();

    void onPlayerError(int what, int extra, String msg);

    void onPlayerInfo();

    void onPlayerLoadStart();

    void onPlayerLoadProgress(int progress);

    void onPlayerLoadEnd();

    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
