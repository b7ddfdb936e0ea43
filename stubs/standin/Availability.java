/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): GetUserAvailabilityRequest: free/busy from the users' calendars. */
package standin;

import org.w3c.dom.Element;

import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.CalendarOperations.*;
import static standin.EwsStandIn.*;

/**
 * GetUserAvailability: each mailbox's free/busy view computed from its calendar (series expanded). Every user works
 * Monday to Friday, 8:00 to 17:00, in the requester's time zone.
 */
final class Availability {
	private static final List<String> STATUS = Arrays.asList("Free", "Tentative", "Busy", "OOF", "NoData");
	private static final int WORK_START = 480, WORK_END = 1020;
	private final EwsStandIn s;
	private final CalendarOperations calendar;

	private Availability(EwsStandIn s, CalendarOperations calendar) {
		this.s = s;
		this.calendar = calendar;
	}

	static void register(EwsStandIn server, CalendarOperations calendar) {
		server.operations.put("GetUserAvailabilityRequest", new Availability(server, calendar)::run);
	}

	void run(Call call, Element req, Element out) {
		Element response = (Element) out.getParentNode();
		response.removeChild(out);
		Element tz = child(req, null, "TimeZone"), options = child(req, null, "FreeBusyViewOptions");
		// A request without a TimeZone element is read in UTC here, while Exchange Server requires
		// that element in GetUserAvailability.
		long[] view = window(child(options, null, "TimeWindow"), availabilityZone(tz));
		Element array = add(response, M, "m:FreeBusyResponseArray");
		for (Element data : elements(child(req, null, "MailboxDataArray"))) {
			String address = deepText(data, "Address");
			Mailbox b = address == null ? null : s.users.get(address.toLowerCase());
			Element r = add(array, M, "m:FreeBusyResponse");
			if (b == null) {
				message(r, "ResponseMessage", new EwsError("ErrorMailRecipientNotFound", "The mailbox " + address + " could not be found."));
				continue;
			}
			List<Item> events = new ArrayList<>();
			Folder f = b.distinguished("calendar");
			for (Item i : calendar.within(b.itemsIn(f.id), view[0], view[1]))
				if (!"true".equals(childText(i.el, "IsCancelled")))
					events.add(i);
			message(r, "ResponseMessage", null);
			freeBusy(add(r, M, "m:FreeBusyView"), options, events, view, tz);
		}
	}

	static long[] window(Element w, ZoneRules z) {
		return new long[] { millis(childText(w, "StartTime"), z), millis(childText(w, "EndTime"), z) };
	}

	static int status(Item i) {
		String v = childText(i.el, "LegacyFreeBusyStatus");
		return v == null || !STATUS.contains(v.trim()) ? 2 : STATUS.indexOf(v.trim());
	}

	/** The strongest status of the events overlapping [from, to): 0 free, 1 tentative, 2 busy, 3 OOF, 4 no data. */
	static int status(List<Item> events, long from, long to) {
		int v = 0;
		for (Item i : events)
			if (start(i) < to && end(i) > from)
				v = Math.max(v, status(i));
		return v;
	}

	void freeBusy(Element v, Element options, List<Item> events, long[] w, Element tz) {
		String type = options == null || childText(options, "RequestedView") == null ? "None" : childText(options, "RequestedView").trim();
		text(v, T, "t:FreeBusyViewType", type);
		if (type.contains("Merged")) {
			long step = 60000L * intText(options, "MergedFreeBusyIntervalInMinutes", 30);
			StringBuilder merged = new StringBuilder();
			for (long t = w[0]; t < w[1]; t += step)
				merged.append(status(events, t, t + step));
			text(v, T, "t:MergedFreeBusy", merged.toString());
		}
		if (type.equals("None") || type.equals("MergedOnly"))
			return;
		Element array = add(v, T, "t:CalendarEventArray");
		for (Item i : events) {
			if (!overlaps(start(i), end(i), w[0], w[1]))
				continue;
			Element e = add(array, T, "t:CalendarEvent");
			text(e, T, "t:StartTime", xsDate(start(i)));
			text(e, T, "t:EndTime", xsDate(end(i)));
			text(e, T, "t:BusyType", STATUS.get(status(i)));
			if (type.startsWith("Detailed")) {
				Element d = add(e, T, "t:CalendarEventDetails");
				String kind = childText(i.el, "CalendarItemType");
				text(d, T, "t:ID", i.id);
				for (String n : new String[] { "Subject", "Location" })
					if (childText(i.el, n) != null)
						text(d, T, "t:" + n, childText(i.el, n));
				text(d, T, "t:IsMeeting", "" + "true".equals(childText(i.el, "IsMeeting")));
				text(d, T, "t:IsRecurring", "" + ("Occurrence".equals(kind) || "Exception".equals(kind)));
				text(d, T, "t:IsException", "" + "Exception".equals(kind));
				text(d, T, "t:IsReminderSet", "" + "true".equals(childText(i.el, "ReminderIsSet")));
				text(d, T, "t:IsPrivate", "" + "Private".equals(childText(i.el, "Sensitivity")));
			}
		}
		Element hours = add(v, T, "t:WorkingHours");
		if (tz != null)
			hours.appendChild(v.getOwnerDocument().importNode(tz, true));
		Element p = add(add(hours, T, "t:WorkingPeriodArray"), T, "t:WorkingPeriod");
		text(p, T, "t:DayOfWeek", "Monday Tuesday Wednesday Thursday Friday");
		text(p, T, "t:StartTimeInMinutes", "" + WORK_START);
		text(p, T, "t:EndTimeInMinutes", "" + WORK_END);
	}
}
