/*
 * Shows the NFC tags it is given as a list of nfc_item rows, with the tag in textViewTagId and a
 * status button on each row. Tags in state 1 or 2 show a check icon and cannot be clicked. Tags in
 * any other state show a cancel icon; clicking it removes the tag and asks
 * LogisticScanTagsActivity to re-check its save button.
 */
package com.teldavan.mobile365;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.teldavan.mobile365.data.NFCTag;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class NFCTagAdapter extends ArrayAdapter<NFCTag> {
	
	private LogisticAndroidApp app = null;
	private LogisticScanTagsActivity parent = null;
	
	ArrayList<NameValuePair> nameValuePairs = null; 

	private boolean allowSelection = true;
	
	public NFCTagAdapter (Context context,  List<NFCTag> nfcTags, boolean allowSelection) {
		super(context, R.layout.nfc_item, R.id.textViewTagId, nfcTags);
		
		app = (LogisticAndroidApp) context.getApplicationContext();
		// The context must be a LogisticScanTagsActivity, because the cast fails for any other
		// activity.
		parent = (LogisticScanTagsActivity) context;
		
		this.allowSelection = allowSelection;
		
		progressDialog = new ProgressDialog(parent);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(parent.getString(R.string.msg_uploading));
	}
	
	private ProgressDialog progressDialog;
	
	/**
	 * The button's view tag holds the NFCTag only while the tag can be removed.
	 * ArrayAdapter.remove deletes it from the list passed to the constructor, and onDataSetChanged
	 * then re-evaluates the save button.
	 */
	View.OnClickListener imgButtonClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if(view.getTag() == null) {
				return;
			}
			NFCTag tag = (NFCTag)view.getTag();
			
			remove(tag);
			notifyDataSetChanged();
			parent.onDataSetChanged();
		}
	};
	
	
	public boolean isViewOnlyMode() {
		return !allowSelection;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		
		// Recycled rows already carry a ViewHolder, so the click listener is attached only once
		// per row view. The button state is still reset below for every position, because a
		// recycled row may have shown a different tag.
		ViewHolder holder = (ViewHolder) row.getTag();
		ImageButton alertImageView = null;
		
		if(holder != null) {
			alertImageView = holder.imageButtonCancel;
		} else {
			alertImageView = (ImageButton)row.findViewById(R.id.imageButtonCancel);
			
			// add click listener
			alertImageView.setOnClickListener(imgButtonClickListener);
			
			row.setTag(new ViewHolder(alertImageView));
		}
		
		NFCTag nfcTag = getItem(position);
		if(nfcTag.getTagState().intValue() == 1) {
			alertImageView.setImageResource(R.drawable.actionok2);
			alertImageView.setClickable(false);
			alertImageView.setTag(null);
		}
		else if(nfcTag.getTagState().intValue() == 2) {
			alertImageView.setImageResource(R.drawable.actionok1);
			alertImageView.setClickable(false);
			alertImageView.setTag(null);
		}
		else {
			// only tags in other states can be removed
			alertImageView.setImageResource(R.drawable.actioncancel);
			alertImageView.setClickable(true);
			alertImageView.setTag(nfcTag);
		}
		return row;
	}

	private class ViewHolder {
		protected final ImageButton imageButtonCancel;
		
		public ViewHolder(ImageButton imageButtonCancel) {
			this.imageButtonCancel = imageButtonCancel;
		}
	}
}
