package com.teldavan.mobile365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.BackendServer;

/** Test helpers: the backend stand-in, waiting for the app's background work, following screens. */
public class AppDriver {

	/** Starts the backend stand-in with the sample data on the port that logistic_base_url names. */
	public static BackendServer startBackend() throws Exception {
		return BackendServer.start("stubs/backend/sample-data.xml", BackendServer.PORT);
	}

	/** Moves the backend's sample company (LDID 5) to another LDID, whose own rules the app then follows. */
	public static void company(BackendServer server, String ld) {
		org.w3c.dom.NodeList all = server.store().doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) all.item(i);
			if (e.getAttribute("ld_id").equals("5")) e.setAttribute("ld_id", ld);
			if (e.getTagName().matches("(?i)ld_?id") && e.getTextContent().equals("5")) e.setTextContent(ld);
		}
	}

	/** Logs in through the log-in screen and returns the screen that opens (the main menu). */
	public static Activity login(String user, String password) throws Exception {
		LogisticActivity login = Robolectric.buildActivity(LogisticActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editTextUserId)).setText(user);
		((EditText) login.findViewById(R.id.editTextUserPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return next(login);
	}

	/** Starts the work day from the main menu with the first vehicle; returns the screen that opens. */
	public static Activity startDay(Activity menu) throws Exception {
		shadowOf(menu).clickMenuItem(R.id.menu_urenregistratie);
		Activity day = next(menu);
		waitFor(() -> ((android.widget.Spinner) day.findViewById(R.id.autoList)).getCount() > 0);
		((EditText) day.findViewById(R.id.editTextMilleage)).setText("120600");
		day.findViewById(R.id.buttonStartWork).performClick();
		return next(day);
	}

	/** Logs in, starts the work day, opens the delivery list and taps the order there. */
	public static DeliveryListActivity openOrder(BackendServer server, int orderId) throws Exception {
		for (org.w3c.dom.Element o : server.store().records("orders")) backend.Store.set(o, "MAIL_BEVESTIGING", "1");
		Activity menu = login("jan", "welkom01");
		startDay(menu);
		shadowOf(menu).clickMenuItem(R.id.menu_rittenstaat);
		DeliveryListActivity list = next(menu);
		android.widget.ListView lv = list.getListView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		int pos = 0;
		while (((com.teldavan.mobile365.data.Order) lv.getAdapter().getItem(pos)).getOrderId() != orderId) pos++;
		lv.performItemClick(null, pos, 0);
		return list;
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Waits for the screen that the activity starts, opens it and lets the work it starts finish. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
		settle();
		return activity;
	}

	/** The texts a person sees on the screen, in order. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Chooses the scan menu item; the scanner app (Robolectric's activity result) returns the code. */
	public static void scan(Activity a, int menuItem, String code) {
		shadowOf(a).clickMenuItem(menuItem);
		Intent req = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals("com.google.zxing.client.android.SCAN", req.getAction());
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent with which the system delivers a text tag. */
	public static Intent tag(String id) {
		android.nfc.NdefMessage m = new android.nfc.NdefMessage(android.nfc.NdefRecord.createTextRecord("nl", id));
		return new Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[] {m});
	}

	/** The activity that stands in for the given one after it called recreate(). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreated(T activity) {
		return ((org.robolectric.android.controller.ActivityController<T>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
	}

	/** The showing alert dialog whose texts contain the given text. */
	public static android.app.AlertDialog dialog(String text) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			StringBuilder sb = new StringBuilder();
			collect(d.getWindow().getDecorView(), sb);
			if (d.isShowing() && d instanceof android.app.AlertDialog && sb.indexOf(text) >= 0) return (android.app.AlertDialog) d;
		}
		throw new AssertionError("no dialog with " + text);
	}

	/** Presses a dialog button and lets the main looper handle it. */
	public static void press(android.app.AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the app's AsyncTasks are done and their results delivered, so that none runs on into the next test.
	 * The app starts every task with execute(), so the serial executor knows them all, from the moment they are
	 * started (a new pool thread doesn't count as active before it runs its task).
	 */
	public static void settle() throws InterruptedException {
		Object serial = android.os.AsyncTask.SERIAL_EXECUTOR;
		waitFor(() -> {
			synchronized (serial) {
				return org.robolectric.util.ReflectionHelpers.getField(serial, "mActive") == null
						&& ((java.util.ArrayDeque<?>) org.robolectric.util.ReflectionHelpers.getField(serial, "mTasks")).isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}
}
