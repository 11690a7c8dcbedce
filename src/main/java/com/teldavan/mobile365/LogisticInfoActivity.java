/*
 * Shows the app's information screen: logos, an about text with links, the installed version name,
 * and a set of maintenance buttons whose visibility depends on the logged-in driver's IDs and
 * group. The buttons hand work off elsewhere. One queues a worker request and starts a photo
 * upload thread. One runs a photo check task that leads to the cached photos screen. One marks
 * every stored photo ready for upload. One posts the local database file to the server through
 * updateServer on a background thread. Results come back to the UI thread through runOnUiThread or
 * through listener callbacks, such as the logo download listener that fills in the logo view. The
 * back key and the wearable button leave this screen by starting another activity and finishing
 * this one.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.Wearable.WearableActivity;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class LogisticInfoActivity extends LogisticBaseActivity {

	private ProgressDialog progressDialog;
	/**
	 * Self reference, so the anonymous listeners, runnables and inner listener classes can pass
	 * this activity as a Context; it is set first in onCreate.
	 */
	private LogisticInfoActivity activity;
	private TextView textViewByLogistiekZeker;
	private ImageView imageViewLogoLD;
	private ImageView imageViewLogoLZ;
	private TextView textViewLD;
	private TextView textViewVersieNummer;
	private Button buttonWearable;
	private Button buttonCache;
	private Button buttonCacheFotos;
	private Button buttonLokaleDb;
	private Button buttonTekstLezer;
	private Button buttonFotoUploaden;
	
	/**
	 * Filled from a string resource in onCreate and shown as the screen title.
	 */
	private String title = "";

	
	/**
	 * Uploads the given file as a multipart POST on a new thread, so the network call stays off
	 * the UI thread; the credentials travel URL-encoded in the query string of the
	 * UploadDbToServer service call. An HTTP 200 gives a success dialog, any other status gives a
	 * retry dialog, and an exception thrown before that gives a retry toast.
	 */
	public void updateServer(final File sqlFile){
		new Thread(new Runnable() { 
			public void run() {
					try {
						
						
						String url = activity.getResources().getString(R.string.logistic_base_url2);
						 // Each value is URL-encoded as UTF-8, so a password such as a&b is sent
						 // as a%26b and cannot break the query; an UnsupportedEncodingException
						 // falls into the outer catch.
						 String params = "&userName=" + URLEncoder.encode(app.getUserLoginName(), "UTF-8") + "&password" + "=" + URLEncoder.encode(app.getUserPwd(), "UTF-8");
					 LogisticInputStreamSSL l = new LogisticInputStreamSSL(url + "?Service=UploadDbToServer" + params, activity);
			         // The client comes from the SSL helper, which is built on the same URL that
			         // the POST below uses.
			         HttpClient httpClient = l.getNewHttpClientSSL();
					 HttpPost postRequest = new HttpPost(
					    url+"?Service=UploadDbToServer"+params);
				 
				    @SuppressWarnings("deprecation")
					MultipartEntity reqEntity = new MultipartEntity(
				        HttpMultipartMode.BROWSER_COMPATIBLE);
			 
				        // The same file is attached twice, under Filedata and under file, followed
				        // by text parts with its name, its full path and a fixed naamFile value.
				        FileBody body = new FileBody(sqlFile);
				        reqEntity.addPart("Filedata", new FileBody(new File(sqlFile.getPath())));
				     	reqEntity.addPart("file", body);
						reqEntity.addPart("naam", new StringBody(""+sqlFile.getName()));
						reqEntity.addPart("path", new StringBody(""+sqlFile.getPath()));
						reqEntity.addPart("naamFile", new StringBody("Example"));
						 
					postRequest.setEntity(reqEntity);
					final HttpResponse response;
					// The finally block shuts the connection manager down whether execute succeeds
					// or throws; a throw then reaches the outer catch and its toast.
					try {
						response = httpClient.execute(postRequest);
						response.getEntity();
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
					System.out.println("Response Code : "
							+ response.getStatusLine().getStatusCode());
					
					try{
					runOnUiThread(new Runnable() {

						public void run() {
							// A dialog needs a live window, so if the user has left the screen
							// while the upload ran, nothing is shown.
							if (activity.isFinishing()) {
								return;
							}
							if( response.getStatusLine().getStatusCode() == 200){
								AlertDialog alert = new AlertDialog.Builder(activity).create();
					            alert.setMessage("De database is succesvol upgeload");
					            alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int which) {
					                dialog.dismiss();
					              }
					            });
					            alert.show();
							}
							else{
								AlertDialog alert = new AlertDialog.Builder(activity).create();
					            alert.setMessage("Er is iets misgegaan, probeer het opnieuw");
					            alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
					              public void onClick(DialogInterface dialog, int which) {
					                dialog.dismiss();
					              }
					            });
					            alert.show();
							}
							}
					});
					}catch (Throwable e){
						// Reached only if posting the result to the UI thread itself fails.
						runOnUiThread(new Runnable() {

							public void run() {
								Toast.makeText(getBaseContext(),"URL exeption!", Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "Er is iets misgegaan, probeer het opnieuw", Toast.LENGTH_SHORT).show();
						}
					});
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}).start();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.setCurrentActivity(this);
		super.onCreate(savedInstanceState);
		title = getString(R.string.info_screen_title);
		activity.setTitle(title);
		setContentView(R.layout.activity_logistic_info);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Dialog Settings
		progressDialog = new ProgressDialog(this);
		// The dialog is configured here, cannot be cancelled by the user, and is dismissed in
		// onDestroy if it is still showing.
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		// Find Elements
		imageViewLogoLD = (ImageView) findViewById(R.id.imageViewLogoLD);
		textViewLD = (TextView) findViewById(R.id.textViewLD);
		textViewVersieNummer = (TextView) findViewById(R.id.textViewVersieNummer);
		textViewByLogistiekZeker = (TextView) findViewById(R.id.textViewByLogistiekZeker);
		imageViewLogoLZ = (ImageView) findViewById(R.id.imageViewLogoLZ);
		buttonCache = (Button) findViewById(R.id.buttonCache);
		buttonCacheFotos = (Button)findViewById(R.id.buttonCacheFotos);
		buttonTekstLezer = (Button)findViewById(R.id.buttonVisionTextLezer);
		buttonWearable = (Button)findViewById(R.id.buttonWearableOrder);
		buttonLokaleDb = (Button)findViewById(R.id.buttonDatabaseUploaden);
		buttonFotoUploaden = (Button)findViewById(R.id.buttonEnableAllPictures);
		

		// Opens the wearable screen in place of this one; FLAG_ACTIVITY_CLEAR_TOP removes any
		// activities above an existing instance of it.
		buttonWearable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentCie = new Intent();
				intentCie.setClass(activity, WearableActivity.class);
				intentCie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentCie);
				finish();
				
			}
		});
		
		// Hidden by default and shown only when the driver's LDID equals 2580.
		buttonFotoUploaden.setVisibility(View.GONE);
		
		if(app.getDriverInfo().getLDID() == 2580){
			buttonFotoUploaden.setVisibility(View.VISIBLE);
			buttonFotoUploaden.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The cast through the raw ArrayList compiles whatever element type
					// getAllFotos declares, and it throws ClassCastException only if the returned
					// object is not an ArrayList. Each photo is flagged ready (1) and saved one by
					// one, so a failure midway leaves the earlier photos already updated.
					ArrayList<OrderFoto> allFotos = (ArrayList<OrderFoto>) (ArrayList) app.getDataManager().getAllFotos();
					for(OrderFoto foto: allFotos){
						foto.setUploadReady(1);
						app.getDataManager().updateFoto(foto);
					}
					
				}
			});
		}
		
		buttonLokaleDb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
				// The local database file suredb.db is taken from the app's database directory.
				// The toast below shows at once because updateServer returns before the upload
				// finishes.
				File path_pdf = activity.getDatabasePath("suredb.db");
				updateServer(path_pdf); 
				Toast.makeText(activity, "Aan het uploaden...", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		// Hidden by default and shown only for group IDs 5 and 13.
		buttonLokaleDb.setVisibility(View.GONE);
		
		if(app.getDriverInfo().getGroepId() ==5 || app.getDriverInfo().getGroepId() ==13){
			buttonLokaleDb.setVisibility(View.VISIBLE);
		}
		
		if(app.getDriverInfo().getID()!=5){
			buttonWearable.setVisibility(View.GONE);
		}
		
		buttonCacheFotos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The photo check task runs on the stored photo list. When it completes,
				// FotoCheckListener opens the cached photos screen and closes this one, whatever
				// Boolean the task reports.
				ArrayList<OrderFoto> fotos = (ArrayList<OrderFoto>) app.getDataManager().getFotoList();
				
				DownloadServerASyncTasks.FotoCheckTask fotoTask =new DownloadServerASyncTasks(app).new FotoCheckTask(fotos,activity,new FotoCheckListener());
				fotoTask.execute();
			}
		});
		
		buttonCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The worker reads the login name and password from the LOGINNAME and PASSWORD
					// input keys. The photo upload thread starts alongside it, so the two run
					// independently of each other.
					Data inputData = new Data.Builder()
							.putString("LOGINNAME", app.getUserLoginName())
							.putString("PASSWORD", app.getUserPwd()).build();
					OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(
							LogisticDBManagerWorker.class).setInputData(
							inputData).build();
					WorkManager.getInstance().enqueue(request);
					new Thread(new PhotoUploadRunnable(app.getDataManager(),
							app.getUserLoginName(), app.getUserPwd(), activity))
							.start();
					Toast.makeText(activity,
							getString(R.string.uploaden_cache_start),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {

					// Only exceptions thrown while building or enqueueing the request or starting
					// the thread land here; failures inside the worker or inside the thread do
					// not.
					Toast.makeText(activity,
							getString(R.string.uploaden_cache_starterror),
							Toast.LENGTH_LONG).show();
				}

			}
		});
		
		// The text reader button is wired up and shown only when LDID equals 50; otherwise it is
		// hidden.
		if(app.getDriverInfo().getLDID() == 50){
			buttonTekstLezer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,ScanTestActivity.class);
					startActivity(intent);
				}
			});
			buttonTekstLezer.setVisibility(View.VISIBLE);
		}
		else{
			buttonTekstLezer.setVisibility(View.GONE);
		}
		
		// Runs after the ID check above, so the wearable button ends up hidden for every driver.
		buttonWearable.setVisibility(View.GONE);

		// App LZ Logo
		
		Bitmap logoLZ = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.logistiekzekerlogonew);
		imageViewLogoLZ.setImageBitmap(logoLZ);

		// About text
		String infoTitle = "<b>" + this.getString(R.string.info_title)
				+ "</b> <br/> "
				+ this.getString(R.string.info_text1)
				+ " <a href=http://www.tracking-portal.example>www.tracking-portal.example</a> "
				+ this.getString(R.string.info_text2)
				+ " <a href=http://www.logistics-hub.example>www.logistics-hub.example</a>";
		// Html.fromHtml turns the bold title and the anchors into styled text, and
		// LinkMovementMethod makes the links respond to taps.
		textViewByLogistiekZeker.setText(Html.fromHtml(infoTitle));
		textViewByLogistiekZeker.setMovementMethod(LinkMovementMethod
				.getInstance());

		// Logistic group title
		String ldTitle = "<b> " + this.getString(R.string.info_ld_title)
				+ " </b>";
		textViewLD.setText(Html.fromHtml(ldTitle));
		// If the package lookup fails, version stays empty and only the bold label is shown.
		String version = "";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("exception getting versi", e + "");
		}

		String versTitle = "<b> "
				+ this.getString(R.string.info_versie_title) + " </b>";
		textViewVersieNummer.setText(Html.fromHtml(versTitle));
		// Appended after setText so the styled label is kept and the version follows it as plain
		// text.
		textViewVersieNummer.append(version);

		Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.noteaccepticon);
		
		
		// The result of the logo download arrives in DownloadLogoListener, which fills
		// imageViewLogoLD.
		DownloadServerASyncTasks downloadTask = new DownloadServerASyncTasks(app);		  
		downloadTask.new DownLoadLogoTask(this, new DownloadLogoListener()).execute();

	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before the activity is destroyed keeps its
		// window from leaking.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Disables the items at positions 5 and 6 of the inflated menu; the menu must have at
		// least seven items, or getItem throws IndexOutOfBoundsException.
		menu.getItem(5).setEnabled(false);
		menu.getItem(6).setEnabled(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class handles the selection, and true is returned whatever it reports, so the
		// event is always treated as consumed.
		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back does not simply pop this screen: it starts the login info screen with NEW_TASK and
		// CLEAR_TOP and then finishes this activity.
		Intent intentCie = new Intent();
		intentCie.setClass(activity, LogisticLoginInfoScreen.class);
		intentCie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentCie);
		finish();
	}
	
	
	/**
	 * Completion callback that does nothing with its result.
	 */
	private class SendMailTeamviewerListener implements AsyncTaskCompleteListener<Void>{

		@Override
		public void onTaskComplete(Void result) {
		
		}
		
	}
	
	private class FotoCheckListener implements AsyncTaskCompleteListener<Boolean>{

		@Override
		public void onTaskComplete(Boolean result) {
			openCacheActivity();
		}
		
	}
	
	/**
	 * Called from FotoCheckListener; it opens the cached photos screen and finishes this activity,
	 * so it is no longer on the back stack.
	 */
	private void openCacheActivity(){
		Intent intentCa = new Intent();
		intentCa.setClass(activity, CacheFotosActivity.class);
		intentCa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentCa);
		finish();
	}

	private class DownloadLogoListener implements
			AsyncTaskCompleteListener<Bitmap> {

		@Override
		public void onTaskComplete(Bitmap result) {
			// A null bitmap means there is no logo; INVISIBLE rather than GONE keeps the view's
			// space in the layout.
			if (result != null) {
				imageViewLogoLD.setImageBitmap(result);
				imageViewLogoLD.setVisibility(View.VISIBLE);
			} else {
				imageViewLogoLD.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initializeExtraInfo() {
	}

}
