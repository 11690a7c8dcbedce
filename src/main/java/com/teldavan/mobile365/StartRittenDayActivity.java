/*
 * Lists the rit entries for today as buttons and starts the workday for the rit the driver picks.
 * With a connection, onCreate first runs RetrieveRittenTask for today's date and builds the
 * buttons in its callback; without one, it builds them at once from the app's list. A click stores
 * the rit id, starts the workday process for the driver's auto and, if that returns a non-empty
 * id, uploads a time registration. Only a result with status code 0 finishes the workday start,
 * sets the alarm and moves on to StartWorkDayInfoActivity.
 */
package com.teldavan.mobile365;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.data.UpdateServerResult;

import java.util.ArrayList;
import java.util.List;

public class StartRittenDayActivity extends LogisticBaseActivity {
    private StartRittenDayActivity startRittenDayActivity;
    private TextView textViewAantalRittenKlaar = null;
    private List<Button> buttons = new ArrayList<Button>();
    private ProgressDialog progressDialog;
    private Intent intent;

    public void onCreate(Bundle savedInstanceState) {

        intent = getIntent();
        // Kept so the anonymous click listener and the inner listener classes can pass this
        // activity as the Context for tasks and toasts.
        startRittenDayActivity = this;
        super.setCurrentActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rittenworkday);

        app = (LogisticAndroidApp) getApplication();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(
                R.string.msg_loading));

        getActionBar().setDisplayHomeAsUpEnabled(true);
        textViewAantalRittenKlaar = (TextView) findViewById(R.id.textViewAantalRittenKlaar);
        //met verbinding worden de ritten van vandaag eerst van de server opgehaald
        if (app.connectionPresent()) {
            textViewAantalRittenKlaar.setText(R.string.start_ritten_day_act_intro_ritten_ophalen);
            // The listener ignores the list this task returns and rereads
            // app.getRittenListToView(), so the buttons show whatever list the app holds when the
            // task completes.
            new DownloadServerASyncTasks(app).
                    new RetrieveRittenTask(this, new RetrieveRittenListener(),
                    app.getCurrentDateYear(), app.getCurrentDateMonth(), app.getCurrentDateMonthDay()).execute();
        } else {//zonder verbinding worden de aanwezige ritten getoond
            populateRitButtons();
        }
    }

    /**
     * Toont per rit een knop waarmee de werkdag voor die rit wordt gestart.
     */
    private void populateRitButtons() {
        // Only a null list shows the no-ritten text; an empty list shows a count of 0 and adds no
        // buttons.
        if (app.getRittenListToView() == null) {
            textViewAantalRittenKlaar.setText(R.string.start_ritten_day_act_intro_geen_ritten);
        } else {
            String text1 = getString(R.string.start_ritten_day_act_intro_text1);
            // The count comes from the unsorted list, null entries included, so it can be higher
            // than the number of buttons added below.
            int antal = app.getRittenListToView().size();
            String text2 = getString(R.string.start_ritten_day_act_intro_text2);
            textViewAantalRittenKlaar.setText(text1 + " " + antal + " " + text2);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;

            List<Rit> sortedList = Rit.sortRitten(app.getRittenListToView());
            for (final Rit rit : sortedList) {
                if (rit == null) {
                    continue;
                }
                LinearLayout tempLL = new LinearLayout(this);
                tempLL.setOrientation(LinearLayout.HORIZONTAL);
                tempLL.setVisibility(LinearLayout.VISIBLE);
                // Left inset is 5% of the screen width, e.g. 1080 px gives 54 px.
                tempLL.setPadding((int) (screenWidth * 0.05), 5, 0, 5);

                final Button button = new Button(new ContextThemeWrapper(this,
                        R.style.buttonStyle), null, R.style.buttonStyle);
                button.setVisibility(LinearLayout.VISIBLE);

                // The first two entries of the order count are shown as "a/b" under the
                // description, e.g. "Route 1\n3/7"; fewer than two entries throws
                // IndexOutOfBoundsException.
                List temp = rit.getOrderCount(app);
                String text = rit.getOmschrijving() + "\n" + temp.get(0) + "/" + temp.get(1);
                button.setText(text);
                button.setBackground(getDrawable(R.drawable.logistic_button));
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        app.setWorkday_PTV_rit_id(rit.getId());
                        AutoInfo ai = app.getDataManager().getAuto(app.getDriverInfo().getAutoId());
                        // An empty id means no workday was started; the click then does nothing
                        // and shows no message.
                        String wdbId = app.startWorkDayProcess(ai, "");
                        if (!wdbId.equalsIgnoreCase("")) {

                            if (app.connectionPresent()) {
                                // Only exceptions raised while creating or starting the task are
                                // caught here; the upload outcome arrives later through
                                // TijdrRgistratieListener.
                                try {
                                    new UploadServerASyncTasks(app).new TijdrRgistratieTask(
                                            startRittenDayActivity,
                                            new TijdrRgistratieListener(),
                                            wdbId).execute();
                                } catch (Exception e) {
                                    Toast.makeText(startRittenDayActivity, getString(R.string.start_ritten_day_act_error_start_rit), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(startRittenDayActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // Button is 75% of screen width by 200 px, inside a row of 80% by 215 px; at 1080
                // px wide that is 810 and 864 px.
                tempLL.addView(button, (int) (screenWidth * 0.75), 200);
                LinearLayout parentLayout = (LinearLayout) findViewById(R.id.rittenWorkdayParentLayout);
                // Rows are only appended, never cleared, so each further call of
                // populateRitButtons adds another full set.
                parentLayout.addView(tempLL, (int) (screenWidth * 0.8), 215);
            }
        }
    }

    //resultaat tbv tijdsregistratie, op dit moment wordt de app in werkdag mode gezet
    private class TijdrRgistratieListener implements AsyncTaskCompleteListener<UpdateServerResult> {
        @Override
        public void onTaskComplete(UpdateServerResult result) {
            registerTijdProcessCompleted(result);
        }
    }

    private void registerTijdProcessCompleted(UpdateServerResult result) {
        // A null result or any nonzero status leaves the driver on this screen with an error
        // toast, and the workday start is not completed.
        if (result != null && result.getStatusCode().intValue() == 0) {
            Toast.makeText(startRittenDayActivity, getString(R.string.data_upload_success), Toast.LENGTH_LONG).show();
            app.setCurrentAntalDrop(0);
            // The record id the server inserted for the time registration is handed to the app to
            // complete the workday start.
            app.startWorkDayProcessFinish(result.getInsertedRecordId());
            super.setAlarm();

            Intent i = new Intent();
            i.setClass(startRittenDayActivity, StartWorkDayInfoActivity.class);
            i.putExtra("startedworkday", true);
            // CLEAR_TOP removes activities above an existing StartWorkDayInfoActivity, and
            // finish() drops this screen so Back does not return to the rit list.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            Toast.makeText(startRittenDayActivity, getString(R.string.data_upload_failed_unknown_error), Toast.LENGTH_LONG).show();
        }
    }


    private class RetrieveRittenListener implements AsyncTaskCompleteListener<List<Rit>> {
        @Override
        public void onTaskComplete(List<Rit> result) {
            populateRitButtons();
        }
    }
}
