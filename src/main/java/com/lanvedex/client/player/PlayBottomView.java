/*
 * Bottom control bar of the player. The host wires its click and seek listeners, feeds the
 * playback position through setProgress, and picks the live or on-demand layout with
 * showByTypeMode. Quality choices come from makeQuality, which builds the RecyclerQualityAdapter
 * and marks the starting choice. selectQuality marks a new choice and tells the QualityCallback
 * only when the choice changes. While the user drags the seek bar, the mTracking flag stops
 * setProgress from moving the bar under the finger.
 */
package com.lanvedex.client.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.lanvedex.client.kernel.utils.DateUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerQualityAdapter;

import java.util.List;
import java.util.Map;

/**
 * Player bottom bar: play/pause, progress, quality, full screen
 */
public class PlayBottomView extends LinearLayout implements IBottomView {

    ImageView mIvPlay;
    TextView mTvPosition;
    SeekBar mSeekBar;
    TextView mTvDuration;
    TextView mTvQuality;
    TextView mTvScreen;

    /**
     * Created by makeQuality and null before that, so setCurrQuality and setScreenMode check it.
     */
    RecyclerQualityAdapter mQualityAdapter;
    QualityCallback mQualityCallback;
    /**
     * Compared in selectQuality so that choosing the same quality again does not call back.
     */
    String mCurrQuality;
    /**
     * Set by showByTypeMode. When true, setProgress updates only the position text.
     */
    boolean mLive;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    boolean mTracking;

    public PlayBottomView(Context context) {
        this(context, null);
    }

    public PlayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.widget_play_bottom, this, true);
        mIvPlay = findViewById(R.id.iv_play);
        mTvPosition = findViewById(R.id.tv_position);
        mSeekBar = findViewById(R.id.seek_bar);
        mTvDuration = findViewById(R.id.tv_duration);
        mTvQuality = findViewById(R.id.tv_quality);
        mTvScreen = findViewById(R.id.tv_screen);
        setVisibility(GONE);
    }

    @Override
    public void makeQuality(List<String> qualities, Map<String, String> liveUrl) {
        if (liveUrl != null) {
            mQualityAdapter = new RecyclerQualityAdapter(getContext(), liveUrl);
        } else {
            mQualityAdapter = new RecyclerQualityAdapter(getContext(), qualities);
        }
        List<String> datas = mQualityAdapter.getDatas();
        // The page's stream starts at flv_sd ("LD") when there is one.
        setCurrQuality(datas.contains("LD") && liveUrl != null ? "LD" : datas.get(0));
        // The quality button appears only when there is more than one choice to switch between.
        mTvQuality.setVisibility(datas.size() > 1 ? VISIBLE : GONE);
    }

    @Override
    public RecyclerQualityAdapter getQualityAdapter() {
        return mQualityAdapter;
    }

    @Override
    public void setQualityCallback(QualityCallback callback) {
        mQualityCallback = callback;
    }

    @Override
    public void setCurrQuality(String quality) {
        mCurrQuality = quality;
        // The button shows the display name that BaseDic gives for the quality code.
        mTvQuality.setText(BaseDic.getQualityType(quality));
        if (mQualityAdapter != null) {
            mQualityAdapter.setCurrData(quality);
            mQualityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectQuality(String quality) {
        // A null or unchanged choice returns early, so picking the current quality again neither
        // redraws nor calls back.
        if (quality == null || quality.equals(mCurrQuality)) {
            return;
        }
        setCurrQuality(quality);
        if (mQualityCallback != null) {
            mQualityCallback.callback(quality);
        }
    }

    @Override
    public void showByTypeMode(boolean live) {
        mLive = live;
        // INVISIBLE rather than GONE keeps the bar's space, so the buttons stay in place in live
        // mode.
        mSeekBar.setVisibility(live ? INVISIBLE : VISIBLE);
        mTvDuration.setVisibility(live ? GONE : VISIBLE);
        // Resets the texts and the bar to 00:00 for the new mode.
        setProgress(0, 0);
    }

    @Override
    public void setScreenMode(AliyunScreenMode mode) {
        // The adapter is told the mode as well, when it exists.
        mTvScreen.setText(mode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
        if (mQualityAdapter != null) {
            mQualityAdapter.setCurrMode(mode);
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        mIvPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void setProgress(long position, long duration) {
        // The position is cast to int milliseconds; msToTime shows 75000 as 01:15 and 3725000 as
        // 01:02:05.
        mTvPosition.setText(DateUtil.msToTime((int) position));
        if (mLive) {
            return;
        }
        mTvDuration.setText(DateUtil.msToTime((int) duration));
        if (!mTracking) {
            // A negative duration is clamped to 0, and the position is capped at the max. For
            // example, position 9000 with duration 8000 shows the bar full.
            mSeekBar.setMax((int) Math.max(duration, 0));
            mSeekBar.setProgress((int) Math.min(position, Math.max(duration, 0)));
        }
    }

    @Override
    public void setControlListener(OnClickListener listener) {
        // One listener serves all three buttons and tells them apart by view id.
        mIvPlay.setOnClickListener(listener);
        mTvQuality.setOnClickListener(listener);
        mTvScreen.setOnClickListener(listener);
    }

    @Override
    public void setSeekListener(final SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the position text here; setProgress sets it for
                // programmatic changes.
                if (fromUser) {
                    mTvPosition.setText(DateUtil.msToTime(progress));
                }
                // Every change is passed on to the host's listener, whether or not the user made
                // it.
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Raised before the host hears of the drag, so setProgress calls from then on
                // leave the bar alone.
                mTracking = true;
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before the host's stop handler runs, so a setProgress call made from it
                // moves the bar again.
                mTracking = false;
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        // INVISIBLE counts as not showing; only VISIBLE counts as showing.
        return getVisibility() == VISIBLE;
    }
}
