// Stand-in for the Aliyun VOD player SDK (video playback): a state machine with a wall-clock position and main-thread callbacks; nothing is decoded or rendered.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static final int ERROR_SOURCE_EMPTY = 4003;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerState state = PlayerState.Idle;
    private long positionBase;
    private long startedAt;
    private long duration;
    private float speed = 1f;
    private boolean circlePlay;
    private boolean firstFrameShown;
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnStoppedListener onStoppedListener;
    private OnLoadingListener onLoadingListener;
    private OnCircleStartListener onCircleStartListener;

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        onFirstFrameStartListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnStoppedListner(OnStoppedListener l) {
        onStoppedListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
    }

    public void setOnLoadingListener(OnLoadingListener l) {
        onLoadingListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnCircleStartListener(OnCircleStartListener l) {
        onCircleStartListener = l;
    }

    @Override
    public void prepareAsync(AliyunLocalSource source) {
        if (state == PlayerState.Released) {
            return;
        }
        String url = source == null ? null : source.getSource();
        if (url == null || url.trim().length() == 0) {
            failAsync(ERROR_SOURCE_EMPTY, "播放地址为空");
            return;
        }
        beginPrepare(localDuration(url));
    }

    @Override
    public void prepareAsync(AliyunVidSts source) {
        if (state == PlayerState.Released) {
            return;
        }
        if (source == null || isEmpty(source.getVid())) {
            failAsync(ERROR_SOURCE_EMPTY, "视频ID为空");
            return;
        }
        beginPrepare(0);
    }

    private void beginPrepare(long knownDuration) {
        cancelPending();
        final int gen = generation;
        state = PlayerState.Idle;
        positionBase = 0;
        duration = knownDuration;
        firstFrameShown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                state = PlayerState.Prepared;
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadProgress(100);
                    onLoadingListener.onLoadEnd();
                }
                if (gen == generation && onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    private void failAsync(final int code, final String msg) {
        cancelPending();
        final int gen = generation;
        state = PlayerState.Error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && onErrorListener != null) {
                    onErrorListener.onError(code, 0, msg);
                }
            }
        });
    }

    @Override
    public void start() {
        if (state == PlayerState.Completed) {
            positionBase = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            final int gen = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation && onFirstFrameStartListener != null) {
                        onFirstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state != PlayerState.Started) {
            return;
        }
        positionBase = getCurrentPosition();
        state = PlayerState.Paused;
        handler.removeCallbacks(completionTask);
    }

    @Override
    public void stop() {
        if (state == PlayerState.Idle || state == PlayerState.Stopped || state == PlayerState.Released) {
            return;
        }
        positionBase = getCurrentPosition();
        cancelPending();
        state = PlayerState.Stopped;
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && onStoppedListener != null) {
                    onStoppedListener.onStopped();
                }
            }
        });
    }

    @Override
    public void reset() {
        if (state == PlayerState.Released) {
            return;
        }
        cancelPending();
        state = PlayerState.Idle;
        positionBase = 0;
        duration = 0;
        firstFrameShown = false;
    }

    @Override
    public void release() {
        cancelPending();
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Released;
        positionBase = 0;
        onPreparedListener = null;
        onFirstFrameStartListener = null;
        onErrorListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onStoppedListener = null;
        onLoadingListener = null;
        onCircleStartListener = null;
    }

    @Override
    public void seekTo(int position) {
        if (state != PlayerState.Prepared && state != PlayerState.Started
                && state != PlayerState.Paused && state != PlayerState.Completed) {
            return;
        }
        long target = Math.max(0, position);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        positionBase = target;
        if (state == PlayerState.Completed) {
            state = PlayerState.Paused;
        }
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        long pos = positionBase;
        if (state == PlayerState.Started) {
            pos += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        if (duration > 0 && pos > duration) {
            pos = duration;
        }
        return pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == PlayerState.Started) {
            positionBase = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (state == PlayerState.Started) {
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        if (duration > 0) {
            long remaining = (long) Math.ceil((duration - positionBase) / speed);
            handler.postDelayed(completionTask, Math.max(0, remaining));
        }
    }

    private void onReachedEnd() {
        if (state != PlayerState.Started) {
            return;
        }
        if (circlePlay) {
            positionBase = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (onCircleStartListener != null) {
                onCircleStartListener.onCircleStart();
            }
            return;
        }
        positionBase = duration;
        state = PlayerState.Completed;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    private void cancelPending() {
        generation++;
        handler.removeCallbacks(completionTask);
    }

    private long localDuration(String url) {
        String path = url;
        if (url.startsWith("file://")) {
            path = Uri.parse(url).getPath();
        } else if (url.contains("://")) {
            return 0;
        }
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
