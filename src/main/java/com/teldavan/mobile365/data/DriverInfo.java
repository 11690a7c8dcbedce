/*
 * Holds a driver's account details, counters, vehicle and tracking values and a large set of
 * boolean settings, and lets the object travel between Android components as a Parcelable. Callers
 * fill it through setters. writeToParcel flattens a fixed subset of fields in a set order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order. Fields
 * outside that subset, such as regio, the myFms strings, myFmsData and error, come back from a
 * parcel at their declared initial values. getInstance builds a new object from another one but
 * takes over only part of the fields.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.mobile365.data.fms.myFMSAuto;

public class DriverInfo implements Parcelable {
	public static final int LDID_ELS = 4;
	public static final int LDID_ROOY = 236;
	public static final int LDID_PILKINGTON = 74;
	public static final int LDID_KAWNEER = 5860;
	public static final int LDID_RIETBROEK = 2809;
	public static final int LDID_ROLLECATE = 77804;
    public static final int LDID_PILKINGTON_AT = 2772;
    public static final int LDID_VDF = 2580;

    public static final int GROEP_ID_CHAUFFEUR = 5;

	/**
	 * Integer ids and counters start at -1 and strings start empty. A new instance keeps these
	 * values until a setter runs, and so does any field that a parcel or getInstance does not
	 * carry.
	 */
	private Integer id = -1;
	private Integer akkoord_avg = -1;
	private String loginnaam = "";
	private String wachtwoord = "";
	private String bedrijfsnaam = "";
	private String voornaam = "";
	private String achternaam = "";
	private Integer orders = -1;
	private Integer colli = -1;
	private Integer auto = -1;
	private Integer ldid = -1;
	private Integer chauffeurcode = -1;
	private Integer autoId = -1;
	private Integer groepId = -1;

	/**
	 * Not in the parcel layout and not taken over by getInstance, so it is null on any object
	 * rebuilt through either path.
	 */
	private myFMSAuto myFmsData = null;

	// voor tracking
	public Integer _T_ID = -1;
	/**
	 * The tracking fields are public and also have getters and setters, so direct writes and
	 * setter calls change the same state. The date and start-time parts start at 0, while _T_ID
	 * and _T_AUTO_ID start at -1.
	 */
	public Integer _T_DATUM_Y = 0;
	public Integer _T_DATUM_MM = 0;
	public Integer _T_DATUM_DD = 0;
	public Integer _T_STARTTIJD_HH = 0;
	public Integer _T_STARTTIJD_MIN = 0;
	public Integer _T_STARTTIJD_SEC = 0;
	public Integer _T_AUTO_ID = -1;
	public Integer _T_KM_START = 0;

	// voor ordertracking
	private Integer autoIdOrderList = -1;
	
	private String compLogo = "";

	/**
	 * Of the boolean fields declared from here on, only those written in writeToParcel survive a
	 * parcel. The others, for example started, akkoordOpAfstand and urenregistratie, fall back to
	 * these initializers on the rebuilt object.
	 */
	private boolean alle_orders_tijdreg = false;
	private boolean startstop_zonder_colli = false;
	private boolean opslaan_gps = false;
	private boolean foto_maken = false;
	private boolean automatische_laadorders = false;
	private boolean plan_bevestig = false;
	private boolean notificatie = false;
	private boolean pauze = false;
	private boolean kmstand = false;
	private boolean vragen = false;
	private boolean order_regel = false;
	private boolean tijdregistratie = false;
	private boolean wissel_voertuig = false;
	private boolean akkoordOpAfstand = false;
	private boolean tanken = false;
	private boolean laadLijst = false;
	private boolean scannerLaadLijst = false;
	private boolean embaForChauffeur = false;
	private boolean started = false;
	private boolean fotoVerplichtOrder = false;
	private boolean NFCForWorkDay = false;
	private boolean opdrachtenWeek = false;
	private boolean extraInfoBijOpdrachten = false;
	private boolean afwerkenZonderHandtekening = false;
	/**
	 * Public like the tracking fields, so it can be read and set without its accessors.
	 */
	public boolean urenregistratie = false;
	private boolean afleverBijBuren = false;
	private boolean useSygic = false;
	private boolean afleverNaamOrderLijst = false;
	private boolean doorlopendeOpdracht = false;
	private boolean cancelOrderPlanning = false;
	private boolean continuousPlanning = false;
	/**
	 * A plain int that its setter does not check for range. It is not parceled, so a parceled copy
	 * reads 0.
	 */
	private int aantalFotosVerplicht = 0;
	/**
	 * navigation and confirmatieVraagNvt are the only boolean fields that start true, and neither
	 * is in the parcel layout.
	 */
	private boolean navigation = true;
    private boolean planningMailZonderBevestig = false;
    private boolean confirmatieVraagNvt = true;
    private boolean emballageAfleverLijst = false;
    private String myFmsLogin = "";
	private String myFmsPass = "";
	private String regio = "";
    private boolean meerderAfleveren = false;
    private boolean regioAutos = false;
    private boolean menu_opdracht = false;
	private boolean rma_quality_control = false;
	private boolean PTV_ritten_app = false;
    public boolean isMeerderAfleveren() {
        return meerderAfleveren;
    }

    public void setMeerderAfleveren(boolean meerderAfleveren) {
        this.meerderAfleveren = meerderAfleveren;
    }

    public boolean isEmballageAfleverLijst() {
        return emballageAfleverLijst;
    }

    public void setEmballageAfleverLijst(boolean emballageAfleverLijst) {
        this.emballageAfleverLijst = emballageAfleverLijst;
    }

    public boolean isConfirmatieVraagNvt() {
		return confirmatieVraagNvt;
	}

	public void setConfirmatieVraagNvt(boolean confirmatieVraagNvt) {
		this.confirmatieVraagNvt = confirmatieVraagNvt;
	}

	public boolean isPlanningMailZonderBevestig() {
		return planningMailZonderBevestig;
	}

	public void setPlanningMailZonderBevestig(boolean planningMailZonderBevestig) {
		this.planningMailZonderBevestig = planningMailZonderBevestig;
	}

	public boolean isNavigation() {
		return navigation;
	}

	public void setNavigation(boolean navigation) {
		this.navigation = navigation;
	}

	public int getAantalFotosVerplicht() {
		return aantalFotosVerplicht;
	}

	public void setAantalFotosVerplicht(int aantalFotosVerplicht) {
		this.aantalFotosVerplicht = aantalFotosVerplicht;
	}

	public String getRegio() {
		return regio;
	}

	public void setRegio(String regio) {
		this.regio = regio;
	}

	public boolean isContinuousPlanning() {
		return continuousPlanning;
	}

	public void setContinuousPlanning(boolean continuousPlanning) {
		this.continuousPlanning = continuousPlanning;
	}

	public boolean isCancelOrderPlanning() {
		return cancelOrderPlanning;
	}

	public void setCancelOrderPlanning(boolean cancelOrderPlanning) {
		this.cancelOrderPlanning = cancelOrderPlanning;
	}

	public boolean isDoorlopendeOpdracht() {
		return doorlopendeOpdracht;
	}

	public void setDoorlopendeOpdracht(boolean doorlopendeOpdracht) {
		this.doorlopendeOpdracht = doorlopendeOpdracht;
	}

	public boolean isAfleverNaamOrderLijst() {
		return afleverNaamOrderLijst;
	}

	public void setAfleverNaamOrderLijst(boolean afleverNaamOrderLijst) {
		this.afleverNaamOrderLijst = afleverNaamOrderLijst;
	}

	public boolean isUseSygic() {
		return useSygic;
	}

	public void setUseSygic(boolean useSygic) {
		this.useSygic = useSygic;
	}

	public boolean isAfleverBijBuren() {
		return afleverBijBuren;
	}

	public void setAfleverBijBuren(boolean afleverBijBuren) {
		this.afleverBijBuren = afleverBijBuren;
	}

	public boolean isUrenregistratie() {
		return urenregistratie;
	}

	public void setUrenregistratie(boolean urenregistratie) {
		this.urenregistratie = urenregistratie;
	}

	public boolean isAfwerkenZonderHandtekening() {
		return afwerkenZonderHandtekening;
	}

	/**
	 * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
	 * NullPointerException here.
	 */
	public void setAfwerkenZonderHandtekening(Boolean afwerkenZonderHandtekening) {
		this.afwerkenZonderHandtekening = afwerkenZonderHandtekening;
	}

	public boolean isExtraInfoBijOpdrachten() {
		return extraInfoBijOpdrachten;
	}

	public void setExtraInfoBijOpdrachten(boolean extraInfoBijOpdrachten) {
		this.extraInfoBijOpdrachten = extraInfoBijOpdrachten;
	}

	public boolean isOpdrachtenWeek() {
		return opdrachtenWeek;
	}

	public void setOpdrachtenWeek(boolean opdrachtenWeek) {
		this.opdrachtenWeek = opdrachtenWeek;
	}

	public Integer getID() {
		return id;
	}
	public void setID(Integer id) {
		this.id = id;
	}

	public Integer getAkkoord_avg() {
		return akkoord_avg;
	}
	
	public void setAkkoord_avg(Integer akkoord_avg) {
		this.akkoord_avg = akkoord_avg;
	}

	public boolean getNotificatie() {
		return notificatie;
	}
	public void setNotificatie(boolean notificatie) {
		this.notificatie = notificatie;
	}
	
	public String getLoginnaam() {
		return loginnaam;
	}
	public void setLoginnaam(String loginnaam) {
		this.loginnaam = loginnaam;
	}
	
	public String getWachtwoord() {
		return wachtwoord;
	}
	public void setWachtwoord(String wachtwoord) {
		this.wachtwoord = wachtwoord;
	}
	
	public String getBedrijfsnaam() {
		return bedrijfsnaam;
	}
	public void setBedrijfsnaam(String bedrijfsnaam) {
		this.bedrijfsnaam = bedrijfsnaam;
	}
	
	public String getVoornaam() {
		return voornaam;
	}
	public void setVoornaam(String voornaam) {
		this.voornaam = voornaam;
	}
	
	public String getAchternaam() {
		return achternaam;
	}
	public void setAchternaam(String achternaam) {
		this.achternaam = achternaam;
	}
	
	public Integer getOrders() {
		return orders;
	}
	public void setOrders(Integer orders) {
		this.orders = orders;
	}

	public Integer getColli() {
		return colli;
	}
	public void setColli(Integer colli) {
		this.colli = colli;
	}

	public Integer getAuto() {
		return auto;
	}
	public void setAuto(Integer auto) {
		this.auto = auto;
	}

	/**
	 * ldid is parceled but not copied by getInstance, so on a copy this returns -1.
	 */
	public Integer getLDID() {
		return ldid;
	}
	public void setLDID(Integer ldid) {
		this.ldid = ldid;
	}

	public Integer getChauffeurcode() {
		return chauffeurcode;
	}
	public void setChauffeurcode(Integer code) {
		this.chauffeurcode = code;
	}

	public Integer getAutoId() {
		return autoId;
	}
	public void setAutoId(Integer autoid) {
		this.autoId = autoid;
	}

	/**
	 * Not written by writeToParcel, so a parceled copy has null here, whereas getInstance carries
	 * it over when it is set.
	 */
	private LogisticError error = null;
    public LogisticError getError() {
    	return error;
    }
    public void setError(LogisticError error) {
    	this.error = error;
    }
    
    //for tracking
	public Integer getTID() {
		// The tracking values are parceled but none is copied by getInstance, so a copy shows -1
		// for the ids and 0 for the rest.
		return _T_ID;
	}
	public void setTID(Integer t_id) {
		this._T_ID = t_id;
	}
	
	public Integer getT_DATUM_Y() {
		return _T_DATUM_Y;
	}
	public void setT_DATUM_Y(Integer j) {
		this._T_DATUM_Y = j;
	}			

	public Integer getT_DATUM_MM() {
		return _T_DATUM_MM;
	}
	public void setT_DATUM_MM(Integer m) {
		this._T_DATUM_MM = m;
	}			

	public Integer getT_DATUM_DD() {
		return _T_DATUM_DD;
	}
	public void setT_DATUM_DD(Integer d) {
		this._T_DATUM_DD = d;
	}			

	public Integer getT_STARTTIJD_HH() {
		return _T_STARTTIJD_HH;
	}
	public void setT_STARTTIJD_HH(Integer hh) {
		this._T_STARTTIJD_HH = hh;
	}			

	public Integer getT_STARTTIJD_MIN() {
		return _T_STARTTIJD_MIN;
	}
	public void setT_STARTTIJD_MIN(Integer min) {
		this._T_STARTTIJD_MIN = min;
	}			

	public Integer getT_STARTTIJD_SEC() {
		return _T_STARTTIJD_SEC;
	}
	public void setT_STARTTIJD_SEC(Integer sec) {
		this._T_STARTTIJD_SEC = sec;
	}			

	public Integer getT_AUTO_ID() {
		return _T_AUTO_ID;
	}
	public void setT_AUTO_ID(Integer aid) {
		this._T_AUTO_ID = aid;
	}			

	public Integer getT_KM_START() {
		return _T_KM_START;
	}
	public void setT_KM_START(Integer km) {
		this._T_KM_START = km;
	}			

	//for ordertracking
	public Integer getAutoIdOrderList() {
		return autoIdOrderList;
	}
	public void setAutoIdOrderList(Integer aid) {
		this.autoIdOrderList = aid;
	}			


	public String getCompLogo() {
		return compLogo;
	}
	public void setCompLogo(String compLogo) {
		this.compLogo = compLogo;
	}			

	/**
	 * Starts from a new instance, so every field not assigned below keeps its initializer, among
	 * them loginnaam, wachtwoord, achternaam, ldid, chauffeurcode, autoId, vragen, tanken and all
	 * tracking values. Integer and String fields are assigned by reference, which does no harm
	 * because both types are immutable. di must be non-null, or the first read throws
	 * NullPointerException. Example: for a source with loginnaam "abc" and regio "noord", the
	 * copy's toString gives " - ".
	 */
	public static DriverInfo getInstance(DriverInfo di){
		DriverInfo x = new DriverInfo();
		x.id = di.id;
		x.bedrijfsnaam = di.bedrijfsnaam;
		x.voornaam = di.voornaam;
		x.groepId = di.groepId;
		x.orders = di.orders;
		x.colli = di.colli;
		x.auto = di.auto;
		x.autoIdOrderList = di.autoIdOrderList;
		x.compLogo = di.compLogo;
		x.alle_orders_tijdreg = di.alle_orders_tijdreg;
		x.startstop_zonder_colli = di.startstop_zonder_colli;
		x.opslaan_gps = di.opslaan_gps;
		x.foto_maken = di.foto_maken;
		x.automatische_laadorders = di.automatische_laadorders;
		x.plan_bevestig = di.plan_bevestig;
		x.notificatie = di.notificatie;
		x.pauze = di.pauze;
		x.kmstand = di.kmstand;
		x.order_regel = di.order_regel;
		x.tijdregistratie = di.tijdregistratie;
		x.wissel_voertuig = di.wissel_voertuig;
		x.autoIdOrderList = di.autoIdOrderList;
		x.menu_opdracht = di.menu_opdracht;
        x.orientation_setting = di.orientation_setting;
		// LogisticError.getInstance is called only when an error is present, so a null error stays
		// null on the copy.
		if (di.error != null)
			x.error = LogisticError.getInstance(di.error);
		return x;
	}

	/**
	 * Returns 0 because nothing written to the parcel is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes a flat sequence with no field tags: ids and counters, five strings, the tracking
	 * ints, autoIdOrderList and compLogo, then the booleans as ints. Any insertion, removal or
	 * reordering here must be made at the same position in the Parcel constructor, or every later
	 * field is read from the wrong slot. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {

		// writeInt unboxes each Integer field, so a null stored through a setter such as
		// setID(null) makes this method throw NullPointerException.
		out.writeInt(this.id);	
		out.writeString(this.loginnaam);
		out.writeString(this.wachtwoord);
		out.writeString(this.bedrijfsnaam);
		out.writeString(this.voornaam);
		out.writeString(this.achternaam);
		// groepId is written between the name strings and orders, not where it is declared. The
		// reader follows this write order, not the declaration order.
		out.writeInt(this.groepId);
		out.writeInt(this.orders);
		out.writeInt(this.colli);
		out.writeInt(this.auto);
		// ldid is written here. This slot is part of the layout, and the reader
		// consumes it in the same position.
		out.writeInt(this.ldid);
		out.writeInt(this.chauffeurcode);
		out.writeInt(this.autoId);
		
		//for tracking
		out.writeInt(this._T_ID);
		out.writeInt(this._T_DATUM_Y);
		out.writeInt(this._T_DATUM_MM);
		out.writeInt(this._T_DATUM_DD);
		out.writeInt(this._T_STARTTIJD_HH);
		out.writeInt(this._T_STARTTIJD_MIN);
		out.writeInt(this._T_STARTTIJD_SEC);
		out.writeInt(this._T_AUTO_ID);
		out.writeInt(this._T_KM_START);
		
		//for ordertracking
		out.writeInt(this.autoIdOrderList);
		out.writeString(compLogo);

		// Each boolean is encoded as 1 for true and 0 for false, and the reader maps any non-zero
		// int back to true.
		out.writeInt(this.alle_orders_tijdreg? 1:0);
		out.writeInt(this.startstop_zonder_colli? 1:0);
		out.writeInt(this.opslaan_gps? 1:0);
		out.writeInt(this.foto_maken? 1:0);
		out.writeInt(this.automatische_laadorders? 1:0);
		out.writeInt(this.plan_bevestig? 1:0);
		out.writeInt(this.notificatie? 1:0);
		out.writeInt(this.pauze? 1:0);
		out.writeInt(this.kmstand? 1:0);
		out.writeInt(this.vragen? 1:0);
		out.writeInt(this.order_regel? 1:0);
		out.writeInt(this.tijdregistratie? 1:0);
		out.writeInt(this.wissel_voertuig? 1:0);
		out.writeInt(this.tanken ? 1 : 0);
		out.writeInt(this.laadLijst ? 1 : 0);
		out.writeInt(this.scannerLaadLijst ? 1 : 0);
		out.writeInt(this.embaForChauffeur ? 1 : 0);
		// autoIdOrderList is written a second time in this slot. The reader reads this slot into
		// the same field again, so each of the two writes must stay paired with its read.
		out.writeInt(this.autoIdOrderList);
		out.writeInt(this.menu_opdracht? 1:0);
        // orientation_setting fills the last slot, so a field appended after it must also be read
        // after it in the constructor.
        out.writeInt(this.orientation_setting? 1:0);
	}

	/**
	 * Android finds this static field by name to rebuild instances. createFromParcel delegates to
	 * the private constructor, and newArray only allocates an array whose slots are null.
	 */
	public static final Parcelable.Creator<DriverInfo> CREATOR = new Parcelable.Creator<DriverInfo>() {
		public DriverInfo createFromParcel(Parcel in) {
			return new DriverInfo(in);
		}

		public DriverInfo[] newArray(int size) {
			return new DriverInfo[size];
		}
	};

	/**
	 * Field initializers run before this body. Any field not read here keeps its declared default,
	 * for example navigation = true. The read order must match writeToParcel
	 * exactly.
	 */
	private DriverInfo(Parcel in) {
		id = in.readInt();	
		loginnaam = in.readString();
		wachtwoord = in.readString();
		bedrijfsnaam = in.readString();
		voornaam = in.readString();
		achternaam = in.readString();
		groepId = in.readInt();
		orders = in.readInt();
		colli = in.readInt();
		auto = in.readInt();
		// This reads the ldid slot written after auto.
		ldid = in.readInt();
		chauffeurcode = in.readInt();
		autoId = in.readInt();
		
		//for tracking
		_T_ID = in.readInt();
		_T_DATUM_Y = in.readInt();
		_T_DATUM_MM = in.readInt();
		_T_DATUM_DD = in.readInt();
		_T_STARTTIJD_HH = in.readInt();
		_T_STARTTIJD_MIN = in.readInt();
		_T_STARTTIJD_SEC = in.readInt();
		_T_AUTO_ID = in.readInt();
		_T_KM_START = in.readInt();
		
		//for ordertracking
		autoIdOrderList = in.readInt();
		compLogo = in.readString();

		this.alle_orders_tijdreg = in.readInt() != 0;
		this.startstop_zonder_colli = in.readInt() != 0;
		this.opslaan_gps = in.readInt() != 0;
		this.foto_maken = in.readInt() != 0;
		this.automatische_laadorders = in.readInt() != 0;
		this.plan_bevestig = in.readInt() != 0;
		this.notificatie = in.readInt() != 0;
		this.pauze = in.readInt() != 0;
		this.kmstand = in.readInt() != 0;
		this.vragen = in.readInt() != 0;
		this.order_regel = in.readInt() != 0;
		this.tijdregistratie = in.readInt() != 0;
		this.wissel_voertuig = in.readInt() != 0;
		this.tanken = in.readInt() != 0;
		this.laadLijst = in.readInt() != 0;
		this.scannerLaadLijst = in.readInt() != 0;
		this.embaForChauffeur = in.readInt() != 0;
		// Reads the second autoIdOrderList slot and overwrites the value read earlier. With the
		// writer above, both slots hold the same number.
		this.autoIdOrderList = in.readInt();
		this.menu_opdracht = in.readInt() != 0;
        this.orientation_setting = in.readInt() != 0;
	}

	/**
	 * The field has no initializer, so this sets the same false that the language default would.
	 * The Parcel constructor sets it from the stream instead.
	 */
	public DriverInfo(){
        orientation_setting = false;
    }

	public boolean isAlle_orders_tijdreg() {
		return alle_orders_tijdreg;
	}
	public void setAlle_orders_tijdreg(boolean alle_orders_tijdreg) {
		this.alle_orders_tijdreg = alle_orders_tijdreg;
	}
	public boolean isStartstop_zonder_colli() {
		return startstop_zonder_colli;
	}
	public void setStartstop_zonder_colli(boolean startstop_zonder_colli) {
		this.startstop_zonder_colli = startstop_zonder_colli;
	}
	public boolean isOpslaan_gps() {
		return opslaan_gps;
	}
	public void setOpslaan_gps(boolean opslaan_gps) {
		this.opslaan_gps = opslaan_gps;
	}
	public boolean isFoto_maken() {
		return foto_maken;
	}
	public void setFoto_maken(boolean foto_maken) {
		this.foto_maken = foto_maken;
	}
	public boolean isAutomatische_laadorders() {
		return automatische_laadorders;
	}
	public void setAutomatische_laadorders(boolean automatische_laadorders) {
		this.automatische_laadorders = automatische_laadorders;
	}
	public boolean isPlan_bevestig() {
		return plan_bevestig;
	}
	public void setPlan_bevestig(boolean plan_bevestig) {
		this.plan_bevestig = plan_bevestig;
	}
	public boolean isPauze() {
		return pauze;
	}
	public void setPauze(boolean pauze) {
		this.pauze = pauze;
	}
	public boolean isKmstand() {
		return kmstand;
	}
	public void setKmstand(boolean kmstand) {
		this.kmstand = kmstand;
	}
	public boolean isVragen() {
		return vragen;
	}
	public void setVragen(boolean vragen) {
		this.vragen = vragen;
	}
	public boolean isOrder_regel() {
		return order_regel;
	}
	public void setOrder_regel(boolean order_regel) {
		this.order_regel = order_regel;
	}
	public void setTijdregistratie(boolean tijdregistratie) {
		this.tijdregistratie = tijdregistratie;
	}
	public boolean isTijdregistratie() {
		return tijdregistratie;
	}
	
	public void setWissel_voertuig(boolean wissel_voertuig) {
		this.wissel_voertuig = wissel_voertuig;		
	}
	public boolean isWissel_voertuig() {
		return wissel_voertuig;
	}
	public boolean isAkkoordOpAfstand() {
		return akkoordOpAfstand;
	}
	public void setAkkoordOpAfstand(boolean akkoordOpAfstand) {
		this.akkoordOpAfstand = akkoordOpAfstand;
	}
	/**
	 * Like regio, these strings are outside the parcel layout and return to empty on a parceled
	 * copy.
	 */
	public String getMyFmsLogin() {
		return myFmsLogin;
	}
	public void setMyFmsLogin(String myFmsLogin) {
		this.myFmsLogin = myFmsLogin;
	}
	public String getMyFmsPass() {
		return myFmsPass;
	}
	public void setMyFmsPass(String myFmsPass) {
		this.myFmsPass = myFmsPass;
	}
	/**
	 * Returns the object stored through setMyFmsData. It is null on any instance rebuilt from a
	 * parcel or through getInstance.
	 */
	public myFMSAuto getMyFmsData() {
		return myFmsData;
	}
	public void setMyFmsData(myFMSAuto myFmsData) {
		this.myFmsData = myFmsData;
	}
	public boolean isTanken() {
		return tanken;
	}
	public void setTanken(boolean tanken) {
		this.tanken = tanken;
	}
	public boolean isLaadLijst() {
		return laadLijst;
	}
	public void setLaadLijst(boolean laadLijst) {
		this.laadLijst = laadLijst;
	}
	public boolean isScannerLaadLijst() {
		return scannerLaadLijst;
	}
	public void setScannerLaadLijst(boolean scannerLaadLijst) {
		this.scannerLaadLijst = scannerLaadLijst;
	}
	public boolean isEmbaForChauffeur() {
		return embaForChauffeur;
	}
	public void setEmbaForChauffeur(boolean embaForChauffeur) {
		this.embaForChauffeur = embaForChauffeur;
	}
	/**
	 * Not parceled and not copied by getInstance, so it reads false on any rebuilt instance,
	 * whatever the source held.
	 */
	public boolean isStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean isFotoVerplichtOrder() {
		return fotoVerplichtOrder;
	}

	public void setFotoVerplichtOrder(boolean fotoVerplichtOrder) {
		this.fotoVerplichtOrder = fotoVerplichtOrder;
	}

	public boolean isNFCForWorkDay() {
		return NFCForWorkDay;
	}

	public void setNFCForWorkDay(boolean NFCForWorkDay) {
		this.NFCForWorkDay = NFCForWorkDay;
	}

	/**
	 * groepId is both parceled and copied by getInstance, so it survives either path.
	 * GROEP_ID_CHAUFFEUR is a value of the same Integer type that callers can compare against it.
	 */
	public Integer getGroepId() {
		return groepId;
	}

	public void setGroepId(Integer groepId) {
		this.groepId = groepId;
	}

    public boolean isRegioAutos() {
        return regioAutos;
    }

    public void setRegioAutos(boolean regioAutos) {
        this.regioAutos = regioAutos;
    }

    /**
     * menu_opdracht is one of the boolean fields carried by both the parcel layout and
     * getInstance.
     */
    public boolean isMenu_opdracht() {
        return menu_opdracht;
    }

    public void setMenu_opdracht(boolean menu_opdracht) {
        this.menu_opdracht = menu_opdracht;
    }

    public boolean isOrientation_setting() {
        return orientation_setting;
    }

    public void setOrientation_setting(boolean orientation_setting) {
        this.orientation_setting = orientation_setting;
    }

    /**
     * It is declared after its accessors, which Java allows because field order in a class body
     * does not limit its use inside methods. It is one of the few boolean fields that both the
     * parcel and getInstance carry.
     */
    private boolean orientation_setting;

	/**
	 * Not parceled and not copied by getInstance, so it reads false on any rebuilt instance.
	 */
	public boolean isRma_quality_control() {
		return rma_quality_control;
	}

	public void setRma_quality_control(boolean rma_quality_control) {
		this.rma_quality_control = rma_quality_control;
	}

	/**
	 * Also outside the parcel layout and getInstance, so it reverts to false on either kind of
	 * copy.
	 */
	public boolean isPTV_ritten_app() {
		return PTV_ritten_app;
	}

	public void setPTV_ritten_app(boolean PTV_ritten_app) {
		this.PTV_ritten_app = PTV_ritten_app;
	}

	/**
	 * Joins the login name and region with " - ". For example, login "abc" with an empty regio
	 * gives "abc - ". Because regio is not parceled, a parceled copy of an object with regio
	 * "noord" also prints "abc - ".
	 */
	@Override
	public String toString() {
		return getLoginnaam() + " - " + getRegio();
	}
}
