// Stand-in for the company's backend server: the in-memory data (loaded from the data file) and what the app sent.
package backend;

import java.io.File;
import java.time.LocalDate;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/** Sections of records (the data file's second level); a record's child elements are what the app's parsers read, its attributes are kept for the server only. */
public class Store {
	public final Document doc;
	/** Every accepted request: service name, parameters (no password) and uploaded files (name and size). */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
	/** Uploaded files by path: foto/yyyy/MM/ldId/naam, handtekening/orderId.png, db/naam. */
	public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());

	public Store(String dataFile) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setIgnoringComments(true);
		doc = f.newDocumentBuilder().parse(new File(dataFile));
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Node t = all.item(i).getFirstChild();
			if (t instanceof Text && t.getNodeValue().trim().equals("@today")) t.setNodeValue(today());
		}
	}

	static String today() {
		return LocalDate.now().toString();
	}

	public synchronized List<Element> records(String section) {
		return children(section(section), null);
	}

	public List<Map<String, String>> requests(String service) {
		synchronized (requests) {
			return requests.stream().filter(m -> service.equalsIgnoreCase(m.get("Service"))).toList();
		}
	}

	Element section(String name) {
		for (Element e : children(doc.getDocumentElement(), null))
			if (e.getTagName().equals(name)) return e;
		return (Element) doc.getDocumentElement().appendChild(doc.createElement(name));
	}

	static List<Element> children(Element parent, String name) {
		List<Element> l = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e && (name == null || e.getTagName().equalsIgnoreCase(name))) l.add(e);
		return l;
	}

	/** Field of a record: its attribute, else the text of its first child element of that name (any case), else of a deeper one; "" when absent. */
	public static String get(Element rec, String field) {
		if (rec.hasAttribute(field)) return rec.getAttribute(field);
		Element e = child(rec, field, true);
		return e == null ? "" : e.getTextContent().trim();
	}

	static Element child(Element rec, String field, boolean deep) {
		List<Element> kids = children(rec, null);
		for (Element e : kids) if (e.getTagName().equalsIgnoreCase(field)) return e;
		if (deep) for (Element e : kids) {
			Element f = child(e, field, true);
			if (f != null) return f;
		}
		return null;
	}

	/** Sets the text of the record's direct child element (created when missing). */
	public static void set(Element rec, String field, String value) {
		Element e = child(rec, field, false);
		if (e == null) e = (Element) rec.appendChild(rec.getOwnerDocument().createElement(field));
		e.setTextContent(value);
	}

	/** Next free number for a field over the given records. */
	static int nextId(Collection<Element> recs, String field) {
		int max = 0;
		for (Element e : recs) try {
			max = Math.max(max, Integer.parseInt(get(e, field)));
		} catch (NumberFormatException ignored) {
		}
		return max + 1;
	}

	List<Element> all(String tag) {
		List<Element> l = new ArrayList<>();
		NodeList n = doc.getElementsByTagName(tag);
		for (int i = 0; i < n.getLength(); i++) l.add((Element) n.item(i));
		return l;
	}
}
