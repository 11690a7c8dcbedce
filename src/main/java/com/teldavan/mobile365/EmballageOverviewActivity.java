/*
 * Shows the user's packaging overview entries fetched from the server as a list. onCreate sets the
 * orientation from the current auto info and may resume GPS updates. It then starts
 * EmballageOverviewTask with a listener and leaves lstForAdapter as an empty list. When the task
 * finishes, the listener stores a non-empty result and calls populateListView, which binds it
 * through EmballageOverviewAdapter; a null or empty result shows a dialog instead. Back, from the
 * hardware key or the action bar home item, opens LogisticLoginInfoScreen in a fresh task rather
 * than finishing this screen.
 */
package com.teldavan.mobile365;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.EmballageOverview;

import java.util.ArrayList;

public class EmballageOverviewActivity extends ListActivity {

	private EmballageOverviewActivity activity;
	private LogisticAndroidApp app;

	private ArrayList<EmballageOverview> lstForAdapter = null;
	private EmballageOverviewAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_embalage_overview);

		activity = this;

		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		app = (LogisticAndroidApp) this.getApplication();

		// GPS updates resume only when fine location permission is already granted; no permission
		// is requested here.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			app.resumeGPSLocationUpdateUntillFound(0);
		}
		// With no current auto info, the screen falls back to portrait, the same as when the flag
		// is false.
		if(app.getCurrentAutoInfo()!= null){
			if (app.getCurrentAutoInfo().getGarmin() == true) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//for garmin devices
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//for other devices
			}
		}else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//for other devices
		}




		// Starts empty, so populateListView does nothing until the listener replaces this list
		// with a non-empty result.
		lstForAdapter = new ArrayList<>();
		// The task is an inner class of DownloadServerASyncTasks, so it needs an enclosing
		// instance built from app; its result arrives in EmballageOverviewTaskListener.
		new DownloadServerASyncTasks(app).new EmballageOverviewTask(this, new EmballageOverviewTaskListener()).execute();

	}  

	/**
	 * Builds a new adapter on each call instead of updating an old one; for a null or empty list
	 * it returns early, so any list already bound stays as it was.
	 */
	public void populateListView() {
		if (lstForAdapter!= null && !lstForAdapter.isEmpty()) {
			adapter = new EmballageOverviewAdapter(activity, R.layout.emballage_overview_adatper_item, lstForAdapter);
			ListView listView = this.getListView();
			listView.setAdapter(adapter);
			listView.setItemsCanFocus(false);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackButtonClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		onBackButtonClick();
	}

	private void onBackButtonClick() {
		Intent intent = new Intent(activity, LogisticLoginInfoScreen.class);
		// NEW_TASK together with CLEAR_TASK discards the whole back stack, so this screen is gone
		// once the login info screen opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private class EmballageOverviewTaskListener implements AsyncTaskCompleteListener<ArrayList<EmballageOverview>> {
		@Override
		public void onTaskComplete(ArrayList<EmballageOverview> result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(getString(R.string.emballage_overzicht_welkom_dialog_title));
			if (result != null && !result.isEmpty()) {

				StringBuilder sb = new StringBuilder();
				for (EmballageOverview emb: result) {
					sb.append(emb.toString());
				}
				builder.setMessage(sb.toString());

				// Replacing the reference lets the populateListView call below bind the fetched
				// entries.
				lstForAdapter = result;
			} else {
				// A null or empty result leaves lstForAdapter empty and shows the welcome dialog
				// with a single dismiss button.
				builder.setMessage(getString(R.string.emballage_overzicht_welkom_dialog_msg));

				builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			// Runs on both branches; with an empty list it returns without touching the ListView.
			populateListView();
		}
	}

}
