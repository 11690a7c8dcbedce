/*
 * On each alarm broadcast, takes one reference on a static, reference-counted partial wake lock
 * and enqueues a one-time LogisticDBManagerWorker job with the user's login name and password as
 * input data. Its lock handling matches ATimeReceiver but uses its own tag and lock instance.
 * releaseLock drops one reference but keeps the instance, and any RuntimeException from release is
 * only logged.
 */
package com.teldavan.mobile365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.service.LogisticDBManagerWorker;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String LOCK_TAG = "com.teldavan.com.afc.mobile365";
    private static PowerManager.WakeLock wakeLock;
    private LogisticAndroidApp app = null;

    public static synchronized void acquireLock(Context context) {
        if (null == wakeLock) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
            wakeLock.setReferenceCounted(true);
        }
        // Each call adds one reference, and the CPU stays awake until releaseLock has been called
        // the same number of times.
        wakeLock.acquire();
    }

    public static synchronized void releaseLock() {
        try {
            if (null != wakeLock) {
                wakeLock.release();
            }
        } catch (RuntimeException e) {
            Log.d("exception", "RUNTIME EXCEPTION" + e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        app = ((LogisticAndroidApp) context.getApplicationContext());

        acquireLock(context);
        // The keys LOGINNAME and PASSWORD are the same names that ATimeReceiver uses for its
        // intent extras.
        Data mydata = new Data.Builder()
                .putString("LOGINNAME", app.getUserLoginName())
                .putString("PASSWORD", app.getUserPwd())
                .build();
        OneTimeWorkRequest updateRequest=
                new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
                        .setInputData(mydata)
                        .build();
        // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
        // initialised; that is logged here and the job is not enqueued.
        try {
            WorkManager.getInstance(context).enqueue(updateRequest);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("alarmreceiver", "Alarm receiver is not working with workmanager." );
        }
    }
}
