/*
 * Binds each EmballageOverview to a list row showing the street, postcode and place, and two
 * counts, plus one button per row. ArrayAdapter creates each row and first writes the item's
 * toString() into textViewPostcPlaats; getView then overwrites that view and fills the others. The
 * row button bundles that item's Emballage entries whose status is below 2 and opens
 * EmballageActivity with them. If no entry qualifies, the button shows a dialog instead. The add,
 * insert, remove and clear overrides only delegate to ArrayAdapter.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.EmballageOverview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmballageOverviewAdapter extends ArrayAdapter<EmballageOverview> {

	/**
	 * Caches a row's child views so a row carrying it as its tag can skip the id lookups.
	 */
	private class ViewHolder {
		private TextView textViewStraat;
		private TextView textViewPostcPlaats;
		private TextView textViewAantalBokken;
		private TextView textViewAantalLeeggemeld;
		private Button buttonLeegmelden;

		private ViewHolder(TextView textViewStraat, TextView textViewPostcPlaats, TextView textViewAantalBokken, TextView textViewAantalLeeggemeld,Button btn) {
			this.textViewStraat = textViewStraat;
			this.textViewPostcPlaats = textViewPostcPlaats;
			this.textViewAantalBokken = textViewAantalBokken;
			this.textViewAantalLeeggemeld = textViewAantalLeeggemeld;
			this.buttonLeegmelden = btn;
					}
	}
	
	private Context cxt;
	
	public EmballageOverviewAdapter(Context context, int resource,List<EmballageOverview> embs) {
		// Passing R.id.textViewPostcPlaats as the text field means every row layout must contain
		// that view, or super.getView fails.
		super(context, resource, R.id.textViewPostcPlaats, embs);
		this.cxt = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the row view
		View row = super.getView(position, convertView, parent);
		TextView tvStreet = null;
		TextView tvPostcPlaats = null;
		TextView tvAantalBokken = null;
		TextView tvAantalLeeggemeld = null;
		Button btn = null;
		
		// A tag left on a recycled row lets its views be reused; otherwise they are looked up by
		// id below.
		EmballageOverviewAdapter.ViewHolder holder = (EmballageOverviewAdapter.ViewHolder) row.getTag();

		if(holder != null) {
			tvStreet = holder.textViewStraat;
			tvPostcPlaats = holder.textViewPostcPlaats;
			tvAantalBokken = holder.textViewAantalBokken;
			tvAantalLeeggemeld = holder.textViewAantalLeeggemeld;
			btn = holder.buttonLeegmelden;
		} else {
			// The row layout must contain all five ids, since the views are used below without
			// null checks.
			tvStreet = (TextView) row.findViewById(R.id.textViewStraat);
			tvPostcPlaats = (TextView) row.findViewById(R.id.textViewPostcPlaats);
			tvAantalBokken = (TextView) row.findViewById(R.id.textViewAantalBokken);
			tvAantalLeeggemeld = (TextView) row.findViewById(R.id.textViewAantalLeeggemeld);
			btn = (Button) row.findViewById(R.id.buttonMeldBokkenLeeg);
		}

		EmballageOverview emb = getItem(position);
		tvStreet.setText(emb.getStraat());
		tvPostcPlaats.setText(emb.getPostcPlaats());
		// Each count line is the string resource followed directly by the number, with no
		// separator added here; a count of 12 appends "12" to the prefix.
		tvAantalBokken.setText(cxt.getString(R.string.adapter_emballage_overview_total_embs)+String.valueOf(emb.getEmballageCount()));
		tvAantalLeeggemeld.setText(cxt.getString(R.string.adapter_emballage_overview_leeg_embs)+String.valueOf(emb.getAantalLeeg()));

		// Final so the click listener can read it; the listener is set again on every getView
		// call, so a recycled button always points at the current item's list.
		final ArrayList<Emballage> embas = emb.getEmballages();
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				int count = 0;
				boolean alleLeeg = true;
				for (Emballage emb: embas) {
					// Only entries with status 0 or 1 (below 2) are bundled, with keys numbered by
					// included entry rather than list position. For example, statuses 2, 0, 1 give
					// emba_0 for the second entry and emba_1 for the third.
					if(emb.getStatus() < 2) {
						bundle.putParcelable("emba_"+String.valueOf(count), emb);
					count++;
					alleLeeg = false;
					}
				}
				// alleLeeg stays true when embas is empty or every status is 2 or more, which
				// leads to the dialog instead.
				if(!alleLeeg) {
					intent.putExtra("emballages_overview", bundle);
					intent.setClass(cxt, EmballageActivity.class);
					// NEW_TASK is needed when cxt is not an Activity; with CLEAR_TASK, the current
					// stack, including the overview screen, is cleared.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					cxt.startActivity(intent);
				}
				else {
					// An AlertDialog needs an Activity context; the overview activity passes
					// itself as cxt.
					AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
					builder.setTitle(cxt.getString(R.string.emballages_allemaal_leeg_dialog_title));
					builder.setMessage(cxt.getString(R.string.emballages_allemaal_leeg_dialog_msg));
					builder.setPositiveButton(cxt.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setCancelable(true);
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
		 
		row.setTag(holder);

		return row;
	}

	/**
	 * These overrides only call through; ArrayAdapter updates its list and, by default, notifies
	 * observers itself.
	 */
	@Override
	public void add(EmballageOverview object) {
		super.add(object);
	}

	@Override
	public void addAll(Collection<? extends EmballageOverview> collection) {
		super.addAll(collection);
	}

	@Override
	public void addAll(EmballageOverview... items) {
		super.addAll(items);
	}

	@Override
	public void insert(EmballageOverview object, int index) {
		super.insert(object, index);
	}

	@Override
	public void remove(EmballageOverview object) {
		super.remove(object);
	}

	@Override
	public void clear() {
		super.clear();
	}

}
