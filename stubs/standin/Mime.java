/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): reading and building RFC 822 messages for MIME content. */
package standin;

import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.EwsStandIn.*;

/** RFC 822 messages read into item properties (CreateItem's t:MimeContent) and built from them (GetItem's MimeContent). */
final class Mime {
	private static final Pattern WORD = Pattern.compile("=\\?([^?]+)\\?([BbQq])\\?([^?]*)\\?=");

	private Mime() {
	}

	/** One MIME entity: its headers (lower-case names, first occurrence) and its raw body. */
	static final class Part {
		final Map<String, String> headers = new HashMap<>();
		final byte[] body;

		Part(byte[] raw) {
			String s = new String(raw, StandardCharsets.ISO_8859_1);
			int end = s.indexOf("\r\n\r\n"), skip = 4, lf = s.indexOf("\n\n");
			if (end < 0 || (lf >= 0 && lf < end)) {
				end = lf;
				skip = 2;
			}
			if (end < 0) {
				end = s.length();
				skip = 0;
			}
			for (String line : new String(raw, 0, end, StandardCharsets.UTF_8).replaceAll("\r?\n[ \t]+", " ").split("\r?\n")) {
				int c = line.indexOf(':');
				if (c > 0 && !headers.containsKey(line.substring(0, c).trim().toLowerCase()))
					headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
			}
			body = Arrays.copyOfRange(raw, Math.min(raw.length, end + skip), raw.length);
		}

