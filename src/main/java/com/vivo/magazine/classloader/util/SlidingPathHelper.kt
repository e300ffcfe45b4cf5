/*
 * Records one touch gesture as a path and reports its shape, result, duration, speed and start
 * angle to the data reporter. setDisplaySize must be called first, because onTouchEvent ignores
 * every event while the width or height is zero. setSlidingSpeed and setSideResultSuccess may be
 * called during the gesture to fill in reported values. DOWN resets the state and starts the path,
 * and MOVE events try to fix the start angle until one passes the horizontal test. UP or CANCEL
 * samples ten points as screen fractions, reports them only if an angle was found, and then
 * resets.
 */
package com.vivo.magazine.classloader.util

import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.os.bundleOf
import com.vivo.base_library.utils.MathUtils2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.classloader.datacollect.MagazineDataReporter
import util.numeric.NumberConverter
import kotlin.math.abs
import kotlin.math.atan2

class SlidingPathHelper(context: Context) {
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    /**
     * Holds the DOWN timestamp rather than a duration; the duration is worked out from it at UP or
     * CANCEL.
     */
    private var mSlidingDuration = 0L
    /**
     * DEFAULT_ANGLE means that no horizontal move has been seen yet; any other value is a signed
     * angle from calculateStartAngle.
     */
    private var mStartAngle = DEFAULT_ANGLE
    /**
     * Codes sent as gesture_result: "2" by default and "1" after setSideResultSuccess.
     */
    private var mSlidingResult = RESULT_CANCEL
    private var mSlidingSpeed = 0
    /**
     * Reused across gestures; it is reset on DOWN and again after each UP or CANCEL.
     */
    private val path: Path = Path()
    private var mStartX = 0f
    private var mStartY = 0f
    /**
     * Minimum horizontal travel in pixels, taken from the platform touch slop, before a move can
     * fix the angle.
     */
    private val swipeThreshold = getSystemTouchSlop(context)

    companion object {
        private const val TAG = "SlidingPathHelper"
        private const val RESULT_CANCEL = "2"
        private const val RESULT_SUCCESS = "1"
        private const val DEFAULT_ANGLE = -999
        private const val SAMPLE_SIZE = 10
    }

    // 返回滑动方向相对水平方向的偏角：向下为正，向上为负
    private fun calculateStartAngle(startX: Float, startY: Float, endX: Float, endY: Float): Int {
        // Also rejects moves steeper than 45 degrees. The returned DEFAULT_ANGLE leaves
        // mStartAngle unset, so the next MOVE tries again.
        if (abs(startX - endX) < swipeThreshold || abs(startX - endX) < abs(startY - endY)) {
            LogUtils2.warn(TAG, "Slide too short or not a horizontal slide.")
            return DEFAULT_ANGLE
        }

        val angle = getAngle(startX, startY, endX, endY)
        val isSwipeRight = isSwipeRight(startX, startY, endX, endY)
        val isAngleDown = isAngleDown(angle)
        // Worked cases: a right-up swipe at 350 gives -10, a left-down swipe at 170 gives 10, a
        // left-up swipe at 190 gives -10, and a right-down swipe at 10 stays 10.
        if (isSwipeRight && !isAngleDown) {
            return angle - 360
        }
        if (!isSwipeRight || !isAngleDown) {
            return 180 - angle
        }
        return angle
    }

    private fun convertXPercent(x: Float): Float {
        // Turns x into a fraction of the screen width, for example 540 on a 1080-wide screen gives
        // 0.5. The width is non-zero because onTouchEvent checks it.
        return NumberConverter.floatToInt(x / mScreenWidth * 100) / 100f
    }

    private fun convertYPercent(y: Float): Float {
        return NumberConverter.floatToInt(y / mScreenHeight * 100) / 100f
    }

    private fun getAngle(startX: Float, startY: Float, endX: Float, endY: Float): Int {
        // atan2 takes dy first, and screen y grows downward, so a downward move gives a positive
        // angle; negative results are shifted into 0 to 360 degrees.
        val angle = atan2((endY - startY), (endX - startX))
        return NumberConverter.doubleToInt(Math.toDegrees(angle.toDouble()).let {
            if (it < 0) it + 360 else it
        })
    }

    private fun isAngleDown(angle: Int): Boolean {
        return angle in 0..180
    }

    private fun getSystemTouchSlop(context: Context): Int {
        val viewConfiguration = ViewConfiguration.get(context)
        return viewConfiguration.scaledTouchSlop
    }

    private fun isSwipeRight(startX: Float, startY: Float, endX: Float, endY: Float): Boolean {
        // True only for a move that is more horizontal than vertical and heads toward larger x.
        return abs(startY - endY) < abs(startX - endX) && startX - endX < 0
    }

