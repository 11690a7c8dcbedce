/*
 * Binds a list of orders to planning rows, each showing customer name, either a time block or the
 * current employee, address, sequence number and an optional delivery date, with colours and icons
 * chosen from the order's confirmation flag, status and app settings. Each Order's state flag is
 * shared between change(), which sets it from the mail confirmation, and getView, which reads it
 * to grey out confirmed rows and clears it on ordinary rows. As the drop listener, onDrop hands
 * reordering to the hosting PlanningOrdersActivity and keeps the list it returns. The context must
 * therefore be that activity, and its application a LogisticAndroidApp.
 */
package com.teldavan.mobile365;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Order;
import com.ericharlow.DragNDrop.DropListener;

import java.util.ArrayList;
import java.util.List;

public class PlanningAdapter extends ArrayAdapter<Order> implements DropListener
{
    //------------------ declaration ------------------
	private List<Order> orders = new ArrayList<Order>();
    private Context cxt;
	private List<Bloktijd> bloktijden;
	private LogisticAndroidApp app;
	private ArrayList<DriverInfo> drivers;
	//------------------ constructor(s) ------------------
	public PlanningAdapter(Context context, int textViewResourceId, List<Order> objects, List<Bloktijd> bloktijden,  ArrayList<DriverInfo> drivers)
	{
		super(context, textViewResourceId, objects);
		this.cxt = context;
		// The same list object is handed to the ArrayAdapter superclass, so both start out reading
		// the same orders.
		this.orders = objects;
		this.bloktijden = bloktijden;
		// Cast is needed to reach the planning settings and the logged-in driver info used in
		// getView.
		this.app = (LogisticAndroidApp) context.getApplicationContext();
		this.drivers = drivers;
	}

    //------------------ public method(s) ------------------
    public void change()
    {
        for(Order order: orders)
        {
            // The state ends up true exactly when mail_bevestiging is positive; for example, 0 or
            // -1 gives false and 3 gives true.
            if(order.getMail_bevestiging() <= 0)
            {
                order.setState(false);
            }
            else
            {
                order.setState(true);
            }
        }
        // Redraws the rows so getView can apply the grey confirmed styling from the refreshed
        // state flags.
        super.notifyDataSetChanged();
    }
	
	public void selectOrder(Order iOrder)
	{
		// With a non-null order, two toasts are queued: the order id one and then the fixed one
		// below.
		if(iOrder != null)
		{
			Toast.makeText(cxt, iOrder.getOrderId() + " is geselecteerd", Toast.LENGTH_LONG).show();	
		}
		Toast.makeText(cxt, "De clicklistener wordt aangesproken.", Toast.LENGTH_LONG).show();	
	}
	
	private List<Order> orderOrders(List<Order> iList)
	{
		List<Order> orderedList = new ArrayList<Order>();

		for (int i = 1; i <= orders.size(); i++)
		{
			for(Order tempOrder : iList)
			{
				if(tempOrder.getVolg_nr() == i)
				{
					orderedList.add(tempOrder);
				}
			}
		}
		return orderedList;
	}
	
	//------------------ private inner class ------------------
	private class ViewHolder
    {
        //------------------ variable declaration ------------------
		private TextView textViewOrderName;
		private TextView textViewTijdblok;
		private TextView textViewLocatiePlanning;
		private TextView textViewVolgNummertje;	
		private ImageView imageViewDragNDrop;
		private ImageView imageViewKlok;
		private TextView textViewPlanningDatum;
		private Order order;

