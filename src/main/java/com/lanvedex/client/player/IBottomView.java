package com.lanvedex.client.player;

import android.view.View;
import android.widget.SeekBar;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerQualityAdapter;

import java.util.List;
import java.util.Map;

/**
 * The control bar at the bottom of the player.
 */
public interface IBottomView {

    /**
     * Builds the quality choices: from the stream url map when it is given (keys flv_ld, flv_sd,
     * flv_gd, flv_ud), otherwise from the quality list ("OD" when empty).
     */
    void makeQuality(List<String> qualities, Map<String, String> liveUrl);

    RecyclerQualityAdapter getQualityAdapter();

    void setQualityCallback(QualityCallback callback);

    /**
     * Marks the quality as the current one without switching.
     */
    void setCurrQuality(String quality);

    /**
     * Marks the quality and, when it differs from the current one, calls the QualityCallback.
     */
    void selectQuality(String quality);

    /**
     * true: live stream, no progress bar; false: on demand, with progress bar and duration.
     */
    void showByTypeMode(boolean live);

    void setScreenMode(AliyunScreenMode mode);

    void setPlaying(boolean playing);

    void setProgress(long position, long duration);

    /**
     * Receives the clicks of the play button (R.id.iv_play), the quality button (R.id.tv_quality)
     * and the screen button (R.id.tv_screen).
     */
    void setControlListener(View.OnClickListener listener);

    void setSeekListener(SeekBar.OnSeekBarChangeListener listener);

    void show();

    void hide();

    boolean isShowing();

    interface QualityCallback {
        void callback(String quality);
    }
}
