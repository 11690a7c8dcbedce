/*
 * The screen keeps one emballage list that backs the adapter. In onCreate the list is filled from
 * a bundle, from an order download or from an NFC lookup. The add button and the NFC tag look up
 * one emballage, and EmballageFoundListener appends it unless it was not found or is already
 * listed. The adapter calls back for row taps and deletes, and a tap sets the marks that saveEmbas
 * later selects on. Whether the "emballages_overview" extra is present decides the mode in
 * onCreate, in the tap handler, in saveEmbas and in leave.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Emballage;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Emballage to take along: the current order's, the customer's from the emballage overview
 * ("emballages_overview"), or found by number or by the tag in "nfc_number". Tapping a row asks
 * about old glass and marks the emballage as taken by this driver today, or empty when opened from
 * the overview; save sends those to the server. "menu" means opened from the main menu, without the
 * order's list.
 */
public class EmballageActivity extends ListActivity {
	/**
	 * Lets the anonymous listeners and the inner class pass the activity as a Context without
	 * writing EmballageActivity.this.
	 */
	private EmballageActivity This;
	private LogisticAndroidApp app;
	/**
	 * The adapter holds this same list object, so any add or remove here shows up after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<Emballage> embList = new ArrayList<Emballage>();
	private EmballageAdapter embAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		This = this;
		app = (LogisticAndroidApp) getApplication();
		setContentView(R.layout.activity_emballage);
		setTitle(getString(R.string.emballage_activity_title));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// This is passed twice: once as the Context and once as the target of the adapter's
		// row-tap and delete callbacks.
		embAdapter = new EmballageAdapter(This, R.layout.list_emballage_adapter, embList, This);
		setListAdapter(embAdapter);

		Intent intent = getIntent();
		Bundle overview = intent.getBundleExtra("emballages_overview");
		if (overview != null) {
			// Without the app's class loader, getParcelable cannot rebuild Emballage objects from
			// the bundle.
			overview.setClassLoader(Emballage.class.getClassLoader());
			// Keys are read from emba_0 upward and stop at the first missing index: with emba_0,
			// emba_1 and emba_3 present, only two items are loaded.
			for (int i = 0; overview.containsKey("emba_" + i); i++) {
				embList.add((Emballage) overview.getParcelable("emba_" + i));
			}
		} else if (!intent.getBooleanExtra("menu", false) && app.getCurrentOrder() != null) {
			new DownloadServerASyncTasks(app).new EmballageForOrderTask(app.getCurrentOrder().getOrderId(), This,
					new AsyncTaskCompleteListener<ArrayList<Emballage>>() {
						public void onTaskComplete(ArrayList<Emballage> result) {
							embList.addAll(result);
							embAdapter.notifyDataSetChanged();
						}
					}).execute();
		}
		// This lookup is independent of the list source above, and its hit goes through the same
		// listener as a manual search.
		if (intent.hasExtra("nfc_number")) {
			new DownloadServerASyncTasks(app).new EmballageNFCService(intent.getStringExtra("nfc_number"),
					app.getDriverInfo().getLDID(), This, new EmballageFoundListener()).execute();
		}

		findViewById(R.id.buttonEmballageToevoegen).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSearchDialog();
			}
		});
		findViewById(R.id.buttonEmballageOpslaan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveEmbas();
			}
		});
	}

	private void showSearchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(This);
		builder.setTitle(getString(R.string.laadlijst_zoeken_embanummer_dialog_title));
		builder.setMessage(getString(R.string.laadlijst_zoeken_embanummer_dialog_msg));
		final EditText eText = new EditText(This);
		eText.setSingleLine();
		// The keyboard is numeric, but the text is still parsed: empty input or a value past int
		// range, such as 99999999999, makes parseInt throw, and the catch shows a toast.
		eText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(eText);
		builder.setPositiveButton(getString(R.string.laadlijst_zoeken_embanummer_dialog_positive), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					new DownloadServerASyncTasks(app).new EmballageInfoService(Integer.parseInt(eText.getText().toString()),
							app.getDriverInfo().getLDID(), This, new EmballageFoundListener()).execute();
				} catch (NumberFormatException e) {
					Toast.makeText(This, getString(R.string.laadlijst_zoeken_embanummer_dialog_error), Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * An emballage number of 0 is the empty item the services give when nothing was found.
	 */
	private class EmballageFoundListener implements AsyncTaskCompleteListener<Emballage> {
		public void onTaskComplete(Emballage result) {
			if (result == null || result.getEmballageNr() <= 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(This);
				builder.setTitle(getString(R.string.laadlijst_emballage_not_found_dialog_title));
				builder.setMessage(getString(R.string.laadlijst_emballage_not_found_dialog_msg));
				builder.setPositiveButton(getString(R.string.dialog_positive_standard), null);
				builder.create().show();
				return;
			}
			// Duplicates are matched on emballage number, not on object identity, because each
			// lookup returns a new object.
			for (Emballage emb : embList) {
				if (emb.getEmballageNr() == result.getEmballageNr()) {
					Toast.makeText(This, getString(R.string.emballage_already_added_error_msg_toast), Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Without a current order, as when opened from the menu, the order id is left as the
			// service set it.
			if (app.getCurrentOrder() != null) {
				result.setOrderId(app.getCurrentOrder().getOrderId());
			}
			embList.add(result);
			embAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called by EmballageAdapter for a tapped row.
	 */
	public void createGlasDialogFromAdapter(int pos) {
		final Emballage emba = embAdapter.getItem(pos);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Ja gives 1, Nee 2 and Onbekend 0, as the delivery screen stores oud glas.
				emba.setOudGlas(which == DialogInterface.BUTTON_POSITIVE ? 1 : which == DialogInterface.BUTTON_NEGATIVE ? 2 : 0);
				// In overview mode only status 2 is set, with no driver or date; saveEmbas selects
				// on that status in this mode.
				if (getIntent().hasExtra("emballages_overview")) {
					emba.setStatus(2);
					embAdapter.notifyDataSetChanged();
					return;
				}
				Calendar cal = Calendar.getInstance();
				emba.setMeegenomen(1);
				emba.setChaufId(app.getDriverInfo().getID());
				emba.setDatumChauffJaar(cal.get(Calendar.YEAR));
				// Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
				emba.setDatumChauffMaand(cal.get(Calendar.MONTH) + 1);
				emba.setDatumChauffDag(cal.get(Calendar.DAY_OF_MONTH));
				embAdapter.notifyDataSetChanged();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(This);
		builder.setTitle(getString(R.string.delivery_details_glas_dialog_title));
		builder.setMessage(getString(R.string.delivery_details_glas_dialog_message));
		builder.setPositiveButton(getString(R.string.delivery_details_glas_dialog_positive), listener);
		builder.setNegativeButton(getString(R.string.delivery_details_glas_dialog_negative), listener);
		builder.setNeutralButton(getString(R.string.delivery_details_glas_dialog_neutral), listener);
		builder.create().show();
	}

	/**
	 * Called by EmballageAdapter for the delete icon; the adapter refreshes itself.
	 */
	public void removeEmbaFromList(Emballage emb) {
		// Removes the first element equal to emb; if emb is not in the list, nothing changes.
		embList.remove(emb);
	}

	private void saveEmbas() {
		ArrayList<ArrayList<NameValuePair>> nameValuePairs = new ArrayList<ArrayList<NameValuePair>>();
		ArrayList<Emballage> taken = new ArrayList<Emballage>();
		boolean leeg = getIntent().hasExtra("emballages_overview");
		for (Emballage emb : embList) {
			// The selection depends on the mode: in overview mode, if one of three items was
			// tapped to status 2, only that one is uploaded.
			if (leeg ? emb.getStatus() == 2 : emb.getMeegenomen() == 1) {
				taken.add(emb);
				// Both lists grow together, so pair list i belongs to emballage i in taken.
				nameValuePairs.add(leeg ? app.getNameValuePairForEmballageLeeg(emb) : app.getNameValuePairsForEmballageMee(emb, true));
			}
		}
		// If nothing is marked, the screen leaves without a server call.
		if (taken.isEmpty()) {
			leave();
			return;
		}
		new UploadServerASyncTasks(app).new EmballageUpdateService(nameValuePairs, taken, This,
				new AsyncTaskCompleteListener<ArrayList<Emballage>>() {
					public void onTaskComplete(ArrayList<Emballage> failed) {
						// The listener receives the emballages that failed; on any failure the
						// screen stays open so save can be pressed again.
						if (failed.isEmpty()) {
							Toast.makeText(This, getString(R.string.laadlijst_emballages_saved), Toast.LENGTH_LONG).show();
							leave();
						} else {
							Toast.makeText(This, getString(R.string.emballage_upload_fail_error), Toast.LENGTH_LONG).show();
						}
					}
				}).execute();
	}

	/**
	 * Back to the screen that opened this one.
	 */
	private void leave() {
		Intent intent = new Intent();
		// CustomerSigning is checked first, so it wins even when the overview extra is also
		// present.
		if (getIntent().hasExtra("CustomerSigning")) {
			intent.setClass(This, CustomerSigningActivity.class);
		} else if (getIntent().hasExtra("emballages_overview")) {
			intent.setClass(This, EmballageOverviewActivity.class);
		} else if (getIntent().getBooleanExtra("menu", false) || app.getCurrentOrder() == null) {
			intent.setClass(This, LogisticLoginInfoScreen.class);
		} else {
			intent.setClass(This, DeliveryDetailActivity.class);
		}
		// CLEAR_TOP closes the activities stacked above an existing instance of the target instead
		// of piling up another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through leave rather than the default back stack.
		leave();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The action bar's up arrow takes the same route as back.
			leave();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
