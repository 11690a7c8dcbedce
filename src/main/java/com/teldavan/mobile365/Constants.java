/*
 * Holds shared string constants: a log tag, an image cache directory name, and key strings whose
 * names cover user credentials, work-day date and clock times, pause state, driver info and
 * per-feature settings. Some keys are paired with a default, such as USER_NAME_KEY with
 * USER_NAME_DEFAULT. Where these strings are used as lookup keys, it is the string value that is
 * compared, not the constant name. Renaming a constant is therefore harmless, but changing its
 * value means anything saved under the old string is no longer found.
 */
package com.teldavan.mobile365;

public class Constants {

    public static final String LOG_TAG = "LogistikAndroid";
    public static final String IMG_CACHE_DIR = "LogisticImg";

    public static final String LastCacheDelete = "cachedelete";

    public static final String USER_NAME_KEY = "userLoginName";
    public static final String USER_NAME_DEFAULT = "";
    public static final String USER_PWD_KEY = "userPwd";
    public static final String USER_PWD_DEFAULT = "";
    public static final String CURRENT_APP_STATE = "appState";
    /**
     * The date and the start and end times are split into one key per field, so a full date or
     * time is spread over several entries that are read together.
     */
    public static final String CURRENT_MONTH_KEY = "currentMonth";
    public static final String CURRENT_YEAR_KEY = "currentYear";
    public static final String CURRENT_MONTH_DAY_KEY = "currentMonthDay";
    public static final String START_WORK_HOUR_KEY = "startWorkHour";
    public static final String START_WORK_MIN_KEY = "startWorkMin";
    public static final String START_WORK_SEC_KEY = "startWorkSecond";
    public static final String END_WORK_HOUR_KEY = "endWorkHour";
    public static final String END_WORK_MIN_KEY = "endWorkMin";
    public static final String END_WORK_SEC_KEY = "endWorkSecond";
    public static final String CURRENT_AUTO_KEY = "currentAuto";
    public static final String CURRENT_PAUZE = "currentPauze";
    public static final String PAUZE = "pauzeKnop";
    public static final String PAUZE_ACTIVE = "pauzebool";
    public static final String PAUZE_CACHED = "pauze_cached";
    public static final String DRIVER_INFO_KEY = "driverinfokey";
    public static final String CURRENT_PAUZE_ID = "pauzeIdtje";


    //Instellingen registry keys
    public static final String GPS_TIMER_ACTIVE = "actief_timer";
    public static final String GPS_RUNNING = "gps_running";
    public static final String KILOMETERSTAND = "kmstand";
    public static final String START_STOP_ZONDER_COL = "start_stop";
    public static final String VRAGEN_LIJST = "vragen_lijst";
    public static final String VRAGEN = "vragen";
    public static final String ASKEDWORKDAYQUESTIONS = "workdayquestions";
    public static final String ALLE_ORDERS_TIJDREG = "alle_orders_tijdreg";
    public static final String SCANNER_LAAD_LIJST = "scanner_laad_lijst_maga";
    public static final String AKKOORD_OP_AFSTAND = "akkoordOpAfstand";
    public static final String TIJDREGISTRATIE = "tijdregistratie";
    public static final String WISSEL_VOERTUIG = "wissel_voertuig";
    public static final String TANK_REG = "tankregistratie";
    public static final String REDUCED_INFO_SCREEN = "klein_info_scherm";
    public static final String GPS_OPSLAAN = "gps_opslaan";
    public static final String NFC_START_WORKDAY = "NFC_start_werkdag";
    /**
     * Unlike most of its neighbours, this value is identical to its constant name.
     */
    public static final String QUESTION_CUSTOMERSIGNING  = "QUESTION_CUSTOMERSIGNING";
    public static final String AFWERKEN_ZONDER_HANDTEKENING = "afwerkenzonderhandtekening";
    public static final String NOTIFICATION_ORDER = "notificatie_order";
    public static final String OPDRACHTEN_WEEK = "opdrachten_week";
    public static final String FOTO_MAKEN = "foto_maken";
    public static final String FOTO_CREATION_ID = "fotocreationid";
    public static final String EXTRAINFO_OPDRACHTEN = "extrainfoopdrachten";
    public static final String ORDER_REGEL = "order_regels";
    public static final String PLANNING_CHAUFFEUR = "plan_chauff";
    public static final String LAAD_LIJST = "laad_lijst_maga";
    public static final String TIJDREG_STARTED = "tijdregistratie_al_gestart";
    public static final String PLANNING_DONE = "planning_done";
    public static final String FOTO_REQUIRED_ASSIGN = "foto_verplicht_opdracht";
    //Expert klanten dingen.
    public static final String ldid74 = "ExampleCustomerOne";
    public static final String ldid50 = "ExampleCustomerTwo";
    public static final String EMBA_FOR_CHAUFFEUR = "emballage_for_chauffeur";
    /**
     * NO_LINK is the only value in this class that contains a space.
     */
    public static final String NO_LINK = "No Link";

    //TEAMVIEWER quick support credentials
    public static final String TEAMVIEWER_QUICKSUPPORT_URL = "YOUR_QUICKSUPPORT_ID";
    public static final String TEAMVIEWER_QUICKSUPPORT_TOKEN = "YOUR_QUICKSUPPORT_TOKEN";
}
