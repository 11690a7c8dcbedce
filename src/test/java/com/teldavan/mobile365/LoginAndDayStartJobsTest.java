/*
 * Robolectric tests that drive the app's login screen, main menu and start-of-day screens against
 * a local backend started fresh for every test. Each test logs in through AppDriver, acts on views
 * or menu items, and then checks two sides: what the app keeps on LogisticAndroidApp or its data
 * manager, and what the backend's Store recorded as records or request logs. The server field is
 * shared by the @Before, @After and test bodies. stop runs only after AppDriver.settle, so work a
 * test left running still has a backend while it finishes.
 */
package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class LoginAndDayStartJobsTest {
	/**
	 * Set per test by start(). The tests edit its store directly to shape the data the app
	 * fetches, such as the driver's group or password.
	 */
	private BackendServer server;

	@Before
	public void start() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void stop() throws Exception {
		AppDriver.settle();
		server.stop();
	}

	@Test
	public void logIn() throws Exception {
		// AppDriver.login returns the screen shown after a successful login, which for the sample
		// driver is LogisticLoginInfoScreen.
		Activity menu = AppDriver.login("jan", "welkom01");
		assertEquals(LogisticLoginInfoScreen.class, menu.getClass());
		LogisticAndroidApp app = (LogisticAndroidApp) menu.getApplication();
		// The app keeps the login name and password in a stored form rather than as typed, and
		// these exact values pin that form. The same login value is what GetDriverInfo received as
		// userName, as checked below.
		assertEquals("amFu", app.getUserLoginName());
		assertEquals("d2Vsa29tMDE=", app.getUserPwd());
		assertEquals("Jan", app.getDriverInfo().getVoornaam());
		assertTrue(app.getTijdregistratie() && app.isKmstand() && app.isVragen());
		assertEquals("amFu", server.store().requests("GetDriverInfo").get(0).get("userName"));
		String screen = AppDriver.screenText(menu);
		// screenText output starts with "| " before the greeting. The emballage buttons belong to
		// group-7 drivers (see mainMenu), and this driver is not in that group, so no "Emballage"
		// text shows.
		assertTrue(screen.startsWith("| Welkom Jan,") && !screen.contains("Emballage"));
	}

	@Test
	public void ridesStayStoredWhenTheMenuCannotFetchThem() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		LogisticAndroidApp app = (LogisticAndroidApp) menu.getApplication();
		// Lets the menu's first ride fetch finish, so the rides are stored locally before the
		// server goes down.
		AppDriver.settle();
		assertFalse(app.getDataManager().getAllRitten().isEmpty());
		server.stop();
		// A fresh menu screen built while the server is stopped runs its ride fetch again, which
		// now fails. The rides fetched before must still be there afterwards.
		Robolectric.buildActivity(LogisticLoginInfoScreen.class).setup();
		AppDriver.settle();
		assertFalse(app.getDataManager().getAllRitten().isEmpty());
	}

	@Test
	public void wrongPasswordShowsMessage() throws Exception {
		// Built directly instead of through AppDriver.login, so the failed attempt can be driven
		// and checked by hand.
		LogisticActivity login = Robolectric.buildActivity(LogisticActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editTextUserId)).setText("jan");
		((EditText) login.findViewById(R.id.editTextUserPwd)).setText("fout");
		login.findViewById(R.id.btnLogin).performClick();
		TextView error = login.findViewById(R.id.textViewError);
		// The credential check answers asynchronously, so the test polls until the error view has
		// text.
		AppDriver.waitFor(() -> error.length() > 0);
		assertEquals("Gebruikersnaam of wachtwoord onjuist", error.getText().toString());
		// A refused login leaves the login name empty and starts no further screen.
		assertEquals("", ((LogisticAndroidApp) login.getApplication()).getUserLoginName());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void mainMenu() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		LogisticAndroidApp app = (LogisticAndroidApp) menu.getApplication();
		// Runs create and prepare on a RoboMenu as the framework would, so each item's visibility
		// and enabled state reflect the logged-in driver.
		Menu m = new RoboMenu(menu);
		menu.onCreateOptionsMenu(m);
		menu.onPrepareOptionsMenu(m);
		String shown = "";
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).isVisible()) shown += m.getItem(i).getTitle() + (m.getItem(i).isEnabled() ? "," : "(uit),");
		// Rittenstaat and Wissel auto are visible but disabled for this driver at this point, and
		// items such as planning orders are hidden.
		assertEquals("Urenregistratie,Rittenstaat(uit),Wissel auto(uit),Tanken,Emballage,Uitloggen,Help,Info,Sluiten,", shown);
		// Pairs each menu item id with the screen its click must open. Items are clicked by id, so
		// hidden or disabled ones are checked as well.
		Object[][] items = {{R.id.menu_urenregistratie, StartWorkDayActivity.class}, {R.id.menu_rittenstaat, DeliveryListActivity.class},
				{R.id.menu_planningOrder, PlanningOrdersActivity.class}, {R.id.menu_wissel, WisselActivity.class},
				{R.id.menu_tanken, TankRegistratieActivity.class}, {R.id.menu_laad_rit_afronden, LaadLijstAfrondenActivity.class},
				{R.id.laad_lijst_lossen, LaadLijstOntvangEmballageActivity.class}, {R.id.emballage_chauf, EmballageActivity.class},
				{R.id.menu_emballage_overview, EmballageOverviewActivity.class}, {R.id.laad_lijsten_pilk, LaadLijstEmballageActivity.class},
				{R.id.menu_help, HelpActivity.class}, {R.id.menu_info, LogisticInfoActivity.class},
				{R.id.menu_wearable_activity, com.teldavan.mobile365.Wearable.WearableActivity.class}};
		for (Object[] item : items) {
			shadowOf(menu).clickMenuItem((Integer) item[0]);
			Activity next = AppDriver.next(menu);
			// Some items open LogisticLoginInfoScreen first; in that case the screen that one
			// starts is the one compared.
			if (next instanceof LogisticLoginInfoScreen) next = AppDriver.next(next);
			assertEquals(item[1], next.getClass());
		}
		shadowOf(menu).clickMenuItem(R.id.menu_upload_cache);
		// Uploading the cache opens no screen; it only shows this toast.
		assertEquals("Uploaden van de cache is gestart.", ShadowToast.getTextOfLatestToast());
		shadowOf(menu).clickMenuItem(R.id.menu_sluit);
		// Closing starts a screen with the extra ItemSelected set to 6. The 0 is the default read
		// when the extra is missing.
		assertEquals(6, shadowOf(menu).getNextStartedActivity().getIntExtra("ItemSelected", 0));
		shadowOf(menu).clickMenuItem(R.id.menu_logout);
		// Logging out passes through one started screen before the login screen, and clears the
		// login name and driver info held by the app.
		assertEquals(LogisticActivity.class, AppDriver.next(AppDriver.next(menu)).getClass());
		assertEquals("", app.getUserLoginName());
		assertNull(app.getDriverInfo());
		// the two buttons are there for drivers of group 7
		Store.set(server.store().records("drivers").get(0), "GEBRUIKERSGROEPID", "7");
		menu = AppDriver.login("jan", "welkom01");
		menu.findViewById(R.id.buttonEmballageScherm).performClick();
		assertEquals(EmballageActivity.class, AppDriver.next(menu).getClass());
		menu.findViewById(R.id.buttonEmballageOverviewScherm).performClick();
		assertEquals(EmballageOverviewActivity.class, AppDriver.next(menu).getClass());
	}

	@Test
	public void startWorkDay() throws Exception {
		StartWorkDayActivity start = openStartWorkDay();
		Spinner autos = start.findViewById(R.id.autoList);
		// Index 1 selects a car. Idling the main looper lets the selection listener run, which
		// fills the mileage field with that car's km, 84210 here.
		autos.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		EditText km = start.findViewById(R.id.editTextMilleage);
		assertEquals("84210", km.getText().toString());
		km.setText("84300");
		// Starting with 84300 must open the trip choice and write a tijdregistratie record for
		// worker 12 and car 22 with km_begin 84300. It must also set the car's KMSSTAND on the
		// server to the entered value, and leave the app's state value at 2.
		start.findViewById(R.id.buttonStartWork).performClick();
		assertEquals(StartRittenDayActivity.class, AppDriver.next(start).getClass());
		Element reg = server.store().records("tijdregistratie").get(0);
		assertEquals("12 22 84300", reg.getAttribute("werknemer_id") + " " + reg.getAttribute("auto_id") + " " + reg.getAttribute("km_begin"));
		assertEquals("84300", Store.get(server.store().records("autos").get(1), "KMSSTAND"));
		assertEquals(2, ((LogisticAndroidApp) start.getApplication()).getApplicationState().intValue());
	}

	@Test
	public void driverWithTildeInPasswordStartsWorkDay() throws Exception {
		// The login and the day start must both work with a password containing a tilde. The
		// tijdregistratie record for worker 12 shows the day start reached the server.
		server.store().records("drivers").get(0).setAttribute("password", "Zomer~24");
		AppDriver.startDay(AppDriver.login("jan", "Zomer~24"));
		assertEquals("12", server.store().records("tijdregistratie").get(0).getAttribute("werknemer_id"));
	}

	@Test
	public void chooseTrip() throws Exception {
		StartWorkDayActivity start = openStartWorkDay();
		start.findViewById(R.id.buttonStartWork).performClick();
		StartRittenDayActivity ritten = AppDriver.next(start);
		LinearLayout rows = ritten.findViewById(R.id.rittenWorkdayParentLayout);
		// Rows are added asynchronously. After the first appears, settle lets the rest of the
		// loading finish before the rows are counted.
		AppDriver.waitFor(() -> rows.getChildCount() > 0);
		AppDriver.settle();
		assertFalse(AppDriver.screenText(ritten).contains("Avondrit Emmen")); // the driver's trip of another date
		// With the other-dated trip left out, two rows remain.
		assertEquals(2, rows.getChildCount());
		// Each row is a LinearLayout whose first child is the trip's button; row 1 is the second
		// trip.
		Button rit = (Button) ((LinearLayout) rows.getChildAt(1)).getChildAt(0);
		// The button text is the trip name, a line break, then a count, which is 0/1 for this
		// trip.
		assertEquals("Middagrit Assen\n0/1", rit.getText().toString());
		rit.performClick();
		StartWorkDayInfoActivity info = AppDriver.next(ritten);
		// Choosing the trip writes a second tijdregistratie record carrying the trip's ptv_rit_id,
		// 302. The first record came from starting the day.
		assertEquals("302", server.store().records("tijdregistratie").get(1).getAttribute("ptv_rit_id"));
		assertTrue(AppDriver.screenText(info).startsWith("| Werkdag gestart om"));
		// Opening the info screen also raises a question dialog whose title is a custom view.
		AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Is het voertuig schoon en veilig?", ((TextView) shadowOf(question).getCustomTitleView()).getText().toString());
		// Choosing list item 7 stores answer 8 for question 41 with moment 1. The upload is
		// asynchronous, hence the wait for the antwoorden record.
		shadowOf(question).clickOnItem(7);
		AppDriver.waitFor(() -> !server.store().records("antwoorden").isEmpty());
		Element answer = server.store().records("antwoorden").get(0);
		assertEquals("41 8 1", answer.getAttribute("vraagId") + " " + answer.getAttribute("antwoord") + " " + answer.getAttribute("moment"));
	}

	/**
	 * Logs in, opens time registration from the menu and waits until the car spinner holds its
	 * three entries, so the car list has loaded before a test picks from it.
	 */
	private StartWorkDayActivity openStartWorkDay() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_urenregistratie);
		StartWorkDayActivity start = AppDriver.next(menu);
		AppDriver.waitFor(() -> ((Spinner) start.findViewById(R.id.autoList)).getCount() == 3);
		return start;
	}
}
