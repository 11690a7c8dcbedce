package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {
	private BackendServer server;

	@Before
	public void start() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Logs in, starts the work day (planning confirmed earlier on the server) and opens the delivery list from the menu. */
	private DeliveryListActivity openList() throws Exception {
		for (Element o : server.store().records("orders")) Store.set(o, "MAIL_BEVESTIGING", "1");
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_urenregistratie);
		Activity day = AppDriver.next(menu);
		AppDriver.waitFor(() -> ((Spinner) day.findViewById(R.id.autoList)).getCount() > 0);
		((EditText) day.findViewById(R.id.editTextMilleage)).setText("120600");
		day.findViewById(R.id.buttonStartWork).performClick();
		AppDriver.waitFor(() -> shadowOf(day).peekNextStartedActivity() != null);
		shadowOf(menu).clickMenuItem(R.id.menu_rittenstaat);
		DeliveryListActivity list = AppDriver.next(menu);
		AppDriver.waitFor(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() == 3);
		return list;
	}

	@Test
	public void deliveryList() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		for (Element d : server.store().records("drivers")) Store.set(d, "ORDER_REGEL", "0");
		DeliveryListActivity list = openList();
		list.getListView().performItemClick(null, 2, 0);
		DeliveryDetailActivity det = AppDriver.next(list);
		AppDriver.waitFor(() -> true);
		System.out.println("== " + AppDriver.screenText(det));
		det = answerQuestions(det);
		find(det, "PO-4471").performClick();
		android.app.AlertDialog ed = dialog("Referentie");
		((EditText) find(ed.getWindow().getDecorView(), EditText.class)).setText("PO-5000");
		ed.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		DeliveryDetailActivity d0 = det;
		AppDriver.waitFor(() -> d0.isDestroyed());
		det = recreated(det);
		System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		shadowOf(det.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		det.findViewById(R.id.buttonFotoMaken).performClick();
		android.content.Intent cam = shadowOf(det).getNextStartedActivityForResult().intent;
		java.nio.file.Files.write(new java.io.File(det.getImagePath()).toPath(), new byte[] {1, 2, 3});
		shadowOf(det).receiveResult(cam, android.app.Activity.RESULT_OK, null);
		cam = shadowOf(det).getNextStartedActivityForResult().intent;
		shadowOf(det).receiveResult(cam, android.app.Activity.RESULT_CANCELED, null);
		System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) det.findViewById(R.id.editTextNaamOntvanger)).setText("P. Bos");
		((EditText) det.findViewById(R.id.editTextOpmerkingDelivery)).setText("Bij de achterdeur");
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		dialog("Vragen niet beantwoord").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		det = answerQuestions(det);
		System.out.println("== det " + AppDriver.screenText(det));
		det.findViewById(R.id.buttonNaamOntvanger).performClick();
		AppDriver.waitFor(() -> true);
		dump();
		System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		System.out.println("== next " + shadowOf(det).peekNextStartedActivity());
		for (java.util.Map<String, String> m : server.store().requests) System.out.println("== req " + m);
		System.out.println("== files " + server.store().files.keySet());
	}

	/** Answers the order's two questions; the screen then renews itself. */
	static DeliveryDetailActivity answerQuestions(DeliveryDetailActivity det) throws Exception {
		AppDriver.waitFor(() -> true);
		android.app.AlertDialog q = dialog("Waar is de zending");
		((EditText) find(q.getWindow().getDecorView(), EditText.class)).setText("Achterdeur");
		q.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("onbeschadigd").getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
		AppDriver.waitFor(() -> det.isDestroyed());
		return recreated(det);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T recreated(T a) {
		return ((org.robolectric.android.controller.ActivityController<T>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(a), "controller")).get();
	}

	static android.view.View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	static android.view.View find(android.view.View v, String t) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(t)) return v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), t);
			if (f != null) return f;
		}
		return null;
	}

	static void dump() {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing())
			System.out.println("== dialog " + text(d.getWindow().getDecorView()));
	}

	static android.app.AlertDialog dialog(String t) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && text(d.getWindow().getDecorView()).contains(t)) return (android.app.AlertDialog) d;
		throw new AssertionError("no dialog " + t);
	}

	static android.view.View find(android.view.View v, Class<?> c) {
		if (c.isInstance(v)) return v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), c);
			if (f != null) return f;
		}
		return null;
	}

	static String text(android.view.View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != 0) return "";
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) sb.append(" | ").append(((android.widget.TextView) v).getText()).append("<" + v.getClass().getSimpleName() + ">");
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
