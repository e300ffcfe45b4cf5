/*
 * Plays a sequence of images, given as drawable resource ids or as asset or file paths, as an
 * animation inside an image view, decoding frames on background DecoderThread workers. Frames must
 * be set before setThreadCount or start, since setFiles and setFrameIds return early once workers
 * exist. setThreadCount starts the workers, which sleep until asked to decode. start primes the
 * workers and builds a ring of BitmapFactory.Options whose inBitmap buffers later decodes reuse.
 * Each onDraw takes a finished bitmap from one worker, draws it, asks a worker for a frame further
 * ahead and schedules the next redraw; release stops the workers and waits for them.
 */
package com.vivo.animationhelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class SequentialFrameView extends AppCompatImageView {

    private static final String TAG = "SequentialFrameView";
    public static final boolean IS_ENG = Build.TYPE.equals("eng");

    // Verbose logging can be enabled with:
    // adb shell setprop com.vivo.animationhelper.view.SequentialFrameView VERBOSE
    public static boolean sbLogEnable = IS_ENG || Log.isLoggable(TAG, Log.VERBOSE);
    public final static boolean DEBUG_SWITCH = false;
    public final static String KEY_VIVO_LOG_CTRL = "persist.sys.log.ctrl";

    /**
     * Decodes one frame per request on its own thread. mSyncObject guards the request and result
     * fields and stays held for the whole decode, so decode and getDecodedBitmap calls from the UI
     * thread block while a decode runs. A request sets mNeedDecode and clears mDecoded; the loop
     * fills mBitmap, sets mDecoded and wakes waiters.
     */
    static class DecoderThread extends Thread {
        private static final boolean LOG_THREADS = false;
        private static final String TAG = "DecoderThread";
        private static final int DECODER_THREAD_FRAME_ID_UNINITIALIZED = -1;

        private final Object mSyncObject = new Object();

        /**
         * -1 means the request is by file name; guardedRun checks mFileName first.
         */
        private int mFrameId = DECODER_THREAD_FRAME_ID_UNINITIALIZED;
        private String mFileName = null;
        private boolean mNeedDecode = false;
        private boolean mDecoded = false;
        private boolean mExit = false;
        private boolean mExited = false;
        private Bitmap mBitmap = null;
        private BitmapFactory.Options mOptions = null;
        /**
         * Workers reach the view only through this, so a collected view ends the loop on the next
         * request.
         */
        private WeakReference<SequentialFrameView> mSequentialFrameViewWeakRef;
        private int mThreadId;

        /**
         * Replaces any request not yet picked up and wakes the worker; clearing mFileName makes
         * guardedRun take the resource-id branch.
         */
        public void decode(final int frameId, final BitmapFactory.Options options) {
            synchronized (mSyncObject) {
                mFrameId = frameId;
                mFileName = null;
                mNeedDecode = true;
                mDecoded = false;
                mOptions = options;

                mSyncObject.notifyAll();
            }
        }

        /**
         * Same as the id overload, but resets mFrameId to -1 so only the file name is set.
         */
        public void decode(final String fileName, final BitmapFactory.Options options) {
            synchronized (mSyncObject) {
                mFileName = fileName;
                mFrameId = DECODER_THREAD_FRAME_ID_UNINITIALIZED;
                mNeedDecode = true;
                mDecoded = false;
                mOptions = options;

                mSyncObject.notifyAll();
            }
        }

        public DecoderThread(WeakReference<SequentialFrameView> sequentialFrameViewWeakReference, int threadId) {
            this.mSequentialFrameViewWeakRef = sequentialFrameViewWeakReference;
            this.mThreadId = threadId;
        }

        /**
         * Holds mSyncObject throughout except inside wait, and leaves the loop on mExit or when
         * the view is gone.
         */
        private void guardedRun() throws IOException, InterruptedException {
            synchronized (mSyncObject) {
                while (true) {
                    if (mExit) {
                        break;
                    }
                    // Goes back to the top after each wake-up, so mExit and mNeedDecode are
                    // checked again before any decode.
                    if (!mNeedDecode) {
                        mSyncObject.wait();
                        continue;
                    }

                    SequentialFrameView SequentialFrameDrawableView = mSequentialFrameViewWeakRef.get();
                    if (SequentialFrameDrawableView == null) {
                        // Wakes any waiter before leaving; run's finally then marks the thread
                        // done.
                        mSyncObject.notifyAll();
                        break;
                    }

                    // Each decode overload clears the other field, so at most one branch has a
                    // source; with neither set the result is null.
                    if (mFileName != null) {
                        mBitmap = SequentialFrameDrawableView.mBitmapProvider.decodeBitmap(mFileName, mOptions);
                    } else if (mFrameId != DECODER_THREAD_FRAME_ID_UNINITIALIZED) {
                        mBitmap = SequentialFrameDrawableView.mBitmapProvider.decodeBitmap(mFrameId, mOptions);
                    } else {
                        mBitmap = null;
                    }
                    // Order matters: the request is marked done and cleared before waiters in
                    // getDecodedBitmap or awaitDecodeDone are woken.
                    mDecoded = true;
                    mNeedDecode = false;
                    mSyncObject.notifyAll();
                }
            }
        }

        /**
         * Blocks until the current request is done, without fetching the bitmap.
         */
        public void awaitDecodeDone() throws InterruptedException {
            synchronized (mSyncObject) {
                while (!mDecoded) {
                    mSyncObject.wait();
                }
            }
        }

        /**
         * Meant to follow terminate: notifyAll wakes a worker idling in wait so it rechecks mExit,
         * then this waits until run's finally sets mExited. An interrupt is printed and the wait
         * retried, and each wake-up is logged.
         */
        public void awaitTerminationDone() {
            synchronized (mSyncObject) {
                mSyncObject.notifyAll();
                while (!mExited) {
                    try {
                        mSyncObject.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "tid=" + getId() + " awaitTerminationDone mThreadId:" + mThreadId + ", mFrameId:" + mFrameId
                            + ", mFileName:" + mFileName + ", mExit:" + mExit + ", mNeedDecode:" + mNeedDecode + " mDecoded:" + mDecoded + ", mExited:" + mExited);
                }
            }
        }

        /**
         * Waits until the last request is done or the worker has exited; after an exit it hands
         * back whatever the last decode left in mBitmap.
         */
        public Bitmap getDecodedBitmap() throws InterruptedException {
            synchronized (mSyncObject) {
                while (!mDecoded) {
                    mSyncObject.wait();
                }
            }
            return mBitmap;
        }

        @Override
        @SuppressWarnings("finally")
        public void run() {
            setName("DecoderThread " + mThreadId);

            Log.i(TAG, "starting tid=" + getId());

            try {
                guardedRun();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                synchronized (mSyncObject) {
                    mDecoded = true;
                    mExited = true;
                    mSyncObject.notifyAll();
                }
                mSequentialFrameViewWeakRef = null;
            }
        }

        /**
         * Only sets the flag; the worker sees it after its current decode, or once
         * awaitTerminationDone wakes it from wait.
         */
        public void terminate() {
            mExit = true;
        }
    }

    /**
     * Decodes by resource id through Resources, or by name from the app's assets or the
     * filesystem, as chosen at construction.
     */
    static class BitmapProvider {
        private Resources mRes = null;
        private AssetManager mAssetManager = null;
        private boolean mIsFromAssets = true;

        public Bitmap decodeBitmap(final int frameId, final BitmapFactory.Options options) {
            return BitmapFactory.decodeResource(mRes, frameId, options);
        }

        public Bitmap decodeBitmap(final String fileName, final BitmapFactory.Options options) throws IOException {
            if (mIsFromAssets) {
                // Stream is handed to BitmapFactory and closed once decoding ends.
                InputStream inputStream = mAssetManager.open(fileName);
                try {
                    return BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    inputStream.close();
                }
            } else {
                return BitmapFactory.decodeFile(fileName, options);
            }
        }

        /**
         * fromFileion false selects Resources; true selects assets, or plain file paths when
         * isFromAssets is false. A null context leaves every source null.
         */
        public BitmapProvider(Context context, boolean fromFileion, boolean isFromAssets) {
            if (context != null) {
                if (!fromFileion) {
                    mRes = context.getResources();
                } else {
                    mIsFromAssets = isFromAssets;
                    if (mIsFromAssets) {
                        mAssetManager = context.getAssets();
                    }
                }
            }
        }
    }

    private static final String VERSION = "1.0.0.6";
    /**
     * Bounds accepted by setThreadCount; other values keep the current count.
     */
    private static final int THREADS_COUNT_MIN = 1;
    private static final int THREADS_COUNT_MAX = 8;
    private Paint mPaint = null;
    private BitmapFactory.Options[] mBitmapOptions = null;
    /**
     * Bounds-only options used by setFiles and setFrameIds to read the first frame's size.
     */
    private BitmapFactory.Options mBitmapOptionForMeasure = new BitmapFactory.Options();
    private long mStartTime = 0L;
    private long mEndTime = 0L;
    private final WeakReference<SequentialFrameView> mThisWeakRef = new WeakReference<SequentialFrameView>(this);
    private int[] mDrawableIds = null;
    private List<String> mFiles = null;
    private int mFrameCount = 0;
    private int mThreadsCount = 1;
    /**
     * One more buffer than workers; setThreadCount keeps this at mThreadsCount + 1.
     */
    private int mBitmapAndOptionCount = mThreadsCount + 1;
    /**
     * How many frames ahead onDraw asks for; recomputed in start.
     */
    private int mBitmapAndOptionCountMinus1 = mBitmapAndOptionCount - 1;
    /**
     * Next frame counter; wraps to 0 in onDraw, each wrap counting one repeat.
     */
    private int mDrawingFrameId = 0;
    private DecoderThread[] mDecoderThreads = null;
    /**
     * Worker that receives the next decode request; rotates mod mThreadsCount.
     */
    private int mThreadIndex = 0;
    /**
     * Buffer in mBitmapOptions used by the next request; rotates mod mBitmapAndOptionCount.
     */
    private int mBitmapAndOptionDecodingIndex = mBitmapAndOptionCount - 1;
    private BitmapProvider mBitmapProvider = null;
    /**
     * mCanDraw drives the animation; mCanDrawLast keeps its value from the previous draw so the
     * start listener fires only on the first draw after start.
     */
    private boolean mCanDraw = false;
    private boolean mCanDrawLast = false;
    private boolean mHasStarted = false;
    private Bitmap mBitmap = null;
    private Rect mRectSrc = null;
    private Rect mRectDst = null;
    /**
     * Milliseconds per frame; onDraw subtracts 16 before posting the next redraw.
     */
    private int mInvalidateInterval = 16;
    private int mInvalidateIntervalDelay = -16;
    private int[] mInvalidateIntervalFromArray = null;
    /**
     * 0 means loop forever; otherwise the number of full passes before stopping.
     */
    private int mRepeatCount = 0;
    private int mRepeatingTimes = 0;
    private SequentialFrameAnimationListener mSequentialFrameAnimationListener = null;

    private Context mContext;
    private long mLastOndrawTime = 0L;
    /**
     * MAX_VALUE until a frame size is known, so getMeasureSize leaves the spec size unchanged.
     */
    private int mMeasureWidth = Integer.MAX_VALUE;
    private int mMeasureHeight = Integer.MAX_VALUE;
    private final int MSG_INVALIDATE = 0;

    public SequentialFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        Log.d(TAG, "SequentialFrameView constructor version:" + VERSION);
        // With inJustDecodeBounds the measure decode returns no bitmap and only fills outWidth and
        // outHeight.
        mBitmapOptionForMeasure.inJustDecodeBounds = true;
    }

    /**
     * EXACTLY returns the spec size; AT_MOST and UNSPECIFIED cap it at the first frame's size.
     * Example: AT_MOST 1080 with a 300-pixel-wide first frame gives a width of 300.
     */
    private int getMeasureSize(int measureSpec, boolean isMeasureWidth) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            if (isMeasureWidth) {
                specSize = Math.min(mMeasureWidth, specSize);
            } else {
                specSize = Math.min(mMeasureHeight, specSize);
            }
        }

        return specSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When false only the image view draws and no further redraw is scheduled here.
        if (mCanDraw) {
            if (!mCanDrawLast) {
                if (mSequentialFrameAnimationListener != null) {
                    mSequentialFrameAnimationListener.onSequentialFrameAnimationStart();
                }
            }

            // Frame to request now, mBitmapAndOptionCountMinus1 ahead of the counter. Example: two
            // workers, 10 frames, counter 9 gives 11, wrapped to 1. One subtraction wraps it only
            // while mFrameCount is at least that lead.
            int decodingFrameId = mDrawingFrameId + mBitmapAndOptionCountMinus1;
            if (decodingFrameId >= mFrameCount) {
                decodingFrameId -= mFrameCount;
            }

            // The result comes from the worker after mThreadIndex in rotation, so with one worker
            // it is the same worker. Example: three workers and mThreadIndex 2 gives worker 0.
            int obtainingBitmapThreadId = mThreadIndex + 1;
            if (obtainingBitmapThreadId >= mThreadsCount) {
                obtainingBitmapThreadId -= mThreadsCount;
            }

            if (sbLogEnable) {
                mStartTime = System.currentTimeMillis();
            }
            try {
                // Waits on the UI thread until that worker's decode is done.
                mBitmap = mDecoderThreads[obtainingBitmapThreadId].getDecodedBitmap();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A null mRectSrc draws the whole bitmap scaled into mRectDst; nothing is drawn until
            // layout or setDrawArea sets mRectDst.
            if (mBitmap != null && mRectDst != null) {
                canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
            }

            // The request goes out only after the result is taken. With one worker, buffers 0 and
            // 1 alternate, so the bitmap just drawn sits in one while the next frame decodes into
            // the other.
            if (mDrawableIds != null) {
                mDecoderThreads[mThreadIndex].decode(mDrawableIds[decodingFrameId], mBitmapOptions[mBitmapAndOptionDecodingIndex]);
            } else {
                mDecoderThreads[mThreadIndex].decode(mFiles.get(decodingFrameId), mBitmapOptions[mBitmapAndOptionDecodingIndex]);
            }

            if (sbLogEnable) {
                mEndTime = System.currentTimeMillis();
                Log.d(TAG, "SequentialFrameView onDraw    version:" + VERSION
                        + ", mDrawingFrameId:" + mDrawingFrameId
                        + ", decodingFrameId:" + decodingFrameId
                        + ", obtainingBitmapThreadId:" + obtainingBitmapThreadId
                        + ", mThreadIndex:" + mThreadIndex
                        + ", mFrameCount:" + mFrameCount + ", mThreadsCount:" + mThreadsCount
                        + ", mBitmap:" + mBitmap + ", mRectDst" + mRectDst
                        + ", mBitmapAndOptionDecodingIndex:" + mBitmapAndOptionDecodingIndex
                        + ", decode take time:" + (mEndTime - mStartTime)
                        + ", onDrawRealInterval:" + (mEndTime - mLastOndrawTime));
                mLastOndrawTime = mEndTime;
            }

            // Each counter wraps with one subtraction since it grows by one per draw.
            ++mThreadIndex;
            if (mThreadIndex >= mThreadsCount) {
                mThreadIndex -= mThreadsCount;
            }

            ++mBitmapAndOptionDecodingIndex;
            if (mBitmapAndOptionDecodingIndex >= mBitmapAndOptionCount) {
                mBitmapAndOptionDecodingIndex -= mBitmapAndOptionCount;
            }

            ++mDrawingFrameId;

            // Example: repeat count 2 and 5 frames; the fifth draw brings the counter to 5, which
            // wraps with one pass counted, and the tenth draw counts the second and stops the
            // animation.
            if (mDrawingFrameId >= mFrameCount) {
                ++mRepeatingTimes;
                mDrawingFrameId -= mFrameCount;
                if (mRepeatCount != 0) {
                    if (mRepeatingTimes >= mRepeatCount) {
                        mCanDrawLast = mCanDraw;
                        mCanDraw = false;
                        if (mSequentialFrameAnimationListener != null) {
                            mSequentialFrameAnimationListener.onSequentialFrameAnimationEnd();
                        }
                    }
                }
            }

            // Records this draw's state so the next draw does not fire the start listener again.
            mCanDrawLast = mCanDraw;

            // Uses the delay entry for the frame the counter just advanced to. Example: interval
            // 40 posts after 24 ms; the default 16 gives 0, so invalidate is used.
            if (mInvalidateIntervalFromArray != null) {
                mInvalidateIntervalDelay = mInvalidateIntervalFromArray[mDrawingFrameId] - 16;
            } else {
                mInvalidateIntervalDelay = mInvalidateInterval - 16;
            }

            // A redraw is still scheduled after the animation ends; that draw skips this block and
            // schedules nothing more.
            if (mInvalidateIntervalDelay > 0) {
                postInvalidateDelayed(mInvalidateIntervalDelay);
            } else {
                invalidate();
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only the first layout fills the rect, and never over one from setDrawArea; later size
        // changes keep it.
        if (mRectDst == null) {
            mRectDst = new Rect(0, 0, getWidth(), getHeight());
        }

        Log.d(TAG, "SequentialFrameView onLayout mRectDst" + mRectDst);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the size chosen by the image view with the capped sizes.
        int width = getMeasureSize(widthMeasureSpec, true);
        int height = getMeasureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);

        Log.d(TAG, "SequentialFrameView onMeasure widthMeasureSpec mode:" + MeasureSpec.getMode(widthMeasureSpec) + ", specSize:" + MeasureSpec.getSize(widthMeasureSpec)
                + ", heightMeasureSpec mode:" + MeasureSpec.getMode(heightMeasureSpec) + ", specSize:" + MeasureSpec.getSize(heightMeasureSpec)
                + ", setMeasuredDimension width:" + width + ", height:" + height
                + ", mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:" + mMeasureHeight);
    }

    /**
     * Stops drawing, flags every worker, then waits for each, so no worker is mid-decode into a
     * buffer when the options are cleared. Drops the frames, buffers, paint and listener.
     */
    public void release() {
        mCanDraw = false;
        if (mDecoderThreads != null) {
            // Flags all workers before waiting on any, so each can wind down while earlier ones
            // are awaited.
            for (int i = 0; i < mThreadsCount; ++i) {
                if (mDecoderThreads[i] != null) {
                    mDecoderThreads[i].terminate();
                }
            }

            for (int i = 0; i < mThreadsCount; ++i) {
                if (mDecoderThreads[i] != null) {
                    mDecoderThreads[i].awaitTerminationDone();
                    mDecoderThreads[i] = null;
                }
            }
        }

        if (mBitmapOptions != null) {
            for (int i = 0; i < mBitmapAndOptionCount; ++i) {
                if (mBitmapOptions[i] != null) {
                    // Detaches each reuse buffer before dropping its options.
                    mBitmapOptions[i].inBitmap = null;
                    mBitmapOptions[i] = null;
                }
            }
        }

        mDecoderThreads = null;
        mPaint = null;
        mBitmapOptions = null;
        mBitmapOptionForMeasure = null;
        mBitmap = null;
        mSequentialFrameAnimationListener = null;
        mDrawableIds = null;
        mFiles = null;
        mInvalidateIntervalFromArray = null;
    }

    /**
     * A negative width or height keeps the previous rect; a rect set here also stops onLayout from
     * replacing it.
     */
    public void setDrawArea(int x, int y, int width, int height) {
        if (width >= 0 && height >= 0) {
            mRectDst = new Rect(x, y, x + width, y + height);
        }

        Log.d(TAG, "SequentialFrameView setDrawArea left:" + x + ", top:" + y + ", width:" + width + ", height:" + height + ", mRectDst" + mRectDst);
    }

    /**
     * Ignored for null or once workers exist. Reads only the first file's bounds, so an empty list
     * throws IndexOutOfBoundsException at get(0); an IOException is logged.
     */
    public void setFiles(List<String> fileslist, boolean isFromAssets) {
        if (fileslist == null) {
            return;
        }

        if (mDecoderThreads != null) {
            return;
        }

        mBitmapProvider = new BitmapProvider(mContext, true, isFromAssets);

        mFiles = fileslist;
        mDrawableIds = null;
        mFrameCount = mFiles.size();

        try {
            mBitmap = mBitmapProvider.decodeBitmap(mFiles.get(0), mBitmapOptionForMeasure);
        } catch (IOException e) {
            Log.e(TAG, "IOException when setFiles ! cause : " + e.getCause());
        }

        mMeasureWidth = mBitmapOptionForMeasure.outWidth;
        mMeasureHeight = mBitmapOptionForMeasure.outHeight;
        Log.d(TAG, "SequentialFrameView setFiles mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:" + mMeasureHeight + ", mBitmap:" + mBitmap);
    }

    /**
     * Ignored for null or once workers exist. Reads only the first frame's bounds, so an empty
     * array throws at index 0.
     */
    public void setFrameIds(int[] frameIds) {
        if (frameIds == null) {
            return;
        }

        if (mDecoderThreads != null) {
            return;
        }

        mBitmapProvider = new BitmapProvider(mContext, false, false);
        mDrawableIds = frameIds;
        mFiles = null;
        mFrameCount = mDrawableIds.length;

        mBitmap = mBitmapProvider.decodeBitmap(mDrawableIds[0], mBitmapOptionForMeasure);

        mMeasureWidth = mBitmapOptionForMeasure.outWidth;
        mMeasureHeight = mBitmapOptionForMeasure.outHeight;
        Log.d(TAG, "SequentialFrameView setFrameIds mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:" + mMeasureHeight + ", mBitmap:" + mBitmap);
    }

    /**
     * Non-positive values are ignored; a valid one replaces any per-frame delays.
     */
    public void setInvalidateInterval(int delay) {
        if (delay > 0) {
            mInvalidateInterval = delay;
            mInvalidateIntervalFromArray = null;
            mInvalidateIntervalDelay = -16;
        }
    }

    /**
     * Accepted when no frames are set yet or the lengths match; a mismatch clears it so the fixed
     * interval applies. If frames set later differ in count, start refuses to run.
     */
    public void setInvalidateIntervalFromArray(int[] delays) {
        if (delays != null) {
            if (mFrameCount <= 0 || mFrameCount == delays.length) {
                mInvalidateIntervalFromArray = delays;
                mInvalidateInterval = 16;
            } else {
                // The length of "delays" differs from mFrameCount
                mInvalidateIntervalFromArray = null;
            }
        }
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    public void setRepeatCount(int repeatCount) {
        // Negative counts become 0, meaning loop forever.
        mRepeatCount = (repeatCount < 0) ? 0 : repeatCount;
    }

    /**
     * Listener calls run on the thread calling onDraw, start or stop.
     */
    public void setSequentialFrameAnimationListener(SequentialFrameAnimationListener animationListener) {
        mSequentialFrameAnimationListener = animationListener;
    }

    /**
     * This method should be called after setFrameIds(int[] frameIds)
     *
     * @param threadsCount min value is THREADS_COUNT_MIN, and max value is THREADS_COUNT_MAX
     */
    public void setThreadCount(int threadsCount) {
        // Runs once; later calls, including start's default, do nothing.
        if (mDecoderThreads != null) {
            return;
        }

        if (threadsCount >= THREADS_COUNT_MIN && threadsCount <= THREADS_COUNT_MAX) {
            mThreadsCount = threadsCount;
        }

        // Example: three workers give four buffers.
        if (mBitmapAndOptionCount < mThreadsCount + 1) {
            mBitmapAndOptionCount = mThreadsCount + 1;
        }

        // Workers start now and wait in guardedRun until a request arrives.
        mDecoderThreads = new DecoderThread[mThreadsCount];

        for (int i = 0; i < mThreadsCount; ++i) {
            mDecoderThreads[i] = new DecoderThread(mThisWeakRef, i);
            mDecoderThreads[i].start();
        }

        // Buffers start empty; start attaches their inBitmap.
        mBitmapOptions = new BitmapFactory.Options[mBitmapAndOptionCount];

        for (int i = 0; i < mBitmapAndOptionCount; ++i) {
            mBitmapOptions[i] = new BitmapFactory.Options();
        }
    }

    public void start() {
        // A per-frame delay array whose length differs from the frame count makes start do
        // nothing.
        if ((mInvalidateIntervalFromArray != null) && (mFrameCount > 0) && (mInvalidateIntervalFromArray.length != mFrameCount)) {
            return;
        }

        // Defaults to one worker if none was set.
        if (mDecoderThreads == null) {
            setThreadCount(1);
        }

        // First start primes workers and buffers; a later call only resumes a stopped animation.
        if (!(mDrawableIds == null && mFiles == null) && !mHasStarted) {
            if (mFrameCount > 0) {
                mBitmapAndOptionCountMinus1 = mBitmapAndOptionCount - 1;
                if (mDrawableIds != null) {
                    // The frame at the counter is decoded on worker 0 into options 0, whose
                    // inBitmap is still null, so the decoder allocates a fresh bitmap that gives
                    // the size and config for the buffers.
                    mDecoderThreads[0].decode(mDrawableIds[mDrawingFrameId % mFrameCount], mBitmapOptions[0]);
                } else {
                    mDecoderThreads[0].decode(mFiles.get(mDrawingFrameId % mFrameCount), mBitmapOptions[0]);
                }

                try {
                    mBitmapOptions[0].inBitmap = mDecoderThreads[0].getDecodedBitmap();
                    if(mBitmapOptions[0].inBitmap == null){
                        Log.e(TAG, "SequentialFrameView start mBitmapOptions[" + 0 + "].inBitmap is null");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Example: three workers give four buffers, so the lead is 3, mThreadIndex wraps
                // to 0 and the decoding index is 3.
                mThreadIndex = mBitmapAndOptionDecodingIndex = mBitmapAndOptionCountMinus1;
                if (mThreadIndex >= mThreadsCount) {
                    mThreadIndex -= mThreadsCount;
                }

                // Replaces every buffer, options 0 included, with a blank of the first frame's
                // size and config; the first frame's bitmap stays as worker 0's result, and reuse
                // relies on later frames fitting these buffers.
                for (int i = 0; i <= mBitmapAndOptionCountMinus1; ++i) {
                    mBitmapOptions[i].inBitmap = Bitmap.createBitmap(
                            mBitmapOptions[0].inBitmap.getWidth(),
                            mBitmapOptions[0].inBitmap.getHeight(),
                            mBitmapOptions[0].inBitmap.getConfig());
                }
                if (mDrawableIds != null) {
                    // Workers 1 to mThreadsCount - 1 pre-decode the next frames into the buffers
                    // with the same index; with one worker this loop is empty.
                    for (int i = 1; i < mBitmapAndOptionCountMinus1; i++) {
                        mDecoderThreads[i].decode(mDrawableIds[(mDrawingFrameId + i) % mFrameCount], mBitmapOptions[i]);
                    }
                } else {
                    for (int i = 1; i < mBitmapAndOptionCountMinus1; i++) {
                        mDecoderThreads[i].decode(mFiles.get((mDrawingFrameId + i) % mFrameCount), mBitmapOptions[i]);
                    }
                }

                // mCanDrawLast is false here, so the first draw fires the start listener.
                mCanDrawLast = mCanDraw;
                mCanDraw = true;
                mHasStarted = true;
                mRepeatingTimes = 0;
                // postInvalidate may be called off the UI thread, and the redraw starts the onDraw
                // cycle.
                postInvalidate();
            }
        } else if (mHasStarted) {
            if (!mCanDraw) {
                mCanDrawLast = mCanDraw;
                mCanDraw = true;
                mRepeatingTimes = 0;
                postInvalidate();
            }
        }
    }

    /**
     * Only fires the end listener if running; workers stay alive, and the pending redraw draws no
     * frame.
     */
    public void stop() {
        if (mCanDraw) {
            mCanDrawLast = mCanDraw;
            mCanDraw = false;
            if (mSequentialFrameAnimationListener != null) {
                mSequentialFrameAnimationListener.onSequentialFrameAnimationEnd();
            }
        }
    }

    /**
     * Start fires on the first draw after start; end fires from stop or when the repeat count is
     * reached.
     */
    public interface SequentialFrameAnimationListener {
        void onSequentialFrameAnimationStart();

        void onSequentialFrameAnimationEnd();
    }

    /**
     * Matches the default mInvalidateInterval.
     */
    public static final int INVALIDATE_INTERVAL_DEFAULT = 16;
    /**
     * Repeat count that makes onDraw skip the stop check.
     */
    public static final int INFINITE = 0;
}
