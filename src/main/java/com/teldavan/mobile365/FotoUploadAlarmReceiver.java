/*
 * Handles an alarm broadcast by taking a partial wake lock and starting PhotoUploadRunnable on a
 * new thread with the app's data manager and login credentials. The wake lock is a single static,
 * reference-counted instance shared by all receiver instances. acquireLock creates it on first use
 * and adds a count on each call. releaseLock releases once and clears the field, so the next
 * acquireLock builds a new lock.
 */
package com.teldavan.mobile365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

	public class FotoUploadAlarmReceiver extends BroadcastReceiver {

		private static final String LOCK_TAG = "com.teldavan.mobile.fotoUpload";
	    private static PowerManager.WakeLock wakeLock;
		private LogisticAndroidApp app = null;

		/**
		 * Acquire lock
		 * @param context
		 */
		public synchronized static void acquireLock(Context context) {
			if (wakeLock == null) {
				PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
				wakeLock.setReferenceCounted(true);
			}

			wakeLock.acquire();
		}

		/**
		 * get WakeLock
		 * @return wakeLock
		 */
		public static PowerManager.WakeLock getWakeLock() {
			return wakeLock;
		}

		/**
		 * Release lock
		 */
		public synchronized static void releaseLock() {

			// A RuntimeException from release, such as releasing a lock that is not held, is
			// logged and swallowed.
			try{
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			} 	}
			catch(RuntimeException e){
				Log.d("exception", "RUNTIME EXCEPTION" + e);
			}
		}
	 
	    @Override
	    public void onReceive(final Context context, Intent intent) {
	    	 
	    	app = (LogisticAndroidApp) context.getApplicationContext();
	           
			// The lock is taken before the thread starts so the CPU stays awake once onReceive
			// returns, which happens right after the thread starts.
			acquireLock(context);
			
			Log.d(LOCK_TAG, "Trough alarm manager foto upload");
			
			   // Start upload foto's service
			new Thread(new PhotoUploadRunnable(app.getDataManager(),app.getUserLoginName(),app.getUserPwd(), context)).start();
	    }
	    
	}
