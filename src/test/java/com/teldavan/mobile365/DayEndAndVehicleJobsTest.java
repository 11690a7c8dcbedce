/*
 * Robolectric tests of the work-day screens against the backend server: pausing and ending the
 * day, refusing an empty km reading, fueling for the current and another vehicle, switching
 * vehicle during the day, and the info and help screens with the database upload. startDay logs
 * in, waits for app state 1 and starts the day from the time-registration menu item. stopDayScreen
 * then opens the same item again, which now leads to the stop screen. Each test checks both the
 * screens reached and the requests and records the server holds.
 */
package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DayEndAndVehicleJobsTest {
	/**
	 * Started fresh for each test, so server records begin from the sample data.
	 */
	private BackendServer server;

	@Before
	public void start() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void stop() throws Exception {
		// Pending AsyncTasks finish before the server goes away, so none fails against it or
		// spills into the next test.
		AppDriver.settle();
		server.stop();
	}

	/** Logs in and starts the work day with the driver's own vehicle; returns the screen that follows. */
	private Activity startDay() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		AppDriver.waitFor(() -> ((LogisticAndroidApp) menu.getApplication()).getApplicationState() == 1);
		shadowOf(menu).clickMenuItem(R.id.menu_urenregistratie);
		StartWorkDayActivity start = AppDriver.next(menu);
		Spinner autos = start.findViewById(R.id.autoList);
		// Start is pressed only after the spinner holds a vehicle, which is loaded in the
		// background.
		AppDriver.waitFor(() -> autos.getCount() > 0);
		start.findViewById(R.id.buttonStartWork).performClick();
		return AppDriver.next(start);
	}

	private StopWorkDayActivity stopDayScreen() throws Exception {
		Activity started = startDay();
		// With the day started, the same menu item opens StopWorkDayActivity instead of the start
		// screen.
		shadowOf(started).clickMenuItem(R.id.menu_urenregistratie);
		return AppDriver.next(started);
	}

	@Test
	public void pause() throws Exception {
		StopWorkDayActivity day = stopDayScreen();
		day.findViewById(R.id.buttonStartPauze).performClick();
		AppDriver.settle(); // the screen that the stored pause opens
		StopPauzeActivity pauze = AppDriver.next(day);
		assertTrue(AppDriver.screenText(pauze).contains("Uw pauze is gestart om: "));
		AppDriver.waitFor(() -> server.store().requests("InsertPauzeRegistratie").size() == 1);
		// tijdreg_id 1 is the time registration created by starting the day, the first in the
		// server's table.
		assertEquals("1", server.store().requests("InsertPauzeRegistratie").get(0).get("tijdreg_id"));
		pauze.findViewById(R.id.buttonStopPauze).performClick();
		assertTrue(AppDriver.next(pauze) instanceof StopWorkDayActivity);
		AppDriver.waitFor(() -> server.store().requests("UpdatePauzeRegistratie").size() == 1);
		// Stopping the pause updates the same server record, which now has an end hour.
		assertTrue(server.store().records("pauzeregistratie").get(0).hasAttribute("eind_uur"));
		assertFalse(((LogisticAndroidApp) day.getApplication()).getPauzeActive());
	}

	@Test
	public void stopWorkDay() throws Exception {
		StopWorkDayActivity day = stopDayScreen();
		((EditText) day.findViewById(R.id.editTextMilleage)).setText("120620");
		((EditText) day.findViewById(R.id.editTextMultiLine)).setText("band lek");
		day.findViewById(R.id.buttonStopWork).performClick();
		assertTrue(AppDriver.next(day) instanceof StartWorkDayActivity);
		// km_eind and checklist come from the two fields filled in above.
		assertEquals("120620", server.store().requests("UpdateRegisterTijd").get(0).get("km_eind"));
		assertEquals("band lek", server.store().requests("UpdateRegisterTijd").get(0).get("checklist"));
		// gestopt 1 on the registration marks the day as ended on the server side.
		assertEquals("1", server.store().records("tijdregistratie").get(0).getAttribute("gestopt"));
	}

	@Test
	public void emptyKmIsRefusedWhenStoppingOrChangingVehicle() throws Exception {
		StopWorkDayActivity day = stopDayScreen();
		((EditText) day.findViewById(R.id.editTextMilleage)).setText("");
		day.findViewById(R.id.buttonStopWork).performClick();
		assertEquals("Vul een geldige km-stand in.", ShadowToast.getTextOfLatestToast());
		shadowOf(day).clickMenuItem(R.id.menu_wissel);
		WisselActivity wissel = AppDriver.next(day);
		((Spinner) wissel.findViewById(R.id.autoList)).setSelection(1);
		((EditText) wissel.findViewById(R.id.editTextMilleageExistingAuto)).setText("");
		// Reset so the assertion sees only the switch screen's toast, not the earlier one with the
		// same text.
		ShadowToast.reset();
		wissel.findViewById(R.id.btnUpdate).performClick();
		assertEquals("Vul een geldige km-stand in.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().requests("UpdateRegisterTijd").isEmpty());
	}

	@Test
	public void tankRegistration() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_tanken);
		TankRegistratieActivity tank = AppDriver.next(menu);
		AppDriver.waitFor(() -> ((Spinner) tank.findViewById(R.id.spinnerAutoTankRegistratie)).getCount() > 0);
		((EditText) tank.findViewById(R.id.editTextKmStandTankRegistratie)).setText("120550");
		((EditText) tank.findViewById(R.id.editTextLiterTankRegistratie)).setText("45,678");
		tank.findViewById(R.id.buttonOpslaanTankRegistratie).performClick();
		assertTrue(AppDriver.next(tank) instanceof LogisticLoginInfoScreen);
		assertEquals("Tankregistratie opgeslagen.", ShadowToast.getTextOfLatestToast());
		assertEquals("45.68", server.store().requests("insertTankRegistratie").get(0).get("liter"));
		assertEquals("120550", server.store().records("tankregistratie").get(0).getAttribute("km"));
	}

	@Test
	public void tankRegistrationForAnotherCarTakesThatCarsMileage() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_tanken);
		TankRegistratieActivity tank = AppDriver.next(menu);
		Spinner autos = tank.findViewById(R.id.spinnerAutoTankRegistratie);
		AppDriver.waitFor(() -> autos.getCount() > 1);
		autos.setSelection(1);
		// Lets the selection listener run before the fields are filled in.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) tank.findViewById(R.id.editTextKmStandTankRegistratie)).setText("84300");
		((EditText) tank.findViewById(R.id.editTextLiterTankRegistratie)).setText("40");
		tank.findViewById(R.id.buttonOpslaanTankRegistratie).performClick();
		assertTrue(AppDriver.next(tank) instanceof LogisticLoginInfoScreen);
		// autoid 22 is the second vehicle in the list; joining both values checks the request and
		// the stored record in one assertion.
		assertEquals("22 84300", server.store().requests("insertTankRegistratie").get(0).get("autoid") + " " + server.store().records("tankregistratie").get(0).getAttribute("km"));
	}

	@Test
	public void changeVehicle() throws Exception {
		Activity started = startDay();
		shadowOf(started).clickMenuItem(R.id.menu_wissel);
		WisselActivity wissel = AppDriver.next(started);
		((EditText) wissel.findViewById(R.id.editTextMilleageExistingAuto)).setText("120560");
		((Spinner) wissel.findViewById(R.id.autoList)).setSelection(1);
		// Runs the spinner's selection handling before the new vehicle's km is entered.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) wissel.findViewById(R.id.editTextMilleage)).setText("84300");
		wissel.findViewById(R.id.btnUpdate).performClick();
		assertTrue(AppDriver.next(wissel) instanceof LogisticLoginInfoScreen);
		// km_eind closes the old registration with the reading of the vehicle left behind, and the
		// second RegisterTijd opens one for vehicle 22.
		assertEquals("120560", server.store().requests("UpdateRegisterTijd").get(0).get("km_eind"));
		assertEquals("22", server.store().requests("RegisterTijd").get(1).get("auto_id"));
		// The app's current vehicle follows the switch.
		assertEquals("VB-456-L", ((LogisticAndroidApp) wissel.getApplication()).getCurrentAutoInfo().getKenteken());
	}

	@Test
	public void infoAndHelp() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		shadowOf(menu).clickMenuItem(R.id.menu_info);
		LogisticInfoActivity info = AppDriver.next(menu);
		// The version text comes from BuildConfig, so it follows the build's version name.
		assertTrue(AppDriver.screenText(info).contains("Versie: " + BuildConfig.VERSION_NAME));
		shadowOf(info).clickMenuItem(R.id.menu_help);
		HelpActivity help = AppDriver.next(info);
		help.findViewById(R.id.sendDataButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The upload runs in the background; a new dialog replacing confirm marks its end.
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals("De database is succesvol upgeload", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The database file arrives on the server under db/.
		assertTrue(server.store().files.containsKey("db/suredb.db"));
		help.onBackPressed();
		assertTrue(help.isFinishing());
		// Back only finishes the help screen and starts no other screen.
		assertNull(shadowOf(help).getNextStartedActivity());
	}
}
