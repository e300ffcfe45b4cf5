/*
 * Sets the player's buffer waterline in milliseconds from the play model, and in dynamic mode
 * raises it as playback progresses. init scales the minimum buffer by the model's buffer rate,
 * clamped to 5000–150000 ms. It turns dynamic mode on when the context enables it and the model
 * asks for it, or when the predicted slide state is quick. In dynamic mode startListen runs
 * listenPosition every second on the main looper, pushing a range of progress-based buffer plus
 * 3000 ms to the engine until stopListen removes the callback. Static helpers also clamp cache
 * counts, cache sizes and slide thresholds.
 */
package com.vivo.playengine.engine.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.playengine.engine.RealPlayer;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.preload.CacheSlidingWindow;

/**
 * 非预缓存模式下，开始设置较小的buffer水线，专供滑动使用，再之后根据播放进度逐步提高本次播放的水线，减少卡顿情况
 */
public class BufferControl {
    public static final String TAG = "BufferControl";

    /**
     * Gap in ms between the lower and upper waterline in dynamic mode, and the fallback gap in
     * static mode when max is not above min.
     */
    private static final int BUFFER_INTERVAL = 3000;
    public static final int SLIDE_QUICK = 1;
    public static final int SLIDE_NORMAL = 2;
    public static final int SLIDE_SLOW = 3;
    /**
     * One shared instance, so startListen and stopListen remove exactly the callback that was
     * posted.
     */
    private Runnable mCheckPositionRunnable = () -> listenPosition();
    private RealPlayer mEngine;
    /**
     * Set in init to the clamped minimum scaled by the model's buffer rate; listenPosition scales
     * from this value.
     */
    private int mBaseBuffer;// 单位 ms
    private boolean mDynamicBuffer = false;// 是否需要动态设置缓存水线
    private float mQuickRate = 0.3f;
    private float mSlowRate = 0.9f;
    private Handler mHandler;


    public BufferControl() {
    }

    /**
     * 根据传入值，计算实际使用的缓存数量，限制在1到20之间。
     */
    public static int calcCacheCount(int defaultCacheCount, int webCacheCount) {

        // A non-positive web count returns the default unchanged, so the default itself is never
        // clamped; otherwise 35 gives 20 and 8 stays 8.
        if (webCacheCount <= 0) {
            return defaultCacheCount;
        }
        if (webCacheCount < 1) {
            return 1;
        }
        if (webCacheCount > 20) {
            return 20;
        }
        return webCacheCount;
    }

    /**
     * 根据slide水线确定滑动状态
     */
    private static int getSlideStates(float slideRate, float quickRate, float slowRate) {

        // Out-of-range or inverted thresholds fall back to SLIDE_NORMAL. With quick 0.3 and slow
        // 0.9, a rate of 0.2 is quick, 0.95 is slow and 0.5 is normal; exactly 0.3 or 0.9 stays
        // normal.
        if (slideRate <= 0f || slideRate > 1f
                || quickRate <= 0f || quickRate >= 1f
                || slowRate <= 0f || slowRate >= 1f
                || quickRate >= slowRate) {
            return SLIDE_NORMAL;
        }

        if (slideRate < quickRate) {
            return SLIDE_QUICK;
        } else if (slideRate > slowRate) {
            return SLIDE_SLOW;
        }

        return SLIDE_NORMAL;
    }

    /**
     * 根据播放进度确定buffer value
     */
    public static int getBufferRangeRateByPlayProgress(int defaultBufferSize, int positionMs, int durationMs) {

        float bufferRate;

        // The first 5 s use 0.3×, up to 70% of duration 1×, after that 1.5×; with base 10000 and
        // duration 60000, position 3000 gives 3000, 20000 gives 10000 and 50000 gives 15000. No
        // clamping is applied here.
        if (positionMs <= 5 * 1000) {
            bufferRate = 0.3f;
        } else if (positionMs < durationMs * 0.7f || !(positionMs >= durationMs * 0.7f)) {
            bufferRate = 1f;
        } else {
            bufferRate = 1.5f;
        }

        int newBufferSize = (int) (defaultBufferSize * bufferRate);
        BBKLog.i(TAG, "listenPosition  pos = " + positionMs + ", duration = " + durationMs + ", old buffer = " + defaultBufferSize + ", new buffer = " + newBufferSize);

        return newBufferSize;
    }

    /**
     * 将提供的倍率控制在需要的范围内
     */
    public static int getBufferSizeWithRate(int defaultBufferSize, float bufferRate) {
        int minBufferSize = 5 * 1000;
        int maxBufferSize = 150 * 1000;

        // A non-positive rate returns the input unclamped; otherwise 2000 × 1.5 = 3000 is raised
        // to 5000 and 100000 × 2 is capped at 150000.
        if (bufferRate <= 0) {
            return defaultBufferSize;
        }

        int newBufferSize = (int) (defaultBufferSize * bufferRate);

        if (newBufferSize < minBufferSize) {
            newBufferSize = minBufferSize;
        } else if (newBufferSize > maxBufferSize) {
            newBufferSize = maxBufferSize;
        }

        BBKLog.i(TAG, "getBufferSizeWithRate base = " + defaultBufferSize + ", new = " + newBufferSize + ", bufferRate = " + bufferRate);

        return newBufferSize;
    }

