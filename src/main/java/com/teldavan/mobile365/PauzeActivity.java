/*
 * Shows the break (pauze) screen and sends its menu choices back to LogisticLoginInfoScreen. Each
 * handled context item except pauze, as well as the back button, starts that screen with NEW_TASK
 * and CLEAR_TOP and finishes this activity. Most items add an ItemSelected number, while home and
 * back pass none. The options menu only disables its first item and leaves selection to the base
 * class.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldavan.mobile365.data.Pauzeregistratie;

public class PauzeActivity extends LogisticBaseActivity {

	/**
	 * Holds the activity itself; it is registered with the base activity in onCreate.
	 */
	private PauzeActivity This;
	private LogisticAndroidApp app        						= null;
	private ProgressDialog progressDialog;
	
	private Button buttonStartPauze 							= null;
	private TextView textViewPauzes 							= null;
	private Pauzeregistratie pauze;
    private String tag = "PauzeDBActiviteit";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		This = this;

        // Registers this instance with the base activity before the base onCreate runs.
        super.setCurrentActivity(This);
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.pauze_activity_title));
		setContentView(R.layout.activity_pauze);
		app = (LogisticAndroidApp) getApplication();

        // bepaal 'home' button van android
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Procress dialog inlponen
		progressDialog = new ProgressDialog(PauzeActivity.this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		textViewPauzes = (TextView) findViewById(R.id.textViewPauzes);
        
        buttonStartPauze = (Button) findViewById(R.id.buttonStartPauze);
        buttonStartPauze.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}

        });
	}

	@Override
	public void onDestroy(){
		if(progressDialog.isShowing())
			progressDialog.dismiss();

		super.onDestroy();
	}

	
	/**
	 * Context menu items come from R.menu.context_menu and are handled in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		 super.onCreateContextMenu(menu, v, menuInfo);
		 MenuInflater contextMenu = getMenuInflater();
		 contextMenu.inflate(R.menu.context_menu, menu);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.layout.menu, menu);
        return true;
    }
    
    /**
     * The ItemSelected extra differs per choice: planning 7, rittenstaat 2, urenregistratie 1,
     * sluit 6, wissel 3, logout 5. Unknown items go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	app.getApplicationState();
        Intent intent = new Intent();
        switch (item.getItemId()) {
        	case android.R.id.home: {
        		intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class); 
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        		startActivity(intent);
        		finish();
        		return true;
        	}
            case R.id.menu_planningOrder: {
                intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 7);
                startActivity(intent);
                finish();
                return true;
            }

            case R.id.menu_rittenstaat: {
                intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 2);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.menu_urenregistratie: {
                intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 1);
                startActivity(intent);
                finish();
                return true;
            }
            // Already on the pauze screen, so the selection is consumed without navigating.
            case R.id.menu_pauze:
                return true;
            case R.id.menu_sluit: {
                intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 6);
                startActivity(intent);
                finish();
                return true;
            }

            case R.id.menu_wissel: {
                intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 3);
                startActivity(intent);
                finish();

                return true;
            }
            case R.id.menu_logout: {
                intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 5);
                startActivity(intent);
                finish();
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }
    
    /**
     * Options items are handled entirely by the base activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         return super.onOptionsItemSelected(item);
    }
    

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem itemLoginScreen = (MenuItem)menu.getItem(0);

        // The first options item is always disabled on this screen.
        itemLoginScreen.setEnabled(false);
    	return true;

    }
    
    /**
     * Broadcasts the logout action string to any registered receivers, then closes this activity.
     */
    private void logOut()
    {
        Intent i = new Intent();
        i.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
        sendBroadcast(i);
        finish();
    }

    /**
     * Bij het drukken op de back knop, naar het login scherm gaan.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(PauzeActivity.this, LogisticLoginInfoScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }
}
