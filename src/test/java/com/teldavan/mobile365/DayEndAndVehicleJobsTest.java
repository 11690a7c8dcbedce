package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DayEndAndVehicleJobsTest {
	private BackendServer server;

	@Before
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		server = AppDriver.startBackend();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void explore() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		AppDriver.waitFor(() -> ((LogisticAndroidApp) menu.getApplication()).getApplicationState() == 1);
		shadowOf(menu).clickMenuItem(R.id.menu_urenregistratie);
		StartWorkDayActivity start = AppDriver.next(menu);
		Spinner autos = start.findViewById(R.id.autoList);
		AppDriver.waitFor(() -> autos.getAdapter() != null && autos.getAdapter().getCount() > 0);
		start.findViewById(R.id.buttonStartWork).performClick();
		Activity started = AppDriver.next(start);
		System.out.println("STARTED " + started + " | " + AppDriver.screenText(started));
		shadowOf(started).clickMenuItem(R.id.menu_urenregistratie);
		StopWorkDayActivity stop = AppDriver.next(started);
		System.out.println("STOP " + AppDriver.screenText(stop));
		stop.findViewById(R.id.buttonStartPauze).performClick();
		StopPauzeActivity pauze = AppDriver.next(stop);
		System.out.println("PAUZE " + AppDriver.screenText(pauze));
		AppDriver.waitFor(() -> server.store().requests("InsertPauzeRegistratie").size() == 1);
		pauze.findViewById(R.id.buttonStopPauze).performClick();
		StopWorkDayActivity stop2 = AppDriver.next(pauze);
		AppDriver.waitFor(() -> server.store().requests("UpdatePauzeRegistratie").size() == 1);
		System.out.println("REQ " + server.store().requests);
		((EditText) stop2.findViewById(R.id.editTextMilleage)).setText("120620");
		stop2.findViewById(R.id.buttonStopWork).performClick();
		Activity after = AppDriver.next(stop2);
		System.out.println("AFTER " + after + AppDriver.screenText(after));
		System.out.println("REQ " + server.store().requests);
	}
}
