// Stand-in for the company's backend server: the services the app calls (names and parameters as res/values/protocol.xml defines them).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import java.util.*;
import java.util.function.Function;
import org.w3c.dom.Element;

import static backend.BackendServer.esc;
import static backend.Store.*;

class Services {
	private static final Map<String, Function<Req, String>> S = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final String ORDER_FIELDS = "order_status_id naam_ontvanger reden_id km_start km_eind gps_la gps_lo order_aantal_drops auto_id opmerking ordermailstatus breuk_vrij"
			+ " mail_bevestiging mailontvanger=MAIL_ONTVANGER aflever_adres=ORDER_AFLEVER_ADRES aflever_huisnummer=ORDER_AFLEVER_HUISNUMMER aflever_postcode aflever_plaats=ORDER_AFLEVER_PLAATS";
	private static final String NFC_FIELDS = "order_id_laad order_id_los nfc_id werknemer_id_laad werknemer_id_los laadgps_la laadgps_lo losgps_la losgps_lo geladen gelost";
	private static final String EMBA_FIELDS = "afleverdatum order=ORDERID chauf_id datum_chauf status meegenomen=STATUS_MEEGENOMEN geladen gewicht soort los_mag oud=OUD_GLAS"
			+ " length width height straat=AFLEVERSTRAAT postcplaats=AFLEVERPOST nfc_id=NFC_DB_ID aflevernaam afleverstraat afleverpost";

	private static void on(String names, Function<Req, String> h) {
		for (String n : names.split(" ")) S.put(n, h);
	}

