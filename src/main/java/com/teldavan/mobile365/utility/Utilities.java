/*
 * Static helpers that reshape date strings, turn bitmaps and files into bytes or Base64 text,
 * resize bitmaps, probe a URL with a HEAD request, and play a vibration, alarm or notification
 * sound. The byte producers feed the matching getString methods, which pass their output to the
 * package's Base64.encodeBytes. transformDate produces the yyyy-MM-dd form that dateInFuture
 * parses. No state is shared between calls, except the process-wide redirect setting changed by
 * exists.
 */
package com.teldavan.mobile365.utility;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class Utilities {


    /**
     * Instance method, unlike the rest. It logs the entry count, then each key and value, under
     * the tag DatabaseSync.
     */
    public void printContentValues(ContentValues values) {

        Iterator<Map.Entry<String, Object>> itr = values.valueSet().iterator();
        Log.d("DatabaseSync", "ContentValue Length :: " + values.size());

        while (itr.hasNext()) {
            Map.Entry<String, Object> entry = itr.next();
            Log.d("DatabaseSync", "Key:" + entry.getKey().toString() + ", " +
                    "values:" + String.valueOf(entry.getValue()));
        }
    }

    /**
     * Reorders a day-month-year string into year-month-day and pads day and month to two digits,
     * so "5-3-2024" gives "2024-03-05". Null, empty or malformed input gives "".
     */
    public static String transformDate(String date) {

        if (date == null || date.isEmpty()) {
            return "";
        }

        String[] splitDates = date.split("-");
        String tempDate;
        String tempMonth;
        // A year part must have at least four characters, and any longer year is kept as is. Fewer
        // or more than three dash-separated parts is rejected.
        if (splitDates == null || splitDates.length != 3 ||
                splitDates[0].length() == 0 || splitDates[1].length() == 0 ||
                splitDates[2].length() < 4) {
            return "";
        }
        if (splitDates[0].length() == 1) {
            tempDate = "0" + splitDates[0];

        } else {
            tempDate = splitDates[0];
        }

        if (splitDates[1].length() == 1) {
            tempMonth = "0" + splitDates[1];

        } else {
            tempMonth = splitDates[1];
        }
        return splitDates[2] + "-" + tempMonth + "-" + tempDate;
    }

    /**
     * The parsed date is midnight local time, so today's date returns false and only later dates
     * return true. Text that cannot be parsed also returns false.
     */
    public static boolean dateInFuture(String inputDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(inputDate);

            Date now = new Date();

            boolean after = now.before(date);

            return after;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * PNG is lossless, so Android ignores the quality value of 90 here.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        return stream.toByteArray();
    }

    // JPEG quality is lowered by 'add', but never below 50
    public static byte[] getBytes(Bitmap bitmap, int add) {

        try {
            // For example, add 25 gives quality 65, and add 60 gives 30, which is raised to 50. A
            // negative add can push quality above 100, which makes compress throw, and the catch
            // then returns an empty array.
            int actualCompression = 90 - add;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.flush();

            if (actualCompression < 50) {
                actualCompression = 50;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, actualCompression,
                    stream);

            byte[] bytes = stream.toByteArray();
            return bytes;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Reads the whole file into a buffer sized from file.length() and returns it as Base64 text.
     * Any failure returns the literal "error", which callers must tell apart from real encoded
     * data.
     */
    public static String getBytes(File file) {

        String dd = "";


        FileInputStream fileInputStream = null;


        try {
            //convert file into array of bytes
            fileInputStream = new FileInputStream(file);
            int size = (int) file.length();
            byte[] bFile = new byte[size];


            // A single read may return fewer bytes than asked for, so the loop keeps reading at
            // the advanced offset until size bytes are filled.
            for (int read = 0; read < size; read += fileInputStream.read(bFile, read, size - read))
                ;

            String encodedFile = Base64.encodeBytes(bFile);
            String encodedFileE = new String(encodedFile);

            dd = encodedFileE;


            return dd;

        } catch (Exception e) {
            Log.d("error endocing file", "" + e);
            return "error";

        } finally {
            try {
                // Runs on both the success path and the failure path. A failure to close is only
                // logged.
                fileInputStream.close();
            } catch (Exception e) {
                Log.d("error closing stream", "" + e);
            }
        }


    }


    public static Bitmap getImage(byte[] image) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Encodes the PNG bytes from getBytes(Bitmap) into Base64 text.
     */
    public static String getString(Bitmap bitmap) {

        byte[] encode = getBytes(bitmap);

        String encodedData = Base64.encodeBytes(encode);

        return encodedData;

    }

    /**
     * Same as above but uses the JPEG bytes, with quality lowered by add.
     */
    public static String getString(Bitmap bitmap, int add) {
        byte[] encode = getBytes(bitmap, add);

        String encodedData = Base64.encodeBytes(encode);

        return encodedData;

    }


    /**
     * Stretches the source to exactly width by height without keeping its aspect ratio. A 200x100
     * source scaled to 100x100 uses factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap expectedBitmap, int width, int height) {
        Bitmap outputBitmap = Bitmap.createBitmap(width,
                height,
                Bitmap.Config.ARGB_8888);

        Canvas g = new Canvas(outputBitmap);

        // create a matrix object
        Matrix matrix = new Matrix();

        // setup scaling
        matrix.setScale
                ((float) width / expectedBitmap.getWidth(),
                        (float) height / expectedBitmap.getHeight());

        g.drawBitmap(expectedBitmap, matrix, new Paint());
        return outputBitmap;
    }


    public static boolean exists(String urlPath) {
        try {
            // This static setting applies to every HttpURLConnection in the process. Because of
            // it, a 301 or 302 response counts as not existing.
            HttpURLConnection.setFollowRedirects(false);

            HttpURLConnection con = (HttpURLConnection) new URL(urlPath).openConnection();
            con.setRequestMethod("HEAD");
            con.setConnectTimeout(5000);

            // Only 200 counts as existing. Any other code, a timeout, or any exception returns
            // false.
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void playDefaultVibration(Context context, int duration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // duration is in milliseconds. VibrationEffect requires API level 26 or higher.
        v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public static void playSound(Context context, boolean alarm, final int length) {
        try {
            Uri notification;
            if (alarm)
                notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            else
                notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            final Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
            // Only the alarm sound is stopped after length milliseconds, through the main looper.
            // The notification sound plays until it ends on its own.
            if (alarm) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ringtone.isPlaying())
                            ringtone.stop();
                    }
                }, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
