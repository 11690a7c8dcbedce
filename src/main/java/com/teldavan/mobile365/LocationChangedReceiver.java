/*
 * Queues the driver's current position for upload when a location broadcast arrives. onReceive
 * reads the extras and sends the trygps broadcast. It then runs its work inline on the same
 * thread: if the app's last GPS time is more than two minutes old, it fills a gpsLocaties from app
 * state, marshals it to bytes and queues LogisticDBGpsLocatieWorker with the stored credentials.
 * Otherwise, or if anything throws, it releases the ATimeReceiver wake lock when one is held.
 */
package com.teldavan.mobile365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.gpsLocaties;
import com.teldavan.mobile365.service.LogisticDBGpsLocatieWorker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * BroadcastReceiver to store the user's GPS location to the database.
 */
public class LocationChangedReceiver extends BroadcastReceiver {

    /**
     * cxt and context both get the same receiver context, and every field is overwritten on each
     * broadcast.
     */
    private Context cxt;
    private Context context;
    private gpsLocaties gps;
    private LogisticAndroidApp app;
    private String user;
    private String pass;
    private Location loca;

    @Override
    public final void onReceive(Context cxt, Intent intent) {
        Bundle extras = intent.getExtras();
        this.cxt = cxt;
        this.context = cxt;
        app = (LogisticAndroidApp) cxt.getApplicationContext();
        // The incoming gps object and credentials are kept in fields, but the position queued
        // below is built fresh from app state.
        gps = (gpsLocaties) extras.get("gps");
        user = extras.getString("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServiceUsername");
        pass = extras.getString("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServicePasword");
        Log.d("received", "locationchanged called, waiting on thread to upload");
        Intent sendInt = new Intent();
        sendInt.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.trygps");
        // This broadcast goes out on every receive, before the age check and whatever its outcome.
        cxt.sendBroadcast(sendInt);
        // The Runnable is invoked with run() rather than on a thread, so its work finishes before
        // onReceive returns.
        new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("runnable gestart", "runnable");
                    Calendar cl = Calendar.getInstance();
                    // For example, at 10:05:00 the cutoff is 10:03:00, so a last fix at 10:04:00
                    // is not older and nothing is queued.
                    long millis = cl.getTimeInMillis() - 120000;
                    // Only upload when the last GPS location is older than two minutes
                    if(app.getLastGPSLocation() < millis){

                        gpsLocaties Location = new gpsLocaties();
                        Location.setChaufId(app.getDriverInfo().getID());

                        if(app.getCurrentAutoInfo() != null){
                            Location.setAutoId(app.getCurrentAutoInfo().getID());
                        }

                        // The first order's auto id overrides the current car's. An empty order
                        // list sets ai to null and keeps the current car, and a zero auto id
                        // leaves ai's id unset. A null list leaves a fresh AutoInfo, which wins
                        // only with a positive id.
                        AutoInfo ai = new AutoInfo();
                        if (app.getOrderList() != null) {
                            if (!app.getOrderList().isEmpty()) {
                                if(((Order) app.getOrderList().get(0)).getAuto_id() != 0 ){
                                    ai.setID(((Order) app.getOrderList().get(0)).getAuto_id());
                                }

                            }else{
                                ai = null;
                            }
                        }

                        if (ai != null && ai.getID() > 0) {
                            Location.setAutoId(ai.getID());
                        }


                        Calendar c = Calendar.getInstance();
                        Location.setIdId(app.getDriverInfo().getLDID());
                        Location.setJaar(c.get(Calendar.YEAR));
                        Location.setDag(c.get(Calendar.DAY_OF_MONTH));
                        // Calendar months count from 0, so one is added; March comes back as 2 and
                        // is stored as 3.
                        Location.setMaand(c.get(Calendar.MONTH) + 1);
                        Location.setHour(c.get(Calendar.HOUR_OF_DAY));
                        Location.setMinute(c.get(Calendar.MINUTE));
                        Location.setSecond(c.get(Calendar.SECOND));
                        // String concatenation turns the numeric coordinates into text.
                        Location.setGps_la(app.getCurrentLatitude() + "");
                        Location.setGps_lo(app.getCurrentLongitude() + "");
                        Location.setSnelheid(app.getCurrentSpeed());

                        Map<String, Object> myExtras = new HashMap<>();
                        // Work data holds no objects, so the location goes as its parcel bytes.
                        Parcel parcel = Parcel.obtain();
                        Location.writeToParcel(parcel, 0);
                        myExtras.put("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsLocatie", parcel.marshall());
                        // marshall copies the bytes out, so the parcel can be recycled before the
                        // work data is built.
                        parcel.recycle();
                        Data workerData = new Data.Builder()
                                .putString("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServiceUsername", app.getUserLoginName())
                                .putString("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServicePasword", app.getUserPwd())
                                .putAll(myExtras)
                                .build();

                        OneTimeWorkRequest onTimeDbGpsWorkerWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBGpsLocatieWorker.class).setInputData(workerData).build();
                        WorkManager.getInstance().enqueue(onTimeDbGpsWorkerWorkRequest);

                    }else{
                        // In the skip path and the error path the wake lock is released here; the
                        // upload path leaves it as it is.
                        if(ATimeReceiver.getWakeLock() != null){
                            ATimeReceiver.releaseLock();
                        }
                    }
                } catch (Throwable err) {
                    err.printStackTrace();
                    if(ATimeReceiver.getWakeLock() != null){
                        ATimeReceiver.releaseLock();
                    }
                }
            }
        }.run();
    }
}
