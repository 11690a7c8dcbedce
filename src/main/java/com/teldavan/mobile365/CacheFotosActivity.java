/*
 * Shows the photos held in the local cache database. onCreate first shows a placeholder text and
 * loads the photo records from the data manager; when there are any, it hands them to a background
 * ProcesFotoTask. That task's listener copies the resulting bitmaps and calls setFotos, which
 * rebuilds the whole content view as a scroll of full-width images. Back and the home button both
 * go to LogisticInfoActivity with CLEAR_TOP and then finish this screen.
 */
package com.teldavan.mobile365;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.LocalTasks.LocalASyncTasks;
import com.teldavan.mobile365.data.OrderFoto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheFotosActivity extends LogisticBaseActivity {
    private List<OrderFoto> fotos;
    private ArrayList<Bitmap> bitmapFotos;
    private LogisticAndroidApp app;
    private TextView textViewWelcome;

    private boolean fotosProcesed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is replaced a few lines down by the layout built in code, so later view
        // lookups search that new content.
        setContentView(R.layout.activity_cache_fotos);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        app = (LogisticAndroidApp) getApplication();
        super.setCurrentActivity(this);

        // Create a vertical layout
        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //create a textView
        TextView textView = new TextView(this);
        String resultText = getString(R.string.fotos_in_cache_db_error);
        textView.setText(resultText);
        scrollLayout.addView(textView);

        // Until the background task finishes, the screen shows only the fotos_in_cache_db_error
        // text.
        setContentView(scrollLayout);
        this.setTitle(getResources().getString(R.string.button_cache_fotos));

        fotosProcesed = false;

        bitmapFotos = new ArrayList<>();
        // By this point the content is scrollLayout, whose only child has no id, so this lookup
        // can come back null; setFotos checks for that.
        textViewWelcome = findViewById(R.id.textViewWelcome);
        fotos = new ArrayList<>();
        // The empty list made above is replaced by the data manager's list, and its size is what
        // the toast in setFotos reports.
        fotos = app.getDataManager().getFotoList();
        Log.d("foto's in cache:", "foto list size: " + String.valueOf(fotos.size()));

        // With no records no task starts, so setFotos never runs and the placeholder text stays on
        // screen.
        if (fotos.isEmpty()) {
            fotosProcesed = true;
        } else {
            LocalASyncTasks localTasks = new LocalASyncTasks(app);
            LocalASyncTasks localtasks = new LocalASyncTasks(app);
            // ProcesFotoTask is an inner class of LocalASyncTasks, so it is built on an outer
            // instance, and its listener calls setFotos once the bitmaps arrive.
            LocalASyncTasks.ProcesFotoTask task = localtasks.new ProcesFotoTask(this, new ProcesFotoListener());
            // The raw cast passes the list as the task's ArrayList parameter, and it throws
            // ClassCastException if getFotoList returns some other List type.
            task.execute((ArrayList) fotos);
        }
    }

    @Override
    public void onBackPressed() {
        Intent goToMainActivity = new Intent();
        goToMainActivity.setClass(CacheFotosActivity.this, LogisticInfoActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing LogisticInfoActivity forward and drops the
        // activities above it; finish then removes this screen in any case.
        goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goToMainActivity);
        finish();
    }

    private void setFotos() {
        // The toast counts the records in fotos, not the bitmaps drawn below.
        String resultText = getString(R.string.fotos_in_cache_db, String.valueOf(fotos.size()));
        Toast.makeText(this, resultText, Toast.LENGTH_LONG).show();

        // Create a vertical layout
        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Create a ScrollView
        ScrollView scroll = new ScrollView(this);
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Create an ImageView per foto
        if (!bitmapFotos.isEmpty()) {
            Iterator iterator = bitmapFotos.iterator();

            while (iterator.hasNext()) {
                ImageView imageView = new ImageView(this);
                Bitmap bitmap = (Bitmap) iterator.next();
                imageView.setImageBitmap(bitmap);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setVisibility(View.VISIBLE);
                scrollLayout.addView(imageView);
            }
        } else {
            // The fallback text is only added when the lookup in onCreate found the view;
            // otherwise the scroll is shown empty.
            if (textViewWelcome != null) {
                String resultText2 = getString(R.string.fotos_in_cache_db_error);
                textViewWelcome.setText(resultText2);
                scrollLayout.addView(textViewWelcome);
            }
        }
        scrollLayout.setVisibility(View.VISIBLE);
        scroll.addView(scrollLayout);
        scroll.setBackgroundColor(getResources().getColor(R.color.white));
        // Replacing the content view discards the placeholder layout set in onCreate.
        setContentView(scroll);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.layout.menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // disable the menu item at index 6
        android.view.MenuItem setGPSMenuItem = menu.getItem(6);
        setGPSMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        // The up arrow enabled in onCreate leads to the same navigation as back, and the call then
        // falls through to the base handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ProcesFotoListener implements AsyncTaskCompleteListener<ArrayList<Bitmap>> {
        @Override
        public void onTaskComplete(ArrayList<Bitmap> result) {
            // A fresh list is made on each completion, so bitmaps from a repeated run do not pile
            // up; a null result would make addAll throw.
            bitmapFotos = new ArrayList<>();
            bitmapFotos.addAll(result);
            setFotos();
        }
    }
}
