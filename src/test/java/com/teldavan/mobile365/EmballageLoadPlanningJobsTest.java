/*
 * Robolectric tests cover the emballage overview, loading and unloading emballage, finishing a
 * ride, NFC tags, order lines and planning, each against a fresh backend. Each test drives screens
 * through AppDriver and the local helpers, then checks the store with field() and the logged
 * requests. openLoadList runs the automatic search with the default date and expects three
 * emballages with one loaded. openWerkbon goes from order 1003 to its order lines overview and on
 * to the Werkbon screen. clickMenu builds an options menu by hand and drag sends touch events,
 * both then idling the main looper. The NFC tests switch on both the NFC hardware and the package
 * manager's NFC feature before any screen is opened.
 */
package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.android.internal.view.menu.MenuBuilder;
import com.teldavan.mobile365.data.Emballage;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import backend.BackendServer;
import backend.Store;

/** Jobs 10 to 14: emballage overview, load list, NFC tags, order lines, planning. */
@RunWith(RobolectricTestRunner.class)
public class EmballageLoadPlanningJobsTest {
	/**
	 * Started for each test in setUp; one test stops it early to make an upload fail.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() throws Exception {
		// settle runs before the server stops, so any app work it drains still reaches a live
		// backend.
		AppDriver.settle();
		server.stop();
	}

	@Test
	public void emballageOverviewPerCustomerOpensItsEmballage() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_emballage_overview);
		EmballageOverviewActivity a = AppDriver.next(menu);
		ListView lv = a.getListView();
		AppDriver.waitFor(() -> lv.getAdapter() != null);
		// populateItems lays out the rows as child views, so getChildAt(0) works below.
		shadowOf(lv).populateItems();
		assertTrue(AppDriver.screenText(a).contains("Dorpsstraat 12 | 9711 AB Groningen | Aantal bakken: 2 | Leeg gemeld: 0"));
		assertEquals("3001", server.store().requests("getEmballageOverviewData").get(0).get("debnr"));
		// The first customer's button opens its emballage screen, which lists 2 items.
		lv.getChildAt(0).findViewById(R.id.buttonMeldBokkenLeeg).performClick();
		EmballageActivity emb = AppDriver.next(a);
		assertEquals(2, emb.getListAdapter().getCount());
	}

	@Test
	public void loadListIsLoadedReceivedAndFinished() throws Exception {
		LaadLijstEmballageActivity load = openLoadList();
		// openLoadList left 1 of 3 loaded; one known barcode raises it to 2.
		AppDriver.scan(load, R.id.logistic_scan_barcodescanner, "8712345000017");
		assertTrue(AppDriver.screenText(load).contains("Emballages: 3, geladen: 2"));
		// An unknown code gives a toast and an invalid-load dialog, which is confirmed; the counts
		// stay unchanged.
		AppDriver.scan(load, R.id.logistic_scan_barcodescanner, "999");
		assertEquals("Deze colli is niet bekend bij de huidig opgehaalde lijst.", ShadowToast.getTextOfLatestToast());
		AppDriver.press(AppDriver.dialog("Ongeldige lading"), AlertDialog.BUTTON_POSITIVE);
		load.findViewById(R.id.buttonSaveTags).performClick();
		AppDriver.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Activity home = AppDriver.next(load);
		assertEquals("1", field("emballage", "ID", "7001", "GELADEN"));
		// Among the UpdateEmballage requests, the one for 7001 carries laadWorkId 12;
		// findFirst().get() throws if there is none.
		assertEquals("12", server.store().requests("UpdateEmballage").stream().filter(m -> m.get("emballage_nr").equals("7001")).findFirst().get().get("laadWorkId"));

		shadowOf(home).clickMenuItem(R.id.laad_lijst_lossen);
		LaadLijstOntvangEmballageActivity receive = AppDriver.next(home);
		AppDriver.scan(receive, R.id.los_lijst_barcode_scanner, "8712345000031");
		// Scanning emballage that is not in the unload list asks first; confirming adds it, so the
		// list then holds one entry.
		AppDriver.press(AppDriver.dialog("Deze emballage staat niet in de lijst."), AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> receive.getListView().getAdapter().getCount() == 1);
		assertTrue(AppDriver.screenText(receive).contains("Gelost: 1, nog te lossen: 0"));
		receive.findViewById(R.id.buttonSaveChangesEmbaLos).performClick();
		home = AppDriver.next(receive);
		assertEquals("1", field("emballage", "ID", "7003", "LOS_MAG"));

		shadowOf(home).clickMenuItem(R.id.menu_laad_rit_afronden);
		LaadLijstAfrondenActivity finish = AppDriver.next(home);
		// The ride dialog is polled for because it may appear only after the screen has loaded its
		// rides.
		AlertDialog ritten = waitForDialog("Kies de rit die u wilt afronden.");
		AppDriver.press(ritten, AlertDialog.BUTTON_POSITIVE);
		AppDriver.press(AppDriver.dialog("Kies welke vragen u wilt beantwoorden."), AlertDialog.BUTTON_POSITIVE);
		// The answer is sent in the background, so the request log is read only once an
		// InsertAntwoord request is there.
		AppDriver.waitFor(() -> !server.store().requests("InsertAntwoord").isEmpty());
		Map<String, String> antwoord = server.store().requests("InsertAntwoord").get(0);
		assertEquals("44", antwoord.get("vraagId"));
		assertEquals("Ochtendrit Groningen", antwoord.get("opmerking"));
		// Pressing negative on the same ride dialog ends the flow at the login screen.
		AppDriver.press(ritten, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(LogisticLoginInfoScreen.class, AppDriver.next(finish).getClass());
	}

	@Test
	public void glasbokWithoutBarcodeIsLoadedByTapping() throws Exception {
		AppDriver.company(server, String.valueOf(com.teldavan.mobile365.data.DriverInfo.LDID_KAWNEER)); // fetches the emballage specs
		for (Element e : server.store().records("emballage"))
			if (Store.get(e, "ID").equals("7003")) e.removeChild(e.getElementsByTagName("BARCODE").item(0));
		LaadLijstEmballageActivity load = openLoadList();
		tapLoadIcon(load.getListView(), 7003);
		assertTrue(AppDriver.screenText(load).contains("Emballages: 3, geladen: 2"));
	}

	@Test
	public void nfcTagLoadsAnEmballageOfTheLoadListAndABarcodeScanFollows() throws Exception {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		// Both the hardware flag and the system feature are set before the screen opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		LaadLijstEmballageActivity load = openLoadList();
		// The activity's controller is taken from the shadow by reflection, so newIntent reaches
		// the running screen as a tag read would.
		ActivityController<?> c = (ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(load), "controller");
		c.newIntent(AppDriver.tag("04EE01FF01"));
		AppDriver.waitFor(() -> AppDriver.screenText(load).contains("Emballages: 3, geladen: 2"));
		// the list holds 7003, 7001, 7002: a scan of 7002 passes the entry that the tag loaded
		AppDriver.scan(load, R.id.logistic_scan_barcodescanner, "8712345000024");
		// The count stays at 2 after the scan.
		assertTrue(AppDriver.screenText(load).contains("Emballages: 3, geladen: 2"));
		load.findViewById(R.id.buttonSaveTags).performClick();
		AppDriver.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AppDriver.next(load);
		assertEquals("1", field("emballage", "ID", "7001", "GELADEN"));
	}

	@Test
	public void nfcTagsAreListedSentAndRouteTheReader() throws Exception {
		// Only order 1003 gets NFC set to 1.
		for (Element o : server.store().records("orders")) if (Store.get(o, "ORDER_ID").equals("1003")) Store.set(o, "NFC", "1");
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		DeliveryListActivity list = AppDriver.openOrder(server, 1003);
		// The list's next started intent is used to build the tag screen by hand.
		ActivityController<LogisticScanTagsActivity> c = Robolectric.buildActivity(LogisticScanTagsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		LogisticScanTagsActivity tags = c.get();
		assertTrue(AppDriver.screenText(tags).contains("Glasbok 1\n04CC03DD03"));
		// Saving stays disabled until the listed tag has been read.
		assertFalse(tags.findViewById(R.id.buttonSaveTags).isEnabled());
		c.newIntent(AppDriver.tag("04CC03DD03"));
		tags.findViewById(R.id.buttonSaveTags).performClick();
		Activity det = AppDriver.next(tags);
		AppDriver.settle();
		((EditText) det.findViewById(R.id.editTextNaamOntvanger)).setText("K. Glas");
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		CustomerSigningActivity signing = AppDriver.next(det);
		View pad = signing.findViewById(R.id.sign_overlay);
		int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Down, move and up at times 0, 10 and 20 draw one stroke through (10,10), (60,30) and
		// (110,50).
		for (int i = 0; i < 3; i++) pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action[i], 10 + 50 * i, 10 + 20 * i, 0));
		((EditText) signing.findViewById(R.id.editTextKlantNaamSigning)).setText("K. Glas");
		signing.findViewById(R.id.buttonSaveSignature).performClick();
		assertEquals(DeliveryListActivity.class, AppDriver.next(signing).getClass());
		AppDriver.waitFor(() -> !server.store().requests("UpdateNfcLaden").isEmpty());
		assertEquals("04CC03DD03", server.store().requests("UpdateNfcLaden").get(0).get("nfc_id"));
		// After signing, the read tag is sent in UpdateNfcLaden and order 1003 is marked GELADEN
		// in the store.
		assertEquals("1", field("orders", "ORDER_ID", "1003", "GELADEN"));
		AppDriver.settle();

		// Read from the delivery list, the vehicle tag opens StopWorkDayActivity and passes its id
		// as nfc_number; read right after login in the next test, the same id opens
		// StartWorkDayActivity.
		Activity day = AppDriver.next(read(list, "04AA21BB21"));
		assertEquals(StopWorkDayActivity.class, day.getClass());
		assertEquals("04AA21BB21", day.getIntent().getStringExtra("nfc_number"));
		// The emballage tag opens one emballage, 7001.
		EmballageActivity emb = AppDriver.next(read(list, "04EE01FF01"));
		AppDriver.waitFor(() -> emb.getListAdapter().getCount() == 1);
		shadowOf(emb.getListView()).populateItems();
		assertTrue(AppDriver.screenText(emb).contains("Emballage 7001"));
	}

	@Test
	public void vehicleTagStartsTheDayAndAnUnknownTagGivesTheAppsMessage() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		Activity day = AppDriver.next(read(menu, "04AA21BB21"));
		assertEquals(StartWorkDayActivity.class, day.getClass());
		AppDriver.settle();
		// An unknown tag id leads back to the login screen with the tag_not_associated toast.
		assertEquals(LogisticLoginInfoScreen.class, AppDriver.next(read(menu, "04FF99")).getClass());
		assertEquals(menu.getString(R.string.tag_not_associated), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderLinesWithPullDownValuesAreSent() throws Exception {
		OrderRegelActivity bon = openWerkbon();
		GridView grid = bon.findViewById(R.id.gridViewOrderRegel);
		assertTrue(AppDriver.screenText(bon).contains("Aantal | Kies | Artikel | Brood | Prijs"));
		// The first cell's checkbox opens a number picker dialog; 3 is set and confirmed.
		grid.getChildAt(0).findViewById(R.id.buttonCheckbox).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPickerDialog)).setValue(3);
		picker.findViewById(R.id.buttonNrPickerDialog).performClick();
		((Spinner) grid.getChildAt(1).findViewById(R.id.spinnerBonWaarde)).setSelection(1);
		((EditText) grid.getChildAt(2).findViewById(R.id.editTextOrderRegelValue)).setText("12.50");
		clickMenu(bon, "Opslaan");
		OrderRegelOverviewActivity overview = AppDriver.next(bon);
		assertTrue(AppDriver.screenText(overview).contains("Aantal | Artikel | Prijs | 3 | Banket"));
		clickMenu(overview, "Accorderen op afstand");
		AppDriver.press(AppDriver.dialog("Weet u dit zeker?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(DeliveryListActivity.class, AppDriver.next(overview).getClass());
		// SendOrderRegelMail is waited for before the InsertOrderRegelData log is read.
		AppDriver.waitFor(() -> !server.store().requests("SendOrderRegelMail").isEmpty());
		Map<String, String> line = server.store().requests("InsertOrderRegelData").get(0);
		assertEquals("3 Banket 1250", line.get("aantallen") + " " + line.get("omschrijving") + " " + line.get("prijs"));
		// Remote approval puts order 1003 on status 6.
		assertEquals("6", field("orders", "ORDER_ID", "1003", "ORDER_STATUS_ID"));
	}

	@Test
	public void anApprovalThatIsNotSentIsNotReportedAsSent() throws Exception {
		OrderRegelActivity bon = openWerkbon();
		((Spinner) ((GridView) bon.findViewById(R.id.gridViewOrderRegel)).getChildAt(1).findViewById(R.id.spinnerBonWaarde)).setSelection(1);
		clickMenu(bon, "Opslaan");
		OrderRegelOverviewActivity overview = AppDriver.next(bon);
		// The server stops before approval, so the upload must fail: the failure toast shows and
		// the success text never does.
		server.stop();
		clickMenu(overview, "Accorderen op afstand");
		AppDriver.press(AppDriver.dialog("Weet u dit zeker?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(DeliveryListActivity.class, AppDriver.next(overview).getClass());
		assertTrue(ShadowToast.showedToast(overview.getString(R.string.data_upload_failed_unknown_error)));
		assertFalse(ShadowToast.showedToast("De opdracht is afgesloten en de bon is verstuurd naar de klant."));
	}

	@Test
	public void orderLinesOpenWhenTheServerHasNoFields() throws Exception {
		// Every regelinformatie record is removed, so the server returns no fields.
		for (Element e : server.store().records("regelinformatie")) e.getParentNode().removeChild(e);
		Activity det = AppDriver.next(AppDriver.openOrder(server, 1003));
		AppDriver.settle();
		// The count taken before the click shows that the button sends exactly one more
		// GetRegelInformatie request.
		int asked = server.store().requests("GetRegelInformatie").size();
		det.findViewById(R.id.buttonOrderRegel).performClick();
		OrderRegelOverviewActivity overview = AppDriver.next(det);
		assertEquals(asked + 1, server.store().requests("GetRegelInformatie").size());
		assertFalse(overview.isFinishing());
	}

	@Test
	public void anAmountPickerClosedWithoutChoosingSavesNoAmount() throws Exception {
		OrderRegelActivity bon = openWerkbon();
		GridView grid = bon.findViewById(R.id.gridViewOrderRegel);
		grid.getChildAt(0).findViewById(R.id.buttonCheckbox).performClick();
		// The picker is cancelled instead of confirmed, so the overview shows a dash for the
		// amount.
		ShadowDialog.getLatestDialog().cancel();
		((Spinner) grid.getChildAt(1).findViewById(R.id.spinnerBonWaarde)).setSelection(1);
		((EditText) grid.getChildAt(2).findViewById(R.id.editTextOrderRegelValue)).setText("12.50");
		clickMenu(bon, "Opslaan");
		OrderRegelOverviewActivity overview = AppDriver.next(bon);
		assertTrue(AppDriver.screenText(overview).contains("Aantal | Artikel | Prijs | - | Banket"));
	}

	@Test
	public void anEmptyPriceSavedInTheOverviewKeepsTheLinesPrice() throws Exception {
		OrderRegelActivity bon = openWerkbon();
		GridView grid = bon.findViewById(R.id.gridViewOrderRegel);
		((Spinner) grid.getChildAt(1).findViewById(R.id.spinnerBonWaarde)).setSelection(1);
		((EditText) grid.getChildAt(2).findViewById(R.id.editTextOrderRegelValue)).setText("12.50");
		clickMenu(bon, "Opslaan");
		OrderRegelOverviewActivity overview = AppDriver.next(bon);
		overview.findViewById(R.id.textViewValuePrijs).performClick();
		// Confirming the price dialog with nothing typed keeps the price at 12.5.
		AppDriver.press(AppDriver.dialog("Voer hier een waarde voor de Prijs in"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppDriver.screenText(overview).contains("| Banket | $12.5"));
	}

	@Test
	public void newOrderSequenceIsPlannedAndMailed() throws Exception {
		PlanningOrdersActivity p = openPlanning();
		// Row 1 is dropped on row 0, moving Bloemenhuis Lelie to the top.
		drag(p.getListView(), 1, 0);
		assertTrue(AppDriver.screenText(p).contains("1 | Bloemenhuis Lelie | Herestraat 40, Groningen | 08:00 - 12:00 | 2 | Bakkerij Bos"));
		clickMenu(p, "Bevestig planning");
		AppDriver.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AppDriver.next(p);
		assertEquals(3, server.store().requests("bevestig_mail_with_updates").size());
		assertEquals(3, server.store().records("mails").size());
		// The new sequence numbers are 1 for 1002, 2 for 1001 and 3 for 1003.
		assertEquals("1 2 3", field("orders", "ORDER_ID", "1002", "VOLG_NR") + " " + field("orders", "ORDER_ID", "1001", "VOLG_NR") + " " + field("orders", "ORDER_ID", "1003", "VOLG_NR"));
	}

	@Test
	public void orderBeforeAnEarlierTimeBlockIsRefused() throws Exception {
		PlanningOrdersActivity p = openPlanning();
		// Moving row 0 below row 2 breaks a time block, so a dialog naming Bakkerij Bos appears
		// and nothing is started or sent.
		drag(p.getListView(), 0, 2);
		clickMenu(p, "Bevestig planning");
		AppDriver.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertNotNull(AppDriver.dialog("Bakkerij Bos"));
		assertNull(shadowOf(p).getNextStartedActivity());
		assertTrue(server.store().requests("bevestig_mail_with_updates").isEmpty());
	}

	/** Opens the load list from the menu and fetches the vehicle's emballage of today. */
	private static LaadLijstEmballageActivity openLoadList() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.laad_lijsten_pilk);
		// The menu item opens a screen that in turn opens the load list, so next is taken twice.
		LaadLijstEmballageActivity load = AppDriver.next(AppDriver.next(menu));
		AppDriver.settle();
		shadowOf(load).clickMenuItem(R.id.logistic_scan_auto_zoeken);
		AppDriver.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The date picker is confirmed with its preset date.
		AppDriver.press((DatePickerDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> load.getListView().getAdapter().getCount() == 3);
		// Callers count from this state: 3 emballages, 1 of them loaded.
		assertTrue(AppDriver.screenText(load).contains("Emballages: 3, geladen: 1"));
		return load;
	}

	/** Opens the order lines of order 1003 and the Werkbon screen from there. */
	private OrderRegelActivity openWerkbon() throws Exception {
		Activity det = AppDriver.next(AppDriver.openOrder(server, 1003));
		AppDriver.settle();
		det.findViewById(R.id.buttonOrderRegel).performClick();
		OrderRegelOverviewActivity overview = AppDriver.next(det);
		clickMenu(overview, "Werkbon");
		return AppDriver.next(overview);
	}

	private PlanningOrdersActivity openPlanning() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		AppDriver.settle();
		shadowOf(menu).clickMenuItem(R.id.menu_planningOrder);
		PlanningOrdersActivity p = AppDriver.next(menu);
		// The planning rows load in the background; the poll waits until three rows are laid out.
		AppDriver.waitFor(() -> p.getListView().getChildCount() == 3);
		return p;
	}

	/**
	 * Returns the field of the first record in the section whose key field equals id, or null when
	 * no record matches.
	 */
	private String field(String section, String key, String id, String field) {
		for (Element e : server.store().records(section)) if (Store.get(e, key).equals(id)) return Store.get(e, field);
		return null;
	}

	private static AlertDialog waitForDialog(String text) throws Exception {
		AlertDialog[] d = new AlertDialog[1];
		AppDriver.waitFor(() -> {
			try {
				// AppDriver.dialog throws AssertionError while no matching dialog shows, which
				// counts here as not yet there; the array lets the lambda keep what it found.
				return (d[0] = AppDriver.dialog(text)) != null;
			} catch (AssertionError e) {
				return false;
			}
		});
		return d[0];
	}

	/** Taps the load icon of the list's row for this emballage. */
	private static void tapLoadIcon(ListView lv, long emballageNr) {
		shadowOf(lv).populateItems();
		// Child i is paired with adapter position i, which holds only while the first row is at
		// position 0; when no row matches, the test fails.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (((Emballage) lv.getItemAtPosition(i)).getEmballageNr() == emballageNr) {
				lv.getChildAt(i).findViewById(R.id.imageButtonAddEmba).performClick();
				return;
			}
		fail("no row for " + emballageNr);
	}

	/** The system starts the NFC reader for a tag held to the device. */
	private static NFCReaderActivity read(Activity from, String id) {
		// The tag intent is aimed at NFCReaderActivity with the given screen as context, as the
		// system would deliver it.
		return Robolectric.buildActivity(NFCReaderActivity.class, AppDriver.tag(id).setClass(from, NFCReaderActivity.class)).setup().get();
	}

	/** Builds and prepares the screen's options menu as its window does and picks the shown item with this title. */
	private static void clickMenu(Activity a, String title) {
		MenuBuilder m = new MenuBuilder(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		MenuItem item = null;
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).isVisible() && m.getItem(i).getTitle().toString().equals(title)) item = m.getItem(i);
		assertNotNull(title, item);
		// performItemAction runs the item's own action; when it returns false, the activity's
		// onOptionsItemSelected handles the item.
		if (!m.performItemAction(item, 0)) a.onOptionsItemSelected(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a row by its handle (the row's start) and lets go over another row. */
	private static void drag(ListView lv, int from, int to) {
		View a = lv.getChildAt(from), b = lv.getChildAt(to);
		// Down lands mid-height of the from row, and move and up mid-height of the target row;
		// with rows 100 px tall starting at 0, drag(lv, 1, 0) goes from y 150 to y 50.
		float[] ys = {a.getTop() + a.getHeight() / 2f, b.getTop() + b.getHeight() / 2f, b.getTop() + b.getHeight() / 2f};
		int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// x stays at 5, at the row's start where the handle is, with event times 0, 10 and 20.
		for (int i = 0; i < 3; i++) lv.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, act[i], 5, ys[i], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
