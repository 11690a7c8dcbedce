/*
 * On each alarm broadcast, takes one reference on a shared partial wake lock and sends a new
 * broadcast to LocationChangedReceiver carrying the app's stored login name and password. The wake
 * lock is static and reference counted, so each acquireLock has to be balanced by one releaseLock
 * before the CPU may sleep again. getWakeLock returns the current instance, which is null before
 * the first acquire and after the last release.
 */
package com.teldavan.mobile365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

/**
 * Receives scheduled alarms.
 */
public class ATimeReceiver extends BroadcastReceiver {
    private static final String LOCK_TAG = "com.teldavan.com.afc.mobile365>GPS";
    /**
     * Shared by every receiver instance and guarded by the class lock in acquireLock and
     * releaseLock.
     */
    private static PowerManager.WakeLock wakeLock;
    private LogisticAndroidApp app = null;

    public static synchronized void acquireLock(Context context) {
        if (null == wakeLock) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
            // Reference counting makes each acquire need its own release, so two overlapping
            // alarms keep the CPU awake until both have released.
            wakeLock.setReferenceCounted(true);
        }

        wakeLock.acquire();
    }

    public static PowerManager.WakeLock getWakeLock(){
        return wakeLock;
    }

    /**
     * Releases one reference, then discards the instance once no reference remains, so the next
     * acquireLock builds a new one.
     * A RuntimeException from release, as when nothing is held, is only logged.
     */
    public static synchronized void releaseLock() {
        try {
            if (null != wakeLock) {
                wakeLock.release();
                if (!wakeLock.isHeld()) {
                    wakeLock = null;
                }
            }
        } catch (RuntimeException e) {
            Log.d("exception", "RUNTIME EXCEPTION" + e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        app = ((LogisticAndroidApp) context.getApplicationContext());


        // The lock is taken before the broadcast so the CPU stays awake while
        // LocationChangedReceiver runs; onReceive itself never releases it.
        acquireLock(context);
        Intent i = new Intent(context, LocationChangedReceiver.class);
        i.putExtra("LOGINNAME", app.getUserLoginName());
        i.putExtra("PASSWORD", app.getUserPwd());
        context.sendBroadcast(i);
        Log.d(LOCK_TAG, "trough alarm manager");
    }
}
