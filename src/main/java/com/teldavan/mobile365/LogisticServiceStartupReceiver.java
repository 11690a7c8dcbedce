/*
 * Whenever this receiver gets a broadcast, it schedules a repeating alarm that wakes the device
 * and broadcasts to AlarmReceiver. The first alarm is due about two minutes from now, and it then
 * repeats roughly every TWO_MINUTES, which is 120000 ms.
 */
package com.teldavan.mobile365;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class LogisticServiceStartupReceiver extends BroadcastReceiver {
	
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	private static final int FIFTEEN_MINUTES = 1000*60*15;
	
	@Override
    public void onReceive(Context context, Intent intent) {
         AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
         Intent dialogIntent = new Intent(context, AlarmReceiver.class);
         PendingIntent alarmIntent;
         // Android 12 and later require a mutability flag. FLAG_CANCEL_CURRENT drops any earlier
         // PendingIntent for the same receiver, so each new broadcast replaces the previous
         // schedule.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        	 alarmIntent = PendingIntent.getBroadcast(context, 0, dialogIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         else
        	 alarmIntent = PendingIntent.getBroadcast(context, 0, dialogIntent, PendingIntent.FLAG_CANCEL_CURRENT);
         Calendar calendar = Calendar.getInstance();
         calendar.add(Calendar.MINUTE, 2);    
         alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), TWO_MINUTES , alarmIntent);  
     }
}
