package com.teldavan.mobile365;

import android.app.Application;

import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.Tankregistratie;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogisticAndroidApp extends Application
{
    public String getVragenFeedServiceUrl()
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_vragen_feed_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_vragen_feed_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_vragen_feed_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_vragen_feed_name_param3));
        url.append("=");

        if ((this.getDriverInfo() != null) && (this.getDriverInfo().getLDID() != null))
            url.append(this.getDriverInfo().getLDID());
        else
            url.append("0");

        return url.toString();
    }



    public String getRegelInformatieServiceUrl()
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_regel_informatie_feed_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_regel_informatie_feed_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_regel_informatie_feed_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_regel_informatie_feed_name_param3));
        url.append("=");

        if ((this.getDriverInfo() != null) && (getDriverInfo().getLDID() != null))
            url.append(this.getDriverInfo().getLDID());
        else
            url.append("0");

        return url.toString();
    }

    public String getInsertFotoOrderTrackingServiceUrl(FotoTracking fotoTracking)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        if (fotoTracking != null)
        {
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name));
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param9));
            url.append("=");
            url.append(encodeQueryValue(this.getUserLoginName()));
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param10));
            url.append("=");
            url.append(encodeQueryValue(this.getUserPwd()));
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param1));
            url.append("=");
            url.append(fotoTracking.getUploadCount());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param2));
            url.append("=");
            url.append(fotoTracking.isFotoSetup());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param3));
            url.append("=");
            url.append(fotoTracking.isFotoUploaden());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param4));
            url.append("=");
            url.append(fotoTracking.isFotoOpServer());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param5));
            url.append("=");
            url.append(fotoTracking.isFotoConvertCache());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param6));
            url.append("=");
            url.append(fotoTracking.isFotoUploadenCache());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param7));
            url.append("=");
            url.append(fotoTracking.isFotoAppDb());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param8));
            url.append("=");
            url.append(fotoTracking.getFotoID());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param11));
            url.append("=");
            url.append(fotoTracking.getOrder_id());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param12));
            url.append("=");
            url.append(fotoTracking.getFotoNietGevonden());
        }

        return url.toString();
    }

    public String getCheckFotoUrl(String barcodeOrdernumber, int aantal)
    {
        SimpleDateFormat sdfJaar = new SimpleDateFormat("yyyy");
        String jaar = sdfJaar.format(new Date());
        SimpleDateFormat sdfMaand = new SimpleDateFormat("MM");
        String maand = sdfMaand.format(new Date());
        String maandTitelCase = maand.substring(0, 1).toUpperCase() + maand.substring(1);
        String jaar_en_maand = jaar + "/" + maandTitelCase;
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.logistic_base_url_foto));
        builder.append("/");
        builder.append(jaar_en_maand);
        builder.append("/");
        builder.append(String.valueOf(aantal));
        builder.append("/");
        builder.append(barcodeOrdernumber);

        return builder.toString();
    }

    public String getGpsLocatieInsertServiceUrl(String lat, String lng, String tijdstip)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param4));
        url.append("=");
        url.append(this.getDriverInfo().getID());
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param5));
        url.append("=");
        url.append(this.getDriverInfo().getAutoId());
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param6));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param7));
        url.append("=");
        url.append(encodeQueryValue(lat));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param8));
        url.append("=");
        url.append(encodeQueryValue(lng));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param9));
        url.append("=");
        url.append(encodeQueryValue(tijdstip));

        return url.toString();
    }

    public String getInsertOrderRegelDataUrl(OrderRegelData data)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.insert_order_regel_data_service));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param4));
        url.append("=");
        url.append(data.getOrder_id());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param13));
        url.append("=");
        url.append(data.getScherm_id());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param15));
        url.append("=");
        url.append(data.getRow_nr());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param16));
        url.append("=");
        url.append(encodeQueryValue(data.getLinked_data()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param5));
        url.append("=");
        url.append(data.getRegel_nummer());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param6));
        url.append("=");
        url.append(encodeQueryValue(data.getAantallen()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param7));
        url.append("=");
        url.append(encodeQueryValue(data.getPrijs()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param8));
        url.append("=");
        url.append(encodeQueryValue(data.getOmschrijving()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param9));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_1()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param10));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_2()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param11));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_3()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param12));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_4()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param14));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_5()));

        return url.toString();
    }

    public String getInsertAntwoordUrl(Antwoord antwoord)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append("InsertAntwoord");
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&vraagId=");
        url.append(antwoord.getVraag_id());
        url.append("&orderId=");
        url.append(antwoord.getOrder_id());
        url.append("&jaar=");
        url.append(antwoord.getJaar());
        url.append("&maand=");
        url.append(antwoord.getMaand());
        url.append("&dag=");
        url.append(antwoord.getMaandDag());
        url.append("&uur=");
        url.append(antwoord.getUur());
        url.append("&minuut=");
        url.append(antwoord.getMinuut());
        url.append("&seconde=");
        url.append(antwoord.getSeconde());
        url.append("&antwoord=");

        String encodeAntwoord = "";
        try
        {
            encodeAntwoord = URLEncoder.encode(antwoord.getAntwoord(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        url.append(encodeAntwoord);

        url.append("&moment=");
        url.append(antwoord.getMoment());
        url.append("&chauf_id=");
        url.append(getDriverInfo().getID());
        url.append("&opmerking=");

        String encodeOpmerking = "";
        try
        {
            encodeOpmerking = URLEncoder.encode(antwoord.getOpmerking(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        url.append(encodeOpmerking);
        url.append("&ld_id=");
        url.append(String.valueOf(getDriverInfo().getLDID()));
        url.append("&vraagpadorderid=");
        url.append(String.valueOf(antwoord.getPadorderid()));

        return url.toString();
    }



    public String getDriverInfoServiceURL(String userName, String userPwd)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        Integer jaar = this.getCurrentDateYear();
        Integer maand = this.getCurrentDateMonth();
        Integer dag = this.getCurrentDateMonthDay();
        String jaarStr = (jaar <= 9) ? "0" + jaar : "" + jaar;
        String maandStr = (maand <= 9) ? "0" + maand : "" + maand;
        String dagStr = (dag <= 9) ? "0" + dag : "" + dag;

        url.append(getResources().getString(R.string.get_driver_info_service_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(userName.trim()));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(userPwd.trim()));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param3));
        url.append("=");
        url.append(jaarStr);
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param4));
        url.append("=");
        url.append(maandStr);
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param5));
        url.append("=");
        url.append(dagStr);
        url.append("&device=0&fcm=");

        return url.toString();
    }

    public String getCheckValidEmballageURL(DriverInfo driverInfo, String emballage)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append("checkForValidEmballage");
        url.append("&userName=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&password=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&embaNr=");
        url.append(encodeQueryValue(emballage));
        url.append("&userId=");
        url.append(driverInfo.getID());
        url.append("&ld_id=");
        url.append(driverInfo.getLDID());

        return url.toString();
    }

    public ArrayList<String> getBarcodesWithRequiredPhotosForKawneer()
    {
        ArrayList<String> foundBarcodes = new ArrayList<>();
        foundBarcodes.add("H01");
        foundBarcodes.add("H02");
        foundBarcodes.add("H05");
        foundBarcodes.add("H06");
        foundBarcodes.add("H08");
        foundBarcodes.add("H09");
        foundBarcodes.add("H10");
        foundBarcodes.add("H12");
        foundBarcodes.add("H22");

        return foundBarcodes;
    }

    public String getEmballageInsertFeedURL(Emballage emballage)
    {
        int year = emballage.getDatumChauffJaar();
        int month = emballage.getDatumChauffMaand()+1;
        int day = emballage.getDatumChauffDag();
        String yearStr = (year <= 9) ? "0" + year : "" + year;
        String monthStr = (month <= 9) ? "0" + month : "" + month;
        String dayStr = (day <= 9) ? "0" + day : "" + day;

        String datum = yearStr + "-" + monthStr+ "-" +dayStr;
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.insert_emballage_data));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param3));
        url.append("=");
        url.append(encodeQueryValue(emballage.getEmballageNr()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param4));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param5));
        url.append("=");
        url.append(emballage.getOrderId());
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param6));
        url.append("=");
        url.append(this.getDriverInfo().getID());
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param7));
        url.append("=");
        url.append(datum);
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param8));
        url.append("=");
        url.append(encodeQueryValue(emballage.getAfleveradresNaam()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param9));
        url.append("=");
        url.append(encodeQueryValue(emballage.getAfleveradresStraat()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param10));
        url.append("=");
        url.append(encodeQueryValue(emballage.getAfleverAdresPostcodePlaatsnaam()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param11));
        url.append("=");
        url.append(encodeQueryValue(emballage.getStatus()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param12));
        url.append("=");
        url.append(encodeQueryValue(emballage.getMeegenomen()));

        if (!emballage.getLeverancier().isEmpty())
        {
           DriverInfo driverInfo = this.getDriverInfo();

           if (driverInfo.getLDID() == 2772)
           {
               url.append("&leverancier=");
               url.append(encodeQueryValue(emballage.getLeverancier()));
           }
        }
        return url.toString();
    }
    public String getBloktijdInfoServiceURL()
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.get_bloktijden_service));
        url.append("&");
        url.append(getResources().getString(R.string.get_bloktijden_service_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_bloktijden_service_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_bloktijden_service_param3));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());

        return url.toString();
    }

    public String getOrderPullDownDataFeedUrl(int regelNr)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param3));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param4));
        url.append("=");
        url.append(regelNr);

        return url.toString();
    }

    public ArrayList<NameValuePair> getUpdateAvg(String latitude, String longitude, Integer avgType)
    {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Service", "updateAvg"));
        nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_nfc_laden_service_name_param1), latitude));
        nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_nfc_laden_service_name_param2), longitude));
        nameValuePairs.add(new BasicNameValuePair("id", avgType.toString()));

        return nameValuePairs;
    }

    public String getTankInsertServiceURL(Tankregistratie tankregistratie)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append("insertTankRegistratie");
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&chaufid=");
        url.append(tankregistratie.getChaufId());
        url.append("&autoid=");
        url.append(tankregistratie.getAutoId());
        url.append("&km=");
        url.append(tankregistratie.getKmStand());
        url.append("&liter=");
        url.append(tankregistratie.getLiters());

        return url.toString();
    }


    public String getAutoInfoServiceURL()
    {
        DriverInfo driverInfo = this.getDriverInfo();

        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param3));
        url.append("=");
        url.append(driverInfo.getLDID());

        if (this.isRegioAutos())
        {
            url.append("&regio=");
            url.append(driverInfo.getRegio());
        }

        return url.toString();
    }

    public String getOrderRegelMailServiceURL()
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name_param3));
        url.append("=");
        url.append(this.getCurrentOrder().getOrderId());

        return url.toString();
    }

    public String getPullDownDataForVraagServiceURL(int vraagId)
    {
        String urlString = "";

        if (this.getDriverInfo() != null)
        {
            if (this.getDriverInfo().getLDID() > 0)
            {
                StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
                url.append(getResources().getString(R.string.pull_down_data_for_vraag));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param1));
                url.append("=");
                url.append(encodeQueryValue(this.getUserLoginName()));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param2));
                url.append("=");
                url.append(encodeQueryValue(this.getUserPwd()));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param3));
                url.append("=");
                url.append(String.valueOf(this.getDriverInfo().getLDID()));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param4));
                url.append("=");
                url.append(String.valueOf(vraagId));

                urlString = url.toString();
            }
        }
        return  urlString;
    }

    private static String encodeQueryValue(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return "";
        }
    }


}
