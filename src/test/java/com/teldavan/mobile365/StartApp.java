package com.teldavan.mobile365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The app's start (README): the backend stand-in on this machine, then the launcher activity with
 * Robolectric as host. Logs in with -Duser / -Dpassword (the sample data's driver by default) and
 * prints what each screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		BackendServer server = AppDriver.startBackend();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			show("SplashActivity", splash);
			Thread.sleep(5500);
			shadowOf(Looper.getMainLooper()).idle();
			LogisticActivity login = AppDriver.next(splash);
			show("LogisticActivity", login);
			((EditText) login.findViewById(R.id.editTextUserId)).setText(System.getProperty("user", "jan"));
			((EditText) login.findViewById(R.id.editTextUserPwd)).setText(System.getProperty("password", "welkom01"));
			login.findViewById(R.id.btnLogin).performClick();
			Activity menu = AppDriver.next(login);
			show(menu.getClass().getSimpleName(), menu);
		} finally {
			server.stop();
		}
	}

	private static void show(String name, Activity a) {
		System.out.println("== " + name + ": " + AppDriver.screenText(a));
	}
}
