/*
 * Lets a driver record a refuelling by picking a car, entering the odometer reading and the
 * liters, and sending the record to the server. On create, the screen fills the car spinner from
 * the app's car list. When that list is missing or empty it downloads the list first, and it
 * preselects either the current car or the driver's default car. The Save button, the Done action
 * on the km field and a Save menu item each build a Tankregistratie from the spinner's car, the
 * driver ID, the parsed km and the rounded liters, and stop with a message on any bad input or a
 * refused km. The upload runs as an async task whose listener returns to the login info screen on
 * success, which the back key and the home arrow also do.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks.ParseFeedTask;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks.InsertTankReg;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Tankregistratie;
import com.teldavan.mobile365.data.UpdateServerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * `app`, setCurrentActivity and setOwnMenu come from LogisticBaseActivity. The app object is the
 * shared state here: its car list, current car and driver info feed the form and the km update.
 */
public class TankRegistratieActivity extends LogisticBaseActivity {
	private Spinner autoListSpinner = null;
	private ProgressDialog progressDialog;
	private Button buttonOpslaan = null;
	/**
	 * Alias for the activity, so anonymous listeners and dialog builders can use it as their
	 * context.
	 */
	private TankRegistratieActivity This = null;
	private EditText eTextKm = null;
	private EditText eTextLiter = null;
	private TextView textViewAutoTankRegistratie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The alias is set first because it is passed to the base class before the base class's
		// own onCreate runs.
		This = this;
		
