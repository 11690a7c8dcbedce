/*
 * Lets a driver check an NFC order's tags by scanning them. While the screen is resumed,
 * foreground dispatch sends each scanned tag to onNewIntent, which reads the text of the first
 * NDEF record and looks it up in the current order's tag list. A listed tag in state 1 moves to
 * state 2 and gets the current GPS position. An unlisted tag is added in state 0 only when the
 * order's recognized and known tag counts add up to zero or less. Each change refreshes the list
 * through NFCTagAdapter and re-checks whether the save button may be pressed. Leaving by back key,
 * home arrow or cancel button first asks for confirmation and then cancels all tags.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.data.NFCTag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class LogisticScanTagsActivity  extends ListActivity {
	
	private LogisticAndroidApp app = null;
	private TextView textViewKlant = null;
	private TextView textViewAantal = null;
	private Button buttonSaveTags = null;
	private Button buttonCancelTags = null;
	/**
	 * Holds this activity so that anonymous listeners and dialog builders can use it as their
	 * Context.
	 */
	private LogisticScanTagsActivity logisticScanTagsActivity = null;
	private NFCTagAdapter adapter = null;
	/**
	 * Created in onCreate and dismissed in onDestroy if it is still showing, so that its window
	 * does not outlive the activity.
	 */
	private ProgressDialog progressDialog;
	
	private NfcAdapter mAdapter;
	/**
	 * Guards onNewIntent: tag intents are handled only after enableNFCTagReadMode has set this in
	 * onResume.
	 */
	private boolean mInReadMode;
	
	private String unknownTagSLNumberLastRead = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_tag);
		app = ((LogisticAndroidApp)getApplication());
		// Landscape is used only when vehicle info exists and its Garmin flag is set; otherwise
		// the screen is portrait.
		if(app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		logisticScanTagsActivity = this;
		
		// Support the way back with the arrow button.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_uploading));
		
		textViewKlant = (TextView) findViewById(R.id.textViewKlant);
		textViewAantal = (TextView) findViewById(R.id.textViewAantal);
		buttonSaveTags = (Button) findViewById(R.id.buttonSaveTags);
		// Stays disabled until onDataSetChanged finds every tag recognized.
		buttonSaveTags.setEnabled(false);
		
		buttonSaveTags.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent();
				intent.setClass(logisticScanTagsActivity, DeliveryDetailActivity.class);
				// CLEAR_TOP returns to an existing delivery detail instance and drops the screens
				// above it; the scanned tags stay in the order because nothing is cancelled on
				// this path.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				startActivity(intent);				
				finish();
			}
		});
		
		buttonCancelTags = (Button) findViewById(R.id.buttonCancelTags);
		buttonCancelTags.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackButtonClick();
			}
		});
		
		// The list and header are filled only for an NFC order; for any other order the adapter
		// stays null.
		if((app.getCurrentOrder() != null) && app.getCurrentOrder().getIsNFC()) {
			
			ListView listView = getListView();
			adapter = new NFCTagAdapter(this, app.getCurrentOrder().getNFCTags(), true);
	        listView.setAdapter(adapter);
	        listView.setItemsCanFocus(false);
	        
	        textViewKlant.setText(app.getCurrentOrder().getKlanten_naam());
	        textViewAantal.setText(app.getCurrentOrder().getAantal_colli() + " " + app.getCurrentOrder().getWaardeText());
		}
		
		// Null when the device has no NFC hardware; onResume and onPause check for this before
		// they touch foreground dispatch.
		mAdapter = NfcAdapter.getDefaultAdapter(this);
	}

	@Override
	public void onBackPressed() {
		onBackButtonClick();
	}

	@Override
	public void onDestroy()
	{
		if (progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.resumeGPSLocationUpdate();
		if((app.getCurrentOrder() != null) && app.getCurrentOrder().getIsNFC())
			getActionBar().setTitle(app.getCurrentOrder().getTypeorder());
		
		// Dispatch is enabled on every resume and disabled again in onPause, because the platform
		// allows foreground dispatch only while the activity is in the foreground.
		if(mAdapter != null)
			enableNFCTagReadMode();
		else
			Toast.makeText(logisticScanTagsActivity, 
					getString(R.string.scan_tag_nfc_not_available), 
					Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPause() {
		super.onPause();		
		if(mAdapter != null)
			disableNFCTagReadMode();
	}
	
	/**
	 *	This is called when a NFC Tag is discovered
	 */
	@Override
	public void onNewIntent(Intent intent) {
		if(mInReadMode){
			// Only the first NDEF message and its first record are read; a tag without any NDEF
			// message is rejected as not valid.
			Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (messages == null || messages.length == 0) {
				showTagNotValid();
				return;
			}
			NdefMessage msg = (NdefMessage) messages[0];
			NdefRecord record = msg.getRecords()[0];
				
			Integer recognizedTagCount = app.getCurrentOrder().getRecognizedTagCount();
			Integer knownTagCount = app.getCurrentOrder().getKnownTagCount();
			Integer.valueOf(app.getCurrentOrder().getUnKnownTagCount());
			app.getCurrentOrder().getAantal_colli();
			boolean isTagsFinished = false;
				
			// Unknown tags may be added only once the recognized and known counts sum to zero or
			// less. For example, counts 0 and 0 allow adding, while 1 and 0 show the
			// not-associated alert.
			if ((recognizedTagCount.intValue() + knownTagCount.intValue()) <= 0) {
				isTagsFinished = true;
			}
				
			// parse returns an empty string for a record that is not a well-known text record, so
			// such tags end in showTagNotValid.
			String tagId = parse(record).trim();
			if (tagId != null && !tagId.equalsIgnoreCase("")) {
				//See if we already have this tag in the list or not.
				NFCTag nfcTag = app.getCurrentOrder().getNFCTagByNFCID(tagId);
				if (nfcTag == null) //Tag not found, its a UNKNOWN Tag.
				{
					//A new unknow NFC Tag is discovered here.
					if (isTagsFinished) {
						// The new tag is linked to both orders and stamped with the current
						// position on the load or unload side, chosen by order type; any other
						// order type leaves the ids and GPS fields unset.
						NFCTag tag = new NFCTag();
						tag.setNFCID(tagId);
						
						// order type 2: load, order type 1: unload
						if (app.getCurrentOrder().getOrderTypeId().intValue() == 2) {
							tag.setOrderIDLaad(app.getCurrentOrder().getOrderId());
							tag.setOrderIDLos(app.getCurrentOrder().getTagenOrderId());
							tag.setLaadGPS_la("" + app.getCurrentLatitude());
							tag.setLaadGPS_lo("" + app.getCurrentLongitude());
						} else if (app.getCurrentOrder().getOrderTypeId().intValue() == 1) {
							tag.setOrderIDLaad(app.getCurrentOrder().getTagenOrderId());
							tag.setOrderIDLos(app.getCurrentOrder().getOrderId());
							tag.setLosGPS_la("" + app.getCurrentLatitude());
							tag.setLosGPS_lo("" + app.getCurrentLongitude());
						}
							
						// State 0 marks a tag added by scanning; the adapter lets the user remove
						// such rows, and scanning the tag again shows the already-added alert.
						tag.setTagState(0);
						app.getCurrentOrder().addNFCTag(tag);
						updateDataSet();
					} else {						
						showNotValidNFCScanAlert();
					}		
				} else if (nfcTag.getTagState().intValue() == 1) {
					//Known Tag, but never recognisez earlier...
					nfcTag.setTagState(2);
					
					// The position at scan time goes into the load or unload GPS fields according
					// to order type, so the tag records where it was checked.
					if (app.getCurrentOrder().getOrderTypeId().intValue() == 2) {
						nfcTag.setLaadGPS_la("" + app.getCurrentLatitude());
						nfcTag.setLaadGPS_lo("" + app.getCurrentLongitude());
					} else if (app.getCurrentOrder().getOrderTypeId().intValue() == 1) {
						nfcTag.setLosGPS_la("" + app.getCurrentLatitude());
						nfcTag.setLosGPS_lo("" + app.getCurrentLongitude());
					}
					updateDataSet();
					
				} else if (nfcTag.getTagState().intValue() == 2) {
					// State 2 means the tag was already recognized, so a repeat scan changes
					// nothing and only shows an alert.
					showTagAlreadyRecognizedAlert();
				} else if (nfcTag.getTagState().intValue() == 0) {
					showUnknownTagAlreadyAddedAlert();
				}
			} else {
				showTagNotValid();
			}
		}
	}

	/**
	 * Refreshes the adapter, forces the visible rows to redraw, then re-evaluates the save button;
	 * it needs the adapter that onCreate builds only for NFC orders.
	 */
	private void updateDataSet() {
		adapter.notifyDataSetChanged();		
		getListView().invalidateViews();
		onDataSetChanged();		
	}
	
	private void showUnKnownTagWithAddOptionAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(logisticScanTagsActivity);
		
		alertDialogBuilder.setMessage(R.string.unknown_tag);
		alertDialogBuilder.setCancelable(false);
			
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				//A new unknow NFC Tag is discovered here.
				NFCTag tag = new NFCTag();
				tag.setNFCID(unknownTagSLNumberLastRead);
									
				if (app.getCurrentOrder().getOrderTypeId().intValue() == 2) {
					tag.setOrderIDLaad(app.getCurrentOrder().getOrderId());
					tag.setOrderIDLos(app.getCurrentOrder().getTagenOrderId());
					tag.setLaadGPS_la("" + app.getCurrentLatitude());
					tag.setLaadGPS_lo("" + app.getCurrentLongitude());
				} else if (app.getCurrentOrder().getOrderTypeId().intValue() == 1) {
					tag.setOrderIDLaad(app.getCurrentOrder().getTagenOrderId());
					tag.setOrderIDLos(app.getCurrentOrder().getOrderId());
					tag.setLosGPS_la("" + app.getCurrentLatitude());
					tag.setLosGPS_lo("" + app.getCurrentLongitude());
				}
									
				tag.setTagState(0);
				app.getCurrentOrder().addNFCTag(tag);
				updateDataSet();
				unknownTagSLNumberLastRead = "";
			}
		});
		alertDialogBuilder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				unknownTagSLNumberLastRead = "";
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
	private void showNotValidNFCScanAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(logisticScanTagsActivity);
		
		alertDialogBuilder.setMessage(R.string.scan_tag_not_associated_with_order);
		alertDialogBuilder.setCancelable(false);
		
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
	private void showTagAlreadyRecognizedAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(logisticScanTagsActivity);
		
		alertDialogBuilder.setMessage(R.string.known_tag_already_scanned);
		alertDialogBuilder.setCancelable(false);
		
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
	private void showUnknownTagAlreadyAddedAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(logisticScanTagsActivity);
		
		alertDialogBuilder.setMessage(R.string.unknown_tag_already_added);
		alertDialogBuilder.setCancelable(false);
		
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
	private void showTagNotValid() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(logisticScanTagsActivity);
		
		alertDialogBuilder.setMessage(R.string.tag_not_valid);
		alertDialogBuilder.setCancelable(false);
		
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}

	/**
	 * Shared by the cancel button, the back key and the home arrow. Confirming cancels all tags of
	 * the current order and restarts the task at the delivery list; Annuleren only closes the
	 * dialog.
	 */
	private void onBackButtonClick() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(logisticScanTagsActivity);
		
		alertDialogBuilder.setMessage(R.string.back_button_confirmation);
		alertDialogBuilder.setCancelable(false);
			
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				
				app.getCurrentOrder().cancelAllTags();
				
				Intent intent = new Intent(logisticScanTagsActivity, DeliveryListActivity.class);
				// CLEAR_TASK together with NEW_TASK empties the whole task before the delivery
				// list starts, so no screen beneath survives.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);
				finish();
			}
		});
		alertDialogBuilder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
	private void enableNFCTagReadMode()
	{
		mInReadMode = true;
		// Create a PendingIntent object so the Android system can
		// populate it with the details of the tag when it is scanned.
		PendingIntent pendingIntent;
		// Android 12 and later require an explicit mutability flag, and the intent must be mutable
		// so the system can add the tag extras. SINGLE_TOP delivers the tag to onNewIntent of this
		// running instance instead of starting a new one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
		else
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		
		// Declare intent filters to handle the intents that the developer wants
		// to intercept.
		IntentFilter[] intentFilters = new IntentFilter[] { new IntentFilter(
				NfcAdapter.ACTION_TAG_DISCOVERED), };
		// Enable foreground dispatch for the intent filters.
		mAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters,
				null);
	}
	
	private void disableNFCTagReadMode()
	{
		mAdapter.disableForegroundDispatch(this);
	}
	
	public String readTag(Tag tag) {
		MifareUltralight mifare = MifareUltralight.get(tag);
		try {

            mifare.connect();
            byte[] payload = mifare.readPages(7);
            return new String(payload, Charset.forName("US-ASCII"));

        } catch (IOException e) {
            Log.e("LogistikAndroid", "IOException while writing MifareUltralight message...", e);
        } finally {
            if (mifare != null) {
                try {
                    mifare.close();
                }
                catch (IOException e) {
                    Log.e("LogistikAndroid", "Error closing tag...", e);
                }
            }
        }

        return null;
	}
	
	/**
	 * Decodes an NFC text record. Byte 0 of the payload holds the encoding in bit 7 (0 gives
	 * UTF-8, 1 gives UTF-16) and the language code length in its low six bits; the language code
	 * and then the text follow. Example: status byte 0x02, then "en", then "A1" gives length 2 and
	 * UTF-8, so the text is read from index 3 for payload.length - 3 bytes, which yields "A1". A
	 * null record, any other record type, or an unsupported encoding yields "".
	 */
	public static String parse(NdefRecord record) {
		if ((record == null) || (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) || (!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))) {
			return "";
		}
		try {
			byte[] payload = record.getPayload();
			
			int languageCodeLength = 0;
			
			//get the Text Encoding
			String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
			
			//Get the Language Code
			languageCodeLength = payload[0] & 0x3F;
			
			//e.g. "en"
			new String(payload, 1, languageCodeLength, "US-ASCII");
			
			//Get the text
			return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
		} catch (UnsupportedEncodingException ex) {
			return "";
		}
	}
	
	/**
	 * Called after every change to the tag list, from updateDataSet and from NFCTagAdapter when a
	 * row is removed; the save button follows isAllTagRecognized.
	 */
	public void onDataSetChanged() {
		if(app.getCurrentOrder().isAllTagRecognized() == true) { 
			buttonSaveTags.setEnabled(true);
		} else {
			buttonSaveTags.setEnabled(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item ) {
	    // Only the home arrow is handled here, and it goes through the same leave confirmation as
	    // the back key.
	    switch(item.getItemId()) {
	    default:
	        return super.onOptionsItemSelected(item);
	    case android.R.id.home: //Here is the back arrow button clicking event. 
			onBackButtonClick();
	        return true;
	    }
	}

	private void beep(int i) {
		AudioManager volumeManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		volumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
		
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), sound);
		
		mediaPlayer.start();
	}
}
