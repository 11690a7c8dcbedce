/*
 * Checks that the splash screen posts one notification when created, and that after about five
 * seconds it has started the login screen and is finishing.
 */
package com.teldavan.mobile365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashShowsNotificationThenOpensLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		NotificationManager nm = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());

		// A real wait of 5.5 s; idle() then runs whatever was queued on the main looper in the
		// meantime, including the start of the login screen.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LogisticActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, splash.isFinishing());
	}
}