		//------------------ constructor(s) ------------------
		public ViewHolder(TextView textViewOrderName, TextView textViewLocatiePlanning, TextView textViewVolgNummertje, ImageView imageViewKlok, TextView textViewTijdblok, Order order, TextView textViewPlanningDatum){
			this.textViewOrderName = textViewOrderName;
			this.textViewTijdblok = textViewTijdblok;
			this.textViewLocatiePlanning = textViewLocatiePlanning;
			this.textViewPlanningDatum = textViewPlanningDatum;
			this.order = order;
		}
		public ViewHolder()
        {
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
        //------------------ variable declaration ------------------
		ViewHolder holder;
		// The order is read before the view is prepared, so a position outside the list throws
		// here.
		final Order order = orders.get(position);	
		
		// A fresh row is inflated only when there is no recycled view; its child views are looked
		// up once and cached in the tag, and later calls reuse them through getTag.
		if (convertView == null)
        {

			LayoutInflater vi = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate( R.layout.adapter_planning, parent, false);
			holder = new ViewHolder();
			holder.textViewOrderName = (TextView) convertView.findViewById(R.id.textViewOrderName);
			holder.textViewTijdblok = (TextView) convertView.findViewById(R.id.textViewBlokTijd);
			holder.textViewLocatiePlanning = (TextView) convertView.findViewById(R.id.textViewLocatiePlanning);
			holder.textViewVolgNummertje = (TextView) convertView.findViewById(R.id.textViewVolgNummertje);
			holder.imageViewKlok = (ImageView) convertView.findViewById(R.id.ImageViewKlok);	
			holder.imageViewDragNDrop = (ImageView) convertView.findViewById(R.id.ImageViewDragNDrop);	
			holder.textViewPlanningDatum = (TextView) convertView.findViewById(R.id.textViewPlanningDatum);
			convertView.setTag(holder); 
		} 
		else
        {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (order != null)
        {
			// An empty Bloktijd is the fallback when no time block id matches; if several match,
			// the last one in the list wins.
			Bloktijd tempBloktijd = new Bloktijd();
            boolean setSubMedewerkerNaam = false;
			for(Bloktijd bt : bloktijden)
            {
				if(order.getBloktijd_id() == bt.getID())
                {
					tempBloktijd = bt;
				}
			}
            // In continuous planning, the time block line shows the current employee, number and
            // delivery date instead, and the flag keeps the time block text from overwriting it
            // further down.
            if (app.isContinuousPlanning())
            {
                String MedewerkerNaam = "";
                for (DriverInfo driverInfo : drivers)
                {
                    Log.d("Drivers", String.valueOf(order.getWerknemer_id() + " VS " + driverInfo.getID()));
                    // Both ids are unboxed, so a null employee id on the order throws here; if no
                    // driver matches, the name stays empty.
                    if (order.getWerknemer_id().intValue() == driverInfo.getID().intValue())
                    {
                        MedewerkerNaam = driverInfo.getLoginnaam() + " - " + driverInfo.getRegio();
                    }
                }
                holder.textViewTijdblok.setText(Html.fromHtml("Huidige medewerker: " + MedewerkerNaam + "<br/> Nummer: " + order.getExtrainfo1() + " - " + order.getAfleverdatum()));
                setSubMedewerkerNaam = true;
            }

            Spanned nummerOrderNaam = new SpannableStringBuilder("<b>" + order.getVolg_nr() + ": " + order.getKlanten_naam() + "</b>");
            String naam = "<b>   " + order.getKlanten_naam() + "</b>";

            // Only when the logged-in driver's LDID is 2809 is the delivery name put in front of
            // the customer name.
            if (app.getDriverInfo().getLDID().intValue() == 2809)
            {
                naam = "<b>   " + order.getAfleverNaam() + " - " + order.getKlanten_naam() + "</b>";
            }

            Spanned orderNaam = Html.fromHtml(naam);
			holder.textViewOrderName.setText(orderNaam);

            if (!setSubMedewerkerNaam)
            {
                holder.textViewTijdblok.setText(Html.fromHtml(cxt.getString(R.string.bloktijd_written_times, tempBloktijd.getStartTijd(), tempBloktijd.getEindTijd())));
            }

			holder.textViewLocatiePlanning.setText(order.getAflever_adres() + " " + order.getAflever_huisnummer() + ", " +
                    order.getAflever_plaats());
			holder.textViewVolgNummertje.setText(order.getVolg_nr()+"");
			// Hidden first because a recycled row may still show the clock; it is shown again only
			// for LDID 74 orders with a non-zero pauze.
			holder.imageViewKlok.setVisibility(View.GONE);
			if (app.getDriverInfo().getLDID().intValue() == 74)
            {
				if(order.getPauze() == 0)
                {
					holder.imageViewKlok.setVisibility(View.GONE);
				}
                else
                {
					holder.imageViewKlok.setVisibility(View.VISIBLE);
				}
			}
			Drawable dragIcon = cxt.getResources().getDrawable(R.drawable.icmpmove);
			holder.imageViewDragNDrop.setImageDrawable(dragIcon);
			holder.imageViewDragNDrop.setVisibility(View.VISIBLE);

            if (app.isDoorlopendeOpdrachten())
            {
                holder.textViewPlanningDatum.setText(Html.fromHtml("<b>" + order.getAfleverdatum() + "</b>"));
            }
            else
            {
                holder.textViewPlanningDatum.setVisibility(View.GONE);
            }
			// Resets the colour a recycled row may carry from an earlier grey or red order.
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.order = order;
			// The branches are tried in order, so a confirmed order with its state set is grey
			// even when its status is 14. An order with mail_bevestiging 1 but state false skips
			// the grey branch and falls through to the status check and then to the white default,
			// which also clears its state.
			if(order.getMail_bevestiging() > 0 && holder.order.isState())
            {  				
				Drawable nonSelect = cxt.getResources().getDrawable(R.drawable.actioncancel);
				holder.imageViewDragNDrop.setImageDrawable(nonSelect);
				convertView.setBackgroundColor(Color.parseColor("#A0A0A0"));
			}
            else if(order.getStatus_id().intValue() == 14)
            {
                Drawable nonSelect = cxt.getResources().getDrawable(R.drawable.actioncancel);
                holder.imageViewDragNDrop.setImageDrawable(nonSelect);
                convertView.setBackgroundColor(Color.parseColor("#a80115"));
            }
            else if(app.isContinuousPlanning())
            {
                // Continuous planning rows lose the drag handle altogether instead of getting the
                // cancel icon.
                holder.imageViewDragNDrop.setVisibility(View.GONE);
            }
            else
            {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.imageViewDragNDrop.setImageDrawable(dragIcon);
                holder.order.setState(false);
			}
		}
		return convertView;
	}

	@Override
    public void onDrop(int from, int to)
    {
		// Only orders without a mail confirmation can be moved; a drop of a confirmed order is
		// ignored. The target's sequence number and both positions go to the activity, whose
		// returned list replaces the one getView reads from.
		Order tempOrder = orders.get(from);
		if(tempOrder.getMail_bevestiging() <= 0)
        {
			Order tempOrderAfter = orders.get(to);
			orders = ((PlanningOrdersActivity) cxt).newVolgNummer(tempOrder, tempOrderAfter.getVolg_nr(), from, to, true);
		}
	}

	public void onRemove(int which)
    {

		// Positions outside the list are ignored.
		if (which < 0 || which >= orders.size())
        {
            return;
        }
		else
        {
			Order order = orders.get(which);
            if(order.getMail_bevestiging() > 0)
            {
            }
            else
            {
			}
		}
	}
}
