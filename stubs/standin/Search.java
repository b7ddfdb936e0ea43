/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): FindItem restrictions and sort order. */
package standin;

import org.w3c.dom.Element;

import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static standin.EwsStandIn.*;

/** FindItem's m:Restriction and m:SortOrder, evaluated on the items as GetItem would show them. */
final class Search {
	private Search() {
	}

	static List<Item> apply(EwsStandIn s, List<Item> items, Element req) throws EwsError {
		Element restriction = firstElement(child(req, M, "Restriction"));
		List<Element> orders = elements(child(req, M, "SortOrder"));
		Map<Item, Element> views = new IdentityHashMap<>();
		List<Item> kept = new ArrayList<>();
		for (Item i : items) {
			Element scratch = i.el.getOwnerDocument().createElementNS(T, "t:Items");
			s.writeItem(scratch, i, null);
			views.put(i, firstElement(scratch));
			for (Element p : elements(i.el))
				if (p.getLocalName().equals("ExtendedProperty"))
					firstElement(scratch).appendChild(p.cloneNode(true));
			if (restriction == null || matches(restriction, views.get(i)))
				kept.add(i);
		}
		kept.sort((a, b) -> {
			for (Element o : orders) {
				int c = compare(value(o, views.get(a)), value(o, views.get(b)));
				if (c != 0)
					return "Descending".equals(o.getAttribute("Order")) ? -c : c;
			}
			return 0;
		});
		return kept;
	}

	static boolean matches(Element r, Element view) throws EwsError {
		String op = r.getLocalName();
		switch (op) {
		case "And":
			for (Element c : elements(r))
				if (!matches(c, view))
					return false;
			return true;
		case "Or":
			for (Element c : elements(r))
				if (matches(c, view))
					return true;
			return false;
		case "Not":
			return !matches(firstElement(r), view);
		case "Exists":
			return value(r, view) != null;
		case "Contains":
			return contains(r, value(r, view));
		}
		Element other = child(r, null, "FieldURIOrConstant");
		if (other == null)
			throw new EwsError("ErrorInvalidRestriction", "The restriction " + op + " is not valid.");
		Element constant = child(other, null, "Constant");
		String a = value(r, view), b = constant != null ? constant.getAttribute("Value") : value(other, view);
		if (a == null || b == null)
			return false;
		int c = compare(a, b);
		switch (op) {
		case "IsEqualTo":
			return c == 0;
		case "IsNotEqualTo":
			return c != 0;
		case "IsGreaterThan":
			return c > 0;
		case "IsGreaterThanOrEqualTo":
			return c >= 0;
		case "IsLessThan":
			return c < 0;
		case "IsLessThanOrEqualTo":
			return c <= 0;
		}
		throw new EwsError("ErrorInvalidRestriction", "The restriction " + op + " is not valid.");
	}

	static boolean contains(Element r, String v) {
		if (v == null)
			return false;
		String k = child(r, null, "Constant").getAttribute("Value"), comparison = r.getAttribute("ContainmentComparison");
		if (comparison.contains("IgnoreCase")) {
			v = v.toLowerCase();
			k = k.toLowerCase();
		}
		if (comparison.contains("NonSpac")) {
			v = Normalizer.normalize(v, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "");
			k = Normalizer.normalize(k, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "");
		}
		switch (r.getAttribute("ContainmentMode")) {
		case "FullString":
			return v.equals(k);
		case "Prefixed":
			return v.startsWith(k);
		case "PrefixOnWords":
			return Pattern.compile("(^|\\W)" + Pattern.quote(k)).matcher(v).find();
		case "ExactPhrase":
			return Pattern.compile("(^|\\W)" + Pattern.quote(k) + "($|\\W)").matcher(v).find();
		default:
			return v.contains(k);
		}
	}

	/** The value of the property named by the holder's field URI child, or null if the item has none. */
	static String value(Element holder, Element view) {
		for (Element uri : elements(holder)) {
			if (!uri.getLocalName().endsWith("FieldURI"))
				continue;
			Element e = ItemOperations.locate(view, uri, false)[1];
			if (e != null && uri.getLocalName().equals("ExtendedFieldURI"))
				e = child(e, null, "Value");
			if (e == null)
				return null;
			if (e.hasAttribute("Id"))
				return e.getAttribute("Id");
			String address = deepText(e, "EmailAddress");
			return address != null ? address : e.getTextContent().trim();
		}
		return null;
	}

	/** Numbers, booleans, importance and dates by value, other text ignoring case; a missing value sorts first. */
	static int compare(String a, String b) {
		if (a == null || b == null)
			return a == b ? 0 : a == null ? -1 : 1;
		// The kind of comparison is guessed from the text of both values, so two string properties
		// holding "9" and "10" compare as numbers here, whereas Exchange Server compares by the
		// property's declared type.
		String number = "-?\\d+(\\.\\d+)?";
		if (a.matches(number) && b.matches(number))
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		if (a.matches("true|false") && b.matches("true|false"))
			return Boolean.compare(Boolean.parseBoolean(a), Boolean.parseBoolean(b));
		if (a.matches("Low|Normal|High") && b.matches("Low|Normal|High"))
			return Integer.compare("Low Normal High".indexOf(a), "Low Normal High".indexOf(b));
		Long x = instant(a), y = instant(b);
		if (x != null && y != null)
			return x.compareTo(y);
		return a.compareToIgnoreCase(b);
	}

	static Long instant(String s) {
		try {
			return OffsetDateTime.parse(s).toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
			try {
				return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
			} catch (DateTimeParseException e2) {
				return null;
			}
		}
	}
}
