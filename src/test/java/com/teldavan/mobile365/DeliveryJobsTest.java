/*
 * Robolectric tests drive the delivery list and delivery detail screens against a local backend,
 * then check the app's data manager and the backend store's records and logged requests. start
 * marks every backend order with MAIL_BEVESTIGING before a test runs, and stop calls
 * AppDriver.settle before stopping the server. The helpers chain: openList logs in and opens the
 * list, open clicks an order's row and calls answerQuestions, and answerQuestions hands back the
 * recreated screen through renewed. The app field is set only in openList, so a test that reads it
 * must first pass through openList or open.
 */
package com.teldavan.mobile365;

import static com.teldavan.mobile365.AppDriver.dialog;
import static com.teldavan.mobile365.AppDriver.recreated;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import backend.BackendServer;
import backend.Store;

import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.utility.FloatingActionButton;

/** Jobs 6 and 7: the delivery list and delivering an order. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {
	/**
	 * Started fresh for each test in start; tests read its store for order records, request logs
	 * and uploaded files.
	 */
	private BackendServer server;
	/**
	 * Null until openList takes it from the menu activity's application.
	 */
	private LogisticAndroidApp app;

	@Before
	public void start() throws Exception {
		server = AppDriver.startBackend();
		// this company confirmed today's planning earlier
		for (Element o : server.store().records("orders")) Store.set(o, "MAIL_BEVESTIGING", "1");
	}

	@After
	public void stop() throws Exception {
		// settle runs before the server stops, so any app work it drains still reaches a live
		// backend.
		AppDriver.settle();
		server.stop();
	}

	@Test
	public void deliveryListShowsSortedCachedOrdersAndDeliversSeveral() throws Exception {
		DeliveryListActivity list = openList();
		assertTrue(AppDriver.screenText(list).contains("Opdrachten: 3 | Glashandel Assen"));
		// The store holds 1001 at index 0 and 1002 at index 1 (as other tests read them), so the
		// list does not show orders in store order.
		assertEquals(List.of(1003, 1002, 1001), ids(list));
		LocalDate d = LocalDate.now();
		// The same three orders are in the app's cache under today's year, month and day.
		assertEquals(3, app.getOrderListFromCache(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).size());

		ListView lv = list.getListView();
		// getView with a null convertView builds a fresh row view for rows 0 and 1, which are
		// orders 1003 and 1002, and its checkbox is clicked there.
		for (int row : new int[] {0, 1})
			lv.getAdapter().getView(row, null, lv).findViewById(R.id.checkBoxMultipleDeliveries).performClick();
		// The floating action button is found by its type in the content view, not by an id.
		find(list.findViewById(android.R.id.content), FloatingActionButton.class::isInstance).performClick();
		AppDriver.press(dialog("Bloemenhuis Lelie"), AlertDialog.BUTTON_POSITIVE);
		// Confirming the multiple delivery starts signing and puts both ticked orders on status 4,
		// while the unticked 1001 stays on 2.
		assertEquals(CustomerSigningActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, (int) app.getDataManager().getOrderByOrderId(1002).getStatus_id());
		assertEquals(4, (int) app.getDataManager().getOrderByOrderId(1003).getStatus_id());
		assertEquals(2, (int) app.getDataManager().getOrderByOrderId(1001).getStatus_id());

		// Row 2 holds order 1001, so its detail screen names Bakkerij Bos.
		lv.performItemClick(null, 2, 0);
		assertTrue(AppDriver.screenText(AppDriver.next(list)).contains("Bakkerij Bos"));
	}

	@Test
	public void deliverOrderWithAnswersExtraDataPhotoAndReceiver() throws Exception {
		DeliveryDetailActivity det = open(1001);
		assertTrue(AppDriver.screenText(det).contains("Naam | Bakkerij Bos | Adres | Dorpsstraat 12 | Plaats | Groningen"));
		// the pull-down answer is sent at once, with the moment of the order's questions
		java.util.Map<String, String> pulldown = server.store().requests("InsertAntwoord").get(0);
		// Three fields of the first InsertAntwoord request are joined so that one assert checks
		// question id 42, answer Voordeur and moment 2.
		assertEquals("42 Voordeur 2", pulldown.get("vraagId") + " " + pulldown.get("antwoord") + " " + pulldown.get("moment"));
		assertEquals("2", server.store().requests("InsertAntwoord").get(1).get("antwoord"));

		// The order's reference is found as a view whose full text is PO-4471; clicking it opens
		// the Referentie dialog.
		find(det.getWindow().getDecorView(), text("PO-4471")).performClick();
		AppDriver.press(type(dialog("Referentie"), "PO-5000"), AlertDialog.BUTTON_POSITIVE);
		det = renewed(det);
		assertEquals("Versturen gelukt.", ShadowToast.getTextOfLatestToast());
		// Index 0 of the store's orders is order 1001.
		assertEquals("PO-5000", Store.get(server.store().records("orders").get(0), "ORDER_DATA"));

		takePhoto(det);
		assertEquals(1001, app.getDataManager().getFotoList().get(0).getOrderId());

		((EditText) det.findViewById(R.id.editTextNaamOntvanger)).setText("P. Bos");
		((EditText) det.findViewById(R.id.editTextOpmerkingDelivery)).setText("Bij de achterdeur");
		// The first press with questions pending shows the unanswered-questions dialog; confirming
		// it brings back both question dialogs, and only the second press goes on to signing.
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		AppDriver.press(dialog("Vragen niet beantwoord"), AlertDialog.BUTTON_POSITIVE);
		det = answerQuestions(det);
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		assertEquals(CustomerSigningActivity.class.getName(), shadowOf(det).getNextStartedActivity().getComponent().getClassName());
		// Delivery puts status 4 on the order and keeps the receiver name and remark typed above.
		Order o = app.getDataManager().getOrderByOrderId(1001);
		assertEquals(4, (int) o.getStatus_id());
		assertEquals("P. Bos", o.getNaam_ontvanger());
		assertEquals("Bij de achterdeur", o.getOpmerking());
	}

	@Test
	public void notDeliveredWithReasonAfterAddressChangeReachesServer() throws Exception {
		DeliveryDetailActivity det = open(1002);
		shadowOf(det).clickMenuItem(R.id.menuVeranderAdres);
		AlertDialog ad = dialog("Adres wijzigen");
		((EditText) find(ad.getWindow().getDecorView(), text("Herestraat"))).setText("Kerkstraat");
		((EditText) find(ad.getWindow().getDecorView(), text("40"))).setText("5");
		AppDriver.press(ad, AlertDialog.BUTTON_POSITIVE);
		det = renewed(det);
		assertTrue(AppDriver.screenText(det).contains("Kerkstraat 5"));
		takePhoto(det);

		((Spinner) det.findViewById(R.id.spinnerNietGeleverd)).setSelection(2);
		det.findViewById(R.id.buttonNietGeleverd).performClick();
		AppDriver.press(dialog("niet geleverd is?"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.next(det);
		// The status goes to the server in the background, so the store is read only once an
		// UpdateOrderStatus request has arrived.
		AppDriver.waitFor(() -> !server.store().requests("UpdateOrderStatus").isEmpty());
		Element o = server.store().records("orders").get(1);
		assertEquals("5", Store.get(o, "ORDER_STATUS_ID"));
		assertEquals("2", Store.get(o, "REDEN_ID"));
		assertEquals("Kerkstraat", Store.get(o, "ORDER_AFLEVER_ADRES"));
		// The photo taken above is uploaded under a name that starts with foto/ and ends with the
		// order id in brackets.
		AppDriver.waitFor(() -> server.store().files.keySet().stream().anyMatch(f -> f.startsWith("foto/") && f.endsWith("[1002].jpg")));
	}

	@Test
	public void deliveringNeedsReceiverAndNotDeliveringNeedsReason() throws Exception {
		DeliveryDetailActivity det = open(1002);
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		// With no receiver name typed, delivering only shows the toast.
		assertEquals(det.getString(R.string.geen_naam_ontvanger_error), ShadowToast.getTextOfLatestToast());

		det.findViewById(R.id.buttonNietGeleverd).performClick();
		AppDriver.press(dialog("niet geleverd is?"), AlertDialog.BUTTON_POSITIVE);
		// With no reason chosen, not-delivered is refused with a toast.
		assertEquals("Er moet een reden gekozen worden voordat u deze optie kunt kiezen.", ShadowToast.getTextOfLatestToast());

		((Spinner) det.findViewById(R.id.spinnerNietGeleverd)).setSelection(4);
		det.findViewById(R.id.buttonNietGeleverd).performClick();
		AppDriver.press(dialog("niet geleverd is?"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(det.getString(R.string.delivery_details_opmerking_verplicht), ShadowToast.getTextOfLatestToast());
		// None of the three refusals starts a screen or sends a status.
		assertNull(shadowOf(det).getNextStartedActivity());
		assertTrue(server.store().requests("UpdateOrderStatus").isEmpty());
		// going back after a refused not-delivered leaves the order open
		det.onBackPressed();
		assertEquals(2, (int) app.getDataManager().getOrderByOrderId(1002).getStatus_id());
	}

	@Test
	public void galleryPhotoArrivingAfterTheAppWasRestartedIsHandled() throws Exception {
		openList();
		// the system stopped the app while the driver was in the gallery
		DialogActivity photo = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("bGallerij", true)).setup(new Bundle()).get();
		// Request code 200 with RESULT_OK and a media content URI, delivered to the restored
		// screen, makes it finish.
		photo.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertTrue(photo.isFinishing());
	}

	@Test
	public void inspectionCompanySearchesAndCopiesOrders() throws Exception {
		// a company (LDID 2580) that plans its inspections per week
		AppDriver.company(server, "2580");
		// The first driver record gets OPDRACHTEN_WEEK set to 1.
		Store.set(server.store().records("drivers").get(0), "OPDRACHTEN_WEEK", "1");
		DeliveryListActivity list = openList();
		ViewGroup content = list.findViewById(android.R.id.content);
		// The last child of the content view is the search control clicked here.
		content.getChildAt(content.getChildCount() - 1).performClick();
		AppDriver.press(type(dialog("Opdracht zoeken"), "W12"), AlertDialog.BUTTON_POSITIVE);
		// A one-element array lets the lambda keep the intent it found, since a lambda cannot
		// assign a local variable.
		Intent[] page = new Intent[1];
		AppDriver.waitFor(() -> (page[0] = shadowOf(list).getNextStartedActivity()) != null);
		// The search result opens the order-key URL from resources followed by the key the server
		// returned.
		assertEquals(list.getString(R.string.logistic_url_orderkey) + "K7F3A9", page[0].getDataString());

		list.getListView().performItemClick(null, 2, 0);
		DeliveryDetailActivity det = answerQuestions(AppDriver.next(list));
		shadowOf(det).clickMenuItem(R.id.menuKopieerOrder);
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		// The new delivery date is typed as dd-MM-yyyy, for example 05-03-2025, but the store
		// keeps it in LocalDate's ISO form 2025-03-05.
		AlertDialog copy = type(dialog("Opdracht kopi"), tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		AppDriver.press(copy, AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitFor(() -> !copy.isShowing());
		assertEquals("Kopiëren van order is gelukt", ShadowToast.getTextOfLatestToast());
		// The copy is stored as the record at index 4 of the orders.
		Element o = server.store().records("orders").get(4);
		assertEquals("Bakkerij Bos", Store.get(o, "ORDER_KLANTEN_NAAM"));
		assertEquals(tomorrow.toString(), Store.get(o, "AFLEVERDATUM"));
	}

	/** Logs in, starts the work day and opens the delivery list from the menu. */
	private DeliveryListActivity openList() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		app = (LogisticAndroidApp) menu.getApplication();
		AppDriver.startDay(menu);
		shadowOf(menu).clickMenuItem(R.id.menu_rittenstaat);
		DeliveryListActivity list = AppDriver.next(menu);
		// The list fills in the background; ids returns an empty list while no adapter is set, so
		// this polls until all three orders show.
		AppDriver.waitFor(() -> ids(list).size() == 3);
		return list;
	}

	private static List<Integer> ids(DeliveryListActivity list) {
		List<Integer> ids = new ArrayList<>();
		ListView lv = list.getListView();
		// Each adapter item is read as an Order and only its order id is kept.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) ids.add(((Order) lv.getAdapter().getItem(i)).getOrderId());
		return ids;
	}

	/** Opens the order from the list and answers the questions asked on opening it. */
	private DeliveryDetailActivity open(int orderId) throws Exception {
		DeliveryListActivity list = openList();
		// The row index is the order's place in the list; a missing id gives -1.
		list.getListView().performItemClick(null, ids(list).indexOf(orderId), 0);
		return answerQuestions(AppDriver.next(list));
	}

	/** Answers the order's two questions; the screen then renews itself. */
	private static DeliveryDetailActivity answerQuestions(DeliveryDetailActivity det) throws Exception {
		AppDriver.waitFor(() -> true);
		// The first dialog gets a typed answer; the second is answered with its neutral button.
		AppDriver.press(type(dialog("Waar is de zending"), "Achterdeur"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.press(dialog("onbeschadigd"), AlertDialog.BUTTON_NEUTRAL);
		return renewed(det);
	}

	/** The screen after it renewed itself (recreate). */
	private static DeliveryDetailActivity renewed(DeliveryDetailActivity det) throws Exception {
		// Answering makes the screen recreate itself, so the old instance is waited on until
		// destroyed and then swapped for the new one.
		AppDriver.waitFor(det::isDestroyed);
		return recreated(det);
	}

	/**
	 * Types into the first EditText found depth-first in the dialog and returns the dialog so it
	 * can be passed straight on to AppDriver.press.
	 */
	private static AlertDialog type(AlertDialog d, String s) {
		((EditText) find(d.getWindow().getDecorView(), EditText.class::isInstance)).setText(s);
		return d;
	}

	/** The camera app (another program) writes a picture where the app asked; then the driver stops it. */
	private static void takePhoto(DeliveryDetailActivity det) throws Exception {
		shadowOf(det.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		det.findViewById(R.id.buttonFotoMaken).performClick();
		// The camera intent the screen started is kept so its result can be sent back to the same
		// request.
		Intent camera = shadowOf(det).getNextStartedActivityForResult().intent;
		// A 720 by 960 JPEG at quality 80 is written to the path the screen reports from
		// getImagePath.
		try (FileOutputStream out = new FileOutputStream(det.getImagePath())) {
			Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		Thread.sleep(1000); // taking it takes a moment; photo names carry the second
		// RESULT_OK with no data reports the picture as taken.
		shadowOf(det).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("Foto is opgeslagen.", ShadowToast.getTextOfLatestToast());
		// Saving starts another screen for a result, which is answered with RESULT_CANCELED so the
		// photo flow ends.
		shadowOf(det).receiveResult(shadowOf(det).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
	}

	/**
	 * Searches the tree depth-first, testing each view before its children, and returns the first
	 * match or null.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), p);
			if (f != null) return f;
		}
		return null;
	}

	private static Predicate<View> text(String t) {
		// Matches a TextView whose whole text equals t, so EditTexts match too.
		return v -> v instanceof TextView && ((TextView) v).getText().toString().equals(t);
	}
}
