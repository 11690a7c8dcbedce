/*
 * Help screen with four actions: open an update download page, open the app's store listing,
 * uninstall the app, and send the local database to the server. Creating the screen enqueues a
 * LogisticDBManagerWorker job with the login name and password as input data and starts
 * PhotoUploadRunnable on a new thread. Pressing the send button repeats both. After confirmation,
 * updateServer posts the database file as a multipart request on a background thread and reports
 * the status on the UI thread. On HTTP 200 it also clears all of the app's user data. The static
 * instance holds this activity for listeners and threads, and app is inherited from
 * LogisticBaseActivity.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HelpActivity extends LogisticBaseActivity {
	
	private Button  updateBtn;
	private Button  uninstallBtn;
	private Button  sendDataBtn;
	private Button  updateBtnGoogle;
	private static  HelpActivity instance;
	
	LogisticInfoActivity logInfoAct = new LogisticInfoActivity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		// setCurrentActivity runs before super.onCreate, so the base class already has this
		// activity during its own onCreate.
		super.setCurrentActivity(instance);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Help");
		
		// Used by the store button to build the listing link for the installed package.
		final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
		
		// add button listener
		updateBtn = (Button) findViewById(R.id.updateButton);
		updateBtnGoogle = (Button) findViewById(R.id.updateButtonGoogle);
		uninstallBtn = (Button) findViewById(R.id.uninstallButton);
		sendDataBtn = (Button) findViewById(R.id.sendDataButton);
		
		//**********************CALL FOTO AND DATA UPLOAD **************************/
		
		Data myData = new Data.Builder()
	    .putString("LOGINNAME", app.getUserLoginName())
	    .putString("PASSWORD", app.getUserPwd())
	    .build();
 

		// Built on every onCreate, so re-creating the screen, for example on rotation, enqueues
		// another job and starts another photo thread.
		OneTimeWorkRequest mywork =
		new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
		.setInputData(myData)
		.build();


		// getInstance() without a context returns the default WorkManager set up for the app.
		WorkManager.getInstance().enqueue(mywork);


		// Start upload foto's service
		new Thread(new PhotoUploadRunnable(app.getDataManager(),app.getUserLoginName(),app.getUserPwd(), instance)).start();  
		
		//**********************END FOTO AND DATA UPLOAD**************************/
		
		
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					 // A device with no app able to open the link throws
					 // ActivityNotFoundException, which shows a toast instead.
					 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/app/DownloadAPK.inc.php")));

				} catch (android.content.ActivityNotFoundException anfe) {
				     Toast.makeText(instance, "Geen app gevonden om de link te openen", Toast.LENGTH_SHORT).show();

				}
			}
		});
		
		
		updateBtnGoogle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            try {
	            	// The market: scheme needs a store app; without one, the same listing opens as
	            	// a web page.
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	            } catch (android.content.ActivityNotFoundException anfe) {
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
	            }
			}
		});
		
		
		uninstallBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The package name is fixed here rather than taken from appPackageName, so it
				 // must match the installed application id.
				 Uri packageUri = Uri.parse("package:com.teldavan.mobile365");
			        Intent uninstallIntent =
	        		new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
			        startActivity(uninstallIntent);
			}
		});
		
		sendDataBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//**********************CALL FOTO AND DATA UPLOAD**************************/
				
				Data myData = new Data.Builder()
			    .putString("LOGINNAME", app.getUserLoginName())
			    .putString("PASSWORD", app.getUserPwd())
			    .build();
		 

				// The worker and photo upload start before the confirmation dialog, so they run
				// even if the user cancels it.
				OneTimeWorkRequest mywork =
				new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
				.setInputData(myData)
				.build();


				WorkManager.getInstance().enqueue(mywork);


				// Start upload foto's service
				new Thread(new PhotoUploadRunnable(app.getDataManager(),app.getUserLoginName(),app.getUserPwd(), instance)).start();  
				
				//**********************END FOTO AND DATA UPLOAD**************************/
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setTitle(getString(R.string.leave_emballage_screen_dialog_title));
				builder.setMessage(getString(R.string.help_activity_conf_dialg_msg));
				builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// The file is resolved by name in the current activity's database
						// directory; the upload happens only on the positive button.
						File database = getCurrentActivity().getDatabasePath("suredb.db");
						updateServer(database);
						Toast.makeText(instance, "Aan het uploaden...",Toast.LENGTH_SHORT).show();
						
					}
				});
				
				
				builder.setNegativeButton(getString(R.string.dialog_negative_standard),new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		
		});

	}
	
	@Override
	public void onBackPressed() {
		// Help is opened on top of the screen that asked for it, so Back returns to that screen.
		finish();
	}
	
	
	/**
	 * The upload runs on its own thread because network I/O is not allowed on the main thread; all
	 * feedback is posted back with runOnUiThread.
	 */
	public void updateServer(final File database) {
		Thread sendEmailThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String baseServiceURL = instance.getResources().getString(R.string.logistic_base_url2);
					// Credentials are URL-encoded into the query string; for example, a user name
					// "a b" becomes a+b. The client and the POST are built from the same URL.
					String filename = "&userName="+URLEncoder.encode(app.getUserLoginName(), "UTF-8")+"&password="+URLEncoder.encode(app.getUserPwd(), "UTF-8");
					HttpClient httpClient = new LogisticInputStreamSSL(baseServiceURL + "?Service="+ "UploadDbToServer" + filename, instance).getNewHttpClientSSL();
					HttpPost postConnect = new HttpPost(baseServiceURL + "?Service="+ "UploadDbToServer" + filename);
					// The file is added twice, under Filedata and file, alongside the text parts
					// naam, path and naamFile.
					MultipartEntity entity = new MultipartEntity( HttpMultipartMode.BROWSER_COMPATIBLE);
					FileBody bin = new FileBody(database);
					entity.addPart("Filedata", new FileBody(new File(database.getPath())));			
					entity.addPart("file", bin);
					entity.addPart("naam", new StringBody(""+database.getName()));
					entity.addPart("path", new StringBody(""+database.getPath()));
					entity.addPart("naamFile", new StringBody("Example"));
					postConnect.setEntity(entity);
					final HttpResponse response;
					try {
						response = httpClient.execute(postConnect);
						response.getEntity();
					} finally {
						// The connection manager shuts down whether execute succeeds or throws.
						httpClient.getConnectionManager().shutdown();
					}
					System.out.println("Response Code : "+ response.getStatusLine().getStatusCode());
					try {
						runOnUiThread(new Runnable() {
							public void run() {
								// The dialog is skipped if the activity is already finishing,
								// since showing a dialog then can fail.
								if (instance.isFinishing()) {
									return;
								}
								if(response.getStatusLine().getStatusCode() == 200) {
									AlertDialog dialog = new AlertDialog.Builder(instance).create();

									dialog.setMessage("De database is succesvol upgeload");
									dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
										       public void onClick(DialogInterface dialog, int which) {
									           dialog.dismiss();                      
									       }
									});
									dialog.show(); 
									
								} else {
									AlertDialog dialog = new AlertDialog.Builder(instance).create();

									dialog.setMessage("Er is iets misgegaan, probeer het opnieuw");
									dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
										       public void onClick(DialogInterface dialog, int which) {
									           dialog.dismiss();                      
									       }
									});
									dialog.show();
								}
							}
				
					    });
						// Clear the app's user data
						try {
						    // Only a 200 response clears the app's user data, which deletes its
						    // databases and preferences and kills its process. This is called
						    // right after the dialog is posted.
						    if (response.getStatusLine().getStatusCode() == 200) {
						        ((ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
						    }
						} catch (Exception e) {
						    e.printStackTrace();
						}

					} catch (Throwable e) {
						// Anything thrown after the response is received, including Errors, shows
						// a generic toast.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
											   getBaseContext(), "URL exeption!", Toast.LENGTH_SHORT)
											   .show();
							}
						 });
					}
				} catch (Exception e) {
						// Failures while building or executing the request land here, for example
						// an IOException from an unreachable server, and show a retry toast.
						try {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getBaseContext(), "Uploaden mislukt, probeer het opnieuw", Toast.LENGTH_SHORT).show();
								}
							});
						} catch (Exception e2) {
							e2.printStackTrace();
						}
				}
			}

			
		});
		sendEmailThread.start();
	}
	
	
	/**
	 * Ignores its Void result; completion needs no further action.
	 */
	private class SendMailTeamviewerListener implements AsyncTaskCompleteListener<Void> {
		@Override
		public void onTaskComplete(Void result) {
		}
	}
	
}
