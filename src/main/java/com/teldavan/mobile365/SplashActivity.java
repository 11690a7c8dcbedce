/*
 * Shows a splash layout, resets the app's timer flag and posts a notification, then after a
 * five-second delay finishes itself and opens LogisticActivity. The delay runs on a background
 * thread that wakes the main-thread handler; leaving the screen cancels it, and coming back
 * re-arms it on the handler alone.
 */
package com.teldavan.mobile365;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SplashActivity extends Activity
{
	private static final String TAG = "SplashScreen";
	private boolean m_active = false;
	/**
	 * Delay in milliseconds, used both by the thread's wait and by the message re-armed in
	 * onRestart.
	 */
	private int m_splashTime = 5000;
	private Thread m_SplashThread;
	
	private NotificationUtil noteUtil;
	private SplashActivity splashView;
	private LogisticAndroidApp app = null;
	 
	/**
	 * Runs on the main thread, so finishing the splash and starting the next activity happen there
	 * rather than on the splash thread.
	 */
	private Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
			Log.d("handler received", "open logisticActivity.");
			m_active = false;
			finish();
			Intent i = new Intent();
			i.setClass(splashView, LogisticActivity.class);
			startActivity(i);
	    }
	};
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashView = this;
		m_active = true;
		
		app = (LogisticAndroidApp) this.getApplication();
		app.setTimerRunning(false);
		
		noteUtil = new NotificationUtil(this);
		
		NotificationManager noteManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		noteManager.notify(noteUtil.getMId(), noteUtil.getNote().build());				
		
		// The wait holds the thread's own monitor, as wait requires; an interrupt from onStop ends
		// the wait with an exception that is swallowed, so no message is sent.
		m_SplashThread = new Thread(){
			public void run(){
				try {
					synchronized(this){
						wait(m_splashTime);
						handler.sendEmptyMessage(0);
					}
				} catch(Exception ex) {
					
				}
			}
		};
		m_SplashThread.start();
		
		m_active = true;
    }

	/** Stops the pending splash delay when the splash is no longer visible. */
	protected void onStop()
	{
		super.onStop();
		// Both steps are needed: the interrupt stops a wait still in progress, and removeMessages
		// drops a message already queued.
		m_SplashThread.interrupt();
		handler.removeMessages(0);
	}

	/** Starts the splash delay again when the user comes back to the splash. */
	protected void onRestart()
	{
		super.onRestart();
		// The thread is not started again; this delayed message alone gives the new five-second
		// delay.
		handler.sendEmptyMessageDelayed(0, m_splashTime);
	}
}
