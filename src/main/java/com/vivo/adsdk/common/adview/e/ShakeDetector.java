/*
 * Turns sensor readings into shake callbacks for a ScreenButton. The constructor registers the
 * accelerometer at once, plus the orientation sensor when the button type is 7. onSensorChanged
 * routes each event to onAccelChanged or onAngleChanged, which update shared fields (speed maxima,
 * post-trigger peak, start angle and the two swing extremes), and then checks the button's
 * thresholds. For type 7, onShake fires when both speed and angular swing from the start angle
 * pass the button's limits, and with cycle play 2 a swing back after a trigger calls onCancel.
 * Other types fire on speed alone and then unregister; otherwise the owner must call
 * unregisterSensors to stop events.
 */
package com.vivo.adsdk.common.adview.e;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.MathUtils;
import com.vivo.adsdk.common.util.VADLog;

/**
 * Shake detection utility combining accelerometer and orientation sensors. Used for detecting shake
 * or twist gestures.
 */
public class ShakeDetector implements SensorEventListener {

  private static final String TAG = "c";
  private static boolean DEBUG = false;

  private Context context;
  private SensorManager sensorManager;
  private ScreenButton button;
  // 加速度相关变量
  private boolean firstAccelSample = true;
  private float lastX;
  private float lastY;
  private float lastZ;
  private long lastAccelTime;
  /**
   * Holds the same per-100-ms speed as accelMagnitude; onAccelChanged compares it with lastPeak.
   */
  private double accelValue = 0; // accel for one shake
  private double accelMagnitude = 0;
  /**
   * Largest speed since the last resetState, compared with the button's acceleration threshold.
   */
  private double maxSpeed = 0;
  /**
   * Largest speed after the current trigger; it must reach the button's back speed before a swing
   * back can cancel. Cleared on a single-mode trigger and on cancel.
   */
  private double lastPeak = 0; // trigger when trigger already
  /**
   * Largest post-trigger peak over the detector's life; never reset.
   */
  private double peakSpeed = 0;
  /**
   * Set on trigger and read across sensor callbacks; cleared by the single-mode reset timer or by
   * a cancel.
   */
  private volatile boolean triggered = false;
  private ShakeListener listener;
  private boolean isDoubleMode = false;

  // 角度相关变量
  private boolean needAngleInit = true;
  private boolean firstAngleSample = true;
  /**
   * Double.MAX_VALUE marks an unset angle here and in lastAngle and the two limit values; checks
   * compare against it with MathUtils.doubleEquals.
   */
  private double initAngle = Double.MAX_VALUE; // init value
  private double lastAngle = Double.MAX_VALUE; // record the last angle, for calc delta
  /**
   * Raised as a side effect of getCurrentAngleDelta and never reset.
   */
  private double maxAngleDelta = 0; // record the max delta between the two value
  private double lastAngleDelta = 0;
  private double maxBackDelta = 0; // record back delta
  /**
   * limitValue2 holds the farthest angle reached in the allowed direction; limitValue1 holds where
   * the swing turned back from it, or initAngle after a move the wrong way.
   */
  private double limitValue1 =
      Double.MAX_VALUE; // current 2 extreme value, depend on the angle direction
  private double limitValue2 = Double.MAX_VALUE;
  // trigger
  private long triggerTime = 0; // trigger takes time
  /**
   * Milliseconds a single-mode trigger is held before onAngleChanged resets state.
   */
  private long minInterval = 1000; // min interval 1s, default

  private long lastResetTime;

  public void setListener(ShakeListener listener) {
    this.listener = listener;
  }

  public interface ShakeListener {

    void onShake();

    void onCancel();
  }

  public double getMaxBackDelta() {
    return maxBackDelta;
  }

  /**
   * Sensors are registered before the constructor returns, so events can arrive as soon as the
   * object exists; context and button must be non-null.
   */
  public ShakeDetector(Context context, ScreenButton button, boolean isDoubleMode) {
    this.context = context;
    this.button = button;
    this.isDoubleMode = isDoubleMode;
    registerSensors();
  }