		super.setCurrentActivity(This);
		super.onCreate(savedInstanceState);
		super.setOwnMenu(true);
		setContentView(R.layout.activity_tank_registratie);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);

		progressDialog.setMessage(getString(R.string.msg_uploading));
		This.setTitle(This.getString(R.string.menu_tanken_title));

		buttonOpslaan = (Button) findViewById(R.id.buttonOpslaanTankRegistratie);
		autoListSpinner = (Spinner) findViewById(R.id.spinnerAutoTankRegistratie);
		eTextKm = (EditText) findViewById(R.id.editTextKmStandTankRegistratie);
		eTextLiter = (EditText) findViewById(R.id.editTextLiterTankRegistratie);
		
		// Pressing Done on the liter field runs the same path as tapping Save.
		eTextLiter.setOnEditorActionListener(new OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
			    if (actionId == EditorInfo.IME_ACTION_DONE)
			    {
			        buttonOpslaan.performClick();
			        return true;
			    }
			    return false;
			}
		});
		
		textViewAutoTankRegistratie = (TextView) findViewById(R.id.textViewAutoTankRegistratie);

		// Runs after the views are found because it writes to the spinner and the km field. It may
		// only start a download, leaving the spinner empty until ParseCarsTaskListener calls it
		// again.
		populateTankActivity();

		// Only asks the keyboard for digits, because setRawInputType installs no key listener.
		// Other characters can still reach the field, and the parse below rejects them.
		eTextKm.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		eTextKm.setOnEditorActionListener(new OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// IME actions can arrive with a null event, so the event is checked before its key
				// code is read. Either numeric keypad Enter or the Done action submits the form.
				if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
				{
					Tankregistratie tankregistratie = new Tankregistratie();
					try
					{
						// The car comes from the spinner selection, as with the Save button.
						tankregistratie.setAutoId(((AutoInfo) autoListSpinner.getSelectedItem()).getID());
						tankregistratie.setChaufId(app.getDriverInfo().getID());
						
						AutoInfo currentAutoInfo = (AutoInfo) autoListSpinner.getSelectedItem();
						
						try
						{
							// Empty or non-numeric text such as "12a" throws here and shows the
							// invalid-km dialog, and nothing is uploaded.
							int newmileage = Integer.parseInt(eTextKm.getText().toString());
							tankregistratie.setKmStand(newmileage);
							// The app is asked to accept the new reading before the liters are
							// parsed. On a refusal the field is reset to the car's stored reading,
							// a toast is shown and the submit stops.
							boolean autoUpdated = app.updateAutoStartkm(currentAutoInfo, String.valueOf(newmileage));
							if(!autoUpdated)
							{
								eTextKm.setText("" + currentAutoInfo.getKmsStand());
								Toast.makeText(This, This.getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
								// Returning true consumes the editor action on this early stop.
								return true;
							}
						}
						catch (NumberFormatException e1)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(This);
							builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
							builder.setMessage(This.getString(R.string.tank_invalid_input_dialog_msg));
							builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
							builder.create().show();
							e1.printStackTrace();
							return true;
						}

						// Example: "7,256" becomes "7.256", times 100 is 725.6, Math.round gives
						// 726, and dividing by 100 stores 7.26 liters. Empty text throws and shows
						// the liters dialog.
						try
						{
							// A comma is accepted and the value is rounded, as with the Save button.
							tankregistratie.setLiters(Math.round(Double.parseDouble(eTextLiter.getText().toString().replace(',', '.')) * 100) / (double)100);
							
						}
						catch (NumberFormatException e1)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(This);
							builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
							builder.setMessage(This.getString(R.string.tank_invalid_input_dialog_tank_msg));
							builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
							builder.create().show();
							e1.printStackTrace();
							return true;
						}

						// A new UploadServerASyncTasks is built for each submit. InsertTankReg is
						// its inner class, hence `syncTasks.new`, and its result goes to
						// InsertTankRegListener.
						UploadServerASyncTasks syncTasks = new UploadServerASyncTasks(app);
						InsertTankReg insertTankReg = syncTasks.new InsertTankReg(This, new InsertTankRegListener());
						insertTankReg.execute(tankregistratie);
					}
					catch (NumberFormatException e)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(This);
						builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
						builder.setMessage(This.getString(R.string.tank_invalid_number_dialog_msg));
						builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						builder.create().show();
						e.printStackTrace();
					}
				}
				// The action is reported as not handled in every case that gets this far,
				// including after an upload has started.
				return false;
			}
		});

		// Same digits-only keyboard hint for the liters. A comma or dot typed anyway is handled by
		// the replace before parsing.
		eTextLiter.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		
		// When the app already has a current car, the label shows its plate through a format
		// string.
		if (app.getCurrentAutoInfo() != null) {
			textViewAutoTankRegistratie.setText(getString(R.string.hour_registration_existing_auto, app.getCurrentAutoInfo().getKenteken()));
		}
		
		buttonOpslaan.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Disabled while the form is checked, so a quick second tap cannot start a second
				// submit. Each early return below enables it again.
				buttonOpslaan.setEnabled(false);
				Tankregistratie tankregistratie = new Tankregistratie();
				try
				{
					AutoInfo selectedAutoInfo = (AutoInfo) autoListSpinner.getSelectedItem();
					tankregistratie.setAutoId(selectedAutoInfo.getID());
					tankregistratie.setChaufId(app.getDriverInfo().getID());

					AutoInfo currentAutoInfo = selectedAutoInfo;
					try
					{
						// Same checks as the Done action. A non-integer km shows the invalid-km
						// dialog, and a refused km resets the field to the car's stored reading.
						int newmileage = Integer.parseInt(eTextKm.getText().toString());
						tankregistratie.setKmStand(newmileage);
						boolean autoUpdated = app.updateAutoStartkm(currentAutoInfo, String.valueOf(newmileage));
						if(!autoUpdated)
						{
							eTextKm.setText("" + currentAutoInfo.getKmsStand());
							Toast.makeText(This, This.getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
							buttonOpslaan.setEnabled(true);
							return;
						}
					}
					catch (NumberFormatException e1)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(This);
						builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
						builder.setMessage(This.getString(R.string.tank_invalid_input_dialog_msg));
						builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						builder.create().show();
						e1.printStackTrace();
						buttonOpslaan.setEnabled(true);
						return;
					}

					try
					{
						// The comma is turned into a dot first, so "7,256" parses to 7.256. The
						// next line multiplies by 100 to get 725.6, Math.round gives 726, and
						// dividing by 100 stores 7.26.
						Double tmp = Double.parseDouble(eTextLiter.getText().toString().replace(',', '.'));
						tankregistratie.setLiters(Math.round(tmp * 100) / (double)100);
					}
					catch (NumberFormatException e1)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(This);
						builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
						builder.setMessage(This.getString(R.string.tank_invalid_input_dialog_tank_msg));
						builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						builder.create().show();
						e1.printStackTrace();
						buttonOpslaan.setEnabled(true);
						return;
					}

					// execute only starts the upload and returns at once. The result arrives later
					// through InsertTankRegListener.
					UploadServerASyncTasks syncTasks = new UploadServerASyncTasks(app);
					InsertTankReg insertTankReg = syncTasks.new InsertTankReg(This, new InsertTankRegListener());
					insertTankReg.execute(tankregistratie);
				}
				catch (NumberFormatException e)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(This);
					builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
					builder.setMessage(This.getString(R.string.tank_invalid_number_dialog_msg));
					builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
					e.printStackTrace();
				}
				// Reached after the upload has started or after the outer catch, so the button is
				// usable again before the server has answered.
				buttonOpslaan.setEnabled(true);
			}
		});

		// Handles a hardware Enter key on the km field against the app's current car rather than
		// the spinner selection. It does nothing when no current car is set.
		eTextKm.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;

				AutoInfo currentAutoInfo = app.getCurrentAutoInfo();

				if (currentAutoInfo != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							try {

								String mileage = eTextKm.getText().toString();
								// The raw text is passed to the app without parsing. A refusal
								// resets the field and shows a toast, and the return value tells
								// whether the key was consumed.
								boolean autoUpdated = app.updateAutoStartkm(currentAutoInfo, mileage);
								result = autoUpdated;

								if (!autoUpdated) {
									eTextKm.setText("" + currentAutoInfo.getKmsStand());
									Toast.makeText(This, This.getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
								}
							} catch (Exception ex) {
								// Any exception during the update also consumes the key and puts
								// the car's stored reading back in the field.
								result = true;
								eTextKm.setText("" + currentAutoInfo.getKmsStand());
							}

						}
					}
				}
				return result;
			}
		});

		// Picking a car overwrites the km field with that car's stored reading, discarding any
		// value typed before.
		autoListSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				AutoInfo selectedAutoInfo = (AutoInfo) autoListSpinner
						.getSelectedItem();
				eTextKm.setText("" + selectedAutoInfo.getKmsStand());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing

			}
		});
	}

	public class DecimalDigitsInputFilter implements InputFilter {
		// Regular expression that will be used with the filter. Since a few
		// insertions can happen in a single edit,
		// we have to write those as regular expressions
		Pattern mPattern;

		/**
		 * The Constructor
		 * 
		 * @param digitsBeforeZero
		 *            The number of digits allowed before the decimal point
		 * @param digitsAfterZero
		 *            The number of digits allowed after the decimal point
		 */
		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
			mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			Matcher matcher = mPattern.matcher(dest);
			if (!matcher.matches()) {
				return "";
			}
			return null;
		}
	}


	/**
	 * Fills the spinner and chooses its starting car. The adapter holds one AutoInfo.getInstance
	 * entry per car in the app's order, so spinner positions match indexes in oList.
	 */
	private void populateTankActivity() {

		AutoInfo autoinfo = null;
		AutoInfo autoInfo = null;
		// A missing or empty car list starts a download. ParseCarsTaskListener calls this method
		// again when the download returns cars.
		if ((app.getAutoList() == null) || (app.getAutoList().isEmpty())) {
			DownloadServerASyncTasks syncTasks = new DownloadServerASyncTasks(app);
			ParseFeedTask task = syncTasks.new ParseFeedTask(This, new ParseCarsTaskListener());
			task.execute();

		} else {
			List<AutoInfo> oList = app.getAutoList();
			List<AutoInfo> autoList = new ArrayList<AutoInfo>();
			for (int i = 0; i < oList.size(); i++) {
				autoList.add(AutoInfo.getInstance(oList.get(i)));
			}

			ArrayAdapter<AutoInfo> adapter = new ArrayAdapter<AutoInfo>(this, android.R.layout.simple_spinner_item, autoList);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			autoListSpinner.setAdapter(adapter);

			autoInfo = app.getCurrentAutoInfo();
			if (autoInfo != null) {
				// Gives the current car's index in oList. A negative value means it is not in the
				// list, and the first car is shown instead.
				Integer autoCurrentLocation = app.getLocationOfAuto(autoInfo, oList);
				if (autoCurrentLocation >= 0) {
					autoListSpinner.setSelection(autoCurrentLocation); // zet de
																		// default
																		// auto
				} else {
					autoListSpinner.setSelection(0);
				}

			} else {
				// Without a current car, the driver's default car is found by ID. When there is no
				// driver info either, no car is made current and the spinner keeps its default
				// position.
				DriverInfo driverInfo = app.getDriverInfo();
				if (driverInfo != null) {
					Integer autoId = driverInfo.getAutoId();

					int autoLocation;
					// The loop stops at the first match, leaving autoLocation at that index, which
					// is also the spinner position. If nothing matches, autoinfo stays null.
					for (autoLocation = 0; autoLocation < oList.size(); autoLocation++) {
						AutoInfo candidate = oList.get(autoLocation);
						if (candidate.getID() == autoId) {
							autoinfo = candidate;
							break;
						}
					}
					// The found car becomes the app's current car, so showCurrentAutoInfo below
					// reads it.
					if (autoinfo != null) {
						app.setCurrentAutoInfo(autoinfo);

						autoListSpinner.setSelection(autoLocation); // zet
																	// de
																	// default
																	// auto
					} else {
						// No car matched the driver's default, so the first car is used. oList is
						// known not to be empty in this branch.
						autoListSpinner.setSelection(0);

						autoinfo = oList.get(0);
						app.setCurrentAutoInfo(autoinfo);
					}
					showCurrentAutoInfo();
				}
			}
		}

		// Also runs when a download has only been started, so the km field shows the current car's
		// reading if one is already set.
		showCurrentAutoInfo();

	}

	/**
	 * Writes the current car's stored km into the km field. With no current car, the field is left
	 * as it is.
	 */
	private void showCurrentAutoInfo() {
		AutoInfo autoInfo = app.getCurrentAutoInfo();
		if (autoInfo != null) {
			eTextKm.setText("" + autoInfo.getKmsStand());
		}
	}

	/**
	 * Receives the car list when the download started by populateTankActivity finishes.
	 */
	private class ParseCarsTaskListener implements AsyncTaskCompleteListener<List<AutoInfo>> {

		@Override
		public void onTaskComplete(List<AutoInfo> carList) {

			// A null or empty result only shows the download error toast, and the spinner stays
			// empty.
			if ((carList == null) || (carList.isEmpty())) {
				errorRetrivingAutoInfo(getResources().getString(R.string.failed_to_download_auto_list));
				// A failed download is reported once and not retried from here.

			} else {

				// With cars returned, the population runs again from the app's car list.
				populateTankActivity();

			}
		}
	}
	
	/**
	 * Shows the given message as a long toast on this screen.
	 */
	private void errorRetrivingAutoInfo(String errorMsg) {
		Toast.makeText(This, errorMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Receives the server result of an InsertTankReg upload and passes it to readResults.
	 */
	private class InsertTankRegListener implements AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {
			readResults(result);

		}

	}
	
	private void readResults(UpdateServerResult updateServerResult) {
		// An inserted record ID above zero counts as success. Zero or a negative ID shows the fail
		// toast and keeps the form with its entries, so the user can try again.
		if(updateServerResult.getInsertedRecordId() > 0)
		{
			Toast.makeText(This, getString(R.string.tank_registration_succes), Toast.LENGTH_LONG).show();
			// back to login info screen
			Intent i = new Intent();
			i.setClass(This, LogisticLoginInfoScreen.class);
			// On success the flags are CLEAR_TOP | NEW_TASK, while the back path also clears the task.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			// Closes this screen after the login info screen has been started.
			finish();
		}
		else
		{
			Toast.makeText(This, getString(R.string.tank_registration_fail), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The home arrow takes the same path as the back key. Every other item is reported as handled
	 * without any action.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackButtonClick();
			return true;
		default:
			return true;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    // Adds one save item to the menu. Its listener repeats the Save button checks but does not
	    // disable the button.
	    MenuItem mi = menu.add(app.getResources().getString(R.string.button_save_embas));
	    // Create Listener
	    OnMenuItemClickListener ml = new OnMenuItemClickListener()
	    {
	    	public boolean onMenuItemClick(MenuItem item)
	        {
	    		// The car comes from the spinner selection and the liters accept a comma and are
	    		// rounded, as with the Save button.
	    		Tankregistratie tankregistratie = new Tankregistratie();
				try
				{
					tankregistratie.setAutoId(((AutoInfo) autoListSpinner.getSelectedItem()).getID());
					tankregistratie.setChaufId(app.getDriverInfo().getID());
					
					AutoInfo currentAutoInfo = (AutoInfo) autoListSpinner.getSelectedItem();
					
					try
					{
						int newmileage = Integer.parseInt(eTextKm.getText().toString());
						tankregistratie.setKmStand(newmileage);
						// A refused km resets the field to the car's stored reading and ends the
						// click, as with the other two entry points.
						boolean autoUpdated = app.updateAutoStartkm(currentAutoInfo, String.valueOf(newmileage));
						if(!autoUpdated)
						{
							eTextKm.setText("" + currentAutoInfo.getKmsStand());
							Toast.makeText(This, This.getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
							return true;
						}
					}
					catch (NumberFormatException e1)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(This);
						builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
						builder.setMessage(This.getString(R.string.tank_invalid_input_dialog_msg));
						builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						builder.create().show();
						e1.printStackTrace();
						return true;
					}

					try
					{
						tankregistratie.setLiters(Math.round(Double.parseDouble(eTextLiter.getText().toString().replace(',', '.')) * 100) / (double)100);
						
					}
					catch (NumberFormatException e1)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(This);
						builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
						builder.setMessage(This.getString(R.string.tank_invalid_input_dialog_tank_msg));
						builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						builder.create().show();
						e1.printStackTrace();
						return true;
					}

					UploadServerASyncTasks syncTasks = new UploadServerASyncTasks(app);
					InsertTankReg insertTankReg = syncTasks.new InsertTankReg(This, new InsertTankRegListener());
					// Starts the same asynchronous upload as the Save button, with its result
					// going to InsertTankRegListener.
					insertTankReg.execute(tankregistratie);
				}
				catch (NumberFormatException e)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(This);
					builder.setTitle(This.getString(R.string.tank_invalid_input_dialog_title));
					builder.setMessage(This.getString(R.string.tank_invalid_number_dialog_msg));
					builder.setPositiveButton(This.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
					e.printStackTrace();
				}
	            // Returns true in every case, so the click is consumed and onOptionsItemSelected
	            // is not called for this item.
	            return true;
	        }
	    };
	    // Add Listener to Menuitem
	    mi.setOnMenuItemClickListener(ml);
	    return true;
	}
	
	@Override
	public void onBackPressed()
	{
		// The back key goes through onBackButtonClick instead of the default behaviour.
		onBackButtonClick();
	}
	
	private void onBackButtonClick()
	{
		// back to login info screen
		Intent i = new Intent();
		i.setClass(This, LogisticLoginInfoScreen.class);
		// Together with NEW_TASK, CLEAR_TASK empties the current task, so the login info screen
		// starts as its only activity.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
}
