package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EmballageLoadPlanningJobsTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity open(int menuItem) throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(menuItem);
		return AppDriver.next(menu);
	}

	@Test
	public void emballageOverview() throws Exception {
		EmballageOverviewActivity a = (EmballageOverviewActivity) open(R.id.menu_emballage_overview);
		ListView lv = a.getListView();
		AppDriver.waitFor(() -> lv.getAdapter() != null);
		shadowOf(lv).populateItems();
		System.out.println("SCREEN " + AppDriver.screenText(a));
		lv.getChildAt(0).findViewById(R.id.buttonMeldBokkenLeeg).performClick();
		Activity emb = AppDriver.next(a);
		System.out.println("SCREEN " + AppDriver.screenText(emb));
	}

	private static void answer(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void scan(Activity a, String code) {
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", req.getAction());
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
	}

	@Test
	public void loadList() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.laad_lijsten_pilk);
		LaadLijstEmballageActivity a = AppDriver.next(AppDriver.next(menu));
		shadowOf(a).clickMenuItem(R.id.logistic_scan_auto_zoeken);
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		answer((DatePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> a.getListView().getAdapter().getCount() > 0);
		System.out.println("SCREEN " + AppDriver.screenText(a));
		shadowOf(a).clickMenuItem(R.id.logistic_scan_barcodescanner);
		scan(a, "8712345000017");
		System.out.println("SCREEN " + AppDriver.screenText(a) + " TOAST " + ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(R.id.logistic_scan_barcodescanner);
		scan(a, "999");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " DIALOG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		a.findViewById(R.id.buttonSaveTags).performClick();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> !server.store().requests("UpdateEmballage").isEmpty());
		System.out.println("REQ " + server.store().requests("UpdateEmballage"));
		Activity home = AppDriver.next(a);
		System.out.println("HOME " + home);

		shadowOf(home).clickMenuItem(R.id.laad_lijst_lossen);
		LaadLijstOntvangEmballageActivity los = AppDriver.next(home);
		shadowOf(los).clickMenuItem(R.id.los_lijst_barcode_scanner);
		scan(los, "8712345000031");
		System.out.println("DIALOG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> los.getListView().getAdapter().getCount() > 0);
		System.out.println("SCREEN " + AppDriver.screenText(los));
		los.findViewById(R.id.buttonSaveChangesEmbaLos).performClick();
		home = AppDriver.next(los);
		System.out.println("REQ " + server.store().requests("UpdateEmballage"));

		shadowOf(home).clickMenuItem(R.id.menu_laad_rit_afronden);
		LaadLijstAfrondenActivity af = AppDriver.next(home);
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog ritten = ShadowAlertDialog.getLatestAlertDialog();
		answer(ritten, DialogInterface.BUTTON_POSITIVE);
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		System.out.println("REQ " + server.store().requests("InsertAntwoord") + " TOAST " + ShadowToast.getTextOfLatestToast());
		answer(ritten, DialogInterface.BUTTON_NEGATIVE);
		System.out.println("HOME " + AppDriver.next(af));
	}

	private static Intent tag(String id) {
		android.nfc.NdefMessage m = new android.nfc.NdefMessage(android.nfc.NdefRecord.createTextRecord("nl", id));
		return new Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[] {m});
	}

	@Test
	public void nfcTags() throws Exception {
		for (org.w3c.dom.Element o : server.store().records("orders")) {
			backend.Store.set(o, "MAIL_BEVESTIGING", "1");
			if (backend.Store.get(o, "ORDER_ID").equals("1003")) backend.Store.set(o, "NFC", "1");
		}
		for (org.w3c.dom.Element d : server.store().records("drivers")) backend.Store.set(d, "ORDER_REGEL", "0");
		org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_urenregistratie);
		Activity start = AppDriver.next(menu);
		AppDriver.waitFor(() -> ((android.widget.Spinner) start.findViewById(R.id.autoList)).getCount() > 0);
		((android.widget.EditText) start.findViewById(R.id.editTextMilleage)).setText("120600");
		start.findViewById(R.id.buttonStartWork).performClick();
		AppDriver.waitFor(() -> shadowOf(start).getNextStartedActivity() != null);
		shadowOf(menu).clickMenuItem(R.id.menu_rittenstaat);
		DeliveryListActivity list = AppDriver.next(menu);
		AppDriver.waitFor(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() >= 3);
		int pos = 0;
		while (!(list.getListView().getAdapter().getItem(pos) instanceof com.teldavan.mobile365.data.Order o && o.getOrderId() == 1003)) pos++;
		list.getListView().performItemClick(null, pos, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<LogisticScanTagsActivity> c = org.robolectric.Robolectric.buildActivity(LogisticScanTagsActivity.class, next).setup();
		System.out.println("TAGS " + AppDriver.screenText(c.get()) + c.get().findViewById(R.id.buttonSaveTags).isEnabled());
		System.out.println("TOASTNFC " + ShadowToast.getTextOfLatestToast());
		c.newIntent(tag("04CC03DD03"));
		System.out.println("TAGS " + AppDriver.screenText(c.get()) + c.get().findViewById(R.id.buttonSaveTags).isEnabled());
		c.get().findViewById(R.id.buttonSaveTags).performClick();
		Activity det = AppDriver.next(c.get());
		AppDriver.settle();
		System.out.println("DET " + AppDriver.screenText(det));
		((android.widget.EditText) det.findViewById(R.id.editTextNaamOntvanger)).setText("K. Glas");
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		CustomerSigningActivity signing = AppDriver.next(det);
		android.view.View pad = signing.findViewById(R.id.sign_overlay);
		int[] action = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++)
			pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10, action[i], 10 + 50 * i, 10 + 20 * i, 0));
		((android.widget.EditText) signing.findViewById(R.id.editTextKlantNaamSigning)).setText("K. Glas");
		signing.findViewById(R.id.buttonSaveSignature).performClick();
		AppDriver.waitFor(() -> !server.store().requests("UpdateNfcLaden").isEmpty());
		System.out.println("REQ " + server.store().requests("UpdateNfcLaden"));
		AppDriver.settle();

		NFCReaderActivity r = org.robolectric.Robolectric.buildActivity(NFCReaderActivity.class, tag("04AA21BB21").setClass(menu, NFCReaderActivity.class)).setup().get();
		Activity day = AppDriver.next(r);
		System.out.println("DAY " + day + " " + day.getIntent().getStringExtra("nfc_number") + AppDriver.screenText(day));
		r = org.robolectric.Robolectric.buildActivity(NFCReaderActivity.class, tag("04EE01FF01").setClass(menu, NFCReaderActivity.class)).setup().get();
		EmballageActivity emb = AppDriver.next(r);
		AppDriver.waitFor(() -> emb.getListAdapter().getCount() > 0);
		System.out.println("EMB " + emb + AppDriver.screenText(emb));
	}
}