		/** The first text/plain or text/html entity, this one or inside a multipart: {subtype, text}, or null. */
		String[] text() {
			String ct = headers.containsKey("content-type") ? headers.get("content-type") : "text/plain";
			String type = ct.split(";")[0].trim().toLowerCase();
			if (type.startsWith("multipart/") && param(ct, "boundary") != null) {
				String[] parts = ("\r\n" + new String(body, StandardCharsets.ISO_8859_1)).split("\r?\n--" + Pattern.quote(param(ct, "boundary")));
				for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
					String[] t = new Part(parts[i].substring(parts[i].indexOf('\n') + 1).getBytes(StandardCharsets.ISO_8859_1)).text();
					if (t != null)
						return t;
				}
			}
			if (!type.equals("text/plain") && !type.equals("text/html"))
				return null;
			String cte = headers.containsKey("content-transfer-encoding") ? headers.get("content-transfer-encoding").trim().toLowerCase() : "";
			byte[] b = cte.equals("base64") ? Base64.getMimeDecoder().decode(new String(body, StandardCharsets.ISO_8859_1).trim())
					: cte.equals("quoted-printable") ? qp(body) : body;
			return new String[] { type.substring(5), new String(b, charset(param(ct, "charset"))) };
		}
	}

	static String param(String header, String name) {
		Matcher m = Pattern.compile("(?i);\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
	}

	static Charset charset(String name) {
		try {
			return Charset.forName(name);
		} catch (Exception e) {
			return StandardCharsets.UTF_8;
		}
	}

	static byte[] qp(byte[] in) {
		String s = new String(in, StandardCharsets.ISO_8859_1).replaceAll("=\r?\n", "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) == '=' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				out.write(s.charAt(i));
		return out.toByteArray();
	}

	/** Decodes RFC 2047 encoded words. */
	static String words(String h) {
		Matcher m = WORD.matcher(h.replaceAll("\\?=\\s+=\\?", "?==?"));
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			byte[] b = m.group(2).equalsIgnoreCase("B") ? Base64.getMimeDecoder().decode(m.group(3))
					: qp(m.group(3).replace('_', ' ').getBytes(StandardCharsets.ISO_8859_1));
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(b, charset(m.group(1)))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The mailboxes of an address header, each {name, address}. */
	static List<String[]> addresses(String h) {
		List<String[]> list = new ArrayList<>();
		for (String a : h == null ? new String[0] : h.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
			int lt = a.lastIndexOf('<');
			String address = (lt < 0 ? a : a.substring(lt + 1).replaceAll(">.*", "")).trim();
			String name = lt < 0 ? "" : words(a.substring(0, lt).trim().replaceAll("^\"|\"$", "")).trim();
			if (address.contains("@"))
				list.add(new String[] { name.isEmpty() ? address : name, address });
		}
		return list;
	}

	static void mailboxes(Element parent, String name, List<String[]> list) {
		Element e = list.isEmpty() || child(parent, null, name) != null ? null : add(parent, T, "t:" + name);
		for (String[] a : e == null ? new ArrayList<String[]>() : list) {
			Element box = add(e, T, "t:Mailbox");
			text(box, T, "t:Name", a[0]);
			text(box, T, "t:EmailAddress", a[1]);
			text(box, T, "t:RoutingType", "SMTP");
			if (name.equals("From"))
				break;
		}
	}

	/** Replaces an item's t:MimeContent by the properties read from the message; properties given beside it win. */
	static void toProperties(Element item) {
		Element mc = child(item, null, "MimeContent");
		if (mc == null)
			return;
		item.removeChild(mc);
		Part msg = new Part(Base64.getMimeDecoder().decode(mc.getTextContent().trim()));
		Map<String, String> h = msg.headers;
		if (h.containsKey("subject") && child(item, null, "Subject") == null)
			text(item, T, "t:Subject", words(h.get("subject")));
		String[] body = msg.text();
		if (body != null && child(item, null, "Body") == null)
			text(item, T, "t:Body", body[1]).setAttribute("BodyType", body[0].equals("html") ? "HTML" : "Text");
		mailboxes(item, "From", addresses(h.get("from")));
		mailboxes(item, "ToRecipients", addresses(h.get("to")));
		mailboxes(item, "CcRecipients", addresses(h.get("cc")));
		try {
			if (h.containsKey("date") && child(item, null, "DateTimeSent") == null)
				text(item, T, "t:DateTimeSent", xsDate(OffsetDateTime.parse(h.get("date").replaceAll("\\s*\\(.*\\)\\s*$", ""),
						DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli()));
		} catch (RuntimeException e) {
			// an unreadable Date header leaves DateTimeSent unset
		}
	}

	static String word(String s) {
		return s.matches("\\p{ASCII}*") ? s : "=?utf-8?B?" + enc(s) + "?=";
	}

	static String mailboxList(Element list) {
		StringBuilder sb = new StringBuilder();
		for (Element b : elements(list)) {
			String name = childText(b, "Name"), address = childText(b, "EmailAddress");
			sb.append(sb.length() == 0 ? "" : ", ");
			sb.append(name == null || name.equals(address) ? address : (word(name).startsWith("=?") ? word(name) : "\"" + name.replace("\"", "") + "\"") + " <" + address + ">");
		}
		return sb.toString();
	}

	/** The base64 of an RFC 822 message built from an item's Subject, From, To, Cc, DateTimeSent and Body. */
	static String build(Element item, long created) {
		StringBuilder sb = new StringBuilder();
		String[][] lists = { { "From", "From" }, { "To", "ToRecipients" }, { "Cc", "CcRecipients" } };
		for (String[] l : lists)
			if (child(item, null, l[1]) != null)
				sb.append(l[0]).append(": ").append(mailboxList(child(item, null, l[1]))).append("\r\n");
		String subject = childText(item, "Subject"), sent = childText(item, "DateTimeSent");
		sb.append("Subject: ").append(word(subject == null ? "" : subject)).append("\r\n");
		long when = created;
		try {
			when = sent == null ? created : OffsetDateTime.parse(sent.trim()).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			// not an xs:dateTime with offset: the creation time stands
		}
		sb.append("Date: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(when).atOffset(ZoneOffset.UTC))).append("\r\n");
		Element body = child(item, null, "Body");
		// The built message is always a single text part with only From, To, Cc, Subject, Date and
		// the MIME headers. Unlike the MimeContent that Exchange returns, it has no attachments
		// and none of the item's other headers.
		sb.append("MIME-Version: 1.0\r\nContent-Type: text/")
				.append(body != null && "HTML".equalsIgnoreCase(body.getAttribute("BodyType")) ? "html" : "plain")
				.append("; charset=\"utf-8\"\r\nContent-Transfer-Encoding: base64\r\n\r\n")
				.append(Base64.getMimeEncoder().encodeToString((body == null ? "" : body.getTextContent()).getBytes(StandardCharsets.UTF_8)))
				.append("\r\n");
		return enc(sb.toString());
	}
}
