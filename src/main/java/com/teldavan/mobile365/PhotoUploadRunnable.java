/*
 * Uploads locally stored order photos to a server in the background, one photo at a time. run
 * starts only when the last-updated record with id 1 is more than 12 seconds old or missing. It
 * takes the photo list from the DataManager and deletes any photo that has more than 100 attempts
 * or that the server already serves at the URL getCheckFotoUrl builds. Otherwise updateServer
 * re-encodes the photo through a createFileFromBitmap variant and posts it as multipart, and the
 * server is checked again afterwards. The per-photo upload count, stored after each attempt, both
 * caps retries and lowers the JPEG quality of later attempts.
 */
package com.teldavan.mobile365;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.URLUtil;

import com.teldavan.mobile365.data.Lastupdated;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.database.data.DataManager;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;
import com.teldavan.mobile365.utility.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class PhotoUploadRunnable implements Runnable {
    /**
     * Shared by every instance, but run overwrites it from checkLastUpdated before reading it, so
     * the value a previous run left behind never decides whether a new run proceeds.
     */
    private static boolean running;
    private DataManager dataManager;
    /**
     * Sent as form fields both by updateServer and by getNameValuePairsForInsertFotoWithOrder.
     */
    private String Loginnaam, Password;
    /**
     * Supplies the base URLs from resources, the content resolver for URI sources and the
     * directories the re-encoded files are written to.
     */
    private Context cxt;

    public PhotoUploadRunnable(DataManager dataManager, String loginnaam, String password, Context cxt) {
        this.dataManager = dataManager;
        this.Loginnaam = loginnaam;
        this.Password = password;
        this.cxt = cxt;
    }

    /**
     * Returns true when the stored last-service time of record 1 is more than 12 seconds before
     * now, or when there is no record, because lasttimeselected then stays 0. Example: now 100000
     * gives soon 88000; a stored 90000 returns false and a stored 80000 returns true.
     */
    private boolean checkLastUpdated() {
        Lastupdated lastupdated = new Lastupdated();
        long lasttimeselected =  0;
        long currenttimemillies = Calendar.getInstance().getTimeInMillis();
        boolean lastRunned = false;
        lastupdated = dataManager.getLastUpdatedTimeStamp(1L);

        if (lastupdated != null) {
            lasttimeselected = Long.valueOf(lastupdated.getLast_service());
            Log.v("lstUpdated been set", "time of update: " + lasttimeselected + ", time now: " + currenttimemillies);
        }
        long timeoffset = 12 * 1000;
        long soon = currenttimemillies - timeoffset;

        // Only logged; the decision below compares soon directly.
        long comparingtimes = lasttimeselected - soon;

        Log.v("soon vs lstUpdate", String.valueOf(comparingtimes));

        if (soon > lasttimeselected) {
            lastRunned = true;
            Log.v("lastRunned ", "last runned set running on true");
        }

        Log.v("last runend", "walktrough");

        return lastRunned;
    }

    @Override
    public void run() {
        com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
        log.setType("PhotoUploadRunnable");
        log.setDescription("Start run");
        dataManager.saveLog(log);
        // A true result sets running to false, which lets the upload block run; a record newer
        // than 12 seconds leaves running true and the run ends with a single log entry.
        if (!checkLastUpdated()) {
            running = true;
        } else {
            running = false;
        }

        Log.v("Running", "Is the thread running? : " + running);
        if (!running) {
            running = true;
            try {
                List<OrderFoto> fotoList = getFotosToUpload();
                for (OrderFoto foto : fotoList) {

                    // One log object is reused for the whole run, so each saveLog persists
                    // whatever type and description were set last.
                    log.setType("FOTOID: " + foto.getId());
                    log.setDescription("start, foto: " + foto.getFotoFilePath() + foto.getNaamFoto());
                    dataManager.saveLog(log);
                    Log.v("Preparing upload ", "Foto naam: " + foto.getNaamFoto());
                    // Photos past 100 attempts are dropped from the local store without another
                    // upload.
                    if (!checkFotoForUploads(foto)) {
                        log.setDescription("Delete checkFotoForUploads");
                        dataManager.saveLog(log);
                        dataManager.deleteFoto(foto);
                    } else {

                        // A photo the server already serves is deleted locally without being sent
                        // again.
                        if(Utilities.exists(getCheckFotoUrl(foto.getNaamFoto(),foto.getLd_id()))){
                            log.setDescription("Delete file exists server");
                            dataManager.saveLog(log);
                            dataManager.deleteFoto(foto);
                        }else {

                            try {
                                log.setDescription("Start upload");
                                dataManager.saveLog(log);
                                // Replaces record 1, which checkLastUpdated reads at the start of
                                // the next run.
                                setLastUpdated();
                                // updateServer logs and swallows its own request errors and never
                                // checks the response. Whether the upload worked is decided only by
                                // the server check below.
                                updateServer(foto);

                                // Counted after every attempt; the new count raises compression on
                                // the next attempt and moves the photo toward the 100-attempt
                                // limit.
                                foto.setCountFotoUpload(foto.getCountFotoUpload() + 1);

                                dataManager.updateFoto(foto);

                                // getCheckFotoUrl uses the current year and month, so this check
                                // looks in the folder of the month the check runs in.
                                if(Utilities.exists(getCheckFotoUrl(foto.getNaamFoto(),foto.getLd_id()))){
                                    log.setDescription("Delete file exists server after upload");
                                    dataManager.saveLog(log);
                                    dataManager.deleteFoto(foto);
                                    // uploaded successfully: go straight to the next foto without waiting
                                    continue;
                                }


                            } catch (Exception e) {
                                // a failure in this handler ends the whole run via the outer catch
                                StringWriter sw = new StringWriter();
                                e.printStackTrace(new PrintWriter(sw));
                                String exceptionAsString = sw.toString();
                                log.setDescription("EXCEPTION RUNNABLE: " + exceptionAsString);
                                running = false;

                                // A failed attempt still counts toward the attempt limit and the
                                // quality drop.
                                foto.setCountFotoUpload(foto.getCountFotoUpload() + 1);

                                dataManager.updateFoto(foto);

                                e.printStackTrace();
                            }
                            // Reached whenever the post-upload check did not find the photo or the
                            // attempt threw; waits 10 seconds before the next photo.
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                running = false;
                            }
                        }
                    }
                }
                // Reached only after every photo in the list has been handled.
                running = false;
            } catch (Exception al) {
                // Catches errors from iterating the list, including a null list from getFotoList,
                // and anything thrown inside the inner handler; the remaining photos wait for a
                // later run.
                StringWriter sw = new StringWriter();
                al.printStackTrace(new PrintWriter(sw));
                String exceptionAsString = sw.toString();
                log.setDescription("EXCEPTION RUNNABLE BIG: " + exceptionAsString);
                dataManager.saveLog(log);
                running = false;
                al.printStackTrace();
            }
        } else {
            log.setDescription("RUNNING = TRUE, action ended");
            dataManager.saveLog(log);
        }
    }



    /**
     * Builds the form fields for the InsertFoto service, with FotoOrder carrying the encoded image
     * string; a null foto yields an empty list.
     */
    public ArrayList<NameValuePair> getNameValuePairsForInsertFotoWithOrder(OrderFoto foto, String FotoOrder) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (foto != null) {
            nameValuePairs.add(new BasicNameValuePair("Service", "InsertFoto"));
            nameValuePairs.add(new BasicNameValuePair("userName", Loginnaam));
            nameValuePairs.add(new BasicNameValuePair("password", Password));
            nameValuePairs.add(new BasicNameValuePair("orderId", "" + foto.getOrderId()));
            nameValuePairs.add(new BasicNameValuePair("gebruikersId", "" + foto.getGebruikersId()));
            nameValuePairs.add(new BasicNameValuePair("ldId", "" + foto.getLd_id()));
            nameValuePairs.add(new BasicNameValuePair("naamFoto", "" + foto.getNaamFoto()));
            nameValuePairs.add(new BasicNameValuePair("fotoOrder", FotoOrder));
            nameValuePairs.add(new BasicNameValuePair("dateCreated", foto.getDateCreated()));
        }
        return nameValuePairs;
    }

    /**
     * Builds base/yyyy/MM/ldId/name from the current date at call time, not from the photo's
     * dateCreated. Example: ldId 42 and name a.jpg give the base URL followed by
     * /<year>/<two-digit month>/42/a.jpg.
     */
    public String getCheckFotoUrl(String naamfoto, int lidId){
        Date now = new Date();
        String year  = new SimpleDateFormat("yyyy").format(now);
        String month = new SimpleDateFormat("MM").format(now);
        String strMonth = month.substring(0, 1).toUpperCase() + month.substring(1);
        String yearmonth = year + "/" + strMonth;
        String checkFotoServerUrl = new StringBuilder().append(cxt.getResources().getString(R.string.logistic_base_url_foto)).append("/").append(yearmonth).append("/").append(String.valueOf(lidId)).append("/").append(naamfoto).toString();
        android.util.Log.d("check: ", checkFotoServerUrl);
        return checkFotoServerUrl;
    }


    /**
     * Deletes the row keyed by table id 1 and saves a fresh one with all ids set to 1, which is
     * the row getLastUpdatedTimeStamp(1L) looks up.
     */
    private void setLastUpdated() {


        Lastupdated lastupdate = new Lastupdated();
        Integer Id = 1;
        lastupdate.setTable_Id(Id);

        dataManager.deleteLastUpdatedTimeStamp(lastupdate);

        lastupdate.setLast_service("");
        lastupdate.setWerknemerId(Id);
        lastupdate.setId(Id);
        lastupdate.setTable_Id(Id);
        dataManager.saveLastUpdatedTimeStamp(lastupdate);
    }

    /**
     * Passes while the count is at most 100: a count of 100 passes and 101 fails.
     */
    private boolean checkFotoForUploads(OrderFoto foto) {
        boolean passed = false;
        int x = foto.getCountFotoUpload();
        Log.v("starting count check", "Amount of uploads: " + x);
        if (x > 100) {
            Log.v("foto count check", "Amount of uploads is higher than 100");
        } else {
            Log.v("foto count check", "Amount of uploads is lower than 100");
            passed = true;
        }
        return passed;
    }

    /**
     * True only for an existing regular file at the stored path; a directory or a content URI
     * string gives false.
     */
    private boolean checkFile(OrderFoto foto) {
        File file = new File(foto.getFotoOrderFilePath());
        Log.v("File check", "Foto exists?: " + file.isFile());
        return file.isFile();

    }

    /**
     * Targets a height of 960 pixels and scales the width to keep the aspect ratio: 3000 wide by
     * 4000 high gives a divider of 0.24 and a width of 720. Any exception leaves the result at ""
     * and sets running to false.
     */
    private String prepareFotoToBase64(OrderFoto foto) {
        String FotoOrder = "";
        try {
            Log.v("Base64", "Started encoding in Base64");
            Bitmap bitmap = BitmapFactory.decodeFile(foto.getFotoOrderFilePath());

            int height = 960;
            Double a = Double.valueOf(height);
            Double divider = a / bitmap.getHeight();
            int width = Double.valueOf(bitmap.getWidth() * Double.valueOf(divider)).intValue();

            Log.v("bitmap dimensions: ", (double) bitmap.getHeight() + " + " + String.valueOf(width) + " + " + divider);

            // Rotates before scaling, so the rotation copies a region of the original bitmap,
            // starting at its top left corner and sized to the target dimensions.
            Bitmap newBitmap = rotatePicture(bitmap, width, height, foto.getFotoOrderFilePath());

            newBitmap = Utilities.scaleBitmap(newBitmap, width, height);

            // The upload count is passed along to Utilities.getString with the scaled bitmap.
            FotoOrder = Utilities.getString(newBitmap, foto.getCountFotoUpload());

            Log.v("Base64", "Got Base64 String");
            newBitmap.recycle();

        } catch (Exception e) {
            running = false;
            e.printStackTrace();
        }

        return FotoOrder;
    }

    /**
     * Returns whatever getFotoList gives, null included; the checks here only log the size.
     */
    private List<OrderFoto> getFotosToUpload() {
        List<OrderFoto> fotoList = new ArrayList<>();

        fotoList = dataManager.getFotoList();
        if (fotoList != null) {
            if (fotoList.isEmpty()) {
                Log.v("Retrieving Fotos: ", "FotoList is empty");
            } else {
                Log.v("Retrieving Fotos: ", "Amount of foto's found: " + fotoList.size());
            }
        }

        return fotoList;
    }

    /**
     * Reads the MediaStore orientation column of the first row; returns -1 when the query gives no
     * cursor or no rows, and closes the cursor either way.
     */
    private int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                null, null, null);

        int orientation = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
        }
        return orientation;
    }

    /**
     * Only 90, 180 and 270 are applied; every other value, including -1, leaves the angle at 0,
     * but the bitmap is still copied.
     */
    private Bitmap rotatePicture(Bitmap bitmap, int anchorAxis1, int anchorAxis2, Uri uri) throws IOException{
        Bitmap rotatedBitmap = null;
        try {

            int orientation = getOrientation(cxt,uri);
            int rotationAngle = 0;
            if (orientation == 90 || orientation == 180 || orientation == 270) rotationAngle = orientation;

            Matrix matrix = new Matrix();
            // Rotates about the centre; createBitmap then takes the region from (0,0) of size
            // anchorAxis1 by anchorAxis2, filtered, and a 90 or 270 rotation swaps the output
            // width and height.
            matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, anchorAxis1, anchorAxis2, matrix, true);
            // The input is recycled once the copy exists, so callers must use only the returned
            // bitmap; after an OutOfMemoryError the input comes back unrecycled.
            bitmap.recycle();

            return rotatedBitmap;

        } catch (OutOfMemoryError e) {
            // keep the unrotated bitmap when there is not enough memory
        }

        return bitmap;
    }

    private Bitmap rotatePicture(Bitmap bitmap, int anchorAxis1, int anchorAxis2, String uri) throws IOException{
        Bitmap rotatedBitmap = null;
        try {

            // An IOException from reading EXIF leaves through the throws clause; a non-numeric tag
            // makes parseInt throw NumberFormatException.
            ExifInterface exif = new ExifInterface(uri);
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = orientString != null ? Integer.parseInt(orientString) :  ExifInterface.ORIENTATION_NORMAL;
            int rotationAngle = 0;
            // EXIF codes 6, 3 and 8 map to 90, 180 and 270 degrees; every other code, including
            // the mirrored ones, leaves the angle at 0.
            if (orientation == 8) rotationAngle = 270;
            if (orientation == 3) rotationAngle = 180;
            if (orientation == 6) rotationAngle = 90;


            Matrix matrix = new Matrix();
            matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, anchorAxis1, anchorAxis2, matrix, true);
            bitmap.recycle();


            return rotatedBitmap;

        } catch (OutOfMemoryError e) {
            // keep the unrotated bitmap when there is not enough memory
        }

        return bitmap;
    }

    private void updateServer(OrderFoto foto) {
        com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
        log.setType("FOTOID: " + foto.getId());
        log.setDescription("updateServer, start");
        dataManager.saveLog(log);

        File file = null;
        String parsabuleFotoUrl = foto.getFotoOrderFilePath();

        // Strings URLUtil accepts as URLs, such as content: URIs, are read through the content
        // resolver; plain file paths are decoded directly.
        if(URLUtil.isValidUrl(parsabuleFotoUrl)){
            Uri ori = Uri.parse(foto.getFotoOrderFilePath());
            // Both variants are called outside the try below, so anything they throw leaves
            // updateServer and reaches run's per-photo handler.
            file = createFileFromBitmap(foto, ori);
        }else {
            file = createFileFromBitmap(foto);
        }

        // When createFileFromBitmap returns null, the upload is skipped.
        if(file != null){

            log.setDescription("updateserver, filepath: " + file.getAbsolutePath());
            dataManager.saveLog(log);
            try {

                String uriapi = cxt.getResources().getString(R.string.logistic_base_url2);

                // The wrapper is used only to obtain the HttpClient for this request.
                LogisticInputStreamSSL inputStreamSSL = new LogisticInputStreamSSL(uriapi + "?Service=InsertFotoMultipart", cxt);
                HttpClient httpclient = inputStreamSSL.getNewHttpClientSSL();

                // The service name is sent both in the query string and as a form part.
                HttpPost httppost = new HttpPost(uriapi + "?Service=InsertFotoMultipart");

                MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                log.setDescription("updateServer, start");
                dataManager.saveLog(log);
                FileBody cbFile = new FileBody(file);
                log.setDescription("updateServer, filebody created: " + cbFile.getFilename());
                dataManager.saveLog(log);
                mpEntity.addPart("Service", new StringBody("InsertFotoMultipart"));
                // Carries the re-encoded JPEG, whose file name is naamFoto.
                mpEntity.addPart("foto", cbFile);
                mpEntity.addPart("userName", new StringBody(Loginnaam));
                mpEntity.addPart("password", new StringBody(Password));
                mpEntity.addPart("orderId", new StringBody("" + foto.getOrderId()));
                mpEntity.addPart("gebruikersId", new StringBody("" + foto.getGebruikersId()));
                mpEntity.addPart("ldId", new StringBody("" + foto.getLd_id()));
                mpEntity.addPart("naamFoto", new StringBody(foto.getNaamFoto()));
                mpEntity.addPart("ansId", new StringBody(String.valueOf(foto.getAnsId())));
                mpEntity.addPart("embaId", new StringBody(String.valueOf(foto.getEmballageId())));
                mpEntity.addPart("dateCreated", new StringBody(foto.getDateCreated()));

                log.setDescription("updateServer, Entity set");
                dataManager.saveLog(log);
                httppost.setEntity(mpEntity);
                log.setDescription("updateServer, execute");
                dataManager.saveLog(log);
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                } finally {
                    // Shuts down the connection manager even when execute throws; that exception
                    // then reaches the catch below.
                    httpclient.getConnectionManager().shutdown();
                }

                log.setDescription("updateServer, end function");
                dataManager.saveLog(log);

            } catch (Exception e) {
                // Saves a marker entry first and then a second entry holding the stack trace.
                log.setDescription("updateServer, EXCEPTION");
                dataManager.saveLog(log);
                log.setDescription("updateServer, EXCEPTION");
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String exceptionAsString = sw.toString();
                log.setDescription(exceptionAsString);

                dataManager.saveLog(log);

            }
        }else {
            log.setDescription("updateServer, file could not be found");
            dataManager.saveLog(log);
        }
    }

    /**
     * Returns null when decoding or writing fails. The file's name is naamFoto, so each
     * attempt overwrites the previous output.
     */
    private File createFileFromBitmap(OrderFoto foto){
        // On Android Q and later the file goes to the app's external pictures folder, on older
        // versions to the cache folder.
        File fileUpdate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileUpdate = new File(cxt.getExternalFilesDir(Environment.DIRECTORY_PICTURES), foto.getNaamFoto());
        }else {
            fileUpdate = new File(cxt.getCacheDir(), foto.getNaamFoto());
        }
        android.util.Log.d("fotoPath: ", foto.getFotoOrderFilePath());

        Double divider = 0.0;

        try {

            int height = 960;
            // A file that cannot be decoded yields a null bitmap, so getHeight throws
            // NullPointerException and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(foto.getFotoOrderFilePath());
            Double a = Double.valueOf(height);
            divider = a / bitmap.getHeight();
            int width = Double.valueOf(bitmap.getWidth() * Double.valueOf(divider)).intValue();

            Log.v("bitmap dimensions: ", (double) bitmap.getHeight() + " + " + String.valueOf(width) + " + " + divider);

            Bitmap newBitmap = Utilities.scaleBitmap(bitmap, width, height);

            // Scaling first means the bitmap already measures width by height, so the rotation's
            // region covers the whole image.
            newBitmap = rotatePicture(newBitmap, width, height, foto.getFotoOrderFilePath());

            int quality;

            // Quality falls by one per attempt and bottoms out at 50: count 0 gives 90, 25 gives
            // 65, 40 gives 50, and any count above 40 also gives 50.
            if (foto.getCountFotoUpload() > 40) {
                quality = 50;
            } else {
                quality = 90 - foto.getCountFotoUpload();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // The whole JPEG is compressed in memory before the file is opened, so a compression
            // failure leaves any earlier file untouched.
            byte[] bitmapdata = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(fileUpdate);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                // Closed in finally so the stream is released even when the write fails.
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }catch (NullPointerException nexc){
            nexc.printStackTrace();
            return null;
        }

        return fileUpdate;
    }

    private File createFileFromBitmap(OrderFoto foto, Uri ori){
        File fileUpdate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileUpdate = new File(cxt.getExternalFilesDir(Environment.DIRECTORY_PICTURES), foto.getNaamFoto());
        }else {
            fileUpdate = new File(cxt.getCacheDir(), foto.getNaamFoto());
        }
        android.util.Log.d("fotoPath: ", foto.getFotoOrderFilePath());
        Bitmap bitmap = null;
        try {
            // Keeps read access to the URI after the app restarts, so later retries can still open
            // it.
            cxt.getContentResolver().takePersistableUriPermission(ori, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ParcelFileDescriptor parcelFileDescriptor = cxt.getContentResolver().openFileDescriptor(ori, "r");
            bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException nexc) {
            nexc.printStackTrace();
            // When the descriptor is null, this returns null before any file is written.
            return null;
        }


        Double divider = 0.0;

        try {

            // Same 960-high sizing as the path variant. A null bitmap from a failed decode throws
            // here and is caught below, so nothing is written and null is returned.
            int height = 960;
            Double a = Double.valueOf(height);
            divider = a / bitmap.getHeight();
            int width = Double.valueOf(bitmap.getWidth() * Double.valueOf(divider)).intValue();

            Log.v("bitmap dimensions: ", (double) bitmap.getHeight() + " + " + String.valueOf(width) + " + " + divider);

            Bitmap newBitmap = Utilities.scaleBitmap(bitmap, width, height);

            // This variant takes the rotation from the MediaStore orientation column instead of
            // from EXIF.
            newBitmap = rotatePicture(newBitmap, width, height, ori);

            int quality;

            if (foto.getCountFotoUpload() > 40) {
                quality = 50;
            } else {
                quality = 90 - foto.getCountFotoUpload();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] bitmapdata = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(fileUpdate);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }catch (NullPointerException nexc){
            nexc.printStackTrace();
            return null;
        }

        return fileUpdate;
    }

}