	/** The app sends its stored credentials Base64-encoded. */
	private static String plain(String b64) {
		try {
			return new String(java.util.Base64.getMimeDecoder().decode(b64), java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static String handle(Req r) {
		Function<Req, String> h = S.get(r.service());
		if (h == null) throw new Fail(2, "Onbekende service: " + r.service());
		for (Element d : r.store.records("drivers"))
			if (d.getAttribute("user").equals(plain(r.p("userName"))) && d.getAttribute("password").equals(plain(r.p("password")))) r.driver = d;
		if (r.driver == null) throw new Fail(1, "Gebruikersnaam of wachtwoord onjuist");
		for (String k : new String[] {"ld_id", "ldid", "ldId"})
			if (r.has(k) && !r.p(k).equals(r.ld())) throw new Fail(3, "Ongeldige parameter: " + k);
		String reply = h.apply(r);
		r.store.requests.add(r.log());
		return reply;
	}

	static {
		// log-in, vehicles, work day, trips
		on("GetDriverInfo", Services::driverInfo);
		on("GetAutoInfo", r -> Req.xml("AUTOS", r.has("regio") ? r.select("autos", "REGIO=regio") : r.select("autos")));
		on("RegisterTijd", r -> {
			r.num("werknemer_id");
			km(r, r.p("auto_id"), r.p("km_begin"));
			return Req.ok(r.insert("tijdregistratie"));
		});
		on("UpdateRegisterTijd", r -> {
			String id = r.update("tijdregistratie", "tid", "id");
			for (Element t : r.store.records("tijdregistratie")) if (t.getAttribute("id").equals(id)) t.setAttribute("gestopt", "1");
			km(r, r.p("auto_id"), r.p("km_eind"));
			return Req.ok(id);
		});
		on("insertTankRegistratie", r -> {
			km(r, r.p("autoid"), r.p("km"));
			return Req.ok(r.insert("tankregistratie"));
		});
		on("getRitten", r -> Req.xml("RITTEN", r.select("ritten", "CHAUFFEUR=chauffeur_id", "DATUM:" + today())));
		on("getKawneerRittenLaadlijst", r -> Req.xml("RITTEN", r.select("ritten")));

		// orders
		on("GetOrderList", r -> {
			r.params.put("datum", String.format("%d-%02d-%02d", r.num("jaar"), r.num("maand"), r.num("dag")));
			return orders(r, r.select("orders", "ORDER_WERKNEMER_ID=chauffeur_id", "AFLEVERDATUM=datum"));
		});
		on("UpdateOrderStatus UpdateOrderStatusAkkoordOpAfstand CompleteTemplateOrder", Services::orderStatus);
		on("GetOrderNietGeleverd", r -> Req.xml("ORDERNIETGELEVERDLIST", r.select("nietgeleverd")));
		on("CheckOrderForDuplicate", r -> Req.ok(get(r.one("orders", "ORDER_ID=order_id"), "ORDER_ID")));
		// the app reads CODE 0 as "not copied", any other CODE (the new order id) as copied
		on("KopieerOrder", r -> {
			List<Element> l = r.select("orders", "ORDER_ID=orderId");
			if (l.isEmpty()) return "<STATUS><CODE>0</CODE></STATUS>";
			Element o = (Element) l.get(0).cloneNode(true);
			String id = String.valueOf(nextId(r.store.records("orders"), "ORDER_ID"));
			set(o, "ORDER_ID", id);
			set(o, "AFLEVERDATUM", r.need("nieuweDatum"));
			set(o, "ORDER_STATUS_ID", "2");
			for (Element e : children(o, "NFC_TAGS")) o.removeChild(e);
			r.store.section("orders").appendChild(o);
			return "<STATUS><CODE>" + id + "</CODE><NEW_ROW_ID>" + id + "</NEW_ROW_ID></STATUS>";
		});
		// the app reads CODE as the number of fields changed (above 0 is done)
		on("UpdateExtraOrderData", r -> {
			for (Element d : r.store.all("DATA"))
				if (get(d, "DATAID").equals(r.need("dataid"))) {
					set(d, "ORDER_DATA", r.p("data"));
					return "<STATUS><CODE>1</CODE></STATUS>";
				}
			return "<STATUS><CODE>0</CODE></STATUS>";
		});
		on("OrderNumbersForDate", r -> {
			StringBuilder s = new StringBuilder("<ORDERS>");
			for (Element o : r.select("orders", "AFLEVERDATUM=date"))
				s.append("<ORDER><ID>").append(get(o, "ORDER_ID")).append("</ID><VALUE>").append(esc(get(o, "ORDER_KEY"))).append("</VALUE></ORDER>");
			return s + "</ORDERS>";
		});
		on("getOrderkeyExtrainfo", r -> {
			StringBuilder s = new StringBuilder("<ORDERS>");
			for (Element o : r.select("orders", "EXTRAINFO1=extrainfo"))
				s.append("<ORDER><ORDERKEY>").append(esc(get(o, "ORDER_KEY"))).append("</ORDERKEY><WEEK>").append(esc(r.p("week"))).append("</WEEK><EXTRAINFO2>")
						.append(esc(get(o, "EXTRAINFO2"))).append("</EXTRAINFO2><KLANTNAAM>").append(esc(get(o, "ORDER_KLANTEN_NAAM"))).append("</KLANTNAAM></ORDER>");
			return s + "</ORDERS>";
		});

		// questions and answers
		on("GetVragen", r -> Req.xml("vragen", r.select("vragen")));
		on("GetVragenPad", r -> Req.xml("vragenpaden", r.has("order_id") ? r.select("vragenpaden", "orderId=order_id") : r.select("vragenpaden")));
		on("getVraagVar", r -> {
			for (Element p : r.select("vragenpaden", "orderId=order_id"))
				for (Element v : children(p, "VAR"))
					if (get(v, "VARIABLE").equalsIgnoreCase(r.need("var_search"))) return "<VAR><WAARDE>" + esc(get(v, "WAARDE")) + "</WAARDE></VAR>";
			throw new Fail(201, "Geen waarde voor " + r.p("var_search"));
		});
		on("InsertAntwoord", r -> Req.ok(r.insert("antwoorden")));
		on("updateAntwoord", r -> Req.ok(r.update("antwoorden", "dbid", "id")));

		// photos, signatures, uploads
		on("InsertFoto InsertFotoMultipart", r -> {
			byte[] b = r.data.containsKey("foto") ? r.data.get("foto") : r.has("fotoOrder") ? base64(r.p("fotoOrder")) : null;
			if (b != null) r.store.files.put("foto/" + Store.today().substring(0, 7).replace('-', '/') + "/" + r.num("ldId") + "/" + r.need("naamFoto"), b);
			return Req.ok(r.insert("fotos"));
		});
		on("UploadDbToServer", r -> {
			r.data.forEach((k, b) -> r.store.files.put("db/" + r.files.get(k), b));
			return Req.ok(r.insert("uploads"));
		});
		on("InsertFotoTracking", r -> Req.ok(r.insert("fototracking")));
		on("UpdateFotoTracking", r -> Req.ok(r.update("fototracking", "foto_id", "foto_id")));

		// emballage
		on("GetEmballageForOrder", r -> embas(r.select("emballage", rma(r, "ORDERID=order_id"))));
		on("getEmbaForOrders", r -> {
			List<Element> l = new ArrayList<>();
			for (String k : r.params.keySet()) if (k.startsWith("orderId_")) l.addAll(r.select("emballage", rma(r, "ORDERID=" + k)));
			return embas(l);
		});
		on("GetEmballageWithOrderNr", r -> embas(r.select("emballage", "ORDERNUMMER=ordernummer")));
		on("GetEmballageWithAuto", r -> counted(r.has("datum") ? r.select("emballage", "AUTO_ID=auto_id", "DATUM_CHAUF=datum") : r.select("emballage", "AUTO_ID=auto_id")));
		on("getEmballageForLosLijst", r -> counted(r.select("emballage", "AUTO_ID=auto_id", "GELADEN:1")));
		on("getEmballageWithBar", r -> embas(r.select("emballage", "BARCODING=barcode")));
		on("GetEmballagesByBak", r -> counted(r.p("loslijst").equals("1") ? r.select("emballage", "ID=baknummer", "GELADEN:1") : r.select("emballage", "ID=baknummer")));
		on("getRmaEmballagesForLoslijst", r -> counted(r.select("emballage", "RMA:1", "GELADEN:1")));
		on("GetEmballage", r -> single(r.select("emballage", "ID=emballage_nr")));
		on("GetEmballageWithNfc", r -> single(r.select("emballage", "NFC_DB_ID=nfc_db_id")));
		on("GetChauffeurForEmballage", r -> "<EMBALLAGE><CHAUFFEUR>" + get(r.one("emballage", "ID=emballage_nr"), "CHAUF_ID") + "</CHAUFFEUR></EMBALLAGE>");
		on("checkForValidEmballage", r -> {
			List<Element> l = r.select("emballage", "ID=embaNr");
			return "<EMBALLAGE><RESULT>" + (l.isEmpty() ? "" : get(l.get(0), "ID")) + "</RESULT></EMBALLAGE>";
		});
		on("InsertEmballage", r -> {
			List<Element> l = r.select("emballage", "ID=emballage_nr");
			Element e = l.isEmpty() ? (Element) r.store.section("emballage").appendChild(r.store.doc.createElement("EMBALLAGE")) : l.get(0);
			if (l.isEmpty()) {
				e.setAttribute("ld_id", r.ld());
				set(e, "ID", String.valueOf(r.num("emballage_nr")));
			}
			r.copy(e, EMBA_FIELDS);
			return Req.ok(get(e, "ID"));
		});
		on("UpdateEmballage", r -> {
			Element e = r.one("emballage", "ID=emballage_nr");
			r.copy(e, EMBA_FIELDS);
			if (r.p("datumleeg").equals("1")) set(e, "DATUM_LEEG", Store.today());
			return Req.ok(get(e, "ID"));
		});
		on("UpdateEmbaKawneer UpdateEmbArrayKawneer UpdateEmbaArrayKawneerLeveringen UpdateEmballageOphalenKawneer updateLossenColliKawneer"
				+ " updateLossenColliKawneerCreate updateRMAEmbaInboekenQC updateRMAEmbaLossen", r -> {
			List<String> ids = new ArrayList<>();
			r.params.forEach((k, v) -> {
				if (k.equalsIgnoreCase("barcodeid") || k.startsWith("barcodeId_")) ids.add(k);
			});
			if (ids.isEmpty()) r.need("barcodeid");
			for (String k : ids)
				r.copy(r.one("emballage", "BARID=" + k), "is_geladen=GELADEN los_mag chauf=CHAUF_ID order_id=ORDERID debnr reden_niet_gescand=LAAD_OPMERKING RMA");
			return Req.ok(ids.size());
		});
		on("getEmballageOverviewData", Services::overview);
		on("InsertEmballageTrackingTransactie", r -> Req.ok(r.insert("transacties")));
		on("getEmballageSpecsByLDID", r -> Req.xml("EMBALLAGE_SPECS", r.select("emballagespecs")));

		// NFC
		on("checkNfcSoort", r -> {
			List<Element> l = r.select("nfctags", "id=nfc");
			return "<NFC><SOORT>" + (l.isEmpty() ? "" : esc(get(l.get(0), "SOORT"))) + "</SOORT></NFC>";
		});
		on("InsertNfc InsertNfcLaden InsertNfcLossen", r -> {
			Element o = r.select("orders", "ORDER_ID=" + (r.p("order_id_laad").matches("0?") ? "order_id_los" : "order_id_laad")).stream().findFirst()
					.orElseThrow(() -> new Fail(3, "Niet gevonden: order"));
			Element tags = children(o, "NFC_TAGS").isEmpty() ? (Element) o.appendChild(o.getOwnerDocument().createElement("NFC_TAGS")) : children(o, "NFC_TAGS").get(0);
			Element t = (Element) tags.appendChild(o.getOwnerDocument().createElement("NFC_TAG"));
			String id = String.valueOf(nextId(r.store.all("NFC_TAG"), "NFC_ROW_ID"));
			set(t, "NFC_ROW_ID", id);
			r.copy(t, NFC_FIELDS);
			return Req.ok(id);
		});
		on("UpdateNfc UpdateNfcLaden UpdateNfcLossen", r -> {
			for (Element t : r.store.all("NFC_TAG"))
				if (get(t, "NFC_ROW_ID").equals(r.need("nfc_row_id"))) {
					r.copy(t, NFC_FIELDS);
					return Req.ok(r.p("nfc_row_id"));
				}
			throw new Fail(3, "Niet gevonden: nfc_row_id=" + r.p("nfc_row_id"));
		});

		// pause, GPS
		on("InsertPauzeRegistratie", r -> Req.ok(r.insert("pauzeregistratie")));
		on("UpdatePauzeRegistratie", r -> Req.ok(r.update("pauzeregistratie", "id", "id")));
		on("InsertGpsLocatie", r -> Req.ok(r.insert("gpslocaties")));

		// planning
		on("UpdatePlanning bevestig_mail_with_updates", r -> {
			r.copy(r.one("orders", "ORDER_ID=order_id"), "volg_nr bloktijd mail_bevestiging geplande_levertijd status_id=ORDER_STATUS_ID afleverdatum");
			if (r.service().equalsIgnoreCase("bevestig_mail_with_updates")) r.insert("mails");
			return Req.ok(r.p("order_id"));
		});
		on("UpdatePlanningWithAudit", r -> {
			r.copy(r.one("orders", "ORDER_ID=orderid"), "regio medewerkerid=ORDER_WERKNEMER_ID afleverdatum");
			return Req.ok(r.insert("planningaudit"));
		});
		on("GetBloktijden", r -> Req.xml("BLOKTIJDEN", r.select("bloktijden")));
		on("GetDriversForPlanning", r -> {
			StringBuilder s = new StringBuilder("<GEBRUIKERS>");
			for (Element d : r.store.records("drivers"))
				if (get(d, "LDID").equals(r.ld())) s.append("<GEBRUIKER><ID>").append(get(d, "USERID")).append("</ID><LOGINNAAM>").append(esc(d.getAttribute("user")))
						.append("</LOGINNAAM><REGIO>").append(esc(get(d, "REGIO"))).append("</REGIO></GEBRUIKER>");
			return s + "</GEBRUIKERS>";
		});
		on("GetRegiosForPlanning", r -> {
			Set<String> regios = new TreeSet<>();
			for (Element e : r.store.records("drivers")) if (get(e, "LDID").equals(r.ld())) regios.add(get(e, "REGIO"));
			for (Element e : r.select("autos")) regios.add(get(e, "REGIO"));
			regios.remove("");
			StringBuilder s = new StringBuilder("<REGIOS>");
			for (String g : regios) s.append("<REGIO><VALUE>").append(esc(g)).append("</VALUE></REGIO>");
			return s + "</REGIOS>";
		});

		// order lines
		on("GetRegelInformatie", r -> Req.xml("REGELS", r.select("regelinformatie")));
		on("GetOrderRegelPullDown", r -> Req.xml("REGELS", r.select("pulldown", "order_regel_informatie_id=regel_nr")));
		on("GetPullDownDataForVraag", r -> Req.xml("REGELS", r.select("pulldown", "vraag_id=vraag_id")));
		on("InsertOrderRegelData", r -> {
			r.num("order_id");
			String id = r.insert("orderregels");
			return Req.ok(id, "LINKED_DATA", id);
		});

		// mails
		on("MailBevestiging MailForOrderCompleted sendMailForTeamviewerQuicksupport", r -> Req.ok(r.insert("mails")));
		on("SendOrderRegelMail", r -> {
			Element o = r.one("orders", "ORDER_ID=order_id");
			return Req.ok(r.insert("mails"), "EMAIL", get(o, "MAIL_ONTVANGER"));
		});

		// the rest
		on("getParametersByLDID", r -> Req.xml("PARAMETERS", r.select("parameters")));
		on("getOrderType", r -> Req.xml("TYPE_ORDERS", r.select("typeorders")));
		on("getExternalSuppliers", r -> Req.xml("SUPPLIERS", r.select("suppliers")));
		on("getProductieMagazijnen", r -> Req.xml("KLANTEN", r.select("klanten")));
		on("updateAvg", r -> {
			set(r.driver, "AKKOORD_AVG", "1");
			return Req.ok(r.insert("avg"));
		});
		on("insertWearableOrder", r -> Req.ok(r.insert("wearableorders")));
		on("updateOrderMetaData", r -> Req.ok(get(r.one("orders", "ORDER_ID=orderid"), "ORDER_ID")));
	}

	/** Driver settings plus the open work day (STARTED, T_*) of the given date. */
	private static String driverInfo(Req r) {
		Element open = null;
		for (Element t : r.store.records("tijdregistratie"))
			if (get(t, "werknemer_id").equals(get(r.driver, "USERID")) && !t.hasAttribute("gestopt") && day(t).equals(r.num("jaar") + "-" + r.num("maand") + "-" + r.num("dag")))
				open = t;
		Element w = open;
		return Req.xml("DRIVERINFO", List.of(r.driver), d -> {
			// first, so that the settings after it (URENREGISTRATIE) keep their own value
			Element s = (Element) d.insertBefore(d.getOwnerDocument().createElement("STARTED"), d.getFirstChild());
			s.setTextContent(w == null ? "0" : "1");
			if (w == null) return;
			String date = String.format("%04d-%02d-%02d", Integer.parseInt(get(w, "jaar")), Integer.parseInt(get(w, "maand")), Integer.parseInt(get(w, "dag")));
			set(d, "T_ID", get(w, "id"));
			set(d, "T_DATUM", date);
			set(d, "T_STARTTIJD", date + " " + get(w, "start_uur") + ":" + get(w, "start_minuut") + ":" + get(w, "start_seconde"));
			set(d, "T_AUTO_ID", get(w, "auto_id"));
			set(d, "T_KM_START", get(w, "km_begin"));
		});
	}

	private static String day(Element t) {
		try {
			return Integer.parseInt(get(t, "jaar")) + "-" + Integer.parseInt(get(t, "maand")) + "-" + Integer.parseInt(get(t, "dag"));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** A vehicle's km reading follows the highest one registered. */
	private static void km(Req r, String autoId, String km) {
		for (Element a : r.select("autos", "AUTOID:" + autoId))
			if (km.matches("\\d+") && Integer.parseInt(km) > Integer.parseInt("0" + get(a, "KMSSTAND").replaceAll("\\D", ""))) set(a, "KMSSTAND", km);
	}

	private static String orders(Req r, List<Element> l) {
		return Req.xml("ORDERS", l, o -> set(o, "EMBALLAGE", r.select("emballage", "ORDERID:" + get(o, "ORDER_ID")).isEmpty() ? "0" : "1"));
	}

	private static String orderStatus(Req r) {
		Element o = r.one("orders", "ORDER_ID=order_id");
		r.copy(o, ORDER_FIELDS);
		if (r.has("jaar")) {
			String d = r.p("jaar") + "-" + r.p("maand") + "-" + r.p("dag");
			set(o, "ORDER_RIT_DATUM", d);
			set(o, "ORDER_RIT_START", d + " " + r.p("start_uur") + ":" + r.p("start_minuut") + ":" + r.p("start_seconde"));
			set(o, "ORDER_RIT_END", d + " " + r.p("eind_uur") + ":" + r.p("eind_minuut") + ":" + r.p("eind_seconde"));
		}
		if (r.has("naam_ontvanger_img")) r.store.files.put("handtekening/" + r.p("order_id") + ".png", base64(r.p("naam_ontvanger_img")));
		return Req.ok(r.p("order_id"));
	}

	private static byte[] base64(String s) {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	private static String[] rma(Req r, String filter) {
		return r.p("rma").equals("1") ? new String[] {filter, "RMA:1"} : new String[] {filter};
	}

	private static String embas(List<Element> l) {
		return Req.xml("EMBALLAGES", l);
	}

	/** Emballage list of a vehicle or bak search: COUNT first (0 tells the app nothing was found). */
	private static String counted(List<Element> l) {
		return "<EMBALLAGES><COUNT>" + l.size() + "</COUNT>" + Req.recs(l, null) + "</EMBALLAGES>";
	}

	/** One emballage for parsers that read every tag as text (no BARCODE block); an empty ID when none is found. */
	private static String single(List<Element> l) {
		return l.isEmpty() ? "<EMBALLAGE><ID></ID></EMBALLAGE>" : Req.xml("EMBALLAGES", l, Services::noBarcode);
	}

	private static void noBarcode(Element e) {
		for (Element b : children(e, "BARCODE")) e.removeChild(b);
	}

	/** The customer's emballage (DEBNR = the driver's customer code) per delivery address. */
	private static String overview(Req r) {
		Map<String, List<Element>> byAdres = new LinkedHashMap<>();
		for (Element e : r.select("emballage", "DEBNR=debnr"))
			byAdres.computeIfAbsent(get(e, "AFLEVERSTRAAT") + "\n" + get(e, "AFLEVERPOST"), k -> new ArrayList<>()).add(e);
		StringBuilder s = new StringBuilder("<OVERVIEW>");
		byAdres.forEach((adres, l) -> {
			String[] a = adres.split("\n", -1);
			long leeg = l.stream().filter(e -> !get(e, "DATUM_LEEG").isEmpty()).count();
			s.append("<EMBALLAGES_OVERVIEW><O_STRAAT>").append(esc(a[0])).append("</O_STRAAT><O_POSTC>").append(esc(a[1])).append("</O_POSTC><O_COUNT>").append(l.size())
					.append("</O_COUNT><AANTAL_LEEG>").append(leeg).append("</AANTAL_LEEG>")
					.append(Req.recs(l, Services::noBarcode)).append("</EMBALLAGES_OVERVIEW>");
		});
		return s + "</OVERVIEW>";
	}
}