    public static long getCacheSizeWithRate(long defaultCacheSize, float cacheRatio) {


        final long MIN_CACHE_SIZE = 300 * 1024;
        final long MAX_CACHE_SIZE = 20 * 1024 * 1024;

        // Same scheme as the buffer helper but with limits in units of 1024: 1048576 × 0.2 =
        // 209715 is raised to 307200.
        if (cacheRatio <= 0) {
            return defaultCacheSize;
        }

        long newCacheSize = (long) (defaultCacheSize * cacheRatio);

        if (newCacheSize < MIN_CACHE_SIZE) {
            newCacheSize = MIN_CACHE_SIZE;
        } else if (newCacheSize > MAX_CACHE_SIZE) {
            newCacheSize = MAX_CACHE_SIZE;
        }

        BBKLog.i(TAG, "getCacheSizeWithRate base = " + defaultCacheSize + ", new = " + newCacheSize + ", cacheRate = " + cacheRatio);

        return newCacheSize;
    }

    /**
     * 根据预测的滑动率确定滑动状态
     */
    public static int getSlideStates(CacheSlidingWindow.CacheResource playModel) {
        // A missing context or empty uuid yields SLIDE_NORMAL without asking for a prediction.
        if (playModel == null || playModel.ctx() == null
                || TextUtils.isEmpty(playModel.uuid())) {
            return BufferControl.SLIDE_NORMAL;
        }
        float slideRate = playModel.ctx().getAISlideRate(playModel.uuid());
        BBKLog.i(TAG, "vid = " + playModel.uuid() + ", predict rate = " + slideRate);

        return getSlideStates(slideRate, playModel.ctx().quickRate(), playModel.ctx().slowRate());
    }

    public static boolean isDynamicBuffer(IPlayModel playModel) {
        return playModel != null
                && playModel.ctx() != null
                && playModel.ctx().enableDynamicBuffer()
                && playModel.dynamicBuffer();
    }

    private void listenPosition() {
        // Returning here without reposting is what ends the one-second loop.
        if (!mDynamicBuffer || mEngine == null) {
            return;
        }

        int duration = mEngine.getDuration();
        int pos = mEngine.getCurrentPosition();

        // 每秒一次
        mHandler.postDelayed(mCheckPositionRunnable, 1 * 1000);

        // Only the lower bound follows progress; the upper bound is always the lower bound plus
        // 3000 ms.
        int newBuffer = getBufferRangeRateByPlayProgress(mBaseBuffer, pos, duration);
        mEngine.setBufferDurationRange(newBuffer, newBuffer + BUFFER_INTERVAL);
        BBKLog.i(TAG, "listenPosition new buffer = " + newBuffer + ", left buffer = " + (mEngine.getBufferedPosition() - mEngine.getCurrentPosition()));
    }

    /**
     * 初始化
     *
     * @param minBufferMs 限制的最小水线
     * @param maxBufferMs 限制的最大水线
     * @param unique      标记id用于调试
     */
    public void init(RealPlayer engine, IPlayModel playModel, int minBufferMs, int maxBufferMs, String unique) {
        // Returns before touching any state, so on a fresh instance a failed init leaves dynamic
        // mode off and startListen does nothing.
        if (engine == null || playModel == null || playModel.ctx() == null) {
            return;
        }

        setSlideRange(playModel.ctx().quickRate(), playModel.ctx().slowRate());

        mEngine = engine;
        mBaseBuffer = getBufferSizeWithRate(minBufferMs, playModel.bufferRate());

        int newBuffer = mBaseBuffer;
        // Dynamic mode starts as if at position 0, i.e. 0.3× base, so base 10000 gives the range
        // 3000–6000 ms.
        if (isDynamicBuffer(playModel) || getSlideStates(playModel) == SLIDE_QUICK) {
            mDynamicBuffer = true;
            newBuffer = getBufferRangeRateByPlayProgress(mBaseBuffer, 0, 0);
        }

        if (mDynamicBuffer) {
            mEngine.setBufferDurationRange(newBuffer, newBuffer + BUFFER_INTERVAL);
        } else {
            int diff = BUFFER_INTERVAL;
            // Static mode keeps the caller's gap above the scaled buffer: min 5000, max 15000 and
            // rate 2 give base 10000 and range 10000–20000.
            if (maxBufferMs > minBufferMs) {
                diff = maxBufferMs - minBufferMs;
            }
            mEngine.setBufferDurationRange(newBuffer, newBuffer + diff);
        }
        BBKLog.i(TAG, "init, id = " + unique + "min = " + minBufferMs + ", max = " + maxBufferMs + ", new buffer = " + newBuffer + ", bufferRate = " + playModel.bufferRate() + ", dynamic = " + mDynamicBuffer + ", duration = " + playModel.durationMs());
    }

    /**
     * 外部初始化
     */
    public void setSlideRange(float quickRate, float slowRate) {
        // Invalid or inverted thresholds are ignored and the previous values, 0.3 and 0.9 by
        // default, are kept.
        if (quickRate <= 0 || quickRate >= 1
                || slowRate <= 0 || slowRate >= 1
                || quickRate >= slowRate) {
            return;
        }
        mQuickRate = quickRate;
        mSlowRate = slowRate;
    }

    public void startListen() {
        if (!mDynamicBuffer) {
            return;
        }
        // Created lazily on the main looper, so listenPosition runs on the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // 每秒一次
        mHandler.removeCallbacks(mCheckPositionRunnable);
        // The removeCallbacks above keeps repeated startListen calls from stacking a second loop
        // on the handler.
        mHandler.postDelayed(mCheckPositionRunnable, 1 * 1000);

        BBKLog.i(TAG, "start listenPosition");
    }

    public void stopListen() {
        // Only logs if startListen never created the handler.
        if (mHandler != null) {
            mHandler.removeCallbacks(mCheckPositionRunnable);
        }
        BBKLog.i(TAG, "stop listenPosition");
    }

}