  public void registerSensors() {
    // Without a sensor service nothing is registered and the detector never reports.
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager == null) {
      return;
    }

    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      try {
        // Registration errors are swallowed, leaving the detector silent instead of failing the
        // caller.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);

      } catch (Exception e) {
        // empty
      }
    }

    // Only type 7 gets orientation events; without them the angle fields stay unset and other
    // types use the speed-only branch.
    if (button.getType() == 7) {
      Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
      if (orientation != null) {
        try {
          sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);

        } catch (Exception e) {
          // empty
        }
      }
    }
  }

  public void unregisterSensors() {
    if (sensorManager != null) {
      try {
        sensorManager.unregisterListener(this);
      } catch (Exception e) {
        // empty
      }
    }
  }

  private double normalizeAngle(double angle) {
    // Adding 720 keeps the remainder non-negative for inputs down to -720: -30 gives 690 % 360 =
    // 330, and 370 gives 10.
    return (angle + 720) % 360;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event == null || event.sensor == null || event.values == null) {
      return;
    }

    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      onAccelChanged(event);
    } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
      onAngleChanged(event);
    }

    // Evaluated on every event, accelerometer ones included, against the stored extremes; the call
    // also raises maxAngleDelta.
    boolean isAngleHit = getCurrentAngleDelta() > button.getShakeDegree();
    if (isAngleHit) {
      VADLog.d(
          TAG,
          "angle hit ："
              + "limitValue1 ="
              + limitValue1
              + " .initAngle = "
              + initAngle
              + ".limitValue2 ="
              + limitValue2);
    }

    if (button.getType() == 7) { // type 7
      // 回摇
      if (button.getCyclePlay() == 2) {
        // A cancel needs both extremes set and a post-trigger peak at least the back speed; as
        // triggered must be true, it only undoes an earlier shake.
        if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
            && !MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)
            && lastPeak >= button.getBackAcSpeed()) { // 回摇条件
          // The gap between extremes is taken the short way round: 350 and 10 differ by 340, so
          // 360 - 340 = 20 degrees is used.
          if (Math.abs(limitValue2 - limitValue1) < 180) {
            lastAngleDelta = Math.abs(limitValue2 - limitValue1);
            maxBackDelta = Math.max(lastAngleDelta, maxBackDelta);
            if (lastAngleDelta >= button.getBackDegree() && triggered) {
              // shake back
              resetState();
              // Peak and trigger are cleared here because resetState leaves them alone; the return
              // skips the trigger checks for this event.
              lastPeak = 0;
              if (listener != null) {
                listener.onCancel();
              }
              triggered = false;
              return;
            }
          } else {
            lastAngleDelta = 360 - Math.abs(limitValue2 - limitValue1);
            maxBackDelta = Math.max(lastAngleDelta, maxBackDelta);
            if (lastAngleDelta >= button.getBackDegree() && triggered) {
              // shake back
              resetState();
              lastPeak = 0;
              if (listener != null) {
                listener.onCancel();
              }
              triggered = false;
              return;
            }
          }
        }
      }

      //  type 7 && 非双摇场景
      if (maxSpeed >= button.getAcSpeed()
          && isAngleHit
          && !triggered
          && System.currentTimeMillis() - triggerTime > 1000
          && !isDoubleMode) {
        // Reached in single mode only when speed maximum and angle both pass, nothing is
        // triggered, and over 1000 ms have passed since the last trigger; this fixed gap is
        // separate from minInterval.
        VADLog.w(
            TAG,
            "one shake mTriggerShake"
                + "  hit ："
                + "limitValue1 = "
                + limitValue1
                + ", initAngle = "
                + initAngle
                + ","
                + "limitValue2 = "
                + limitValue2);
        triggerTime = System.currentTimeMillis();
        triggered = true;
        // Clearing the peak lets onAccelChanged measure the peak that follows this trigger.
        lastPeak = 0;
        if (listener != null) {
          listener.onShake();
        }
      }

      //  type 7 && 双摇场景
      boolean isDoubleShake = isDoubleShakeDetected();
      // The double-mode trigger has no time gap and keeps lastPeak; since in double mode only a
      // cancel clears triggered, onShake fires at most once until then.
      if (isDoubleMode
          && isDoubleShake
          && maxSpeed >= button.getAcSpeed()
          && isAngleHit
          && !triggered) {
        VADLog.w(
            TAG,
            "double shake mTriggerShake"
                + "  hit ："
                + "limitValue1 = "
                + limitValue1
                + ", initAngle = "
                + initAngle
                + ","
                + "limitValue2 = "
                + limitValue2);
        triggerTime = System.currentTimeMillis();
        triggered = true;
        if (listener != null) {
          listener.onShake();
        }
      }
    } else { // 其他type,只有加速度摇
      // Uses the latest speed rather than the maximum, and unregisters so the callback fires once.
      if (accelMagnitude >= button.getAcSpeed()) {
        listener.onShake();
        unregisterSensors();
      }
    }
  }

  private void onAngleChanged(SensorEvent event) {
    float[] values = event.values;
    long nowTime = System.currentTimeMillis();
    long resetDelta = nowTime - lastResetTime;
    // In double mode nothing is reset here.
    if (isDoubleMode) {
      // empty
    } else {
      // In single mode a trigger is held for minInterval before state clears; with no trigger,
      // state clears every 500 ms, so speed and swing must build up within that window. Each reset
      // sets needAngleInit, making the next reading the new start angle.
      if (triggered) {
        if (System.currentTimeMillis() - triggerTime > minInterval) { // 当前状态，触发了当前的摇一摇
          // 重置条件，距上次触发已超过 minInterval
          resetState();
          triggered = false;
          lastResetTime = nowTime;
        }
      } else if (resetDelta > 500) {
        resetState();
        lastResetTime = nowTime;
      }
    }

    if (DEBUG) {
      VADLog.i(TAG, " current Angle:" + normalizeAngle(values[0]));
    }

    // The first reading after construction or a reset only sets the start angle.
    if (needAngleInit) {
      // calc angle
      needAngleInit = false;
      initAngle = normalizeAngle(values[0]);
      lastAngle = initAngle;
      return;
    }

    // calc  angle
    double currentAngle = normalizeAngle(values[0]);

    // init angle
    if (firstAngleSample) {
      // firstAngleSample is never set back to true, so only once in the detector's life does the
      // first differing reading replace the start angle.
      if (lastAngle != currentAngle) {
        firstAngleSample = false;
        initAngle = currentAngle;
        lastAngle = currentAngle;
        // delta 为0
        return;
      }
    }

    // Moves under 2 degrees are ignored and lastAngle is kept, so slow drift counts once it totals
    // 2 degrees; the difference does not wrap, so 359 to 1 counts as a move.
    if (Math.abs(currentAngle - lastAngle) >= 2) {
      if (DEBUG) {
        VADLog.d(
            TAG,
            "onSensorChanged hit ："
                + "limitValue1 ="
                + limitValue1
                + ", initAngle ="
                + initAngle
                + ","
                + "limitValue2 = "
                + limitValue2
                + ",currentAngle:"
                + currentAngle
                + ", speed:"
                + maxSpeed);
      }
    } else {
      // 角度变化过小，不做处理
      return;
    }

    lastAngle = currentAngle;

    // For a start in [0, 180) the allowed direction is [init, init + 180): with init 100, 150 is
    // allowed but 50 or 300 are not. Inside it, a reading at or below limitValue2 is recorded as
    // the turn-back point limitValue1; anything else extends limitValue2.
    if (0 <= initAngle && initAngle < 180) {
      if (currentAngle >= initAngle && currentAngle < initAngle + 180) {
        // default，right direction
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) && currentAngle <= limitValue2) {
          //  same direction
          if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            limitValue1 = currentAngle;
          }
        } else {
          this.limitValue2 = currentAngle;
        }
      } else {
        // wrong direction, add back delta
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
          // Moving the wrong way once an extreme exists pins limitValue1 to the start angle, which
          // isDoubleShakeDetected rejects.
          limitValue1 = initAngle;
        } else {
          limitValue1 = Double.MAX_VALUE;
        }
      }
    } else if (180 <= initAngle && initAngle < 360) {
      // For a start in [180, 360) the wrong direction is [init - 180, init) and the allowed side
      // wraps past 0, so with init 300 both 330 and 20 are allowed.
      if (currentAngle >= initAngle - 180 && currentAngle < initAngle) {
        // wrong direction, left direction
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
          limitValue1 = initAngle;
        } else {
          limitValue1 = Double.MAX_VALUE;
        }
      } else {
        // default, right direction
        if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
          limitValue2 = currentAngle;
        } else if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
          double previousLimit = limitValue2;
          // resolveAngle keeps the farther angle; if the old extreme stays, this reading is a
          // swing back, recorded as limitValue1 every time in double mode but only the first time
          // in single mode.
          limitValue2 = resolveAngle(currentAngle, initAngle, previousLimit);
          if (previousLimit == limitValue2) {
            if (isDoubleMode) {
              limitValue1 = currentAngle;
            } else {
              if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                limitValue1 = currentAngle;
              }
            }
          }
        }
      }
    }
  }

  // 加速度计算
  private void onAccelChanged(SensorEvent event) {
    // Peak tracking below runs on every event before the 100 ms gate, using the speed from the
    // previous accepted sample, and counts only once that sample is at or after the trigger time.
    long currentTime = System.currentTimeMillis();
    long deltaTime = currentTime - lastAccelTime;

    // trigger 中，且是在peak 产生之后，找到更大的peak
    if (triggered && lastAccelTime >= triggerTime) {
      // 寻找合适的值
      if (accelValue > lastPeak) {
        lastPeak = accelValue;
        peakSpeed = Math.max(accelValue, peakSpeed);
      }
    }

    // Samples under 100 ms after the last accepted one are dropped; lastAccelTime starts at 0, so
    // the first always passes.
    if (deltaTime < 100) return;

    lastAccelTime = currentTime;

    float[] values = event.values;
    float currentX = values[0];
    float currentY = values[1];
    float currentZ = values[2];

    // 加速度差值
    float deltaX = currentX - lastX;
    float deltaY = currentY - lastY;
    float deltaZ = currentZ - lastZ;
    this.lastX = currentX;
    this.lastY = currentY;
    this.lastZ = currentZ;

    // The first accepted sample only seeds lastX, lastY and lastZ, since speed needs two readings.
    if (firstAccelSample) {
      firstAccelSample = false;
      return;
    }

    // Speed is the change vector's length per millisecond times 100, i.e. per 100 ms: a change of
    // (3, 4, 0) over 100 ms gives 5, and over 200 ms gives 2.5.
    double speed =
        Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / deltaTime * 100;
    this.accelMagnitude = speed;

    // 记录当前轮次摇一摇的加速度值
    maxSpeed = Math.max(speed, maxSpeed);

    // accel distance
    this.accelValue = speed;

    // trigger 之后，寻找这次刚触发的peak
    if (triggered && lastAccelTime >= triggerTime) {
      if (accelValue > lastPeak) {
        lastPeak = accelMagnitude;
        peakSpeed = Math.max(lastPeak, peakSpeed);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  public double getCurrentAngleDelta() {
    // Distance from the start angle to limitValue2 taken the short way: init 350 and limit 20
    // differ by 330, giving 30. Returns 0 while limitValue2 is unset.
    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
      double currentDelta;
      if (Math.abs(limitValue2 - initAngle) > 180) {
        currentDelta = 360 - Math.abs(limitValue2 - initAngle);
      } else {
        currentDelta = Math.abs(limitValue2 - initAngle);
      }

      if (currentDelta > maxAngleDelta) {
        maxAngleDelta = currentDelta;
      }

      return currentDelta;
    } else {
      return 0;
    }
  }

  public double getMaxAngleDelta() {
    return maxAngleDelta;
  }

  public double getPeakSpeed() {
    return peakSpeed;
  }

  public void setMinInterval(long minInterval) {
    this.minInterval = minInterval;
  }

  public double getMaxSpeed() {
    return maxSpeed;
  }

  // 返回两者中离初始角度更远的角度
  private double resolveAngle(double currentAngle, double init, double defaultRight) {
    // Returns whichever angle lies farther from init measured the short way, ties going to
    // defaultRight: with init 300, current 20 is 80 away and defaultRight 350 is 50 away, so 20 is
    // returned.
    double currentDelta = currentAngle - init;
    if (Math.abs(currentDelta) > 180) {
      double defaultDelta = defaultRight - init;
      if (Math.abs(defaultDelta) > 180) {
        if (360 - Math.abs(currentDelta) > 360 - Math.abs(defaultDelta)) {
          return currentAngle;
        } else {
          return defaultRight;
        }
      } else {
        if (360 - Math.abs(currentDelta) > Math.abs(defaultDelta)) {
          return currentAngle;
        } else {
          return defaultRight;
        }
      }
    } else {
      double defaultDelta = defaultRight - init;
      if (Math.abs(defaultDelta) > 180) {
        if (Math.abs(currentDelta) > 360 - Math.abs(defaultDelta)) {
          return currentAngle;
        } else {
          return defaultRight;
        }
      } else {
        if (Math.abs(currentDelta) > Math.abs(defaultDelta)) {
          return currentAngle;
        } else {
          return defaultRight;
        }
      }
    }
  }

  // robust double shake
  public boolean isDoubleShakeDetected() {
    // A double shake needs both extremes set, limitValue1 not pinned to the start angle, and a
    // short-way gap of 5 to 20 degrees inclusive: extremes 40 and 28 give 12, so true.
    boolean doubleShake = false;
    // step1. 是否有2次peak
    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)
        && !MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
        && !MathUtils.doubleEquals(limitValue1, initAngle)) {
      // step2.2次 peak 的间距
      if (Math.abs(limitValue2 - limitValue1) > 180) {
        double dAngle = 360 - Math.abs(limitValue2 - limitValue1);
        if (dAngle >= 5 && dAngle <= 20) {
          doubleShake = true;
        }
      } else {
        double dAngle = Math.abs(limitValue2 - limitValue1);
        if (dAngle >= 5 && dAngle <= 20) {
          doubleShake = true;
        }
      }
    }
    return doubleShake;
  }

  private void resetState() {
    // In double mode nothing is cleared, so extremes and maxSpeed build up for the detector's
    // life; triggered, lastPeak, lastAngle and peakSpeed are always left to callers.
    if (isDoubleMode) {
      return;
    }
    VADLog.d(TAG, "reset");
    needAngleInit = true;
    initAngle = Double.MAX_VALUE;
    limitValue1 = Double.MAX_VALUE;
    limitValue2 = Double.MAX_VALUE;
    maxSpeed = 0;
  }
}
