/*
 * Robolectric tests for the customer signature and the emballage screens, each run against a fresh
 * local backend. login() logs in and downloads the day's orders into the app's database with the
 * app's own order-list task. It also sets the app field, so deliver, openScan and any test reading
 * app must call it first. Tests then make an order current on LogisticAndroidApp and open a screen
 * with the flags its callers use and no extras. They drive dialogs, list rows, touches or scans
 * through the small helpers, and check the backend through field and its request logs.
 */
package com.teldavan.mobile365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.Order;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;

import backend.BackendServer;
import backend.Store;

/** Jobs 8 and 9: the customer's signature, the emballage of an order. */
@RunWith(RobolectricTestRunner.class)
public class SignatureAndEmballageJobsTest {
	private BackendServer server;
	/**
	 * Set by login(), and null until then.
	 */
	private LogisticAndroidApp app;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() throws Exception {
		AppDriver.settle();
		server.stop();
	}

	/** Logs in and fetches the day's orders with the app's order-list task (it caches them in the database). */
	private Activity login() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		app = (LogisticAndroidApp) menu.getApplication();
		Calendar c = Calendar.getInstance();
		// The one-element array lets the callback lambda flip the flag that the wait polls.
		boolean[] done = {false};
		// Calendar months start at 0, hence the +1; March, for example, gives 3.
		new DownloadServerASyncTasks(app).new RetriveOrdersListTask(menu, r -> done[0] = true,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).execute();
		AppDriver.waitFor(() -> done[0]);
		return menu;
	}

	/** Marks the orders delivered and current as the delivery list's multiple delivery does. */
	private void deliver(int... ids) {
		// For each id in order, adds it to the multiple-delivery set, saves status 4 locally and
		// makes it the current order. So deliver(1001, 1002) leaves 1002 current.
		for (int id : ids) {
			app.addOrderIdForMultipleDeliveries(id);
			Order o = app.getDataManager().getOrderByOrderId(id);
			o.setStatus_id(4);
			app.getDataManager().updateOrder(o);
			app.setCurrentOrder(o);
		}
	}

	/** Opens a screen with the intent its callers use (no extras). */
	private static <T extends Activity> T open(Class<T> cls) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		// No extras are set, so the screen works from app state such as the current order.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * Clicks a button of the newest AlertDialog, then idles the main looper so work the click
	 * posted has run before the next check.
	 */
	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapRow(ListView list, int row) {
		// populateItems lays out the list's rows as child views; without it getChildAt would have
		// nothing to click. The row argument is a child index.
		shadowOf(list).populateItems();
		list.getChildAt(row).performClick();
	}

	private static Intent started(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity hands out each intent once, so the one found is kept in the array
		// rather than read again.
		AppDriver.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private String field(String section, String idField, String id, String field) {
		// Returns the given field of the first record in the section whose idField equals id, or
		// null when no record matches.
		for (Element e : server.store().records(section))
			if (Store.get(e, idField).equals(id)) return Store.get(e, field);
		return null;
	}

	/** Opens the signing screen as its callers do, draws a stroke with the finger, fills the name and saves. */
	private static CustomerSigningActivity sign(String name) {
		CustomerSigningActivity signing = open(CustomerSigningActivity.class);
		View pad = signing.findViewById(R.id.sign_overlay);
		// A down, move and up stroke at 0, 10 and 20 ms through (10,10), (60,30) and (110,50), as
		// x grows by 50 and y by 20 per step.
		int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++)
			pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action[i], 10 + 50 * i, 10 + 20 * i, 0));
		((EditText) signing.findViewById(R.id.editTextKlantNaamSigning)).setText(name);
		signing.findViewById(R.id.buttonSaveSignature).performClick();
		return signing;
	}

	@Test
	public void customerSignsForTwoOrdersAndBothAreUploaded() throws Exception {
		// Sets this flag on every driver before logging in, so the driver info the app fetches
		// carries it.
		for (Element d : server.store().records("drivers")) Store.set(d, "PLANNING_MAIL_GEEN_BEVESTIG", "1");
		login();
		deliver(1001, 1002);
		CustomerSigningActivity signing = sign("J. Bos");
		// the signing screen holds the upload worker off until it is destroyed, as after finish() on a device,
		// here once its own uploads and mails are done
		AppDriver.waitFor(signing::isFinishing);
		AppDriver.settle();
		((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(signing), "controller")).destroy();

		// After the screen ends, the next screen is the delivery list.
		assertEquals(DeliveryListActivity.class, AppDriver.next(signing).getClass());
		androidx.work.WorkManager.awaitIdle(); // the list's upload pass, then the status tasks it queued
		AppDriver.settle();
		for (String id : new String[] {"1001", "1002"}) {
			// Both orders must reach the server with status 4, the receiver's name and a non-empty
			// signature image at handtekening/<id>.png. Their local update status of 0 contrasts
			// with 1 in the offline test, where nothing was uploaded.
			assertEquals("4", field("orders", "ORDER_ID", id, "ORDER_STATUS_ID"));
			assertEquals("J. Bos", field("orders", "ORDER_ID", id, "NAAM_ONTVANGER"));
			assertTrue(server.store().files.get("handtekening/" + id + ".png").length > 0);
			assertEquals(0, (int) app.getDataManager().getOrderByOrderId(Integer.parseInt(id)).getUpdatestatus());
		}
		// the confirmation mail announces the next order still to deliver
		assertEquals("P5W1C6", server.store().requests("MailBevestiging").get(0).get("order_key"));
	}

	@Test
	public void savingTheSignatureTwiceUploadsTheOrderOnce() throws Exception {
		login();
		deliver(1001);
		CustomerSigningActivity signing = sign("J. Bos");
		// A second click on save follows the first. The wait for the started screen and settle let
		// both clicks run to the end before the request count is taken, which must be one.
		signing.findViewById(R.id.buttonSaveSignature).performClick();
		started(signing);
		AppDriver.settle();
		assertEquals(1, server.store().requests("UpdateOrderStatus").size());
	}

	@Test
	public void signatureNeedsANameAndIsKeptOnTheDeviceWhenOffline() throws Exception {
		login();
		deliver(1001);
		// A two-letter name is refused with the missing-name message.
		sign("ab");
		assertEquals(app.getString(R.string.geen_naam_ontvanger_error), ShadowToast.getTextOfLatestToast());

		// A null active network makes the device look offline to the app.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CustomerSigningActivity signing = sign("J. Bos");
		assertEquals(DeliveryListActivity.class.getName(), started(signing).getComponent().getClassName());
		// Offline, the order keeps update status 1 and an image file name made of the entered name
		// followed by _1001.png. No status update reaches the server.
		Order o = app.getDataManager().getOrderByOrderId(1001);
		assertEquals(1, (int) o.getUpdatestatus());
		assertEquals("J. Bos_1001.png", o.getNaam_ontvanger_img_file());
		assertTrue(server.store().requests("UpdateOrderStatus").isEmpty());
	}

	@Test
	public void orderEmballageIsTakenScannedAndUploaded() throws Exception {
		login();
		// Order 1001 is made current without changing its status; it has two emballage rows.
		app.setCurrentOrder(app.getDataManager().getOrderByOrderId(1001));
		EmballageActivity emba = open(EmballageActivity.class);
		ListView list = emba.getListView();
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
		// Tapping row 0 and confirming marks that colli as taken along. Saving then returns to the
		// order's detail screen and sets STATUS_MEEGENOMEN and OUD_GLAS to 1 for record 7001 on
		// the server.
		tapRow(list, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		emba.findViewById(R.id.buttonEmballageOpslaan).performClick();
		assertEquals(DeliveryDetailActivity.class.getName(), started(emba).getComponent().getClassName());
		assertEquals("1", field("emballage", "ID", "7001", "STATUS_MEEGENOMEN"));
		assertEquals("1", field("emballage", "ID", "7001", "OUD_GLAS"));

		LogisticScanEmbaActivity scan = scanScreen();
		// Each scanned barcode of the order is confirmed in a dialog; after both, the counter
		// reads 2 delivered out of 2.
		for (String barcode : new String[] {"8712345000017", "8712345000024"}) {
			AppDriver.scan(scan, R.id.logistic_scan_barcodescanner, barcode);
			answer(AlertDialog.BUTTON_POSITIVE);
		}
		assertTrue(AppDriver.screenText(scan).contains("Emballages: 2, geleverd: 2"));
		// Saving the tags moves on to the signature and sets the current order's status to 4. It
		// also uploads one UpdateEmballage with geladen 1 per scanned colli, two here, and marks
		// 7001 as GELADEN.
		scan.findViewById(R.id.buttonSaveTags).performClick();
		assertEquals(CustomerSigningActivity.class, AppDriver.next(scan).getClass());
		assertEquals(4, (int) app.getCurrentOrder().getStatus_id());
		assertEquals("1", field("emballage", "ID", "7001", "GELADEN"));
		assertEquals(2, server.store().requests("UpdateEmballage").stream().filter(r -> "1".equals(r.get("geladen"))).count());
	}

	/** Logs in and opens the emballage scan screen of order 1001 (two bakken) while it is being delivered. */
	private LogisticScanEmbaActivity openScan() throws Exception {
		login();
		app.setCurrentOrder(app.getDataManager().getOrderByOrderId(1001));
		return scanScreen();
	}

	/** Opens the scan screen of the current order, being delivered, once its two bakken are listed. */
	private LogisticScanEmbaActivity scanScreen() throws Exception {
		// Status 3 is set on the in-memory current order only, not saved through the data manager
		// as deliver does; the screen reads the current order from the app.
		app.getCurrentOrder().setStatus_id(3);
		LogisticScanEmbaActivity scan = open(LogisticScanEmbaActivity.class);
		// The adapter is set asynchronously, so it may still be null when the wait starts.
		AppDriver.waitFor(() -> scan.getListView().getAdapter() != null && scan.getListView().getAdapter().getCount() == 2);
		return scan;
	}

	@Test
	public void aColliFoundOnTheServerIsAddedToTheOrderOnce() throws Exception {
		LogisticScanEmbaActivity scan = openScan();
		// A barcode not among the order's two is looked up on the server and added once confirmed.
		// The list must then hold exactly three entries, not the colli twice.
		AppDriver.scan(scan, R.id.logistic_scan_barcodescanner, "8712345000031");
		answer(AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> AppDriver.screenText(scan).contains("Emballages: 3"));
		assertEquals(3, app.getCurrentOrder().getLstEmba().size());
	}

	@Test
	public void aDeliveredColliTakenBackIsNoLongerDelivered() throws Exception {
		LogisticScanEmbaActivity scan = openScan();
		AppDriver.scan(scan, R.id.logistic_scan_barcodescanner, "8712345000017");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppDriver.screenText(scan).contains("Emballages: 2, geleverd: 1"));
		// Taking back the delivered colli lowers the delivered count to 0 while the total stays 2.
		scan.removeEmbaFromOrder(app.getCurrentOrder().getLstEmba().get(0)); // the row's "not delivered" button
		assertTrue(AppDriver.screenText(scan).contains("Emballages: 2, geleverd: 0"));
	}

	@Test
	public void anUnknownTagThatIsNoNumberIsLookedUp() throws Exception {
		// The company id is switched before login to one of DriverInfo's LDID constants.
		AppDriver.company(server, String.valueOf(com.teldavan.mobile365.data.DriverInfo.LDID_PILKINGTON_AT));
		LogisticScanEmbaActivity scan = openScan();
		// Delivers an NFC tag intent whose id contains letters. The screen must ask the server
		// about it, sending the id as nfc_db_id.
		scan.onNewIntent(AppDriver.tag("04AB12CD34"));
		AppDriver.waitFor(() -> !server.store().requests("GetEmballageWithNfc").isEmpty());
		assertEquals("04AB12CD34", server.store().requests("GetEmballageWithNfc").get(0).get("nfc_db_id"));
	}

	@Test
	public void laslijstColliOfACustomerWithALetteredReferenceIsDelivered() throws Exception {
		// Moves spec id 1 to 34 and re-points the emballage records that used spec 1, so the
		// order's colli carry spec 34.
		for (Element e : server.store().records("emballagespecs")) if (Store.get(e, "ID").equals("1")) Store.set(e, "ID", "34");
		for (Element e : server.store().records("emballage")) if (Store.get(e, "EMBALLAGE_SPECS_ID").equals("1")) Store.set(e, "EMBALLAGE_SPECS_ID", "34");
		AppDriver.company(server, String.valueOf(com.teldavan.mobile365.data.DriverInfo.LDID_KAWNEER));
		login();
		Order order = app.getDataManager().getOrderByOrderId(1001);
		// Status 3 and a customer reference containing letters are set on the in-memory order
		// only.
		order.setStatus_id(3);
		order.setKlanten_ref("K3001");
		app.setCurrentOrder(order);
		LogisticScanEmbaActivity scan = open(LogisticScanEmbaActivity.class);
		// The screen is opened without waiting for its list; settle after each scan lets that
		// scan's lookup finish before the next one.
		for (String barcode : new String[] {"8712345000017", "8712345000024"}) { // each is looked up on the server
			AppDriver.scan(scan, R.id.logistic_scan_barcodescanner, barcode);
			answer(AlertDialog.BUTTON_POSITIVE);
			AppDriver.settle();
		}
		scan.findViewById(R.id.buttonSaveTags).performClick();
		assertEquals(CustomerSigningActivity.class, AppDriver.next(scan).getClass());
	}

	@Test
	public void aPhotoCancelledAfterTheScreenWasRecreatedIsDeleted() throws Exception {
		LogisticScanEmbaActivity scan = openScan();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// Starting the photo first adds an entry to the photo list. The screen is then recreated,
		// and the cancelled result with request code 101 reaches the new instance, which must
		// still delete that entry.
		scan.startPhotoForEmba(app.getCurrentOrder().getLstEmba().get(0));
		assertEquals(1, app.getDataManager().getFotoList().size());
		ActivityController<?> c = (ActivityController<?>) ReflectionHelpers.getField(shadowOf(scan), "controller");
		((LogisticScanEmbaActivity) c.recreate().get()).onActivityResult(101, Activity.RESULT_CANCELED, null);
		assertTrue(app.getDataManager().getFotoList().isEmpty());
	}

	@Test
	public void deliveringAnOrderWithEmballageOpensTheScanScreen() throws Exception {
		AppDriver.company(server, String.valueOf(com.teldavan.mobile365.data.DriverInfo.LDID_ROLLECATE)); // scans an order's emballage on delivering
		// Removes every vragenpaden record from its parent, so the backend serves no question
		// paths.
		for (Element p : server.store().records("vragenpaden")) p.getParentNode().removeChild(p); // and asks no questions
		login();
		app.setCurrentOrder(app.getDataManager().getOrderByOrderId(1001)); // two bakken
		DeliveryDetailActivity det = open(DeliveryDetailActivity.class);
		((EditText) det.findViewById(R.id.editTextNaamOntvanger)).setText("P. Bos");
		// Confirming the receiver's name on an order with emballage must start the scan screen.
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		assertEquals(LogisticScanEmbaActivity.class.getName(), started(det).getComponent().getClassName());
	}

	@Test
	public void emptyEmballageIsReportedFromTheOverview() throws Exception {
		Activity menu = login();
		shadowOf(menu).clickMenuItem(R.id.menu_emballage_overview);
		EmballageOverviewActivity overview = AppDriver.next(menu);
		AppDriver.waitFor(() -> overview.getListView().getAdapter() != null);
		shadowOf(overview.getListView()).populateItems();
		// The first overview row's report-empty button opens the emballage screen, where row 1 is
		// tapped and the dialog is answered with the negative button.
		overview.getListView().getChildAt(0).findViewById(R.id.buttonMeldBokkenLeeg).performClick();
		EmballageActivity emba = AppDriver.next(overview);
		tapRow(emba.getListView(), 1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		emba.findViewById(R.id.buttonEmballageOpslaan).performClick();
		// Saving returns to the overview and sets record 7002 to STATUS 2 and OUD_GLAS 2 with a
		// DATUM_LEEG, while 7001 stays at STATUS 1.
		assertEquals(EmballageOverviewActivity.class.getName(), started(emba).getComponent().getClassName());
		assertEquals("2", field("emballage", "ID", "7002", "STATUS"));
		assertEquals("2", field("emballage", "ID", "7002", "OUD_GLAS"));
		assertTrue(!field("emballage", "ID", "7002", "DATUM_LEEG").isEmpty());
		assertEquals("1", field("emballage", "ID", "7001", "STATUS"));
	}
}
