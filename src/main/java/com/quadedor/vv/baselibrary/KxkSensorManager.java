/*
 * Keeps one process-wide record of device sensor readings and touch points, saves it in SpUtils
 * under "sensor_data" and returns it as Base64 JSON. start reads a sampling interval in seconds,
 * stops any earlier run, restores the saved record and schedules a Timer. On each tick, when this
 * process is in the foreground, the manager registers listeners for the game rotation vector,
 * orientation and proximity sensors. Each listener keeps its first reading, writes it into the
 * record, then unregisters itself and clears its field so the next tick registers it again. stop
 * cancels the timer, unregisters, saves and drops the record.
 */
package com.quadedor.vv.baselibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Base64;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;
import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 传感器数据获取类；
 */
public class KxkSensorManager {
    private static KxkSensorManager instance;
    /**
     * Sampling period in seconds, read from MagazineConfig on each start and multiplied by 1000
     * when scheduling.
     */
    private int interval;
    /**
     * Shared record that the setters and listeners write into; it is null before start and after
     * stop, and each writer skips its update while it is null.
     */
    KxkSensorDataBean dataBean;
    /**
     * A non-null listener field means that listener is registered and still waiting for its first
     * event. The listener sets it back to null once it has a reading, and stop clears all three
     * when a SensorManager is available.
     */
    SensorEventListener rotationListener;
    SensorEventListener orientationListener;
    SensorEventListener proximityListener;
    /**
     * Runs SensorSampleTask on the timer's own thread; stop returns at once until start has
     * assigned it.
     */
    private Timer timer;
    /**
     * True only when the last start read an interval above zero; getEncodedSensorData returns null
     * while it is false.
     */
    private boolean sensorEnabled;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private KxkSensorManager() {
    }

