/*
 * Lets the user close out a rit by picking it and a question list, then answering that list's
 * questions. onCreate fetches the rits in the background when a connection exists, and
 * RetrieveRittenListener opens the rit dialog. That dialog's confirm button opens the list dialog,
 * and its confirm button runs checkForVragen. The rittenIds and vraaagPadIds maps are filled by
 * those dialogs and carry the chosen ids from one step to the next, so the dialogs must run in
 * that order. In checkForVragen the finishing question is answered and posted at once through
 * InsertAntwoord, while each other question gets its own dialog. When the activity is destroyed, a
 * database worker and a photo upload are started.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.parser.AntwoordInsertFeed;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.VraagUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Screen wherein the user can finish a Rit and answer the question lists that belong to it.
 */
public class LaadLijstAfrondenActivity extends LogisticBaseActivity {
    
    /**
     * References the current screen.
     */
    private LaadLijstAfrondenActivity laadLijstAfrondenActivity = null;

    /**
     * Application object, set in onCreate and used for the connection check, the data manager, the
     * insert URL and the stored credentials.
     */
    private LogisticAndroidApp app = null;
    
    /**
     * Maps each rit description shown in the spinner to its rit id. The id of the chosen rit is
     * put again when it is picked, and entries are never removed while the screen lives.
     */
    private final Map<String, Integer> rittenIds = new HashMap<String, Integer>();
    /**
     * Maps each list label shown in the second dialog to its pad id; labels that repeat keep only
     * the id put last.
     */
    private final Map<String, Integer> vraaagPadIds = new HashMap<String, Integer>();
    
