/*
 * Binds a list of wearable orders to the rows of a list view, one row per order at the same
 * position. The adapter keeps the list reference it is given rather than a copy, so whoever owns
 * that list controls what the rows show. Rows are inflated once and then recycled, with a
 * ViewHolder stored in each row's tag so child views are not looked up again.
 */
package com.teldavan.mobile365.Wearable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.WearableOrder;

import java.util.ArrayList;

public class WearableAdapter extends BaseAdapter{
	private Context cxt;
	private ArrayList<WearableOrder> wearOrders;

	public WearableAdapter(Context c, ArrayList<WearableOrder> array){
		cxt = c;
		wearOrders = array;
	}
	@Override
	public int getCount() {
		return wearOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return wearOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an order's id changes when the list is reordered.
		return position;
	}

	private class ViewHolder {
		private TextView adres;
		private TextView date;
		private TextView soort;
		private TextView opdrachtgever;
		private TextView uploaded;
		private EditText plaats;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are cached in a holder on its tag; otherwise the cached holder is reused.
		if(convertView == null){
			LayoutInflater mInflater = (LayoutInflater)cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.wearable_adapter_layout, null);
			holder = new ViewHolder();
			holder.adres = (TextView)convertView.findViewById(R.id.editTextWearableAdres);
			holder.date = (TextView)convertView.findViewById(R.id.buttonWearableDate);
			holder.opdrachtgever = (TextView)convertView.findViewById(R.id.editTextWearableOpdrachtGever);
			holder.soort = (TextView)convertView.findViewById(R.id.editTextWearableSoort);
			holder.uploaded = (TextView)convertView.findViewById(R.id.textViewUploaded);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
			WearableOrder wo = wearOrders.get(position);
			// A null order leaves the row's views as they were, which on a recycled row means the
			// previous order's text.
			if(wo != null) {
				holder.adres.setText(" " + wo.getPlace());
				holder.date.setText(" " + wo.getDate());
				holder.opdrachtgever.setText(" " + wo.getOpdrachtgever());
				holder.soort.setText(" " + wo.getSoort());
				// The text is reset before the check because rows are recycled; only getUploaded()
				// equal to 1 shows uploaded, and any other value such as 0 shows not uploaded.
				holder.uploaded.setText("Order niet geupload");
				if(wo.getUploaded() == 1){
					holder.uploaded.setText("Order geupload");
				}
			}
		return convertView;
	}

}
