// Stand-in for the company's backend server: HTTP on 127.0.0.1, request parsing and the reply XML.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.*;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

import static java.nio.charset.StandardCharsets.*;

/**
 * Services at /service (GET ?Service=X&name=value..., or POST url-encoded / multipart with a Service field),
 * uploaded photos at /foto/yyyy/MM/ldId/naam and logos at /logo/naam.
 * Usage: java backend.BackendServer data.xml [port]  (port 8365 by default).
 */
public class BackendServer {
	public static final int PORT = 8365;
	private final HttpServer http;
	private final Store store;

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: BackendServer data.xml [port]");
			System.exit(2);
		}
		start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : PORT);
		System.out.println("backend listening on http://127.0.0.1:" + (args.length > 1 ? args[1] : PORT) + "/service");
	}

	public static BackendServer start(String dataFile, int port) throws Exception {
		return new BackendServer(new Store(dataFile), port);
	}

	private BackendServer(Store store, int port) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/service", this::service);
		http.createContext("/foto/", this::file);
		http.createContext("/logo/", this::file);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public Store store() {
		return store;
	}

	private void file(HttpExchange x) throws IOException {
		byte[] b = store.files.get(x.getRequestURI().getPath().substring(1));
		boolean head = x.getRequestMethod().equals("HEAD");
		x.sendResponseHeaders(b == null ? 404 : 200, b == null || head ? -1 : b.length);
		if (b != null && !head) x.getResponseBody().write(b);
		x.close();
	}

	private void service(HttpExchange x) throws IOException {
		Req r = new Req(store);
		String reply;
		try {
			r.read(x);
			synchronized (store) {
				reply = Services.handle(r);
			}
		} catch (Fail f) {
			reply = "<Error><Code>" + f.code + "</Code><Message>" + esc(f.getMessage()) + "</Message></Error>";
		} catch (Exception e) {
			e.printStackTrace();
			reply = "<Error><Code>9</Code><Message>" + esc(String.valueOf(e)) + "</Message></Error>";
		}
		byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		x.sendResponseHeaders(200, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** An answer the app's parsers read as an error: Error/Code/Message (update parsers read the Code as a failed status). */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its parameters (query, form and multipart fields; later ones win), its files and the logged-in driver. */
	static class Req {
		final Store store;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, String> files = new LinkedHashMap<>(); // form part -> file name
		final Map<String, byte[]> data = new LinkedHashMap<>(); // form part -> content
		Element driver;

		Req(Store store) {
			this.store = store;
		}

		void read(HttpExchange x) throws IOException {
			form(x.getRequestURI().getRawQuery(), UTF_8);
			byte[] body = x.getRequestBody().readAllBytes();
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			Matcher cs = Pattern.compile("(?i)charset=([\\w-]+)").matcher(type);
			Charset charset = cs.find() ? Charset.forName(cs.group(1)) : UTF_8;
			Matcher mb = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
			if (type.toLowerCase().startsWith("multipart/") && mb.find()) multipart(body, mb.group(1));
			else form(new String(body, ISO_8859_1), charset);
		}

		private void form(String raw, Charset cs) {
			if (raw == null || raw.isEmpty()) return;
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				params.put(dec(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : dec(kv.substring(i + 1), cs));
			}
		}

		private static String dec(String s, Charset cs) {
			try {
				return URLDecoder.decode(s, cs);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		private void multipart(byte[] b, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(ISO_8859_1);
			for (int i = indexOf(b, sep, 0); i >= 0; ) {
				int start = i + sep.length + 2, next = indexOf(b, sep, start), head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
				if (next < 0 || head < 0 || head > next) break;
				String h = new String(b, start, head - start, UTF_8);
				byte[] content = Arrays.copyOfRange(b, head + 4, next - 2);
				Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(h), f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(h);
				if (n.find()) {
					if (f.find()) {
						files.put(n.group(1), f.group(1));
						data.put(n.group(1), content);
					} else params.put(n.group(1), new String(content, UTF_8));
				}
				i = next;
			}
		}

		private static int indexOf(byte[] b, byte[] p, int from) {
			outer:
			for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
				for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
				return i;
			}
			return -1;
		}

		String service() {
			for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase("Service")) return e.getValue();
			return "";
		}

		String p(String name) {
			String v = params.get(name);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		boolean has(String name) {
			return !p(name).isEmpty();
		}

		String need(String name) {
			if (!has(name)) throw new Fail(3, "Ongeldige parameter: " + name);
			return p(name);
		}

		int num(String name) {
			try {
				return Integer.parseInt(need(name));
			} catch (NumberFormatException e) {
				throw new Fail(3, "Ongeldige parameter: " + name);
			}
		}

		String ld() {
			return Store.get(driver, "LDID");
		}

		/** Records of a section of the driver's company, filtered by "FIELD=param" (the parameter's value) or "FIELD:value". */
		List<Element> select(String section, String... filters) {
			List<Element> l = new ArrayList<>();
			for (Element e : store.records(section)) {
				String rl = Store.get(e, "ld_id");
				boolean ok = rl.isEmpty() || rl.equals(ld());
				for (String f : filters) {
					int i = f.indexOf('=') > 0 ? f.indexOf('=') : f.indexOf(':');
					String want = f.charAt(i) == ':' ? f.substring(i + 1) : need(f.substring(i + 1));
					ok &= Store.get(e, f.substring(0, i)).equalsIgnoreCase(want);
				}
				if (ok) l.add(e);
			}
			return l;
		}

		Element one(String section, String filter) {
			List<Element> l = select(section, filter);
			if (l.isEmpty()) throw new Fail(3, "Niet gevonden: " + filter.substring(filter.indexOf('=') + 1) + "=" + p(filter.substring(filter.indexOf('=') + 1)));
			return l.get(0);
		}

		/** Copies parameters into fields: "param" sets field PARAM, "param=FIELD" sets FIELD; absent parameters are skipped. */
		void copy(Element rec, String spec) {
			for (String s : spec.split(" ")) {
				String[] pf = s.split("=");
				if (params.containsKey(pf[0]) && !params.get(pf[0]).equals("null"))
					Store.set(rec, pf.length > 1 ? pf[1] : pf[0].toUpperCase(), p(pf[0]));
			}
		}

		/** New record in a section holding every parameter as attribute (password left out); returns its id. */
		String insert(String section) {
			Element s = store.section(section);
			Element e = (Element) s.appendChild(store.doc.createElement(section));
			String id = String.valueOf(Store.nextId(store.records(section), "id"));
			attrs(e);
			e.setAttribute("id", id);
			e.setAttribute("ld_id", ld());
			return id;
		}

		/** Sets the parameters as attributes of the record whose attribute key equals the parameter keyParam. */
		String update(String section, String keyParam, String key) {
			for (Element e : store.records(section))
				if (e.getAttribute(key).equals(need(keyParam)) && Store.get(e, "ld_id").equals(ld())) {
					attrs(e);
					return e.getAttribute("id");
				}
			throw new Fail(3, "Niet gevonden: " + keyParam + "=" + p(keyParam));
		}

		private void attrs(Element e) {
			params.forEach((k, v) -> {
				if (!k.equalsIgnoreCase("password") && k.matches("[A-Za-z_][\\w.-]*")) e.setAttribute(k, v);
			});
			files.forEach((k, v) -> e.setAttribute(k, v + " (" + data.get(k).length + " bytes)"));
		}

		Map<String, String> log() {
			Map<String, String> m = new LinkedHashMap<>(params);
			m.keySet().removeIf(k -> k.equalsIgnoreCase("password"));
			m.put("Service", service());
			files.forEach((k, v) -> m.put(k, v + " (" + data.get(k).length + " bytes)"));
			return m;
		}

		static String ok(Object id, String... extra) {
			StringBuilder s = new StringBuilder("<STATUS><CODE>0</CODE><NEW_ROW_ID>" + id + "</NEW_ROW_ID>");
			for (int i = 0; i + 1 < extra.length; i += 2) s.append('<').append(extra[i]).append('>').append(esc(extra[i + 1])).append("</").append(extra[i]).append('>');
			return s.append("</STATUS>").toString();
		}

		/** The records copied (without their attributes) under a new element; each copy may be changed first. */
		static String xml(String wrapper, List<Element> recs, java.util.function.Consumer<Element> each) {
			return "<" + wrapper + ">" + recs(recs, each) + "</" + wrapper + ">";
		}

		static String xml(String wrapper, List<Element> recs) {
			return xml(wrapper, recs, null);
		}

		static String recs(List<Element> recs, java.util.function.Consumer<Element> each) {
			try {
				Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				var t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				StringWriter out = new StringWriter();
				for (Element r : recs) {
					Element c = (Element) d.importNode(r, true);
					while (c.getAttributes().getLength() > 0) c.removeAttribute(c.getAttributes().item(0).getNodeName());
					if (each != null) each.accept(c);
					t.transform(new DOMSource(c), new StreamResult(out));
				}
				return out.toString();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
