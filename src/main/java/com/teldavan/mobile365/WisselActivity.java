/*
 * Lets the driver switch vehicles: it records the end km of the vehicle now in use and the start
 * km of one picked from a spinner, then reports the switch to the server. onCreate wires the
 * fields and button, and populateAutoList fills the spinner from the app's vehicle list, or
 * downloads it first through ParseFeedTask, whose listener stores the list and calls
 * populateAutoList again. The update button checks both km entries through the app in order, then
 * runs TijdrRgistratieTask in the background. That task sends one request, and on status 0 moves
 * the current vehicle, start and end times in LogisticAndroidApp to the new vehicle before sending
 * a second request. registerTijdProcessCompleted then saves the returned record id and returns to
 * LogisticLoginInfoScreen.
 */
package com.teldavan.mobile365;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.parser.RegisterTijdrFeed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WisselActivity extends LogisticBaseActivity {

    /**
     * Lists the vehicles the driver can switch to; its selection is the new vehicle, and its
     * positions follow the order of the app's vehicle list.
     */
    private Spinner autoListSpinner = null;
    /**
     * Start km for the vehicle selected in the spinner.
     */
    private EditText editTextMilleage = null;
    private LogisticAndroidApp app = null;
    /**
     * Holds this activity so anonymous listeners and inner classes can pass it as a Context.
     */
    private WisselActivity wisselActivity = null;
    private String autoInfoServiceURL = "";
    private Button btnUpdate = null;
    private TextView textViewExistingAuto = null;
    /**
     * End km for the vehicle currently held in the app as the current vehicle.
     */
    private EditText editTextMilleageExistingAuto = null;
    /**
     * Shared by the upload task; the maximum of 2 matches the two progress steps that task
     * publishes.
     */
    private ProgressDialog progressDialog;
    public String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wisselActivity = this;
        setCurrentActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wissel);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        this.app = (LogisticAndroidApp) this.getApplication();

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until the upload task closes it.
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_loading));

        this.autoListSpinner = (Spinner) findViewById(R.id.autoList);
        this.textViewExistingAuto = (TextView) findViewById(R.id.textViewExistingAuto);
        editTextMilleageExistingAuto = (EditText) findViewById(R.id.editTextMilleageExistingAuto);


        // Enter in the end km field stores the value through app.updateAutoEndkm. The return value
        // decides whether Enter is consumed: true when accepted, false when rejected. A rejected
        // value, or one that throws, is replaced by the stored km stand.
        editTextMilleageExistingAuto.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AutoInfo autoInfo = app.getCurrentAutoInfo();

                // With no current vehicle no key is handled here, so every key passes through to
                // normal editing.
                if (autoInfo != null) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        try {
                            String milleage = editTextMilleageExistingAuto.getText().toString();
                            boolean updated = app.updateAutoEndkm(autoInfo, milleage);

                            if (updated == false) {
                                editTextMilleageExistingAuto.setText("" + autoInfo.getKmsStand());
                                Toast.makeText(wisselActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
                            }
                            return updated;
                        } catch (Exception ex) {

                            // A failing entry is reverted and Enter is consumed without a toast.
                            editTextMilleageExistingAuto.setText("" + autoInfo.getKmsStand());
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        this.editTextMilleage = (EditText) findViewById(R.id.editTextMilleage);
        // Same pattern as the end km field, but the value is stored as the start km of the
        // spinner's selected vehicle through app.updateAutoStartkm.
        this.editTextMilleage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AutoInfo autoInfo = (AutoInfo) autoListSpinner.getSelectedItem();
                if (autoInfo != null) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                        try {

                            String milleage = editTextMilleage.getText().toString();
                            boolean updated = app.updateAutoStartkm(autoInfo, milleage);

                            if (updated == false) {
                                editTextMilleage.setText("" + autoInfo.getKmsStand());
                                Toast.makeText(wisselActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
                            }
                            return updated;
                        } catch (Exception ex) {

                            editTextMilleage.setText("" + autoInfo.getKmsStand());
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Each new selection overwrites the start km field with that vehicle's stored km stand,
        // discarding anything typed for the previous choice.
        autoListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                AutoInfo autoInfo = (AutoInfo) autoListSpinner.getSelectedItem();
                editTextMilleage.setText("" + autoInfo.getKmsStand());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        this.btnUpdate = (Button) findViewById(R.id.btnUpdate);
        // The button needs a connection, a current and a selected vehicle with different IDs, and
        // valid end and start km, in that order, before the upload task runs.
        this.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.connectionPresent()) {
                    AutoInfo currentAutoInfo = app.getCurrentAutoInfo();
                    AutoInfo newAutoInfo = (AutoInfo) autoListSpinner.getSelectedItem();

                    if (currentAutoInfo == null || newAutoInfo == null) {
                        Toast.makeText(wisselActivity, "Auto not initialized", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Choosing the vehicle already in use is refused, because there would be
                    // nothing to switch.
                    if (currentAutoInfo.getID() == newAutoInfo.getID()) {
                        Toast.makeText(wisselActivity, getString(R.string.select_different_auto_msg), Toast.LENGTH_LONG).show();
                        return;
                    }
                    {
                        String milleage = "";

                        boolean updated = false;
                        // currentAutoInfo is non-null here because of the check above, so the end
                        // km is always checked first.
                        if (currentAutoInfo != null) {
                            milleage = editTextMilleageExistingAuto.getText().toString();
                            updated = app.updateAutoEndkm(currentAutoInfo, milleage);

                            if (updated == false) {
                                editTextMilleageExistingAuto.setText("" + currentAutoInfo.getKmsStand());
                                Toast.makeText(wisselActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
                            }
                        }
                        // The start km is only checked once the end km was accepted. For example,
                        // a rejected end km leaves updated false, so the start km field is never
                        // read and no task starts.
                        if (updated) {
                            milleage = editTextMilleage.getText().toString();
                            updated = app.updateAutoStartkm(newAutoInfo, milleage);

                            if (updated == false) {
                                editTextMilleage.setText("" + newAutoInfo.getKmsStand());
                                Toast.makeText(wisselActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
                            }
                        }


                        // The upload task runs only when both km entries were accepted.
                        if (updated) {
                            TijdrRgistratieTask task = new TijdrRgistratieTask();
                            task.execute();

                        }
                    }

                } else {
                    Toast.makeText(wisselActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

        this.autoInfoServiceURL = app.getAutoInfoServiceURL();
        // Fills the spinner, or starts a download when the app has no vehicle list yet.
        populateAutoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActionBar().setTitle(R.string.screen_wissel_header);
        // Refreshes the current vehicle label and end km each time the screen returns to the
        // foreground.
        showCurrentAutoInfo();

    }

    @Override
    public void onDestroy() {
        // Closing a dialog that is still showing keeps its window from outliving the activity.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shows the current vehicle's kenteken in the label and its km stand in the end km field. With
     * no current vehicle the label is filled with an empty string and the field is left unchanged.
     */
    private void showCurrentAutoInfo() {
        AutoInfo autoInfo = this.app.getCurrentAutoInfo();
        if (autoInfo != null) {
            textViewExistingAuto.setText(getResources().getString(R.string.hour_registration_existing_auto, autoInfo.getKenteken()));
            editTextMilleageExistingAuto.setText("" + autoInfo.getKmsStand());
        } else {
            textViewExistingAuto.setText(getResources().getString(R.string.hour_registration_existing_auto, ""));
        }
    }

    /**
     * Restarts LogisticLoginInfoScreen, clearing the activities above it, and closes this screen.
     */
    private void showLoginSuccessfullScreen() {
        Intent intent = new Intent();
        intent.setClass(this.wisselActivity, LogisticLoginInfoScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    private void errorRetrivingAutoInfo(String message) {
        Toast.makeText(this.wisselActivity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * With no list yet, it downloads when connected and lets ParseFeedListener call back in.
     * Otherwise it fills the spinner and picks the selection: the current vehicle's position, or
     * position 0 when that is not found. With no current vehicle it uses the driver's default auto
     * ID, or else the first vehicle, and stores the choice as current.
     */
    private void populateAutoList() {
        List<AutoInfo> autoList = this.app.getAutoList();
        if (autoList == null) {
            if (this.app.connectionPresent()) {
                DownloadServerASyncTasks downloadServerTasks = new DownloadServerASyncTasks(this.app);
                DownloadServerASyncTasks.ParseFeedTask parseFeedTask = downloadServerTasks.new ParseFeedTask(wisselActivity,
                        new ParseFeedListener());
                parseFeedTask.execute();
            } else {
                Toast.makeText(wisselActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
            }
        } else {
            List<AutoInfo> autoListCopy = this.app.getAutoList();
            List<AutoInfo> autoListTemp = new ArrayList<AutoInfo>();
            // Builds the spinner's list from AutoInfo.getInstance of each entry, in the same order
            // as the app list, so the index lookups below match spinner positions.
            for (int i = 0; i < autoListCopy.size(); i++) {
                AutoInfo autoInfo = AutoInfo.getInstance(autoListCopy.get(i));
                autoListTemp.add(autoInfo);
            }
            ArrayAdapter<AutoInfo> adapterAutoList = new ArrayAdapter<AutoInfo>(this, android.R.layout.simple_spinner_item, autoListTemp);
            adapterAutoList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            autoListSpinner.setAdapter(adapterAutoList);
            AutoInfo currentAutoInfo = this.app.getCurrentAutoInfo();
            if (currentAutoInfo != null) {
                // The position is looked up in the app list; a negative result means not found and
                // falls back to the first entry.
                Integer location = this.app.getLocationOfAuto(currentAutoInfo, autoListCopy);
                if (location.intValue() >= 0) {
                    autoListSpinner.setSelection(location.intValue());
                } else {
                    autoListSpinner.setSelection(0);
                }
            } else {
                // When no driver info exists, no current vehicle is set and the spinner keeps its
                // default selection.
                DriverInfo driverInfo = app.getDriverInfo();
                AutoInfo defaultAutoInfo = null;
                if (driverInfo != null) {
                    Integer defaultAutoID = driverInfo.getAutoId();
                    // i is declared outside the loop so that after break it holds the matched
                    // index. For example, if the default auto ID matches the entry at index 2, the
                    // loop stops with i = 2 and the spinner selects position 2.
                    int i = 0;
                    for (i = 0; i < autoListCopy.size(); i++) {
                        AutoInfo autoInfo = autoListCopy.get(i);
                        if (autoInfo.getID() == defaultAutoID) {
                            defaultAutoInfo = autoInfo;
                            break;
                        }

                    }
                    if (defaultAutoInfo != null) {
                        this.app.setCurrentAutoInfo(defaultAutoInfo);
                        autoListSpinner.setSelection(i);
                    } else {
                        autoListSpinner.setSelection(0);
                        // Reached only with a non-empty list here, since ParseFeedListener passes
                        // on only lists with at least one entry.
                        AutoInfo autoInfo = autoListCopy.get(0);
                        this.app.setCurrentAutoInfo(autoInfo);
                    }
                    // The current vehicle was just chosen, so the label and end km field are
                    // refreshed to show it.
                    showCurrentAutoInfo();
                    return;
                }

            }
        }
    }

    /**
     * On a non-empty download it stores and caches the list, then repopulates; the list is now
     * set, so no second download starts. On failure it shows an error and falls back to the cached
     * list. When the cache is empty too, the spinner stays empty.
     */
    private class ParseFeedListener implements AsyncTaskCompleteListener<List<AutoInfo>> {
        @Override
        public void onTaskComplete(List<AutoInfo> result) {
            if (result != null && result.size() > 0) {
                app.setAutoList(result);
                app.cacheAutoList(result);
                populateAutoList();
            } else {
                errorRetrivingAutoInfo(getResources().getString(R.string.failed_to_download_auto_list));
                List<AutoInfo> autoListFromCache = app.getAutoListFromCache();
                if (autoListFromCache != null && autoListFromCache.size() > 0) {
                    app.setAutoList(autoListFromCache);
                    populateAutoList();
                }
            }
        }
    }

    private class TijdrRgistratieTask extends AsyncTask<Void, Integer, UpdateServerResult> {

        @Override
        protected void onPreExecute() {
            // Switches the shared dialog's text to the upload message before the background work
            // begins.
            progressDialog.setMessage(getString(R.string.msg_uploading));
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            UpdateServerResult result = null;
            // Step 1 shows the dialog on the UI thread through onProgressUpdate.
            publishProgress(1);
            int hour, min, second;
            try {
                // One clock reading is used both as the end time of the old registration and as
                // the start time of the new one. For example, 14:05:30 becomes the end time first
                // and later the start time.
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                second = c.get(Calendar.SECOND);
                app.setEndWorkHour(hour);
                app.setEndWorkMin(min);
                app.setEndWorkSecond(second);

                //update registerTijd
                String tijdr_endTid = "";
                // The first request is built with 0 and an empty end value.
                String registerTijdURL = app.getUpdateRegisterTijdServiceURL(0, tijdr_endTid);
                RegisterTijdrFeed registerTijd = new RegisterTijdrFeed(registerTijdURL, wisselActivity);
                result = registerTijd.register();

                // Only status 0 goes on to switch vehicles and send the second request; any other
                // status is returned as is.
                if (result != null && result.getStatusCode().intValue() == 0) {
                    List<AutoInfo> autoInfoList = app.getAutoList();
                    AutoInfo autoINFO = app.getCurrentAutoInfo();

                    //Update caches of current object
                    autoINFO.setKmsStand(autoINFO.getKmsEndStand());
                    autoINFO.setEndKmsStand(0);
                    int locationOfCurrentAuto = app.getLocationOfAuto(autoINFO, autoInfoList);

                    //Update starting KM stand of current auto
                    AutoInfo currentAuto = (AutoInfo) autoListSpinner.getItemAtPosition(locationOfCurrentAuto);
                    currentAuto.setKmsStand(autoINFO.getKmsStand());
                    currentAuto.setEndKmsStand(autoINFO.getKmsEndStand());

                    app.updateCachedAuto(autoINFO);

                    //Update new auto starting KM stand
                    int locationOfNewAuto = autoListSpinner.getSelectedItemPosition();
                    AutoInfo newAuto = (AutoInfo) autoListSpinner.getSelectedItem();

                    AutoInfo nieuweAutoINFO = autoInfoList.get(locationOfNewAuto);
                    nieuweAutoINFO.setKmsStand(newAuto.getKmsStand());
                    app.updateCachedAuto(nieuweAutoINFO);

                    //Update current auto info
                    app.setCurrentAutoInfo(nieuweAutoINFO);
                    app.setAutoID(nieuweAutoINFO.getID());

                    //Reset values
                    app.setStartWorkHour(hour);
                    app.setStartWorkMin(min);
                    app.setStartWorkSecond(second);
                    app.setEndWorkHour(0);
                    app.setEndWorkMin(0);
                    app.setEndWorkSecond(0);

                    Log.d("nu", "nu mag het");

                    // The result of this second request replaces the first one and is what
                    // onPostExecute receives.
                    String registerTijdActie = app.getRegisterTijdServiceURL();
                    RegisterTijdrFeed registerTijdActie1 = new RegisterTijdrFeed(registerTijdActie, wisselActivity);
                    result = registerTijdActie1.register();
                }
            } catch (Exception ex) {
                // Any exception in either request or the state updates yields null, which is
                // reported as an unknown upload error.
                result = null;
            }
            // Step 2 closes the dialog through onProgressUpdate.
            publishProgress(2);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Step 1 shows the dialog only if it is hidden, and step 2 dismisses it only if it is
            // showing.
            if (values[0] == 1 && progressDialog.isShowing() == false) {
                progressDialog.show();
            } else if (values[0] == 2 && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            // Restores the loading message so the shared dialog shows it when next used.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog.setMessage(getString(R.string.msg_loading));
            registerTijdProcessCompleted(result);
        }
    }

    ;

    /**
     * On status 0 it resets the app's drop count to 0, stores the inserted record id as the
     * driver's TID and caches it, then returns to the login info screen with a success toast. Any
     * other outcome only shows an error toast and stays on this screen.
     */
    private void registerTijdProcessCompleted(UpdateServerResult result) {
        if (result != null && result.getStatusCode().intValue() == 0) {
            this.app.setCurrentAntalDrop(0);

            DriverInfo driverInfo = this.app.getDriverInfo();
                driverInfo.setTID(result.getInsertedRecordId());
                this.app.saveDriverInfoToCache(driverInfo);
            showLoginSuccessfullScreen();
            Toast.makeText(this.wisselActivity, getString(R.string.data_upload_success), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this.wisselActivity, getString(R.string.data_upload_failed_unknown_error), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.wissel_context_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The options menu is inflated from R.layout.menu.
        inflater.inflate(R.layout.menu, menu);

        return true;
    }

    /**
     * Each menu entry, except menu_wissel, restarts LogisticLoginInfoScreen above a cleared stack
     * with its own ItemSelected number, then closes this screen. menu_wissel is consumed without
     * action, and home sends no ItemSelected extra.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        this.app.getApplicationState();

        Intent intent = new Intent();


        switch (item.getItemId()) {
            case R.id.menu_wissel:
                return true;
            case R.id.menu_urenregistratie:

                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 1);
                startActivity(intent);
                this.finish();
                return true;
            case R.id.menu_rittenstaat:

                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 2);
                startActivity(intent);
                this.finish();
                return true;
            case R.id.menu_sluit:

                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 6);
                startActivity(intent);
                this.finish();
                return true;
            case R.id.menu_pauze:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 4);
                startActivity(intent);
                this.finish();
                return true;
            case R.id.menu_planningOrder:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 7);
                startActivity(intent);
                this.finish();
                return true;
            case R.id.menu_logout:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 5);
                startActivity(intent);
                this.finish();
                return true;
            case android.R.id.home:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                return true;
            default:
                return super.onContextItemSelected(item);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Disables the options menu item at index 3, the fourth one, each time the menu is
        // prepared; the menu must hold at least four items.
        MenuItem menuItem = menu.getItem(3);

        menuItem.setEnabled(false);

        return true;
    }

    /**
     * Sends a broadcast with the logout action string and closes this screen.
     */
    private void logOut() {
        Intent intent = new Intent();
        intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
        sendBroadcast(intent);
        this.finish();
    }

    /**
     * Back returns to LogisticLoginInfoScreen, clearing the activities above it, instead of just
     * closing this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, LogisticLoginInfoScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

}
