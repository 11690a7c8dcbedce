/*
 * A background worker that reads login credentials and a location from its input data, then
 * uploads the location to the server. doWork first rebuilds the location from parcel bytes.
 * startWorker then skips a 0,0 fix, or builds the insert URL and posts a GPSUpdateTask to the main
 * thread. The worker reports success as soon as the task is posted, before the upload runs. The
 * upload's result goes to a listener that does nothing, so a failed upload never changes the
 * worker's outcome.
 */
package com.teldavan.mobile365.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.R;
import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.gpsLocaties;

import java.util.UUID;

public class LogisticDBGpsLocatieWorker extends Worker {

    private String userLoginName = "";
    private String userPwd = "";
    /**
     * Set by doWork before startWorker reads it; every URL value except the credentials comes from
     * this object.
     */
    private gpsLocaties currentLocation = null;
    /**
     * Holds the id of the work request that is running this worker.
     */
    private UUID requestId;
    private Context context;
    private String tag = "GPSLOCATIESERVICE";

    public LogisticDBGpsLocatieWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Kept because the upload task and the URL builder both need it for resources.
        this.context = context;
    }

    @Override
    public Result doWork()
    {
        // The keys must match what the enqueuing code wrote. If a key is missing, the value is
        // null, and Uri.encode passes that null to the StringBuilder, which appends it as the text
        // "null".
        this.userLoginName = this.getInputData().getString("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServiceUsername");
        this.userPwd = this.getInputData().getString("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServicePasword");
        // The location comes as the parcel bytes that LocationChangedReceiver wrote. A missing key
        // gives null, and unmarshall then throws a NullPointerException.
        byte[] locatie = this.getInputData().getByteArray("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsLocatie");
        // The Parcel is taken from the pool and goes back to it through recycle once the location
        // has been read.
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(locatie, 0, locatie.length);
        // unmarshall leaves the read position at the end of the data. Without this rewind,
        // createFromParcel would start reading past the bytes it needs.
        parcel.setDataPosition(0);
        this.currentLocation = gpsLocaties.CREATOR.createFromParcel(parcel);
        // The location has already been read out into a new object by this point, so recycling the
        // parcel here does not affect currentLocation.
        parcel.recycle();

        requestId = this.getId();
        startWorker();
        // Reported as soon as the task is posted. WorkManager treats the work as finished and will
        // not retry, whatever the upload later does.
        return Result.success();
    }

    private void startWorker()
    {
        // Uploads unless latitude and longitude are both 0. A 0,0 fix is only logged. Text that
        // is not numeric makes parseFloat throw.
        if(Float.parseFloat(currentLocation.getGps_la()) != 0 || Float.parseFloat(currentLocation.getGps_lo()) != 0)
        {
            UploadServerASyncTasks uploadTasks = new UploadServerASyncTasks(new LogisticAndroidApp());
            // started from the main thread: its onPreExecute builds a dialog, which needs a Looper
            final UploadServerASyncTasks.GPSUpdateTask task = uploadTasks.new GPSUpdateTask(this.context,
                    new GPSUpdateListener() ,
                    this.currentLocation , getGpsLocatieInsertServiceUrl(this.context, this.userLoginName, this.userPwd, this.currentLocation));
            // The post returns at once, and the queued lambda calls execute later on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> task.execute());
        }
        else
        {
            // Nothing is sent for a 0,0 fix; the coordinates only go to the debug log.
            Log.d("geenLocatie" , currentLocation.getGps_la()+" "+currentLocation.getGps_lo());
        }
    }

    //webservice url to insert the gps location
    public static String getGpsLocatieInsertServiceUrl(Context context, String userLoginName, String userPwd, gpsLocaties currentLocation){
        // Base URL plus service name, then name=value pairs joined by "&". The login name and
        // password are URL-encoded; other values are appended exactly as the getters return them,
        // e.g. "...&<param1>=jan&<param2>=pw&...". Param3 is not part of the query.
        return new StringBuilder(context.getResources().getString(R.string.logistic_base_url))
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name))
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param1))
                .append("=")
                .append(Uri.encode(userLoginName))
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param2))
                .append("=")
                .append(Uri.encode(userPwd))
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param4))
                .append("=")
                .append(currentLocation.getChauffeur_id())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param5))
                .append("=")
                .append(currentLocation.getAutoId())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param6))
                .append("=")
                .append(currentLocation.getIdId())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param7))
                .append("=")
                .append(currentLocation.getHour())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param8))
                .append("=")
                .append(currentLocation.getMinute())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param9))
                .append("=")
                .append(currentLocation.getSecond())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param10))
                .append("=")
                .append(currentLocation.getGps_lo())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param11))
                .append("=")
                .append(currentLocation.getGps_la())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param12))
                .append("=")
                .append(currentLocation.getSnelheid())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param13))
                .append("=")
                .append(currentLocation.getJaar())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param14))
                .append("=")
                .append(currentLocation.getMaand())
                .append("&")
                .append(context.getResources().getString(R.string.get_insert_gps_loc_service_name_param15))
                .append("=")
                .append(currentLocation.getDag())
                .toString();
    }

    /**
     * Receives the upload's UpdateServerResult once the GPSUpdateTask completes.
     */
    private class GPSUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        /**
         * The body is empty: the server result is neither checked, logged nor reported back to
         * WorkManager.
         */
        @Override
        public void onTaskComplete(UpdateServerResult serverResult)
        {

        }
    }

}
