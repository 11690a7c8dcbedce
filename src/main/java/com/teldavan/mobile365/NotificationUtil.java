/*
 * Builds the app's Android notifications. The first constructor registers a low-importance channel
 * and prepares an ongoing status builder. noteForBackgroundService makes a similar builder for
 * background work, and both open LogisticActivity above its parent back stack. The order
 * constructor prepares a delivery builder with a map-navigation action that opens
 * DeliveryDetailActivity when tapped. Nothing here posts a notification: callers take builders
 * through the getters, and mId and nextDeliveryId are static, so every instance shares them.
 */
package com.teldavan.mobile365;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.teldavan.mobile365.data.Order;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotificationUtil {
    private String Description = "Channel voor Status4Sure logistieke app.";
    private CharSequence name = "s4s_channel";
    /**
     * Static and shared by the channel registration and every Notification.Builder here, so
     * changing it makes notifications land on a different channel.
     */
    private static String CHANNEL_ID = "100e";
    @SuppressLint("NewApi")
    private Notification.Builder note;
    @SuppressLint("NewApi")
    private NotificationCompat.Builder deliverNote;
    private TaskStackBuilder tsb, tsbDelivery;
    private Context cxt;
    private LogisticAndroidApp app;
    private static int mId = 1;
    /**
     * Starts at 2 and is changed only through the static setter, so all instances see the same
     * value.
     */
    private static int nextDeliveryId = 2;
    public NotificationUtil(Context cxt)
    {
        this.cxt = cxt;
        // The channel is registered before any builder refers to CHANNEL_ID; it needs cxt, which
        // is why cxt is assigned first.
        initializeNotificationChannel();
        // The application context must be a LogisticAndroidApp, otherwise this cast throws
        // ClassCastException.
        app = (LogisticAndroidApp)cxt.getApplicationContext();
        note = new Notification.Builder(cxt, CHANNEL_ID);
        // Ongoing with auto-cancel off, so the user cannot swipe it away and tapping it does not
        // remove it.
        note.setContentInfo("By LogistiekZeker").setContentTitle("Status4Sure")
                .setLargeIcon(app.getLZLargeIcon()).setSmallIcon(app.getLZIcon())
                .setAutoCancel(false).setOngoing(true);

        Intent resultIntent = new Intent(cxt, LogisticActivity.class);
        tsb = TaskStackBuilder.create(cxt);
        // With the parent stack added, pressing back from LogisticActivity walks through its
        // declared parent activities instead of leaving the app.
        tsb.addParentStack(LogisticActivity.class).addNextIntent(resultIntent);
        PendingIntent resultPendingIntent;
        // From Android 12 a PendingIntent must state its mutability; FLAG_UPDATE_CURRENT makes a
        // matching existing PendingIntent with request code 0 take the new intent's extras.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = tsb.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            resultPendingIntent = tsb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        note.setContentIntent(resultPendingIntent);
    }

    /**
     * Sets only deliverNote and tsbDelivery, so cxt, app and note stay null on instances made this
     * way; the throws clause comes from URLEncoder.encode with a charset name.
     */
    public NotificationUtil(Context cxt, Order order) throws UnsupportedEncodingException {
        deliverNote = new NotificationCompat.Builder(cxt);
        // For address "Main St", number "12", place "Town", the formatted "Main St 12, Town" is
        // encoded as "Main+St+12%2C+Town" and appended after daddr=.
        String path = "http://maps.google.com/maps?daddr="+
                URLEncoder.encode(String.format("%s %s, %s", order.getAflever_adres(),
                        order.getAflever_huisnummer(), order.getAflever_plaats()), "utf-8");
        tsbDelivery = TaskStackBuilder.create(cxt);
        Intent resultIntent = new Intent(cxt, NavigationActivity.class);
        // The full maps URL travels as the "Navigatie" extra of the intent the action fires.
        resultIntent.putExtra("Navigatie", path);
        PendingIntent resultPendingIntent = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = PendingIntent.getActivity(cxt, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            resultPendingIntent= PendingIntent.getActivity(cxt, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The same address string is the short content info and the expanded BigTextStyle text;
        // DEFAULT_ALL asks for default sound, vibration and lights.
        deliverNote.setContentInfo(order.getAflever_adres() + " " + order.getAflever_huisnummer() + ", " + order.getAflever_plaats()).setContentTitle(order.getKlanten_naam())
        .setSmallIcon(R.drawable.carblackwhite).setAutoCancel(false).setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(order.getAflever_adres() + " " + order.getAflever_huisnummer() + ", " + order.getAflever_plaats()))
                .addAction(R.drawable.icactiondirections, "Navigeren", resultPendingIntent);
        Intent deliveryIntent = new Intent(cxt, DeliveryDetailActivity.class);
        tsbDelivery.addParentStack(DeliveryDetailActivity.class);
        tsbDelivery.addNextIntent(deliveryIntent);
        PendingIntent resultPendingDeliveryIntent = tsbDelivery.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deliverResultPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deliverResultPendingIntent = tsbDelivery.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            deliverResultPendingIntent = tsbDelivery.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        deliverNote.setContentIntent(deliverResultPendingIntent);
    }

    /**
     * Returns a new channel without registering it, so the caller must pass it to
     * NotificationManager; it also points note at CHANNEL_ID, which needs the first constructor.
     */
    @SuppressLint("NewApi")
    public android.app.NotificationChannel createNotificationChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name,NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(Description);
        channel.enableLights(true);
        channel.setLightColor(Color.BLACK);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        note.setChannelId(CHANNEL_ID);
        return channel;
    }

    @SuppressLint("NewApi")
    public Notification.Builder noteForBackgroundService()
    {
        Notification.Builder builder = new Notification.Builder(cxt);
        builder = new Notification.Builder(cxt, CHANNEL_ID);
        // Each call returns a fresh ongoing builder on the same channel, so repeated calls do not
        // share state.
        builder.setContentInfo("Updating and retrieving data.")
                .setContentTitle("Working")
                .setLargeIcon(app.getLZLargeIcon())
                .setSmallIcon(app.getLZIcon())
                .setAutoCancel(false).setOngoing(true);

        Intent resultIntent = new Intent(cxt, LogisticActivity.class);
        // Replaces the tsb field, so getTsb afterwards returns this new stack.
        tsb = TaskStackBuilder.create(cxt);
        tsb.addParentStack(LogisticActivity.class).addNextIntent(resultIntent);
        PendingIntent resultPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = tsb.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            resultPendingIntent = tsb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        return builder;
    }

    // Maak een notification channel
    @SuppressLint("NewApi")
    private void initializeNotificationChannel()
    {

        // Registering an id that already exists is allowed; Android then updates only the name and
        // description, not the importance.
        NotificationChannel channel1 = new NotificationChannel(CHANNEL_ID, "S4S notificaties", NotificationManager.IMPORTANCE_LOW);
        channel1.setDescription("De notificaties die S4S stuurt om de gebruikers van de app van belangrijke processen te herrineren.");

        NotificationManager manager = this.cxt.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel1);
    }

    @SuppressLint("NewApi")
    public Notification.Builder getNote() {
        return note;
    }

    public TaskStackBuilder getTsb() {
        return tsb;
    }

    /**
     * Instance getter for a static field, so all instances return the same id.
     */
    public int getMId() {
        return mId;
    }

    public static int getNextDeliveryId() {
        return nextDeliveryId;
    }

    public static void setNextDeliveryId(int nextDeliveryId) {
        NotificationUtil.nextDeliveryId = nextDeliveryId;
    }
    public NotificationCompat.Builder getDeliveryNote() {
        return deliverNote;
    }

    public void setDeliveryNote(NotificationCompat.Builder deliverNote) {
        this.deliverNote = deliverNote;
    }
}
