/*
 * Runs a step-by-step entry screen for one order's bon. It loads field definitions
 * (RegelInformatie) from the data manager cache, from the app, or from a blocking server download.
 * It keeps only the fields for the current scherm and current row, and shows them as grid columns
 * through OrderRegelAdapter. Progress between steps is kept on LogisticAndroidApp rather than in
 * the activity: current scherm, current row, highest row number, a counter into a map of extra bon
 * data, and the pending OrderRegelData. Each menu step saves the adapter's entries into that app
 * state and restarts this same activity, whose onCreate reads the state back. Saving the bon
 * stores everything through the data manager, links related entries, resets the state with cleanUp
 * and opens the overview.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.RegelInformatie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderRegelActivity extends LogisticBaseActivity {
	
	/**
	 * Holds the activity itself so listeners and inner classes can pass it as the context for
	 * intents and server tasks.
	 */
	private OrderRegelActivity This;
	private LogisticAndroidApp app;
 	private BroadcastReceiver receiveEmptyField;

	private GridView grid;
	private LinearLayout linearLayoutOrderRegel;
	private LinearLayout empty_layoutAdapter;
	private OrderRegelAdapter adapter;

	private View viewForCheckbox;
	private ProgressDialog progressDialog;

	/**
	 * Highest row_number among the current scherm's fields. It starts at 1, so a scherm whose
	 * fields are all on row 1 counts as single-row, and onPrepareOptionsMenu chooses the visible
	 * items from that.
	 */
	private int HighestrowNumber = 1;
	private int hashMapSize = 0;

	/**
	 * Every field definition for the bon, across all schermen and rows.
	 */
	private ArrayList<RegelInformatie> listRegelInformatie = new ArrayList<RegelInformatie>();
	/**
	 * Working list for one save step; each menu action reassigns it from adapter.save.
	 */
	private ArrayList<OrderRegelData> oRgldata = new ArrayList<OrderRegelData>();
	/**
	 * The fields of listRegelInformatie that match the current scherm and current bon row. The
	 * grid shows this list, and its first item supplies the row-1 title and the row number given
	 * to saved entries.
	 */
	private ArrayList<RegelInformatie> listBase = new ArrayList<RegelInformatie>();

    private ArrayList <Integer> schermArray;
    private ArrayList <String> titelArray;

	private int currentScherm = 0;
	private String currentTitel = "";

	/**
	 * Copied from the app in onCreate; isNextScherm looks up scherm ids in it.
	 */
	private Set<Integer> schermSet = new HashSet<Integer>();


	@SuppressWarnings({ "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bon);
		setTitle("werkbon");
		
		app= (LogisticAndroidApp) getApplication();
		This = this;

        // A new instance always has these fields null, so both lists are created here.
        if(schermArray == null){
            schermArray = new ArrayList<Integer>();
        }

        if(titelArray == null){
            titelArray = new ArrayList<String>();
        }

        // Procress dialog inlponen
        progressDialog = new ProgressDialog(OrderRegelActivity.this);
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_loading));

        progressDialog.show();

        // Disable automatic lockscreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		linearLayoutOrderRegel = (LinearLayout) findViewById(R.id.linearLayoutOrderRegel);		
		viewForCheckbox = (View) findViewById(R.layout.activity_bon);		
		grid = (GridView) findViewById(R.id.gridViewOrderRegel);		
		empty_layoutAdapter = (LinearLayout) findViewById(R.layout.empty_layout);
		
		// arrow as home button
		 ActionBar actionBar = getActionBar();
		 actionBar.setDisplayHomeAsUpEnabled(true);

        // controle opvragen of er data in cache zit
		if(app.getDataManager().getAllOrderRegelInformatie().isEmpty()){
            // Haal RegelInformatie
            if(app.getListRegelInfo().isEmpty()){
                // get() waits for the download; RegelInformatieListener afterwards stores the same
                // list on the app.
                try {
                    // If the download throws, the exception is only printed and
                    // listRegelInformatie keeps its initial empty list.
                    listRegelInformatie = (ArrayList<RegelInformatie>) new DownloadServerASyncTasks(app).new RegelInformatieService(This, new RegelInformatieListener()).execute().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                listRegelInformatie = (ArrayList<RegelInformatie>) app.getListRegelInfo();
            }
        }
        else {
            Log.d("Get RegelInformatie" , "TROUGH CACHE PROCES");
            // On a cache hit the list is also put on the app, so later instances take the app
            // branch instead of reading the cache.
            listRegelInformatie = (ArrayList<RegelInformatie>) app.getDataManager().getAllOrderRegelInformatie();
            app.setListRegelInfo(listRegelInformatie);
        }

        // Logica voor inladen van gegevens
		for(int i = 0 ; i<listRegelInformatie.size(); i++) {
            RegelInformatie rgl = listRegelInformatie.get(i);
            Log.d("regelInformatie" , rgl.getVeldnaam() + " met waarde: " + rgl.getWaarde());

            // Controle op row_number
            if(app.getCurrentBonRow() == 0) {
                Log.d("currentBonRow" , "being set");
                if (rgl.getRow_number() > 1  && app.getCurrentBonScherm() == rgl.getSchermId()) {
                    Log.d("Row_number", "higher than 1");
                    if (rgl.getRow_number() > HighestrowNumber) {
                        HighestrowNumber = rgl.getRow_number();
                        app.setHighestRowNumber(HighestrowNumber);
                        Log.d("HighestRowNumber", String.valueOf(HighestrowNumber));
                    }
                }
            } else {
                HighestrowNumber = app.getHighestRowNumber();
                Log.d("HighestRowNumber", String.valueOf(HighestrowNumber));
            }

            // Vul de pull-downLijst
            if (rgl.getListPullDownData().isEmpty()) {

                if (rgl.getWaarde().equalsIgnoreCase(OrderRegelConstants.pullDown)) {

                    try {
                            new DownloadServerASyncTasks(app).new RegelInformatiePullDownService(rgl.getId(), i, rgl, This, new RegelInformatiePullDownListener()).execute().get();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if (rgl.getWaarde().equalsIgnoreCase(OrderRegelConstants.pullDownWW)) {

                    try{
                            new DownloadServerASyncTasks(app).new RegelInformatiePullDownService(rgl.getId(), i, rgl, This, new RegelInformatiePullDownListener()).execute().get();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelConstants.checkbox)){

                    try{
                        new DownloadServerASyncTasks(app).new RegelInformatiePullDownService(rgl.getId(), i, rgl, This, new RegelInformatiePullDownListener()).execute().get();
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }

        }



        // On the first instance, row 1 becomes current, together with the highest row just found.
        if(app.getCurrentBonRow() == 0){
            app.setCurrentBonRow(1);
            app.setHighestRowNumber(HighestrowNumber);
        }

        Log.d("not initializing" , "schermId's current:" + app.getCurrentBonScherm());
        currentScherm = app.getCurrentBonScherm();
        // The app's current scherm must be set before this activity starts; listBase receives only
        // that scherm's fields on the current row.
        getCurrentSchermInfo(currentScherm, app.getCurrentBonRow());


        // Rows above 1 take their title from the extra bon data map. Each new instance raises the
        // app's counter by one and uses it as the key. Example: a counter of 0 becomes 1, and the
        // title is the map value for key 1, which next_section stored as the aantallen of the
        // entry with volg_nr 1.
        if(app.getCurrentBonRow() > 1){

            // move on to the next entry of the extra bon data

            HashMap<Integer, String> hashMapForExtraBonData = app.getHashMapForExtraBonData();
            hashMapSize = hashMapForExtraBonData.size();


            int hashMapCounter = app.getCurrentHashmapCounter();
            hashMapCounter = hashMapCounter + 1;
            app.setCurrentHashmapCounter(hashMapCounter);
            Log.v("hashMapCounter", "" + app.getCurrentHashmapCounter());
            currentTitel = hashMapForExtraBonData.get(hashMapCounter);


        } else {
            // Row 1 takes its title from the first field's schermnaam.
            currentTitel = listBase.get(0).getSchermnaam();
        }

        schermSet = app.getSchermSet();
        // title setten
        setTitle(currentTitel);


        // Menu visibility depends on HighestrowNumber and the current row, both set above, so the
        // menu is rebuilt.
        invalidateOptionsMenu();
		createRow();
        progressDialog.dismiss();
	}


	// fills listBase with the RegelInformatie of the given scherm on the current row
	private void getCurrentSchermInfo(int schermId, int rownumber){
	    Log.v("currentScherm: " , "schermId:" + schermId + "currentRow: " + app.getCurrentBonRow());
	    // Cleared first, so repeated calls such as add_row replace the list rather than append to
	    // it.
	    listBase.clear();
	    for (RegelInformatie item : listRegelInformatie) {
	            if(item.getSchermId() == schermId && app.getCurrentBonRow() == item.getRow_number()) {
	                listBase.add(item);
	            }
		}
    }

	
	@Override
	protected void onDestroy() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
        }
		super.onDestroy();
	}
	
	/**
	 * Sets one grid column per field in listBase and gives the adapter that list, both layouts and
	 * the screen's display metrics.
	 */
	private void createRow(){
			grid.setNumColumns(listBase.size());

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

			adapter = 
					new OrderRegelAdapter(this, 
											listBase,
											linearLayoutOrderRegel,
											empty_layoutAdapter,
                                                dm);
			
			grid.setAdapter(adapter);
			
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});


	}//end createRowMethod
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bon, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are looked up by position in R.menu.bon, so this mapping depends on the order of
        // that menu: 0 is the map next-section item, 1 next section, 2 add row and 3 save.
        MenuItem itemAddOrder 		= menu.getItem(2);
        MenuItem itemNextSection 	= menu.getItem(1);
        MenuItem itemSaveOrder 		= menu.getItem(3);
        MenuItem itemNextSectionHashMap = menu.getItem(0);
        
        // On a multi-row scherm, row 1 shows only add row. Later rows show save, unless counter +
        // 1 exceeds the map size, in which case they show next section instead. Example: map size
        // 2 and counter 2 give 3 > 2, so next section is visible and save is hidden.
        if(HighestrowNumber > 1){
            itemAddOrder.setVisible(true);
            itemNextSection.setVisible(false);
            itemSaveOrder.setVisible(false);

            if(app.getCurrentBonRow() > 1){

                itemAddOrder.setVisible(false);
                itemSaveOrder.setVisible(true);
                // make itemNextSectionHashMAp gone
                itemNextSectionHashMap.setVisible(false);

                int hashmapCounter = app.getCurrentHashmapCounter() + 1;
                if (hashmapCounter > app.getHashMapForExtraBonData().size()){
                    itemNextSection.setVisible(true);
                    itemSaveOrder.setVisible(false);
                }

            }

		}else if(HighestrowNumber == 1){
			itemNextSection.setVisible(true);
            itemAddOrder.setVisible(false);
            itemSaveOrder.setVisible(false);
		}

		
        return true;

	}

    // method to check is next page is filled
    private boolean isNextScherm(int next_screen){
	    return schermSet.contains(next_screen);
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		Intent intent = new Intent(); 
		
		switch (item.getItemId()) {

		case R.id.next_section:
            // The adapter's entries get volg_nr 1..n in list order, and each gets the row number
            // of the shown row. Example: three entries get volg_nr 1, 2 and 3.
            oRgldata.clear();

			oRgldata = (ArrayList<OrderRegelData>) adapter.save(app.getCurrentOrder().getOrderId());

            for(int i = 1 ; i<= oRgldata.size(); i++){
                oRgldata.get(i-1).setVolg_nr(i);
                oRgldata.get(i-1).setRow_nr(listBase.get(0).getRow_number());
            }

            // Maps each volg_nr to its aantallen value. Later instances use these values as their
            // titles, one per row above 1, and the counter walks the keys from 1 upwards.
            HashMap<Integer, String> hashmapBon = new HashMap<>();
            for (OrderRegelData ord : oRgldata) {
                int regelnummer = ord.getVolg_nr();
                String naam = ord.getAantallen();
                Log.d("hashmapBon", "RegelNummer: " + String.valueOf(regelnummer) +
                        " , naam: " +naam);
                hashmapBon.put(regelnummer, naam);
            }

            // hashmap saven
		    app.setHashMapForExtraBonData(hashmapBon);
            // store data in the app
            app.setDataToSave(oRgldata);

            // The row advances only up to HighestrowNumber; on the last row the same row number is
            // kept. The activity then restarts itself so that onCreate rebuilds from the app
            // state.
            int nextRow = app.getCurrentBonRow();
            nextRow++;

			if(nextRow <= HighestrowNumber){
				app.setCurrentBonRow(nextRow);
			}

            intent.setClass(This, OrderRegelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;


		// Reloads the current row's field definitions and appends another line of them to the
		// adapter.
		case R.id.add_row:
			getCurrentSchermInfo(currentScherm, app.getCurrentBonRow());
			adapter.addRow(listBase);
            adapter.dataChanged();
			break;

            case R.id.next_section_from_hashmap:
                oRgldata.clear();

                oRgldata = (ArrayList<OrderRegelData>) adapter.save(app.getCurrentOrder().getOrderId());

                // Only the first saved entry is numbered. It gets the current counter as volg_nr,
                // matching the map key that titled this screen.
                oRgldata.get(0).setVolg_nr(app.getCurrentHashmapCounter());
                oRgldata.get(0).setRow_nr(listBase.get(0).getRow_number());

                ArrayList<OrderRegelData> dataToSave = new ArrayList<OrderRegelData>();
                dataToSave = app.getDataToSave();
                ArrayList<OrderRegelData> filteredData = new ArrayList<OrderRegelData>();
                filteredData.clear();

                // Fixen regel nummer
                for(OrderRegelData dat : dataToSave){
                    if(app.getCurrentBonScherm() == dat.getScherm_id()){
                        Log.v("added data:","" + dat.getRegel_nummer());
                        filteredData.add(dat);
                    }
                }

                if (!(filteredData.isEmpty())) {
                    oRgldata = OrderRegelData.fixRegelNummers(dataToSave, oRgldata);
                }

                // The fixed entries, followed by the earlier pending entries, replace the pending
                // list on the app.
                oRgldata.addAll(dataToSave);
                app.setDataToSave(oRgldata);

                // Example: with map size 3, a counter of 2 becomes 3 ≤ 3, so the screen restarts,
                // and the next onCreate raises the counter to 3.
                int hashmapCounter = app.getCurrentHashmapCounter();
                hashmapCounter++;
                if (hashmapCounter <= app.getHashMapForExtraBonData().size()) {
                    intent.setClass(This, OrderRegelActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            break;

		// Collects the entries already pending and the ones stored for this order. It numbers the
		// new entries, renumbers them against entries of the same scherm, stores them, links
		// related rows, resets the bon state and opens the overview.
		case R.id.save_bon:

            oRgldata.clear();
            oRgldata = (ArrayList<OrderRegelData>) adapter.save(app.getCurrentOrder().getOrderId());

			Log.d("countList:", "" + oRgldata.size());

			// Saving of data for OrderProcess

			ArrayList<OrderRegelData> filteredOrder = new ArrayList<OrderRegelData>();

            ArrayList<OrderRegelData> tempData = new ArrayList<>();
            tempData.addAll(app.getDataToSave());
            tempData.addAll((ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(app.getCurrentOrder().getOrderId().intValue()));
            filteredOrder.clear();

            // volgnummers en rijnummers zetten
            if(app.getCurrentHashmapCounter() > 0){
                int currentHashmapCounter = app.getCurrentHashmapCounter();
                oRgldata.get(0).setVolg_nr(currentHashmapCounter);
                oRgldata.get(0).setRow_nr(listBase.get(0).getRow_number());
            } else {
                for(int i = 1 ; i<= oRgldata.size(); i++){
                    oRgldata.get(i-1).setVolg_nr(i);
                    oRgldata.get(i-1).setRow_nr(listBase.get(0).getRow_number());
                }
            }

            for(OrderRegelData data : tempData){
                if(app.getCurrentBonScherm() == data.getScherm_id()){
                    Log.v("added data:","" + data.getRegel_nummer());
                    filteredOrder.add(data);
                }
            }

            // Here fixRegelNummers receives only the entries of the current scherm, both pending
            // and stored.
            if (!(filteredOrder.isEmpty())) {
                oRgldata = OrderRegelData.fixRegelNummers(filteredOrder, oRgldata);
                for (OrderRegelData data : oRgldata ){
                    Log.v("OrderRegelData: ", data.getAantallen() + " " + data.getOmschrijving());
                }
            }

            Log.d("printScreen:","" + app.getDataToSave());

            // The pending entries are appended after the new ones. Stored entries from tempData
            // only take part in renumbering and are not saved again here.
            oRgldata.addAll(app.getDataToSave());
            Log.v("oRglData","" + oRgldata.size());

            int ID = -1;

            // Store data and save its reference

            ArrayList<Integer> IDs = new ArrayList<Integer>();

            // Each save returns an id, cast to int; the ids are kept so the stored rows can be
            // reloaded below.
            for (OrderRegelData data : oRgldata ){
				// Storing items
                ID = (int) app.getDataManager().saveOrderRegelData(data);
				IDs.add(ID);
            }
            // Clear oRglData
            oRgldata.clear();

            // Only on the map path, reloaded entries with the same volg_nr but different row_nr
            // are linked. Each gets the other's id as linked_data, and both are written back.
            // Example: volg_nr 2 on row 1 and volg_nr 2 on row 2 point at each other.
            if(app.getCurrentHashmapCounter() > 0) {
                for (Integer oid : IDs) {
                    OrderRegelData orderRegelData = app.getDataManager().getOrderRegelData(oid);
                    oRgldata.add(orderRegelData);
                }

                for (int i = 0 ; i< oRgldata.size(); i++) {
                    OrderRegelData OrderItem1 = oRgldata.get(i);
                    for (int j = 0; j < oRgldata.size(); j++) {
                        OrderRegelData OrderItem2 = oRgldata.get(j);
                        // Find matches for linked data and update them
                            if(OrderItem1.getVolg_nr() == OrderItem2.getVolg_nr() &&
                                    OrderItem1.getRow_nr() != OrderItem2.getRow_nr()){
                                OrderItem1.setLinked_data(OrderItem2.getId());
                                OrderItem2.setLinked_data(OrderItem1.getId());

                                Log.d("Matched OrderData" , "data matched");
                                // data is linked, now store the updates
                                app.getDataManager().updateOrderRegelData(OrderItem1);
                                app.getDataManager().updateOrderRegelData(OrderItem2);
                        }
                    }
                }
            }

            intent.setClass(This, OrderRegelOverviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

			// Resets the app's bon state so the next bon starts as a first instance with row 0.
			cleanUp();
			finish();
			break;
		// Asks for confirmation before leaving. Ok discards the lists and the bon state and opens
		// the overview; Annuleren only closes the dialog.
		case android.R.id.home:


				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setTitle("Invoer annuleren");
				dialog.setMessage("U gaat het scherm voor het invoeren van dit deel van de bon verlaten. De zojuist ingevoerde data zal verloren gaan. Weet u dit zeker?");
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listRegelInformatie.clear();
						listBase.clear();
						listRegelInformatie.clear();
						cleanUp();
						Intent intent = new Intent();
						intent.setClass(This, OrderRegelOverviewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
				
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Annuleren", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
		default:
			break;
		}
		   
		return true;
	}
	
	
	/**
	 * Puts every piece of bon progress on the app back to its starting value, so the next onCreate
	 * treats the bon as a first instance.
	 */
	public void cleanUp(){
		oRgldata.clear();
		app.resetDataToSave();
		app.setHighestRowNumber(0);
		app.setCurrentBonScherm(0);
		app.setCurrentBonRow(0);
        app.clearHashMapForExtraBonData();
        app.setCurrentHashmapCounter(0);
        app.clearSchermSet();
	}
	
	/**
	 * Same confirmation as the home button. Ok discards the entered data and the bon state before
	 * opening the overview.
	 */
	@Override
	public void onBackPressed(){		
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Invoer annuleren");
		dialog.setMessage("U gaat het scherm voor het invoeren van dit deel van de bon verlaten. De zojuist ingevoerde data zal verloren gaan. Weet u dit zeker?");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listRegelInformatie.clear();		
				cleanUp();
				Intent intent = new Intent();
				intent.setClass(This, OrderRegelOverviewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Annuleren", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
				
	}



	/**
	 * Shows a dialog that can only be dismissed and names the empty field in its message.
	 */
	private void createDialogEmptyField(String message){	
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Leeg veld");
		dialog.setMessage("Het veld "+ message + " is leeg, gelieve een waarde invullen.");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			}
		});
		
		dialog.show();

	}
	
	
    /**
     * Stores the downloaded list on both the activity and the app. The cast requires the task to
     * deliver an ArrayList.
     */
    private class RegelInformatieListener implements AsyncTaskCompleteListener<List<RegelInformatie>> {

		@Override
		public void onTaskComplete(List<RegelInformatie> result) {
			listRegelInformatie = (ArrayList<RegelInformatie>) result;
			app.setListRegelInfo(listRegelInformatie);
        }

    }

    private class RegelInformatiePullDownListener implements AsyncTaskCompleteListener<List<OrderRegelPullDownData>> {
        @Override
        public void onTaskComplete(List<OrderRegelPullDownData> result) {

        }
    }

    /**
     * Waarde strings. The loop in onCreate compares pull-down, pull-down met waarde and checkbox
     * against them ignoring case, to decide when to fetch options.
     */
    public static class OrderRegelConstants {

		static String pullDown = "pull-down";
    	static String pullDownWW = "pull-down met waarde";
    	static String PullDownExtra = "extra pull-down veld";
    	static String checkbox = "checkbox";
    	static String prijs = "prijs";
    	static String text = "text";
    	static String numeriek = "numeriek";
    }


}
