package com.teldavan.mobile365;
import android.app.Application;
import android.util.Log;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.Pauzeregistratie;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the form parameter lists for the server services. Each builder reads keys and service
 * names through getResources(), so it needs the application context to be attached. The login name
 * and password are read at call time, so a list built before a login change keeps the old values.
 */
public class LogisticAndroidApp extends Application {

    private Pauzeregistratie Pauze;

    /**
     * Only the order id is taken from the metadata. No credentials are added to this list.
     */
    public ArrayList<NameValuePair> getNameValuePairForUpdateOrderMetaData(OrderMetaData ordermetadata) {
        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("service", "updateOrderMetaData"));
        postparameters.add(new BasicNameValuePair("orderid", String.valueOf(ordermetadata.getOrderId())));
        return postparameters;
    }

    public ArrayList<NameValuePair> getNameValuePairsForEmballageMee(Emballage emb, boolean isNotAfleveren) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();


        int jaar = emb.getDatumChauffJaar();
        int maand = emb.getDatumChauffMaand();
        int dag = emb.getDatumChauffDag();
        String tempjaar = "" + jaar;
        // Month and day are padded to two digits but the year is not, so year 2019, month 3, day 7
        // gives "2019-03-07", and a year of 999 gives "999-03-07". A month or day of 0 also gets
        // the prefix and becomes "00".
        String tempmnd = (maand <= 9) ? "0" + maand : "" + maand;
        String tempdag = (dag <= 9) ? "0" + dag : "" + dag;
        String gdatum = tempjaar + "-" + tempmnd + "-" + tempdag;

        // The Service entry comes first in every list. The other keys come from string resources,
        // so renaming a key means changing the resource, not this code.
        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emb.getStatus())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param10), String.valueOf(emb.getMeegenomen())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param8), gdatum));
        postparameters.add(new BasicNameValuePair("oud", String.valueOf(emb.getOudGlas())));

        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param7), String.valueOf(emb.getChaufId())));

        // address fields are only sent for LDID 74
        if (isNotAfleveren) {
            // This also needs isNotAfleveren to be true. getLDID is unboxed with intValue, so a
            // null LDID throws here.
            if (getDriverInfo().getLDID().intValue() == 74) {

                postparameters.add(new BasicNameValuePair("straat", emb.getAfleveradresStraat()));
                postparameters.add(new BasicNameValuePair("postcplaats", emb.getAfleverAdresPostcodePlaatsnaam()));
                // adres_veranderd is sent only when the value is 1. For any other value the key is
                // left out rather than sent as 0.
                if (emb.getAdresVeranderd() == 1)
                    postparameters.add(new BasicNameValuePair("adres_veranderd", String.valueOf(emb.getAdresVeranderd())));
            }
        }
        // getLeverancier must not return null, because isEmpty is called on it. An empty supplier
        // is skipped for every driver, and a non-empty one is sent only when LDID is 2772.
        if (!emb.getLeverancier().isEmpty()) {
            if (getDriverInfo().getLDID().intValue() == 2772)
                postparameters.add(new BasicNameValuePair("leverancier", emb.getLeverancier()));
        }
        return postparameters;
    }

    /**
     * Loading sends only the laad work id and the is-loaded state after the common fields.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingLaadLijst(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emb.getIsGeladen())));

        return postparameters;
    }

    /**
     * Same fields as getNameValuePairsForUpdatingLaadLijst, with order data and fixed status flags
     * added after them.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingLaadLijstNedKo(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emb.getIsGeladen())));

        // NedKo loading sends fixed values for status (1), los_mag, meegenomen and delivered (all
        // 0), whatever the Emballage holds.
        postparameters.add(new BasicNameValuePair("ordernummers", emb.getOrderNummer()));
        postparameters.add(new BasicNameValuePair("order", "" + emb.getOrderId()));
        postparameters.add(new BasicNameValuePair("status", "1"));
        postparameters.add(new BasicNameValuePair("los_mag", "0"));
        postparameters.add(new BasicNameValuePair("meegenomen", "0"));
        postparameters.add(new BasicNameValuePair("delivered", "0"));

        return postparameters;
    }

    /**
     * Unloading sends only the los_mag flag and losWorkId after the common fields. The laad fields
     * are left out.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingLosLijst(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        // los_mag goes as "1" or "0". String.valueOf on the boolean would send "true"/"false",
        // which is a different value for the server.
        if (emb.isLos_mag()) {
            postparameters.add(new BasicNameValuePair("los_mag", "1"));
        } else {
            postparameters.add(new BasicNameValuePair("los_mag", "0"));
        }
        postparameters.add(new BasicNameValuePair("losWorkId", String.valueOf(emb.getLosWorkId())));
        return postparameters;
    }

    /**
     * Marks the emballage as delivered unconditionally, with "1", together with its delivery date.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingEmbaDelivery(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        postparameters.add(new BasicNameValuePair("delivered", "1"));
        // getAfleverDatum is sent as the string it holds. It is not reformatted like the chauffeur
        // date.
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param5), emb.getAfleverDatum()));

        return postparameters;
    }

    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingRacksNotScannedKawneer(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        // These four builders use literal keys instead of resource strings. They identify the item
        // by barcode id, not by emballage number.
        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));
        postparameters.add(new BasicNameValuePair("reden_niet_gescand", emb.getRedenNietGescand()));

        return postparameters;
    }

    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingRacksNotScannedDeliveryKawneer(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));
        // This key carries the text "true" or "false" from isAddedByClick. In the delivery builder
        // below, the same key carries a reason string instead.
        postparameters.add(new BasicNameValuePair("reden_niet_gescand_lever", String.valueOf(emb.isAddedByClick())));

        return postparameters;
    }

    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLevering(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));
        // delivered mirrors isDelivered as "1"/"0".
        // getNamevaluePairsForUpdatingRacksNotScannedDeliveryKawneer does not send this key at
        // all.
        postparameters.add(new BasicNameValuePair("delivered", (emb.isDelivered()) ? "1" : "0"));
        postparameters.add(new BasicNameValuePair("chauf", String.valueOf(emb.getChaufId())));
        postparameters.add(new BasicNameValuePair("reden_niet_gescand_lever", emb.getRedenNietGescandLever()));
        postparameters.add(new BasicNameValuePair("reden_niet_gescand_lever_extra", emb.getRedenNietGescandLeverExtra()));

        return postparameters;
    }

    /**
     * Literal-key counterpart of getNameValuePairsForUpdatingLaadLijst, keyed by barcode id
     * instead of emballage number.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLaadlijst(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));

        postparameters.add(new BasicNameValuePair("is_geladen", String.valueOf(emb.getIsGeladen())));
        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));

        return postparameters;
    }

    /**
     * Full update: sends every emballage field that the narrower builders send on their own, plus
     * weight, type, NFC data and both work ids.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpadatingEmballage(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        String gdatum = null;
        int jaar = emb.getDatumChauffJaar();
        int maand = emb.getDatumChauffMaand();
        int dag = emb.getDatumChauffDag();
        String tempjaar = "" + jaar;
        // Same padding as in getNameValuePairsForEmballageMee, so both builders send the date
        // under param8 in one format. Change them together.
        String tempmnd = (maand <= 9) ? "0" + maand : "" + maand;
        String tempdag = (dag <= 9) ? "0" + dag : "" + dag;
        gdatum = tempjaar + "-" + tempmnd + "-" + tempdag;
        // Logs the formatted date next to the raw year, so a padding or year problem shows in the
        // debug log.
        Log.d("senddate", gdatum + " and year: " + String.valueOf(emb.getDatumChauffJaar()));

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param5), emb.getAfleverDatum()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param6), String.valueOf(emb.getOrderId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param7), String.valueOf(emb.getChaufId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param8), gdatum));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emb.getStatus())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param10), String.valueOf(emb.getMeegenomen())));

        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emb.getIsGeladen())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param12), emb.getGewicht()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param13), emb.getSoort()));

        // The boolean is mapped to "1"/"0" as in getNameValuePairsForUpdatingLosLijst, so both
        // requests agree on the value format.
        if (emb.isLos_mag()) {
            postparameters.add(new BasicNameValuePair("los_mag", "1"));
        } else {
            postparameters.add(new BasicNameValuePair("los_mag", "0"));
        }
        if (emb.getNfcTag() != null) {

            // NFC data is sent only when a tag is present and its latitude is non-empty. The
            // longitude is not checked, and getLosGPS_la must not return null.
            if (!emb.getNfcTag().getLosGPS_la().isEmpty()) {
                postparameters.add(new BasicNameValuePair("nfc_id", emb.getNfcTag().getNFCID()));
                postparameters.add(new BasicNameValuePair("nfc_gps_la", emb.getNfcTag().getLosGPS_la()));
                postparameters.add(new BasicNameValuePair("nfc_gps_lo", emb.getNfcTag().getLosGPS_lo()));
            }
        }
        if (emb.isDelivered()) {
            postparameters.add(new BasicNameValuePair("delivered", "1"));
        } else {
            postparameters.add(new BasicNameValuePair("delivered", "0"));
        }
        postparameters.add(new BasicNameValuePair("losWorkId", String.valueOf(emb.getLosWorkId())));
        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));
        postparameters.add(new BasicNameValuePair("oud", String.valueOf(emb.getOudGlas())));
        return postparameters;
    }

    /**
     * The duplicate check sends only the order number, year and day, in that order after the
     * credentials.
     */
    public ArrayList<NameValuePair> getNameValuePairsForCheckingDuplicateOrders(int orderNr,
                                                                                int year,
                                                                                int day) {
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();


        postParameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.check_order_for_duplicate)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param1), getUserLoginName()));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param2), getUserPwd()));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param3), String.valueOf(orderNr)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param4), String.valueOf(year)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param5), String.valueOf(day)));

        return postParameters;
    }

    public ArrayList<NameValuePair> getNameValuePairsForUpdatingFotoTracking(FotoTracking fot) {
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        postParameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.get_update_foto_tracking_name)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param1), getUserLoginName()));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param2), getUserPwd()));
        // The upload count and photo id are sent as decimal text.
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param3), fot.getUploadCount() + ""));
        // These flags are appended to "" and so go as "true"/"false", unlike los_mag and
        // delivered, which are sent as "1"/"0".
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param4), fot.isFotoSetup() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param5), fot.isFotoUploaden() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param6), fot.isFotoOpServer() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param7), fot.isFotoConvertCache() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param8), fot.isFotoUploadenCache() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param9), fot.isFotoAppDb() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param10), fot.getFotoID() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param11), fot.getOnline() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param12), fot.getFotoNietGevonden() + ""));
        return postParameters;
    }

    /**
     * Builds from the Pauze field held by this Application. Every value is appended to "", so the
     * server receives plain decimal text.
     */
    public ArrayList<NameValuePair> getNameValuePairsForInsertPauzeRegistratie() {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        // Without a registered break this returns an empty list, not null, and it contains no
        // Service key either.
        if (Pauze != null) {
            postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.get_insert_pauze_reg_service_name)));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param1), getUserLoginName()));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param2), getUserPwd()));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param3), Pauze.getGebruikerId() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param4), Pauze.getJaar() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param5), Pauze.getMaand() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param6), Pauze.getDag() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param7), Pauze.getStartUur() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param8), Pauze.getStartMinuut() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param9), Pauze.getStartSeconde() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param10), Pauze.getTijdRegId() + ""));
        }

        return postparameters;
    }
}