    /**
     * Create/initiate the screen.
     * @param savedInstanceState
     *            Application's previously saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        laadLijstAfrondenActivity = this;
        app = (LogisticAndroidApp) getApplication();
        
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        super.setCurrentActivity(laadLijstAfrondenActivity);
        
        // Without a connection the screen shows a message and returns to the login screen before
        // any dialog opens.
        if (app.connectionPresent()) {
            // The task reports its list to RetrieveRittenListener, which opens the rit dialog or
            // leaves the screen when nothing came back.
            new DownloadServerASyncTasks(app).new RetrieveRittenLaadLijstTask(laadLijstAfrondenActivity, new RetrieveRittenListener()).execute();
        }else{
            Toast.makeText(laadLijstAfrondenActivity, "Er is momenteel geen internet connectie, controleer uw verbinding en probeer het opnieuw.", Toast.LENGTH_LONG).show();
            navigateHome();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void createRittenAlert(final List<Rit> ritten) {
        AlertDialog.Builder builder = new AlertDialog.Builder(laadLijstAfrondenActivity);
        // Set custom title
        TextView titleTV = new TextView(laadLijstAfrondenActivity);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(10, 10, 10, 10);
        
        titleTV.setTextColor(laadLijstAfrondenActivity.getResources().getColor(android.R.color.holo_blue_light));
        titleTV.setText("Lading afronden");
        titleTV.setTextSize(15);
        titleTV.setLayoutParams(params);
        builder.setCustomTitle(titleTV);
        
        LinearLayout layout = new LinearLayout(laadLijstAfrondenActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        TextView text = new TextView(laadLijstAfrondenActivity);
        text.setText("Kies de rit die u wilt afronden.");
        layout.addView(text);
        
        // The spinner shows descriptions and the map turns the chosen one back into an id. The
        // chosen position sets that id when a rit is picked.
        List<String> items = new ArrayList<String>();
        // Items and ritten are built in the same order, so a spinner position indexes the same rit
        // in ritten.
        for (Rit rit : ritten) {
            items.add(rit.getOmschrijving());
            rittenIds.put(rit.getOmschrijving(), rit.getId());
        }
        
        final Spinner reasonSpinner = new Spinner(laadLijstAfrondenActivity);
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(laadLijstAfrondenActivity, android.R.layout.simple_spinner_item, items);
        reasonSpinner.setAdapter(reasonAdapter);
        layout.addView(reasonSpinner);
        builder.setView(layout);
        // Not cancelable, so only the two buttons close this dialog; back presses and taps outside
        // do nothing.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
            @Override
		public void onClick(DialogInterface dialog, int which) {
                // Handled in the OnShowListener so the dialog stays open
            }
        });
        
        builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel leaves the screen entirely, and the finish in navigateHome leads to
                // onDestroy's upload work.
                LaadLijstAfrondenActivity.this.navigateHome();
            }
        });
        
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only once the dialog is shown, which is why the
                // listener is attached in onShow.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        String sRit = (String) reasonSpinner.getSelectedItem();
                        // Two rits may share a description, so the id is looked up by position and
                        // put again; welkeVragenlijst later reads it back by description and gets
                        // the rit actually picked.
                        rittenIds.put(sRit, ritten.get(reasonSpinner.getSelectedItemPosition()).getId());
                        // The rit dialog stays open underneath, so cancelling the list dialog
                        // returns the user to it.
                        welkeVragenlijst(sRit);
                    }
                });
            }
        });
        
        dialog.show();
    }
    
    private void welkeVragenlijst(final String sRit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(laadLijstAfrondenActivity);
        // Set custom title
        TextView titleTV = new TextView(laadLijstAfrondenActivity);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(10, 10, 10, 10);
        
        titleTV.setTextColor(laadLijstAfrondenActivity.getResources().getColor(android.R.color.holo_blue_light));
        titleTV.setText("Keuze vragenlijst");
        titleTV.setTextSize(15);
        titleTV.setLayoutParams(params);
        builder.setCustomTitle(titleTV);
        
        LinearLayout layout = new LinearLayout(laadLijstAfrondenActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        TextView text = new TextView(laadLijstAfrondenActivity);
        text.setText("Kies welke vragen u wilt beantwoorden.");
        layout.addView(text);
        
        List<String> items = new ArrayList<String>();
        List<VraagPad> padList = new ArrayList<VraagPad>();
        // The empty list made above is replaced by the data manager's result, so the spinner holds
        // only the stored paths.
        padList = app.getDataManager().getVraagPaden(5);
        
        for (VraagPad pad : padList) {
            String sPadNaam = "";
            int iPadId = 0;
            iPadId = pad.getPad_id();
            
            // Only pad ids 195, 196 and 197 get a label; any other id shows an empty entry, and
            // several such ids share the same empty key in vraaagPadIds.
            if (iPadId == 195) {
                sPadNaam = "Documenten";
            } else if (iPadId == 196) {
                sPadNaam = "Accesoires";
            } else if (iPadId == 197) {
                sPadNaam = "Profielen";
            }
            items.add(sPadNaam);
            vraaagPadIds.put(sPadNaam, iPadId);
        }
        
        final Spinner reasonSpinner = new Spinner(laadLijstAfrondenActivity);
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(laadLijstAfrondenActivity, android.R.layout.simple_spinner_item, items);
        reasonSpinner.setAdapter(reasonAdapter);
        layout.addView(reasonSpinner);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
            @Override
		public void onClick(DialogInterface dialog, int which) {
                // Handled in the OnShowListener so the dialog stays open
            }
        });
        
        builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses only this dialog; the rit dialog is still showing.
                dialog.dismiss();
            }
        });
        
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            
            @Override
            public void onShow(final DialogInterface d) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        String sPad = (String) reasonSpinner.getSelectedItem();
                        // The rit description becomes the remark and its mapped id the order id;
                        // for example, a rit with id 42 and the Profielen entry give
                        // checkForVragen(description, 42, 197, "Profielen"). Only this list dialog
                        // is dismissed afterwards.
                        checkForVragen(sRit, rittenIds.get(sRit), vraaagPadIds.get(sPad), sPad);
                        d.dismiss();
                    }
                });
            }
        });
        
        dialog.show();
    }
    
    /**
     * Builds one answer per question of the chosen path, each tagged with the current orderId and
     * moment 5.
     */
    private void checkForVragen(String opmerk, int orderId, int padId, String sPadNaam) {
        Log.d("vragen werkdag", "Vragen voor start werkdag");
        List<Antwoord> listAntwoorden = new ArrayList<Antwoord>();
        List<Dialog> dialogList = new ArrayList<Dialog>();
        VraagPad pad = app.getDataManager().getByPad_id(padId);
        List<Vraag> vragen = app.getDataManager().getVragen(pad.getPad_id());
        // An empty question list leaves the screen as it is, with nothing saved or shown.
        if (!vragen.isEmpty()) {
            for (Vraag vraag : vragen) {
                final Antwoord antwoord = new Antwoord();
                antwoord.setVraag_id(vraag.getId());
                antwoord.setOrder_id(orderId);
                antwoord.setMoment(5);
                
                // The finishing question needs no dialog: it gets answer 1 and the rit description
                // as remark, and it is sent to the server before the loop moves on.
                if (vraag.getVraag().equalsIgnoreCase("Afronden rit")) {
                    antwoord.setAntwoord(1);
                    antwoord.setOpmerking(opmerk);
                    antwoord.setUploadReady(1);
                    boolean savedLocally = false;
                    try {
                        // get() makes this thread wait for doInBackground's result, so the loop
                        // continues only after the post has failed or returned an id.
                        UpdateServerResult result = new InsertAntwoord(antwoord).execute().get();
                        int orderid = result.getInsertedRecordId();
                        // -1 is the value doInBackground sets when the feed returned nothing; the
                        // user is sent home and no later questions are shown.
                        if (orderid == -1) {
                            Toast.makeText(laadLijstAfrondenActivity, "Aanmaken van de vragenlijst op de server mislukt, check uw internet en probeer het opnieuw.", Toast.LENGTH_LONG).show();
                            navigateHome();
                            return;
                        } else {
                            // A non-zero status means doInBackground already stored the answer
                            // locally and put the local id in insertedRecordId.
                            savedLocally = result.getStatusCode() != 0;
                            // orderId is shared by the whole loop, so questions after this one get
                            // the returned id as their order id; for example, rit 42 with a
                            // returned id of 1001 gives every later answer order id 1001.
                            orderId = orderid;
                            antwoord.setOrder_id(orderId);
                            antwoord.setDbid(orderId);
                            Toast.makeText(laadLijstAfrondenActivity, "Vragenlijst " + sPadNaam + " gestart en aangemaakt op de server!", Toast.LENGTH_LONG).show();
                        }
                    } catch (InterruptedException e) {
                        Toast.makeText(laadLijstAfrondenActivity, "Aanmaken van de vragenlijst op de server mislukt, check uw internet en probeer het opnieuw.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        navigateHome();
                        return;
                    } catch (ExecutionException e) {
                        Toast.makeText(laadLijstAfrondenActivity, "Aanmaken van de vragenlijst op de server mislukt, check uw internet en probeer het opnieuw.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        navigateHome();
                        return;
                    }
                    // Runs only after the success path; the failure paths return after
                    // navigateHome. The save is skipped when the background task already saved it.
                    if (!savedLocally) {
                        int antwoordId = (int) app.getDataManager().saveAntwoord(antwoord);
                        antwoord.setId(antwoordId);
                    }
                    // Runs in both cases, so the order id and db id set above reach the local
                    // record.
                    app.getDataManager().updateAntwoord(antwoord);
                } else {
                    Dialog dlg;
                    // Every other question gets its own dialog from VraagUtility, so several can
                    // be open at once; app.listDialogs counts them.
                    VraagUtility vrgUtil = new VraagUtility(vraag, laadLijstAfrondenActivity, antwoord, app, laadLijstAfrondenActivity, (int) -1, true);
                    dlg = vrgUtil.createDialog();
                    app.listDialogs++;
                    Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
                    dlg.show();
                    
                    vrgUtil.setNewClickListeners();
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        
        // Runs on every destroy, including after navigateHome's finish, so the worker and the
        // photo upload start even when nothing was answered. The worker receives the stored login
        // name and password as input data.
        Data workerData = new Data.Builder().putString("LOGINNAME", app.getUserLoginName()).putString("PASSWORD", app.getUserPwd()).build();
        
        OneTimeWorkRequest onTimeDbManagerWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class).setInputData(workerData).build();
        WorkManager.getInstance().enqueue(onTimeDbManagerWorkRequest);
        // hier de foto upload naar de server...
        new Thread(new PhotoUploadRunnable(app.getDataManager(), app.getUserLoginName(), app.getUserPwd(), laadLijstAfrondenActivity)).start();
        
        // The message is shown whichever path led to the destroy.
        Toast.makeText(laadLijstAfrondenActivity, "Uw vragenlijsten zijn verwerkt en worden verstuurd naar de server!", Toast.LENGTH_LONG).show();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
   @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    
    /**
     * Re-/navigates back to the login screen. Once the user pressed the <code>back button</code> he won't be able to go back to the current Activity.
     */
    private void navigateHome() {
        Intent intent = new Intent();
        intent.setClass(laadLijstAfrondenActivity, LogisticLoginInfoScreen.class);
        // CLEAR_TOP removes activities above an existing login screen in the task, and finish
        // removes this one, so back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    
    /**
     * Posts one answer to the server on a background thread and reports through an
     * UpdateServerResult whose insertedRecordId is -1 on failure.
     */
    private class InsertAntwoord extends AsyncTask<Void, Integer, UpdateServerResult> {
        private ProgressDialog progressDialog;
        private Antwoord antwoord;
        
        public InsertAntwoord(Antwoord antwoord) {
            this.antwoord = antwoord;
        }
        
        @Override
        protected void onPreExecute() {
            // The dialog is only created here; the first progress step from doInBackground shows
            // it.
            progressDialog = new ProgressDialog(laadLijstAfrondenActivity);
            progressDialog.setMessage("Vragenlijst aanmaken...");
        }
        
        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            publishProgress(Integer.valueOf(1));
            // ophalen van de post_url voor insert
            String post_url = app.getInsertAntwoordUrl(this.antwoord);
            
            AntwoordInsertFeed antwoordInsertFeed = new AntwoordInsertFeed(post_url, laadLijstAfrondenActivity);
            
            UpdateServerResult result = antwoordInsertFeed.register();
            // There are three outcomes: no result gives -1, a non-zero status saves the answer
            // locally and returns the local id, and status 0 keeps the server's id on the answer.
            if (result == null) {
                result = new UpdateServerResult();
                result.setInsertedRecordId(-1);
                return result;
            } else if (result != null && result.getStatusCode() != 0) {
                // This local save runs on the background thread, which is why checkForVragen skips
                // its own save when the status is non-zero.
                long id = app.getDataManager().saveAntwoord(this.antwoord);
                result.setInsertedRecordId((int) id);
                this.antwoord.setId((int) id);
            } else if (result != null) {
                this.antwoord.setId(result.getInsertedRecordId());
            }
            publishProgress(Integer.valueOf(2));
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                int steps = values[0];
                // Step 1 shows the dialog and step 2 closes it.
                if (steps == 1) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else if (steps == 2) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(values[0]);
            } catch (IllegalArgumentException e) {
                // onderstaande code voorkomt dat de applicatie crashed als ie niet goed afgesloten is..
                e.printStackTrace();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(UpdateServerResult result) {
            // Closes the dialog if step 2 did not.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    
    private class RetrieveRittenListener implements AsyncTaskCompleteListener<List<Rit>> {
        @Override
        public void onTaskComplete(List<Rit> result) {
            // A null list and an empty list both end the screen with a message.
            if (result != null && !result.isEmpty()) {
                createRittenAlert(result);
            } else {
                Toast.makeText(laadLijstAfrondenActivity, "Geen beschikbare ritten om af te ronden, scherm is afgesloten", Toast.LENGTH_LONG).show();
                navigateHome();
            }
        }
    }
}
