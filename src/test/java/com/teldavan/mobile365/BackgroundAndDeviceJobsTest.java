/*
 * Robolectric tests that drive the app against the backend server and check work done in the
 * background or through device features: the photo cache and its upload alarm, the camera question
 * dialog, barcode scan results, GPS fixes kept offline and sent later, cached order lines,
 * question paths fetched again from an order, watch orders entered on a notification, and the
 * app's own notification. Each test gets a fresh server in start. stop waits for pending
 * AsyncTasks before stopping it, so no task reaches a closed server or the next test. Alarms are
 * fired by hand through fireAlarm, and the tests wait for queued WorkManager work before
 * asserting.
 */
package com.teldavan.mobile365;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.work.WorkManager;

import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.service.LogisticWearableListener;
import com.teldavan.mobile365.utility.VraagUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAndDeviceJobsTest {
	/**
	 * Reassigned when a test restarts the backend, so stop shuts down the latest one.
	 */
	private BackendServer server;

	@Before
	public void start() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void stop() throws Exception {
		// Settling first keeps a task that is still running from calling a server that is already
		// gone.
		AppDriver.settle();
		server.stop();
	}

	/** Fires the alarm the app scheduled for the receiver (as AlarmManager does when it is due). */
	private static void fireAlarm(Class<?> receiver) throws Exception {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Matches each alarm by the receiver class in its PendingIntent's saved intent and sends
		// the first match; the test fails if the app scheduled no alarm for that receiver.
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
				a.operation.send();
				return;
			}
		fail("no alarm for " + receiver.getSimpleName());
	}

	@Test
	public void cachedPhotosAreListedAndUploaded() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		LogisticAndroidApp app = (LogisticAndroidApp) menu.getApplication();
		shadowOf(menu).clickMenuItem(R.id.menu_info);
		Activity info = AppDriver.next(menu);
		// With the backend down, nothing can be uploaded until it is restarted below, so the photo
		// saved next stays in the local list.
		server.stop();
		File jpg = new File(app.getFilesDir(), "image5_1.jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			// A real 40x30 JPEG, so any decoding of the file during upload has a valid image.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		OrderFoto foto = new OrderFoto();
		foto.setOrderId(1001);
		foto.setLd_id(5);
		foto.setNaamFoto(jpg.getName());
		foto.setFotoOrderFilePath(jpg.getPath());
		foto.setUploadReady(1);
		foto.setDateCreated("20261217_080000");
		app.getDataManager().saveFoto(foto);

		info.findViewById(R.id.buttonCacheFotos).performClick();
		CacheFotosActivity cache = AppDriver.next(info);
		// The cache screen reports its count as a toast once its background load finishes.
		AppDriver.waitFor(() -> "Foto's in cache: 1".equals(ShadowToast.getTextOfLatestToast()));

		server = AppDriver.startBackend();
		// The upload runs only when the alarm fires; the local list emptying marks it as done.
		fireAlarm(FotoUploadAlarmReceiver.class);
		AppDriver.waitFor(() -> app.getDataManager().getFotoList().isEmpty());
		// %tY and %<tm take year and two-digit month from one Date, matching the path the server
		// stores the photo under.
		assertTrue(server.store().files.containsKey(String.format("foto/%tY/%<tm/5/image5_1.jpg", new java.util.Date())));
		assertEquals("1001", server.store().requests("InsertFotoMultipart").get(0).get("orderId"));

		// a question that asks for a photo: DialogActivity has the camera take it and keeps it for upload
		Antwoord answer = new Antwoord();
		answer.setId(9);
		// DialogActivity works on the question queued in app.listUtils, here one whose answer has
		// id 9.
		app.listUtils.add(new VraagUtility(new Vraag(), cache, answer, app, cache, 0));
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
		Intent camera = shadowOf(dialog).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns OK with no data intent; the photo row stored afterwards must carry
		// the answer id.
		shadowOf(dialog).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(dialog.isFinishing());
		assertEquals(9, app.getDataManager().getFotoList().get(0).getAnsId());
	}

	@Test
	public void barcodeScanResultIsRead() throws Exception {
		ScanTestActivity scan = Robolectric.buildActivity(ScanTestActivity.class).setup().get();
		Intent ask = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", ask.getAction());
		shadowOf(scan).receiveResult(ask, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "8712345678906").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		assertEquals("8712345678906 EAN_13 null", ShadowLog.getLogsForTag("Successful scan: ").get(0).msg);
	}

	@Test
	public void locationsAreSentAndCachedOnesAfterBoot() throws Exception {
		// Takes a fix at a northern position; the first alarm below runs while the backend is
		// down.
		LogisticAndroidApp app = startDayAndFix(53.2194, 6.5665);
		// offline: the fix is kept in the database
		server.stop();
		// With the server stopped, the send fails and the fix is kept in the local table.
		fireAlarm(ATimeReceiver.class);
		WorkManager.awaitIdle();
		AppDriver.waitFor(() -> !app.getDataManager().getGps().isEmpty());
		server = AppDriver.startBackend();
		fireAlarm(ATimeReceiver.class);
		WorkManager.awaitIdle();
		AppDriver.waitFor(() -> !server.store().requests("InsertGpsLocatie").isEmpty());
		Map<String, String> sent = server.store().requests("InsertGpsLocatie").get(0);
		assertEquals("53.2194", sent.get("gps_la"));
		// auto_id 21 is the vehicle the day was started with, the first one in the start screen's
		// list.
		assertEquals("21", sent.get("auto_id"));

		// after a reboot the scheduled sync sends the kept fix
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// waitFor(() -> true) only idles the main looper once, so the boot receiver runs and
		// schedules its alarm before fireAlarm looks for it.
		AppDriver.waitFor(() -> true);
		fireAlarm(AlarmReceiver.class);
		WorkManager.awaitIdle();
		AppDriver.waitFor(() -> app.getDataManager().getGps().isEmpty());
		assertTrue(server.store().requests("InsertGpsLocatie").size() > 1);
	}

	@Test
	public void fixInTheSouthWestIsSent() throws Exception {
		// Negative latitude and longitude check that signs survive the send unchanged.
		LogisticAndroidApp app = startDayAndFix(-34.6037, -58.3816);
		fireAlarm(ATimeReceiver.class);
		WorkManager.awaitIdle();
		AppDriver.waitFor(() -> !server.store().requests("InsertGpsLocatie").isEmpty());
		assertEquals("-58.3816", server.store().requests("InsertGpsLocatie").get(0).get("gps_lo"));
	}

	@Test
	public void cachedOrderLinesAreSentOnceEach() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		LogisticAndroidApp app = (LogisticAndroidApp) menu.getApplication();
		WorkManager.awaitIdle();
		// Letting the login's background sync finish first means the two lines saved next can only
		// be sent by the alarm below.
		AppDriver.settle();
		// The ampersand in one text checks that the form encoding of omschrijving reaches the
		// server intact.
		for (String text : new String[] {"Brood & banket", "Taart"}) {
			OrderRegelData line = new OrderRegelData();
			line.setOrder_id(1003);
			line.setAantallen("2");
			line.setOmschrijving(text);
			line.setTo_upload(1);
			app.getDataManager().saveOrderRegelData(line);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppDriver.waitFor(() -> true);
		fireAlarm(AlarmReceiver.class);
		WorkManager.awaitIdle();
		AppDriver.settle();
		AppDriver.waitFor(() -> app.getDataManager().getOrderRegelDatas().isEmpty());
		// Exactly two requests: each line is sent once and then removed from the local table.
		assertEquals(2, server.store().requests("InsertOrderRegelData").size());
		assertEquals("Brood & banket", server.store().requests("InsertOrderRegelData").get(0).get("omschrijving"));
	}

	@Test
	public void questionButtonRefreshesTheOrdersQuestionPaths() throws Exception {
		Activity det = AppDriver.next(AppDriver.openOrder(server, 1001));
		LogisticAndroidApp app = (LogisticAndroidApp) det.getApplication();
		// meanwhile the office moves the order's question path to another moment
		Store.set(server.store().records("vragenpaden").get(1), "moment", "3");
		det.findViewById(R.id.vraag_fab).performClick();
		WorkManager.awaitIdle();
		// reduce((a, b) -> b) picks the last GetVragenPad request, the one the button sent.
		assertEquals("1001", server.store().requests("GetVragenPad").stream().reduce((a, b) -> b).get().get("order_id"));
		assertEquals(3, app.getDataManager().getVragenForOrder(1001).get(0).getMoment());
	}

	@Test
	public void watchOrderIsStoredListedAndUploaded() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reply action comes from the wearable extender of the notification posted with id 55.
		Notification.Action reply = new Notification.WearableExtender(shadowOf(nm).getNotification(55)).getActions().get(0);
		Bundle answers = new Bundle();
		answers.putCharSequence("BESTEMMING", "Assen");
		answers.putCharSequence("OPDRACHTGEVER", "Bakkerij Bos");
		answers.putCharSequence("SOORT", "Levering");
		Intent fill = new Intent();
		// Places the answers in the intent the way a watch reply does; the keys must match the
		// action's RemoteInput keys.
		RemoteInput.addResultsToIntent(reply.getRemoteInputs(), fill, answers);
		reply.actionIntent.send(menu, 0, fill);
		// Sending the action starts the listener service, which Robolectric does not run on its
		// own, so the test builds it and calls handleIntent.
		Intent toListener = shadowOf(menu.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(LogisticWearableListener.class, toListener).create().handleIntent();

		shadowOf(menu).clickMenuItem(R.id.menu_wearable_activity);
		Activity watch = AppDriver.next(menu);
		String shown = AppDriver.screenText(watch);
		// Passing shown as the message prints the screen text when the check fails.
		assertTrue(shown, shown.contains("Assen") && shown.contains("Bakkerij Bos") && shown.contains("Order niet geupload"));
		watch.findViewById(R.id.buttonWearableUploadCache).performClick();
		WorkManager.awaitIdle();
		AppDriver.waitFor(() -> !server.store().requests("insertWearableOrder").isEmpty());
		assertEquals("Assen", server.store().requests("insertWearableOrder").get(0).get("plaats_lokatie"));
	}

	@Test
	public void appNotificationOpensTheApp() throws Exception {
		Activity menu = AppDriver.login("jan", "welkom01");
		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getNotification(1).contentIntent.send();
		Intent opened = shadowOf(menu.getApplication()).getNextStartedActivity();
		assertEquals(LogisticActivity.class.getName(), opened.getComponent().getClassName());
	}

	/** Logs in, starts the day and lets the GPS report a fix at the given place. */
	private static LogisticAndroidApp startDayAndFix(double latitude, double longitude) throws Exception {
		LogisticAndroidApp app = (LogisticAndroidApp) RuntimeEnvironment.getApplication();
		// The location permission lets the app register for GPS updates once the day starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		AppDriver.startDay(AppDriver.login("jan", "welkom01"));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the registered listeners.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Waiting for this latitude shows that the app has processed the fix.
		AppDriver.waitFor(() -> app.getCurrentLatitude() == latitude);
		return app;
	}
}