    private fun report(
        pathPoint: String,
        result: String,
        duration: String,
        speed: String,
        angle: String) {
        LogUtils2.debug(
            TAG,
            "Report: result=" + result + ", duration=" + duration +
                    ", angle=" + angle + ", speed=" + speed +
                    ", pathPoint=" + pathPoint
        )
        // Nothing is sent when no reporter has been set, although the debug log above still runs.
        mReporter?.reportSlidingPath(
            bundleOf(
                "slide_path" to pathPoint,
                "gesture_result" to result,
                "slide_duration" to duration,
                "swipe_speed" to speed,
                "degrees" to angle
            )
        )
    }

    private fun samplePathPoint(path: Path): List<PointF> {
        try {
            if (path.isEmpty) {
                return ArrayList()
            }

            val pathPointList = ArrayList<PointF>(SAMPLE_SIZE)
            val measure = PathMeasure(path, false)
            val totalLength = measure.length
            // Nine equal steps give ten samples; a 900 px path is sampled at 0, 100, and so on up
            // to 900.
            val segmentLength = totalLength / (SAMPLE_SIZE - 1)


            val pos = FloatArray(2)
            for (i in 0 until SAMPLE_SIZE) {
                val distance = i * segmentLength

                // 确保在终点取终点坐标而非跳过
                val actualDistance = if (i == SAMPLE_SIZE - 1) totalLength else distance
                // A sample whose getPosTan fails is skipped, so the list can hold fewer than ten
                // points.
                if (measure.getPosTan(actualDistance, pos, FloatArray(2))) {
                    val xPercent: Float = convertXPercent(pos[0])
                    val yPercent: Float = convertYPercent(pos[1])
                    pathPointList.add(PointF(xPercent, yPercent))
                } else {
                    LogUtils2.warn(TAG, "PathMeasure getPosTan failure.")
                }
            }
            return pathPointList
        } catch (e: Exception) {
            LogUtils2.error(TAG, "samplePathPoint error: $e")
            // Any error yields an empty list, and the gesture is still reported if it has an
            // angle.
            return ArrayList()
        }
    }

    private var mReporter: MagazineDataReporter? = null
    fun setReporter(reporter: MagazineDataReporter?) {
        mReporter = reporter
    }

    fun setSlidingSpeed(speed: Float) {
        // Stored as a whole-number magnitude, so the sign of the speed is dropped.
        mSlidingSpeed = NumberConverter.floatToInt(abs(speed))
    }

    fun setSideResultSuccess() {
        mSlidingResult = RESULT_SUCCESS
    }

    fun setDisplaySize(width: Int, height: Int) {
        LogUtils2.debug(TAG, "Screen info: $width*$height.")
        mScreenWidth = width
        mScreenHeight = height
    }

    fun onTouchEvent(ev: MotionEvent?) {
        // Without a screen size, the percent conversion would divide by zero, so all events are
        // ignored.
        if (mScreenWidth == 0 || mScreenHeight == 0) {
            LogUtils2.warn(TAG, "Screen info has not been set.")
            return
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
                mStartY = ev.y
                mSlidingDuration = System.currentTimeMillis()
                mSlidingResult = RESULT_CANCEL  // Set a default result in advance
                mStartAngle = DEFAULT_ANGLE  // Set a default angle in advance
                mSlidingSpeed = 0  // Set a default speed in advance
                path.reset()
                path.moveTo(ev.x, ev.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // The angle is computed only until a valid one is found; later moves just extend
                // the path.
                if (mStartAngle == DEFAULT_ANGLE) {
                    mStartAngle = calculateStartAngle(mStartX, mStartY, ev.x, ev.y)
                }
                path.lineTo(ev.x, ev.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The final point is added so the sampled path ends where the finger lifted.
                path.lineTo(ev.x, ev.y)
                val pathPointList = samplePathPoint(path)
                val duration: Long = System.currentTimeMillis() - mSlidingDuration
                // Gestures that never passed the horizontal test are logged and not reported.
                if (mStartAngle != DEFAULT_ANGLE) {
                    val json = JsonUtil2.toJson(pathPointList)
                    // Clamping keeps the reported angle within -30 to 30, so a start angle of 40
                    // is sent as 30.
                    val fixedAngle = MathUtils2.clampInt(mStartAngle, -30, 30)
                    report(
                        json,
                        mSlidingResult,
                        duration.toString(),
                        mSlidingSpeed.toString(),
                        fixedAngle.toString(),
                    )
                } else {
                    LogUtils2.warn(TAG, "Report: pointless sliding.")
                }

                // reset
                mStartX = 0f
                mStartY = 0f
                mSlidingDuration = 0
                mSlidingResult = RESULT_CANCEL
                mStartAngle = DEFAULT_ANGLE
                mSlidingSpeed = 0
                path.reset()
            }
        }
    }
}
