/*
 * Runs the floating ball as a started service: it feeds accelerometer readings to the shared
 * BuoyView and, on each start command, decides whether the ball should show or hide. Visibility
 * changes are not applied here. Each one is posted, 300 ms later, to the static ServiceHandler as
 * a message whose bundle carries "showCtrlView" set to View.GONE or View.VISIBLE. The handler, the
 * running flag and the sensor registration follow the service lifecycle: onCreate sets them up,
 * and onDestroy clears the handler, drops the flag and unregisters the listener.
 */
package com.ralradex.paysdk.buoy;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;

import com.ralradex.common.tools.ActivityUtil;

/**
 * Buoy主服务 负责重力感应、显示
 */
public class BuoyService extends Service {

    /**
     * 为true时隐藏悬浮球
     */
    private static boolean disabled = false;
    private static BuoyService instance;
    // 是否隐藏浮球
    private boolean pendingHide = false;
    // tips框是否已隐藏
    private boolean tipsDialogHidden = false;

    /**
     * Volatile so that isRunning, called from any thread, sees the value written by onCreate and
     * onDestroy.
     */
    private static volatile boolean running = false;// 服务是否在运行
    private SensorManager sensorManager;
    private Sensor sensor;
    // Handler
    static ServiceHandler handler;

    /**
     * 隐藏悬浮球
     */
    private static void hideCtrlView() {

        // Before onCreate or after onDestroy there is no handler, so the hide request is dropped
        // instead of failing.
        if (null == handler) {
            return;
        }
        Bundle bundle = new Bundle();
        Message message = handler.obtainMessage();
        bundle.putInt("showCtrlView", View.GONE);
        message.setData(bundle);
        handler.sendMessageDelayed(message, 300);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The intent is built only once per process, because the static field outlives each
        // service instance.
        if (null == serviceIntent)
            serviceIntent = new Intent(getApplicationContext(),BuoyService.class);
        if(null == handler){
        	 handler = new ServiceHandler(this);
        }
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        BuoyView.getInstance().reset();
        sensorManager.registerListener(BuoyView.getInstance(), sensor, SensorManager.SENSOR_DELAY_GAME);
        instance = this;
        running = true;
        SharedPreferences sp = getSharedPreferences("jodoplay_status", Context.MODE_PRIVATE);
        tipsDialogHidden = sp.getBoolean("BuoyViewHidedTipsDialogHided", false);
    }

    @Override
    public void onDestroy() {
    	// Nulling the handler first makes any later hide or show request from this class a silent
    	// no-op.
    	handler = null;
        running = false;
        sensorManager.unregisterListener(BuoyView.getInstance(), sensor);
        super.onDestroy();
    }

    static Intent serviceIntent;
    public static boolean isRunning() {
        return running;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // The top activity decides visibility. If the app is not in front, or one of the listed
        // activities or any class under the pccs3 view package is on top, or disabled is set, the
        // sensor is released and the ball hidden.
        ComponentName componentName = ActivityUtil.getTopActivity(this);
        String className = componentName.getClassName();
        // 判断当前应用是不是前台应用 不是的话隐藏悬浮球
        if (!getPackageName().equals(ActivityUtil.getTopPackageName(this)) ||
                "com.ralradex.paysdk.JodoWebviewActivity".equals(className) ||
                "com.ralradex.paysdk.wallet.GooglePayActivity".equals(className) ||
                "com.facebook.LoginActivity".equals(className) ||
                className.contains("com.ralradex.pccs3.view")
                || disabled) {

            // Releasing the sensor while hidden stops movement updates, and the other branch
            // registers it again, so every start command must re-check the top activity.
            sensorManager.unregisterListener(BuoyView.getInstance(), sensor);
            hideCtrlView();
        } else {
            sensorManager.registerListener(BuoyView.getInstance(), sensor, SensorManager.SENSOR_DELAY_GAME);

            // With pendingHide set, the sensor stays active but the ball is still hidden.
            if (pendingHide) {
                hideCtrlView();
            } else {

                if (null != handler) {
                    Bundle bundle = new Bundle();
                    Message message = handler.obtainMessage();
                    bundle.putInt("showCtrlView", View.VISIBLE);
                    message.setData(bundle);
                    handler.sendMessageDelayed(message, 300);
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it until
        // something starts it again.
        return START_NOT_STICKY;
    }
}
