/*
 * Receives a reply that was typed on a wearable, builds a WearableOrder from the three
 * remote-input fields plus today's date, and saves it through the app's data manager. As an
 * IntentService, it handles intents one at a time on a background thread.
 */
package com.teldavan.mobile365.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.RemoteInput;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.data.WearableOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An [IntentService] subclass that stores orders entered on a wearable
 * via remote input.
 */
public class LogisticWearableListener extends IntentService {

    private LogisticAndroidApp app;
    private String chauffeur;
    private String adres;
    private String opdrachtgever;
    private String soort;
    private String datum;

    public LogisticWearableListener() {
        super("LogisticWearableListener");
        Log.d("called wearableserv" , "called");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("LogisticWearableService", "Service Received.");
        this.app = (LogisticAndroidApp)this.getApplication();
        // Null when the intent carries no remote-input results, and in that case nothing is saved.
        Bundle dataBundle = RemoteInput.getResultsFromIntent(intent);
        if (dataBundle != null) {

            // The BESTEMMING value is stored in datum and later set as the order's place. Each of
            // the three keys must be present, because a missing one makes toString throw
            // NullPointerException.
            this.datum = dataBundle.getCharSequence("BESTEMMING").toString();
            this.opdrachtgever = dataBundle.getCharSequence("OPDRACHTGEVER").toString();
            this.soort = dataBundle.getCharSequence("SOORT").toString();
            Date date = new Date();
            // Formats the date as zero-padded year-month-day in the device's default time zone.
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
            WearableOrder w = new WearableOrder();
            w.setPlace(this.datum);
            w.setOpdrachtgever(this.opdrachtgever);
            w.setSoort(this.soort);
            w.setDate(dateString);
            this.app.getDataManager().saveWearableOrder(w);
        }
    }

}