    /**
     * Checks instance once without locking and again under the class lock, so only one manager is
     * created and later calls skip synchronization.
     */
    public static KxkSensorManager getInstance() {
        if (null == instance) {
            synchronized (KxkSensorManager.class) {
                if (null == instance) {
                    instance = new KxkSensorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置上次按下位置的坐标点
     */
    public final void setLastTouchDownPoint(float[] point) {
        if (dataBean == null) {
            return;
        }
        dataBean.lastTouchDownPoint = point;
        dataBean.timestamp = System.currentTimeMillis();
    }

    /**
     * 初始化数据：启动传感器定时收集数据
     */
    public final void start() {
        interval = MagazineConfig.getInstance().getSensorRequestInterval();
        VideoLog.debug("KxkSensorManager", "init mSensorRequestInterval： " + interval);
        // An interval of zero or below disables sampling; stop still runs next, so a restart with
        // sampling disabled shuts down and saves the earlier run.
        sensorEnabled = interval > 0;

        // Stopping first saves the current record and cancels the old timer, so a repeated start
        // does not leave the previous timer running beside the new one.
        stop();
        if (sensorEnabled) {
            // 1、如果有缓存则获取缓存数据；
            String result = SpUtils.getString("sensor_data", "");
            dataBean = JsonUtils2.fromJson(result, KxkSensorDataBean.class);
            // A fresh record is used when nothing could be parsed from the cache.
            if (dataBean == null) {
                dataBean = new KxkSensorDataBean();
            }

            // 2、定时收集传感器数据
            timer = new Timer();
            SensorSampleTask sensorSampleTask = new SensorSampleTask(this);
            // The first sample runs at once, then every interval seconds; the 1000L factor makes
            // the product a long, so an interval of 5 gives 5000 ms and large intervals cannot
            // overflow int.
            timer.schedule(sensorSampleTask, 0, interval * 1000L); // 毫秒
        }
    }

    /**
     * 设置上次松手位置的坐标点
     */
    public final void setLastTouchUpPoint(float[] point) {
        if (dataBean == null) {
            return;
        }
        dataBean.lastTouchUpPoint = point;
        dataBean.timestamp = System.currentTimeMillis();
    }

    /**
     * 停止定时收集并保存传感器数据
     */
    public final void stop() {
        // Without a timer, start has not scheduled anything, so there are no listeners to remove
        // and no record to save.
        if (timer == null) {
            return;
        }
        timer.cancel();
        Context context = GlobalContext.get();
        // With no global context the listeners are not unregistered here, but the record is still
        // saved below.
        SensorManager sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            if (rotationListener != null) {
                sensorManager.unregisterListener(rotationListener);
                rotationListener = null;
            }
            if (orientationListener != null) {
                sensorManager.unregisterListener(orientationListener);
                orientationListener = null;
            }
            if (proximityListener != null) {
                sensorManager.unregisterListener(proximityListener);
                proximityListener = null;
            }
        }
        // Saving before clearing keeps the latest readings for the next start; clearing turns
        // later setter and listener writes into no-ops.
        if (dataBean != null) {
            SpUtils.putString("sensor_data", JsonUtils2.toJson(dataBean));
            dataBean = null;
        }
    }

    /**
     * 获取需要上报的传感器数据（Base64编码的Json）
     */
    public final String getEncodedSensorData() {
        if (!sensorEnabled) {
            return null;
        }
        if (dataBean == null) {
            VideoLog.debug("KxkSensorManager", "getSensorDataBean KxkSensorDataBean = null");
            return null;
        } else {
            VideoLog.debug("KxkSensorManager", "getSensorDataBean KxkSensorDataBean： " + dataBean);
        }
        String sensorDataJson = JsonUtils2.toJson(dataBean);
        return StringUtils2.isEmpty(sensorDataJson) ? null : Base64.encodeToString(sensorDataJson.getBytes(), Base64.NO_WRAP);
    }

    @Keep
    public static class KxkSensorDataBean {
        public float[] orientationAngles; // 设备方向角（弧度）
        public float screenOrientation; // 方向传感器的 values[0]
        public float distance; // 用来获取距离，如手机是否放在耳边通话
        public float[] lastTouchDownPoint; // 上次按下位置的坐标
        public float[] lastTouchUpPoint; // 上次松手位置的坐标
        public long timestamp; // 本次更新时间戳

        /**
         * Feeds the debug log lines; timestamp is left out of the text.
         */
        @Override
        public String toString() {
            return "KxkSensorDataBean{" +
                "orientationAngles=" + Arrays.toString(orientationAngles) +
                ", screenOrientation=" + screenOrientation +
                ", distance=" + distance +
                ", lastTouchDownPoint=" + Arrays.toString(lastTouchDownPoint) +
                ", lastTouchUpPoint=" + Arrays.toString(lastTouchUpPoint) +
                '}';
        }
    }

    /**
     * Timer callback that does no sensor work itself; it passes a SensorRegisterTask to
     * ExecutorUtils.executeOffMainThread, so the Timer thread only enqueues work.
     */
    final class SensorSampleTask extends TimerTask {
        final KxkSensorManager manager;

        SensorSampleTask(KxkSensorManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            ExecutorUtils.executeOffMainThread(new SensorRegisterTask(this));
        }

        final class SensorRegisterTask implements Runnable {
            final SensorSampleTask sampleTask;

            SensorRegisterTask(SensorSampleTask sampleTask) {
                this.sampleTask = sampleTask;
            }

            @Override
            public final void run() {
                // An exception in the foreground check or the registration is logged and ends this
                // tick only; the timer keeps scheduling later ticks.
                try {
                    boolean isForeground = false;
                    Context context = GlobalContext.get();
                    if (context != null) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                        if (infos != null) {
                            // Application.getProcessName needs API level 28 or higher; its result
                            // is compared with each running process name below.
                            String packageName = Application.getProcessName();
                            for (ActivityManager.RunningAppProcessInfo info : infos) {
                                // Matches on this process's name, so only that exact
                                // process counts, not others of the same app.
                                if (info.processName.equals(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    isForeground = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Sensors are registered only while this process is in the foreground; in the
                    // background the tick just logs.
                    if (isForeground) {
                        Context context2 = GlobalContext.get();
                        if (context2 == null) {
                            return;
                        }
                        SensorManager sensorManager = (SensorManager) context2.getSystemService(Context.SENSOR_SERVICE);
                        if (sensorManager == null) {
                            return;
                        }
                        // A listener is registered only when its field is null, so one still
                        // waiting from an earlier tick is not registered a second time.
                        if(sampleTask.manager.rotationListener == null) {
                            Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR); // 旋转向量
                            sampleTask.manager.rotationListener = new RotationSensorListener(this, sensorManager);
                            // SENSOR_DELAY_FASTEST asks for the quickest delivery; since the
                            // listener removes itself after its first matching event, the rate
                            // decides how soon that reading arrives.
                            sensorManager.registerListener(sampleTask.manager.rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                        }
                        if(sampleTask.manager.orientationListener == null) {
                            Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION); // 方向传感器
                            sampleTask.manager.orientationListener = new OrientationSensorListener(this, sensorManager);
                            sensorManager.registerListener(sampleTask.manager.orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                        }
                        if(sampleTask.manager.proximityListener == null) {
                            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 距离传感器
                            sampleTask.manager.proximityListener = new ProximitySensorListener(this, sensorManager);
                            sensorManager.registerListener(sampleTask.manager.proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                        }
                    } else {
                        VideoLog.debug("KxkSensorManager", "isApplicationForeground： false");
                    }
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
            }

            /**
             * Listener for one game rotation vector reading; it holds the SensorManager it was
             * registered with so it can unregister itself.
             */
            final class RotationSensorListener implements SensorEventListener {
                final SensorRegisterTask registerTask;
                final SensorManager sensorManager;

                RotationSensorListener(SensorRegisterTask task, SensorManager manager) {
                    registerTask = task;
                    sensorManager = manager;
                }

                @Override
                public final void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                        float[] rotationMatrix = new float[9];
                        float[] orientationAngles = new float[3];
                        // Turns the rotation vector into a 3x3 rotation matrix in the 9-element
                        // array, then into the three angles azimuth, pitch and roll.
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);

                        // stop may already have cleared the record; the reading is then dropped,
                        // but the listener still unregisters below.
                        if(registerTask.sampleTask.manager.dataBean != null) {
                            registerTask.sampleTask.manager.dataBean.orientationAngles = orientationAngles;
                            registerTask.sampleTask.manager.dataBean.timestamp = System.currentTimeMillis();
                            VideoLog.debug("KxkSensorManager", "grSensor KxkSensorDataBean： " + registerTask.sampleTask.manager.dataBean.toString());
                        }
                        // Unregistering through the manager field and nulling it means a new
                        // sample is taken only after the next tick registers a fresh listener.
                        sensorManager.unregisterListener(registerTask.sampleTask.manager.rotationListener);
                        registerTask.sampleTask.manager.rotationListener = null;
                    }
                }

                @Override
                public final void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            }

            final class ProximitySensorListener implements SensorEventListener {
                final SensorRegisterTask registerTask;
                final SensorManager sensorManager;

                ProximitySensorListener(SensorRegisterTask task, SensorManager manager) {
                    registerTask = task;
                    sensorManager = manager;
                }

                @Override
                public final void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                        if(registerTask.sampleTask.manager.dataBean != null) {
                            // For TYPE_PROXIMITY, values[0] is the distance in centimetres.
                            registerTask.sampleTask.manager.dataBean.distance = event.values[0];
                            registerTask.sampleTask.manager.dataBean.timestamp = System.currentTimeMillis();
                            VideoLog.debug("KxkSensorManager", "proximitySensor KxkSensorDataBean： " + registerTask.sampleTask.manager.dataBean.toString());
                        }
                        sensorManager.unregisterListener(registerTask.sampleTask.manager.proximityListener);
                        registerTask.sampleTask.manager.proximityListener = null;
                    }
                }

                @Override
                public final void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            }

            final class OrientationSensorListener implements SensorEventListener {
                final SensorRegisterTask registerTask;
                final SensorManager sensorManager;

                OrientationSensorListener(SensorRegisterTask task, SensorManager manager) {
                    registerTask = task;
                    sensorManager = manager;
                }

                @Override
                public final void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        if(registerTask.sampleTask.manager.dataBean != null) {
                            // For the deprecated TYPE_ORIENTATION sensor, values[0] is the azimuth
                            // in degrees.
                            registerTask.sampleTask.manager.dataBean.screenOrientation = event.values[0];
                            registerTask.sampleTask.manager.dataBean.timestamp = System.currentTimeMillis();
                            VideoLog.debug("KxkSensorManager", "orientationSensor KxkSensorDataBean： " + registerTask.sampleTask.manager.dataBean.toString());
                        }
                        // Same one-shot pattern as the rotation listener: remove, clear the field,
                        // and wait for the next tick to register again.
                        sensorManager.unregisterListener(registerTask.sampleTask.manager.orientationListener);
                        registerTask.sampleTask.manager.orientationListener = null;
                    }
                }

                @Override
                public final void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            }
        }
    }
}
