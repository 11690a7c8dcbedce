package com.teldavan.mobile365;

import android.app.Application;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Application-wide holder of the current order and of the builders for webservice parameter lists.
 * Being an Application, it can read string resources without an Activity.
 */
public class LogisticAndroidApp extends Application {

	/**
	 * Starts as a fresh Order. The builders that use it read its fields at call time, so they send
	 * whatever it holds then.
	 */
	private Order currentOrder = new Order();

	/**
	 * Method to prepare the name-value pairs for the insert photo with order
	 * http request to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForInsertFotoWithOrder(
			OrderFoto nOrderFoto) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// A null photo gives an empty list, never null, so callers can always iterate the result.
		if (nOrderFoto != null) {
			// "Service" selects the webservice operation; every other key is looked up from string
			// resources.
			params.add(new BasicNameValuePair(
					"Service",
					getResources().getString(
							R.string.get_insert_foto_order_name)));

			params.add(new BasicNameValuePair(
					getResources().getString(
							R.string.get_insert_foto_order_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(
					getResources().getString(
							R.string.get_insert_foto_order_name_param2),
					getUserPwd()));

			// Each value is concatenated with "", so a null field of the photo is sent as the text
			// "null".
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param3), ""
					+ nOrderFoto.getOrderId()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param4), ""
					+ nOrderFoto.getGebruikersId()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param5), ""
					+ nOrderFoto.getLd_id()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param6), ""
					+ nOrderFoto.getNaamFoto()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param7), ""
					+ nOrderFoto.getFotoFilePath()));

		}
		return params;
	}

	/**
	 * Method to prepare the name-value pairs for the update order http request
	 * to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateOrderStatusAkkoordOpAfstand() {

		// Use parameter name from string resources file
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// A null current order yields an empty list rather than null.
		if (currentOrder != null) {
			Integer status_id = currentOrder.getStatus_id();
			Integer order_id = currentOrder.getOrderId();

			Integer startYear = currentOrder.getStartWorkYear();
			Integer startMonth = currentOrder.getStartWorkMonth();
			Integer startDay = currentOrder.getStartWorkMonthDay();
			Integer startHour = currentOrder.getStartWorkHour();

			Integer startMin = currentOrder.getStartWorkMins();
			Integer startSec = currentOrder.getStartWorkSecond();
			Integer endHour = currentOrder.getEndWorkHour();
			Integer endMin = currentOrder.getEndWorkMins();
			Integer endSec = currentOrder.getEndWorkSecond();
			// Each time part below 10 gets a leading zero, so 7 becomes "07" while 12 stays "12";
			// a four-digit year such as 2014 passes through unchanged. The comparison unboxes the
			// Integer, so all nine start and end fields must be non-null here, or a
			// NullPointerException is thrown before any pair is added.
			String startYearPad = (startYear <= 9) ? "0" + startYear : ""
					+ startYear;
			String startMonPad = (startMonth <= 9) ? "0" + startMonth : ""
					+ startMonth;
			String startDayPad = (startDay <= 9) ? "0" + startDay : ""
					+ startDay;
			String startHourPad = (startHour <= 9) ? "0" + startHour : ""
					+ startHour;
			String startMinPad = (startMin <= 9) ? "0" + startMin : ""
					+ startMin;
			String startSecPad = (startSec <= 9) ? "0" + startSec : ""
					+ startSec;
			String endHourPad = (endHour <= 9) ? "0" + endHour : "" + endHour;
			String endMinPad = (endMin <= 9) ? "0" + endMin : "" + endMin;
			String endSecPad = (endSec <= 9) ? "0" + endSec : "" + endSec;
			Integer reden_id = currentOrder.getReden_id();
			Integer km_start = currentOrder.getKm_start();
			Integer km_eind = currentOrder.getKm_eind();
			String gps_la = currentOrder.getGps_la();
			String gps_lo = currentOrder.getGps_lo();
			String opmerking = currentOrder.getOpmerking();
			// The drop count is sent as 0 unless the order is special. For special orders the
			// stored count is sent as is.
			Integer aantal_drops = 0;
			if (currentOrder.getIsOrderSpecial()) {
				aantal_drops = currentOrder.getAantal_drops();
			}
			Integer auto_id = currentOrder.getAuto_id();

			// Parameter names come from string resources, so renaming a server key means editing
			// the resources, not this code. This service gets no param14 or param15, and nothing
			// from param24 onward.
			params.add(new BasicNameValuePair(
					"Service",
					getResources()
							.getString(
									R.string.get_order_update_service_name_akkoord_afstand)));

			// Login name and password are sent with every request, ahead of the order fields.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param2),
					getUserPwd()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param3),
					String.valueOf(order_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param4),
					String.valueOf(status_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param5),
					startYearPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param6),
					startMonPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param7), startDayPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param8),
					startHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param9), startMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param10),
					startSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param11), endHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param12), endMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param13), endSecPad));
			// String.valueOf on a null Integer yields the text "null", so an unset id or km value
			// reaches the server as "null", not as an empty value.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param16),
					String.valueOf(reden_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param17),
					String.valueOf(km_start)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param18),
					String.valueOf(km_eind)));
			// The GPS strings are passed without conversion, so a null coordinate stays null here.
			// The other order builders prefix it with "" and send the text "null" instead.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param19), gps_la));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param20), gps_lo));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param21),
					String.valueOf(aantal_drops)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param22),
					String.valueOf(auto_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param23), opmerking));
		}

		return params;
	}

	/**
	 * Method to prepare the name-value pairs for the complete template order
	 * http request to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForCompleteTemplateOrderUrl() {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null current order yields an empty list rather than null.
		if (currentOrder != null) {
			Integer status_id = currentOrder.getStatus_id();
			Integer order_id = currentOrder.getOrderId();

			Integer startYear = currentOrder.getStartWorkYear();
			Integer startMonth = currentOrder.getStartWorkMonth();
			Integer startDay = currentOrder.getStartWorkMonthDay();
			Integer startHour = currentOrder.getStartWorkHour();
			Integer startMin = currentOrder.getStartWorkMins();
			Integer startSec = currentOrder.getStartWorkSecond();
			Integer endHour = currentOrder.getEndWorkHour();
			Integer endMin = currentOrder.getEndWorkMins();
			Integer endSec = currentOrder.getEndWorkSecond();
			// Same zero padding as the other builders: 5 becomes "05" and 30 stays "30". All nine
			// time fields must be non-null because the comparison unboxes them.
			String startYearPad = (startYear <= 9) ? "0" + startYear : ""
					+ startYear;
			String startMonPad = (startMonth <= 9) ? "0" + startMonth : ""
					+ startMonth;
			String startDayPad = (startDay <= 9) ? "0" + startDay : ""
					+ startDay;
			String startHourPad = (startHour <= 9) ? "0" + startHour : ""
					+ startHour;
			String startMinPad = (startMin <= 9) ? "0" + startMin : ""
					+ startMin;
			String startSecPad = (startSec <= 9) ? "0" + startSec : ""
					+ startSec;
			String endHourPad = (endHour <= 9) ? "0" + endHour : "" + endHour;
			String endMinPad = (endMin <= 9) ? "0" + endMin : "" + endMin;
			String endSecPad = (endSec <= 9) ? "0" + endSec : "" + endSec;
			String naam_ontvanger = currentOrder.getNaam_ontvanger();
			String naam_ontvanger_img = currentOrder.getNaam_ontvanger_img();
			Integer reden_id = currentOrder.getReden_id();
			Integer km_start = currentOrder.getKm_start();
			Integer km_eind = currentOrder.getKm_eind();
			String gps_la = currentOrder.getGps_la();
			String gps_lo = currentOrder.getGps_lo();
			String opmerking = currentOrder.getOpmerking();
			// The drop count stays 0 for non-special orders, whatever the order holds.
			Integer aantal_drops = 0;
			if (currentOrder.getIsOrderSpecial()) {
				aantal_drops = currentOrder.getAantal_drops();
			}
			Integer auto_id = currentOrder.getAuto_id();

			// Unlike the other builders, this service name is a literal rather than a string
			// resource.
			params.add(new BasicNameValuePair("Service",
					"CompleteTemplateOrder"));

			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param2),
					getUserPwd()));
			// Prefixing with "" behaves like String.valueOf here, so a null id is sent as "null".
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param3), ""
					+ order_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param4), ""
					+ status_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param5),
					startYearPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param6),
					startMonPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param7), startDayPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param8),
					startHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param9), startMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param10),
					startSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param11), endHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param12), endMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param13), endSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param14),
					naam_ontvanger));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param15),
					naam_ontvanger_img));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param16), ""
					+ reden_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param17), ""
					+ km_start));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param18), ""
					+ km_eind));
			// Concatenating with "" turns a null coordinate into the text "null" rather than
			// leaving the value null.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param19), ""
					+ gps_la));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param20), ""
					+ gps_lo));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param21), ""
					+ aantal_drops));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param22), ""
					+ auto_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param23), ""
					+ opmerking));
			// From here on the template and sent-order builders add the same extra fields, which
			// the akkoord builder leaves out.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param24),
					String.valueOf(currentOrder.getOrderMailStatus())));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param25), currentOrder
					.getFmsGps_la()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param26), currentOrder
					.getFmsGps_lo()));
			// This key is a literal rather than a resource, so it does not change along with the
			// numbered parameter names.
			params.add(new BasicNameValuePair("mail_bevestiging",
					String.valueOf(currentOrder.getMail_bevestiging())));

		}
		return params;
	}

	/**
	 * Method to prepare the name-value pairs for the update order http request
	 * of the given order to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateOrderStatusSentOrder(
			Order updateOrder) {

		// Use parameter name from string resources file
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The order is passed in rather than read from currentOrder, so this can build parameters
		// for an order other than the current one. A null order yields an empty list.
		if (updateOrder != null) {
			Integer status_id = updateOrder.getStatus_id();
			Integer order_id = updateOrder.getOrderId();

			Integer startYear = updateOrder.getStartWorkYear();
			Integer startMonth = updateOrder.getStartWorkMonth();
			Integer startDay = updateOrder.getStartWorkMonthDay();
			Integer startHour = updateOrder.getStartWorkHour();
			Integer startMin = updateOrder.getStartWorkMins();
			Integer startSec = updateOrder.getStartWorkSecond();
			Integer endHour = updateOrder.getEndWorkHour();
			Integer endMin = updateOrder.getEndWorkMins();
			Integer endSec = updateOrder.getEndWorkSecond();
			// Same zero padding as the other builders, for example 3 becomes "03". The time fields
			// of the given order must be non-null because the comparison unboxes them.
			String startYearPad = (startYear <= 9) ? "0" + startYear : ""
					+ startYear;
			String startMonPad = (startMonth <= 9) ? "0" + startMonth : ""
					+ startMonth;
			String startDayPad = (startDay <= 9) ? "0" + startDay : ""
					+ startDay;
			String startHourPad = (startHour <= 9) ? "0" + startHour : ""
					+ startHour;
			String startMinPad = (startMin <= 9) ? "0" + startMin : ""
					+ startMin;
			String startSecPad = (startSec <= 9) ? "0" + startSec : ""
					+ startSec;
			String endHourPad = (endHour <= 9) ? "0" + endHour : "" + endHour;
			String endMinPad = (endMin <= 9) ? "0" + endMin : "" + endMin;
			String endSecPad = (endSec <= 9) ? "0" + endSec : "" + endSec;
			String naam_ontvanger = updateOrder.getNaam_ontvanger();
			String naam_ontvanger_img = updateOrder.getNaam_ontvanger_img();
			Integer reden_id = updateOrder.getReden_id();
			Integer km_start = updateOrder.getKm_start();
			Integer km_eind = updateOrder.getKm_eind();
			String gps_la = updateOrder.getGps_la();
			String gps_lo = updateOrder.getGps_lo();
			String opmerking = updateOrder.getOpmerking();
			// The drop count stays 0 for non-special orders, whatever the order holds.
			Integer aantal_drops = 0;
			if (updateOrder.getIsOrderSpecial()) {
				aantal_drops = updateOrder.getAantal_drops();
			}
			Integer auto_id = updateOrder.getAuto_id();

			params.add(new BasicNameValuePair("Service",
					getResources()
							.getString(
									R.string.get_order_update_service_name)));

			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param2),
					getUserPwd()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param3), ""
					+ order_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param4), ""
					+ status_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param5),
					startYearPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param6), startMonPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param7), startDayPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param8), startHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param9), startMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param10), startSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param11), endHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param12), endMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param13), endSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param14),
					naam_ontvanger));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param15),
					naam_ontvanger_img));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param16), ""
					+ reden_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param17), ""
					+ km_start));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param18), ""
					+ km_eind));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param19), ""
					+ gps_la));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param20), ""
					+ gps_lo));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param21), ""
					+ aantal_drops));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param22), ""
					+ auto_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param23), ""
					+ opmerking));

			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param24),
					String.valueOf(updateOrder.getOrderMailStatus())));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param25), updateOrder
					.getFmsGps_la()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param26), updateOrder
					.getFmsGps_lo()));
			params.add(new BasicNameValuePair("mail_bevestiging",
					String.valueOf(updateOrder.getMail_bevestiging())));
			// Only the sent-order builder adds this key; the template builder stops at
			// mail_bevestiging.
			params.add(new BasicNameValuePair("mailontvanger", updateOrder.getMailOntvanger()));


		}
		return params;
	}

}
