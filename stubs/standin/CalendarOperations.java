/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): calendar items, meetings, responses, cancellations, recurrence and calendar views. */
package standin;

import org.w3c.dom.Element;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneOffsetTransitionRule;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.EwsStandIn.*;

/**
 * Calendar items and meetings: CreateItem of t:CalendarItem (SendMeetingInvitations) and of t:AcceptItem,
 * t:TentativelyAcceptItem, t:DeclineItem, t:CancelCalendarItem; UpdateItem and DeleteItem of calendar items and
 * occurrences; GetItem of t:OccurrenceItemId / t:RecurringMasterItemId; FindItem's m:CalendarView with series expanded.
 * An occurrence's id is its master's id with "#index"; the occurrences handed out, changed (exceptions) or deleted
 * are kept here. Times are stored and answered in UTC.
 */
final class CalendarOperations {
	static final ZoneRules UTC = ZoneOffset.UTC.getRules();
	private static final String[] TIMES = { "Start", "End", "OriginalStart", "RecurrenceId", "DateTimeStamp", "AppointmentReplyTime" };
	private static final String[] ATTENDEES = { "RequiredAttendees", "OptionalAttendees", "Resources" };
	private final EwsStandIn s;
	/** Occurrences by id; one with a version above 1 has been changed (an exception). */
	private final Map<String, Item> occurrences = new HashMap<>();
	/** Deleted occurrences: id to original start. */
	private final Map<String, Long> deleted = new HashMap<>();
	/** The zone of an item's local times (from the offset it was written with), by UID. */
	private final Map<String, ZoneRules> zones = new HashMap<>();

	/** Handles one element of a request; one is the request holding only that element. */
	interface Part {
		void run(Call call, Element one, Element el, Element out, Operation base) throws Exception;
	}

	private CalendarOperations(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		CalendarOperations o = new CalendarOperations(server);
		o.split("CreateItem", "Items", o::create);
		o.split("UpdateItem", "ItemChanges", o::update);
		o.split("DeleteItem", "ItemIds", o::delete);
		o.split("GetItem", "ItemIds", o::get);
		Operation find = server.operations.get("FindItem");
		server.operations.put("FindItem", (c, r, out) -> {
			if (child(r, M, "CalendarView") == null)
				find.run(c, r, out);
			else
				o.calendarView(c, r, out);
		});
		Availability.register(server, o);
	}

	void split(String name, String list, Part part) {
		Operation base = s.operations.get(name);
		s.operations.put(name, (call, req, out) -> {
			int n = elements(child(req, M, list)).size();
			for (int i = 0; i < n; i++) {
				Element one = (Element) req.cloneNode(true), l = child(one, M, list);
				List<Element> all = elements(l);
				for (int j = 0; j < n; j++)
					if (j != i)
						l.removeChild(all.get(j));
				part.run(call, one, all.get(i), out, base);
			}
		});
	}

	// Operations
	// ==========
	void create(Call call, Element req, Element el, Element out, Operation base) throws Exception {
		String kind = el.getLocalName();
		if (!kind.matches("CalendarItem|AcceptItem|TentativelyAcceptItem|DeclineItem|CancelCalendarItem")) {
			base.run(call, req, out);
			return;
		}
		try {
			Item result = null;
			if (kind.equals("CalendarItem")) {
				Element saved = child(req, M, "SavedItemFolderId");
				Folder f = saved == null ? call.box.distinguished("calendar") : s.folder(call, firstElement(saved));
				String st = childText(el, "Start"), en = childText(el, "End");
				if (st != null && en != null && millis(en, contextZone(req)) < millis(st, contextZone(req)))
					throw new EwsError("ErrorCalendarEndDateIsEarlierThanStartDate", "The end date is earlier than the start date.");
				result = store(f.box, f.id, (Element) el.cloneNode(true), false);
				prepare(result, req);
				invite(result, req.getAttribute("SendMeetingInvitations"), "NewMeetingRequest");
			} else if (kind.equals("CancelCalendarItem")) {
				Item it = find(child(el, null, "ReferenceItemId"));
				if (!organizer(it))
					throw new EwsError("ErrorCalendarIsNotOrganizer", "Only the organizer can cancel the meeting.");
				cancel(it, req.getAttribute("MessageDisposition"), el, true);
				remove(it);
			} else
				result = respond(el, req.getAttribute("MessageDisposition"));
			Element items = add(message(out, "CreateItemResponseMessage", null), M, "m:Items");
			if (result != null)
				ItemOperations.writeId(items, result);
		} catch (EwsError e) {
			message(out, "CreateItemResponseMessage", e);
		}
	}

	void update(Call call, Element req, Element change, Element out, Operation base) throws Exception {
		Element ref = firstElement(change);
		Item it;
		try {
			it = find(ref);
			if (dec(it.id).contains("#")) {
				Element work = (Element) it.el.cloneNode(true);
				for (Element u : elements(child(change, null, "Updates")))
					ItemOperations.apply(work, u);
				it.el = work;
				it.version++;
				set(work, "CalendarItemType", "Exception");
				normalize(work, req);
				Element m = message(out, "UpdateItemResponseMessage", null);
				ItemOperations.writeId(add(m, M, "m:Items"), it);
				text(add(m, M, "m:ConflictResults"), T, "t:Count", "0");
				return;
			}
		} catch (EwsError e) {
			message(out, "UpdateItemResponseMessage", e);
			return;
		}
		asItemId(ref, it);
		base.run(call, req, out);
		if (it.el.getLocalName().equals("CalendarItem") && "Success".equals(((Element) out.getLastChild()).getAttribute("ResponseClass"))) {
			prepare(it, req);
			invite(it, req.getAttribute("SendMeetingInvitationsOrCancellations"), "FullUpdate");
		}
	}

	void delete(Call call, Element req, Element ref, Element out, Operation base) throws Exception {
		Item it;
		try {
			it = find(ref);
		} catch (EwsError e) {
			message(out, "DeleteItemResponseMessage", e);
			return;
		}
		boolean occurrence = dec(it.id).contains("#");
		if (organizer(it))
			cancel(it, req.getAttribute("SendMeetingCancellations"), null, !occurrence);
		if (!occurrence) {
			asItemId(ref, it);
			base.run(call, req, out);
			return;
		}
		deleted.put(it.id, millis(childText(it.el, "OriginalStart"), UTC));
		occurrences.remove(it.id);
		message(out, "DeleteItemResponseMessage", null);
	}

	void get(Call call, Element req, Element ref, Element out, Operation base) throws Exception {
		Item it;
		try {
			it = find(ref);
		} catch (EwsError e) {
			message(out, "GetItemResponseMessage", e);
			return;
		}
		if (!it.el.getLocalName().equals("CalendarItem")) {
			base.run(call, req, out);
			return;
		}
		Element shape = child(req, M, "ItemShape"), items = add(message(out, "GetItemResponseMessage", null), M, "m:Items");
		s.writeItem(items, it, shape);
		if (child(it.el, null, "Recurrence") != null && !"IdOnly".equals(deepText(shape, "BaseShape")))
			series(it, (Element) items.getLastChild());
	}

	void calendarView(Call call, Element req, Element out) {
		Element view = child(req, M, "CalendarView"), shape = child(req, M, "ItemShape");
		ZoneRules z = contextZone(req);
		long from = millis(view.getAttribute("StartDate"), z), to = millis(view.getAttribute("EndDate"), z);
		for (Element ref : elements(child(req, M, "ParentFolderIds"))) {
			try {
				Folder f = s.folder(call, ref);
				List<Item> found = within(f.box.itemsIn(f.id), from, to);
				int max = view.hasAttribute("MaxEntriesReturned") ? Integer.parseInt(view.getAttribute("MaxEntriesReturned")) : found.size();
				Element root = add(message(out, "FindItemResponseMessage", null), M, "m:RootFolder");
				root.setAttribute("TotalItemsInView", "" + found.size());
				root.setAttribute("IncludesLastItemInRange", "" + (found.size() <= max));
				Element items = add(root, T, "t:Items");
				for (Item i : found.subList(0, Math.min(max, found.size()))) {
					s.writeItem(items, i, shape);
					removeChildren((Element) items.getLastChild(), "Attachments");
				}
			} catch (EwsError e) {
				message(out, "FindItemResponseMessage", e);
			}
		}
	}

	// Meetings
	// ========
	/** Fills what the store sets on a calendar item and brings its times to UTC. */
	void prepare(Item it, Element req) {
		Element el = it.el;
		setDefault(el, "UID", UUID.randomUUID().toString());
		setDefault(el, "ItemClass", "IPM.Appointment");
		setDefault(el, "LegacyFreeBusyStatus", "Busy");
		setDefault(el, "MyResponseType", "Organizer");
		if (organizer(it)) {
			if (child(el, null, "Organizer") == null)
				mailbox(el, "Organizer", it.box);
			set(el, "IsMeeting", "" + !attendees(el).isEmpty());
			for (String list : ATTENDEES)
				for (Element a : elements(child(el, null, list)))
					setDefault(a, "ResponseType", "Unknown");
		}
		set(el, "CalendarItemType", child(el, null, "Recurrence") != null ? "RecurringMaster" : "Single");
		normalize(el, req);
	}

	static boolean organizer(Item it) {
		return it.el.getLocalName().equals("CalendarItem") && "Organizer".equals(childText(it.el, "MyResponseType"));
	}

	static boolean sends(String mode) {
		return mode.startsWith("Send") && !mode.equals("SendToNone");
	}

	/** Sends an organizer's item to its attendees that are users here, each getting a tentative copy in the calendar. */
	void invite(Item it, String mode, String type) {
		if (!sends(mode) || !organizer(it) || attendees(it.el).isEmpty())
			return;
		for (String address : attendees(it.el)) {
			Mailbox b = s.users.get(address);
			if (b == null || b == it.box)
				continue;
			Item copy = byUid(b, childText(it.el, "UID"), false);
			Element c = (Element) it.el.cloneNode(true);
			removeChildren(c, "MeetingRequestWasSent");
			set(c, "MyResponseType", copy == null ? "NoResponseReceived" : childText(copy.el, "MyResponseType"));
			set(c, "LegacyFreeBusyStatus", copy == null ? "Tentative" : childText(copy.el, "LegacyFreeBusyStatus"));
			if (copy == null)
				copy = store(b, b.distinguished("calendar").id, c, false);
			else {
				copy.el = c;
				copy.version++;
			}
			deliver(b, "inbox", request(it, type, copy));
		}
		if (mode.endsWith("SaveCopy"))
			deliver(it.box, "sentitems", request(it, type, it));
		set(it.el, "MeetingRequestWasSent", "true");
	}

	Element request(Item it, String type, Item associated) {
		Element m = meetingMessage(it, "MeetingRequest", "IPM.Schedule.Meeting.Request", "", it.box, false, null, associated);
		set(m, "ResponseType", "NoResponseReceived");
		set(m, "MyResponseType", "NoResponseReceived");
		set(m, "MeetingRequestType", type);
		set(m, "IntendedFreeBusyStatus", childText(it.el, "LegacyFreeBusyStatus"));
		return m;
	}

	/** Delivers cancellations of an organizer's item (a series, a single item or one occurrence) to its attendees. */
	void cancel(Item it, String mode, Element source, boolean whole) {
		if (!sends(mode))
			return;
		for (String address : attendees(it.el)) {
			Mailbox b = s.users.get(address);
			if (b == null || b == it.box)
				continue;
			Item copy = byUid(b, childText(it.el, "UID"), false);
			if (copy != null && whole) {
				set(copy.el, "IsCancelled", "true");
				copy.version++;
			}
			deliver(b, "inbox", cancellation(it, source, copy));
		}
		if (mode.endsWith("SaveCopy"))
			deliver(it.box, "sentitems", cancellation(it, source, null));
	}

	Element cancellation(Item it, Element source, Item associated) {
		Element m = meetingMessage(it, "MeetingCancellation", "IPM.Schedule.Meeting.Canceled", "Canceled: ", it.box, false, source, associated);
		set(m, "IsCancelled", "true");
		return m;
	}

	/** Applies t:AcceptItem, t:TentativelyAcceptItem or t:DeclineItem; answers the calendar item unless declined or saved only. */
	Item respond(Element el, String disposition) throws EwsError {
		String kind = el.getLocalName(), type = kind.startsWith("Accept") ? "Accept" : kind.startsWith("Tentative") ? "Tentative" : "Decline";
		Item ref = find(child(el, null, "ReferenceItemId")), cal = ref;
		if (!ref.el.getLocalName().equals("CalendarItem")) {
			Element a = child(ref.el, null, "AssociatedCalendarItemId");
			cal = a != null && ref.box.items.containsKey(a.getAttribute("Id")) ? ref.box.items.get(a.getAttribute("Id"))
					: byUid(ref.box, childText(ref.el, "UID"), false);
			if (cal == null)
				throw new EwsError("ErrorItemNotFound", "The calendar item of the meeting request was not found in the store.");
		}
		if (organizer(cal))
			throw new EwsError("ErrorCalendarIsOrganizerFor" + type, "The organizer cannot respond to the meeting.");
		String now = xsDate(System.currentTimeMillis()), intended = childText(ref.el, "IntendedFreeBusyStatus");
		Mailbox me = cal.box;
		set(cal.el, "MyResponseType", type);
		set(cal.el, "LegacyFreeBusyStatus", type.equals("Tentative") ? "Tentative" : intended != null ? intended : "Busy");
		set(cal.el, "AppointmentReplyTime", now);
		cal.version++;
		if (type.equals("Decline"))
			remove(cal);
		String prefix = type.equals("Accept") ? "Accepted: " : type.equals("Tentative") ? "Tentative: " : "Declined: ";
		String cls = "IPM.Schedule.Meeting.Resp." + (type.equals("Accept") ? "Pos" : type.equals("Tentative") ? "Tent" : "Neg");
		if (!sends(disposition)) {
			Item draft = deliver(me, "drafts", meetingMessage(cal, "MeetingResponse", cls, prefix, me, true, el, cal));
			set(draft.el, "ResponseType", type);
			return draft;
		}
		String address = deepText(child(cal.el, null, "Organizer"), "EmailAddress");
		Mailbox org = address == null ? null : s.users.get(address.toLowerCase());
		Item oi = org == null ? null : byUid(org, childText(cal.el, "UID"), true);
		if (oi != null) {
			for (String list : ATTENDEES)
				for (Element a : elements(child(oi.el, null, list)))
					if (me.email.equalsIgnoreCase(deepText(a, "EmailAddress"))) {
						set(a, "ResponseType", type);
						set(a, "LastResponseTime", now);
					}
			oi.version++;
			set(deliver(org, "inbox", meetingMessage(cal, "MeetingResponse", cls, prefix, me, true, el, oi)).el, "ResponseType", type);
		}
		if (disposition.endsWith("SaveCopy"))
			set(deliver(me, "sentitems", meetingMessage(cal, "MeetingResponse", cls, prefix, me, true, el, cal)).el, "ResponseType", type);
		return type.equals("Decline") ? null : cal;
	}

	/** A meeting message made from a calendar item, from a user to its attendees or to its organizer. */
	Element meetingMessage(Item cal, String kind, String cls, String prefix, Mailbox from, boolean toOrganizer, Element source, Item associated) {
		Element m = (Element) cal.el.getOwnerDocument().renameNode(cal.el.cloneNode(true), T, "t:" + kind);
		removeChildren(m, "ItemClass", "Subject", "MeetingRequestWasSent", "FirstOccurrence", "LastOccurrence", "ModifiedOccurrences",
				"DeletedOccurrences", "DateTimeSent", "DateTimeReceived", "From", "Sender", "ToRecipients", "CcRecipients", "BccRecipients");
		text(m, T, "t:ItemClass", cls);
		text(m, T, "t:Subject", prefix + (childText(cal.el, "Subject") == null ? "" : childText(cal.el, "Subject")));
		Element body = source == null ? null : child(source, null, child(source, null, "Body") != null ? "Body" : "NewBodyContent");
		if (body != null) {
			removeChildren(m, "Body");
			text(m, T, "t:Body", body.getTextContent()).setAttribute("BodyType", body.getAttribute("BodyType"));
		}
		mailbox(m, "From", from);
		mailbox(m, "Sender", from);
		if (toOrganizer)
			add(m, T, "t:ToRecipients").appendChild(child(child(cal.el, null, "Organizer"), null, "Mailbox").cloneNode(true));
		else
			for (String list : ATTENDEES)
				for (Element a : elements(child(cal.el, null, list))) {
					String to = list.equals("OptionalAttendees") ? "CcRecipients" : "ToRecipients";
					(child(m, null, to) == null ? add(m, T, "t:" + to) : child(m, null, to)).appendChild(child(a, null, "Mailbox").cloneNode(true));
				}
		String now = xsDate(System.currentTimeMillis());
		text(m, T, "t:DateTimeSent", now);
		text(m, T, "t:DateTimeReceived", now);
		if (associated != null) {
			Element a = add(m, T, "t:AssociatedCalendarItemId");
			a.setAttribute("Id", associated.id);
			a.setAttribute("ChangeKey", associated.changeKey());
		}
		return m;
	}

	static void mailbox(Element parent, String name, Mailbox b) {
		Element box = add(add(parent, T, "t:" + name), T, "t:Mailbox");
		// The name written is the user's email address, while Exchange Server gives the user's
		// display name.
		text(box, T, "t:Name", b.email);
		text(box, T, "t:EmailAddress", b.email);
		text(box, T, "t:RoutingType", "SMTP");
	}

	static List<String> attendees(Element el) {
		List<String> list = new ArrayList<>();
		for (String l : ATTENDEES)
			for (Element a : elements(child(el, null, l))) {
				String address = deepText(a, "EmailAddress");
				if (address != null && !list.contains(address.toLowerCase()))
					list.add(address.toLowerCase());
			}
		return list;
	}

	/** The organizer's item (organizer true) or an attendee's copy of a meeting in a mailbox. */
	static Item byUid(Mailbox b, String uid, boolean organizer) {
		for (Item i : b.items.values())
			if (i.el.getLocalName().equals("CalendarItem") && uid != null && uid.equals(childText(i.el, "UID")) && organizer(i) == organizer)
				return i;
		return null;
	}

	Item store(Mailbox b, String folderId, Element el, boolean mail) {
		Item i = s.newItem(b, folderId, el);
		if (mail)
			s.event("NewMailEvent", b, i.id, false, folderId, null, null);
		s.event("CreatedEvent", b, i.id, false, folderId, null, null);
		return i;
	}

	Item deliver(Mailbox b, String folder, Element m) {
		set(m, "IsRead", "" + !folder.equals("inbox"));
		return store(b, b.distinguished(folder).id, m, folder.equals("inbox"));
	}

	void remove(Item i) {
		i.box.items.remove(i.id);
		s.event("DeletedEvent", i.box, i.id, false, i.folderId, null, null);
	}

	static void set(Element e, String name, String value) {
		removeChildren(e, name);
		text(e, T, "t:" + name, value);
	}

	/** Puts a t:ItemId of the item in place of a t:RecurringMasterItemId or t:OccurrenceItemId. */
	static void asItemId(Element ref, Item it) {
		if (ref.getLocalName().equals("ItemId"))
			return;
		Element id = ref.getOwnerDocument().createElementNS(T, "t:ItemId");
		id.setAttribute("Id", it.id);
		ref.getParentNode().replaceChild(id, ref);
	}

	// Occurrences
	// ===========
	/** Resolves t:ItemId (of an item or an occurrence), t:OccurrenceItemId and t:RecurringMasterItemId. */
	Item find(Element ref) throws EwsError {
		String name = ref.getLocalName();
		if (name.equals("OccurrenceItemId"))
			return occurrenceAt(s.item(ref.getAttribute("RecurringMasterId")), Integer.parseInt(ref.getAttribute("InstanceIndex")));
		String id = ref.getAttribute(name.equals("RecurringMasterItemId") ? "OccurrenceId" : "Id"), d = dec(id);
		if (!d.contains("#"))
			return s.item(id);
		Item m = s.item(enc(d.substring(0, d.indexOf('#'))));
		return name.equals("RecurringMasterItemId") ? m : occurrenceAt(m, Integer.parseInt(d.substring(d.indexOf('#') + 1)));
	}

	Item occurrenceAt(Item m, int index) throws EwsError {
		List<Long> st = index < 1 ? new ArrayList<Long>() : starts(m, Long.MAX_VALUE, index);
		if (index < 1 || st.size() < index)
			throw new EwsError("ErrorCalendarOccurrenceIndexIsOutOfRecurrenceRange", "The occurrence index is out of the recurrence range.");
		if (deleted.containsKey(enc(dec(m.id) + "#" + index)))
			throw new EwsError("ErrorCalendarOccurrenceIsDeletedFromRecurrence", "The occurrence was deleted from the recurrence.");
		return occurrence(m, index, st.get(index - 1));
	}

	/** The occurrence of a master with the given index and original start: its exception if changed, else made from the master. */
	Item occurrence(Item m, int index, long start) {
		String id = enc(dec(m.id) + "#" + index);
		Item o = occurrences.get(id);
		if (o == null) {
			o = new Item();
			o.id = id;
			occurrences.put(id, o);
		}
		o.box = m.box;
		o.folderId = m.folderId;
		o.created = m.created;
		if (o.version == 1) {
			Element el = (Element) m.el.cloneNode(true);
			removeChildren(el, "Recurrence", "CalendarItemType", "IsRecurring", "Start", "End", "OriginalStart");
			text(el, T, "t:Start", xsDate(start));
			text(el, T, "t:End", xsDate(start + end(m) - start(m)));
			text(el, T, "t:OriginalStart", xsDate(start));
			text(el, T, "t:IsRecurring", "true");
			text(el, T, "t:CalendarItemType", "Occurrence");
			o.el = el;
		}
		return o;
	}

	/** Adds FirstOccurrence, LastOccurrence, ModifiedOccurrences and DeletedOccurrences to a written master. */
	void series(Item m, Element e) {
		boolean noEnd = child(child(m.el, null, "Recurrence"), null, "NoEndRecurrence") != null;
		List<Long> st = starts(m, Long.MAX_VALUE, noEnd ? 1000 : Integer.MAX_VALUE);
		Element modified = e.getOwnerDocument().createElementNS(T, "t:ModifiedOccurrences");
		Element gone = e.getOwnerDocument().createElementNS(T, "t:DeletedOccurrences");
		int first = 0, last = 0;
		for (int i = 1; i <= st.size(); i++) {
			String id = enc(dec(m.id) + "#" + i);
			if (deleted.containsKey(id)) {
				text(add(gone, T, "t:DeletedOccurrence"), T, "t:Start", xsDate(st.get(i - 1)));
				continue;
			}
			Item o = occurrences.get(id);
			if (o != null && o.version > 1)
				occurrenceRef(modified, "Occurrence", o);
			first = first == 0 ? i : first;
			last = i;
		}
		if (first > 0)
			occurrenceRef(e, "FirstOccurrence", occurrence(m, first, st.get(first - 1)));
		if (last > 0 && !noEnd)
			occurrenceRef(e, "LastOccurrence", occurrence(m, last, st.get(last - 1)));
		if (!elements(modified).isEmpty())
			e.appendChild(modified);
		if (!elements(gone).isEmpty())
			e.appendChild(gone);
	}

	static void occurrenceRef(Element parent, String name, Item o) {
		Element r = add(parent, T, "t:" + name), id = add(r, T, "t:ItemId");
		id.setAttribute("Id", o.id);
		id.setAttribute("ChangeKey", o.changeKey());
		for (String n : new String[] { "Start", "End", "OriginalStart" })
			text(r, T, "t:" + n, childText(o.el, n));
	}

	/** The calendar items, with series expanded into occurrences, that overlap [from, to), by start. */
	List<Item> within(List<Item> items, long from, long to) {
		List<Item> found = new ArrayList<>();
		for (Item i : items) {
			if (!i.el.getLocalName().equals("CalendarItem") || childText(i.el, "Start") == null || childText(i.el, "End") == null)
				continue;
			if (child(i.el, null, "Recurrence") == null) {
				if (overlaps(start(i), end(i), from, to))
					found.add(i);
				continue;
			}
			List<Long> st = starts(i, to, Integer.MAX_VALUE);
			for (int n = 1; n <= st.size(); n++) {
				String id = enc(dec(i.id) + "#" + n);
				Item o = occurrences.get(id);
				long a = st.get(n - 1);
				if (!deleted.containsKey(id) && (o != null && o.version > 1 ? overlaps(start(o), end(o), from, to) : overlaps(a, a + end(i) - start(i), from, to)))
					found.add(occurrence(i, n, a));
			}
		}
		found.sort(Comparator.comparingLong(CalendarOperations::start));
		return found;
	}

	static boolean overlaps(long start, long end, long from, long to) {
		return start < to && (end > from || start >= from);
	}

	static long start(Item i) {
		return millis(childText(i.el, "Start"), UTC);
	}

	static long end(Item i) {
		return millis(childText(i.el, "End"), UTC);
	}

	/** The starts of a master's occurrences 1, 2, ... that begin before until, at most max of them. */
	List<Long> starts(Item m, long until, int max) {
		List<Long> out = new ArrayList<>();
		Element pattern = null, range = null;
		for (Element e : elements(child(m.el, null, "Recurrence")))
			if (e.getLocalName().matches("NoEndRecurrence|EndDateRecurrence|NumberedRecurrence"))
				range = e;
			else
				pattern = e;
		if (pattern == null || range == null || childText(m.el, "Start") == null)
			return out;
		ZoneRules z = zone(m.el);
		LocalTime time = local(start(m), z).toLocalTime();
		LocalDate from = LocalDate.parse(childText(range, "StartDate").trim().substring(0, 10));
		String last = childText(range, "EndDate");
		// A series without an end date stops after 100 years here, while an Exchange Server
		// NoEndRecurrence has no last occurrence.
		LocalDate end = last == null ? from.plusYears(100) : LocalDate.parse(last.trim().substring(0, 10));
		max = Math.min(max, intText(range, "NumberOfOccurrences", max));
		for (LocalDate d = from; !d.isAfter(end) && out.size() < max; d = d.plusDays(1))
			if (matches(pattern, from, d)) {
				long t = instant(d.atTime(time), z);
				if (t >= until)
					break;
				out.add(t);
			}
		return out;
	}

	/** Whether a day is one of a recurrence pattern's days, the pattern starting on from. */
	static boolean matches(Element p, LocalDate from, LocalDate d) {
		String days = childText(p, "DaysOfWeek"), month = childText(p, "Month"), index = childText(p, "DayOfWeekIndex");
		int interval = Math.max(1, intText(p, "Interval", 1));
		boolean inMonth = month != null ? d.getMonth() == Month.valueOf(month.trim().toUpperCase())
				: ((d.getYear() - from.getYear()) * 12 + d.getMonthValue() - from.getMonthValue()) % interval == 0;
		switch (p.getLocalName()) {
		case "DailyRecurrence":
			return ChronoUnit.DAYS.between(from, d) % interval == 0;
		case "WeeklyRecurrence":
			String f = childText(p, "FirstDayOfWeek");
			java.time.DayOfWeek first = java.time.DayOfWeek.valueOf(f == null ? "SUNDAY" : f.trim().toUpperCase());
			return isDay(days, d) && ChronoUnit.WEEKS.between(from.with(TemporalAdjusters.previousOrSame(first)),
					d.with(TemporalAdjusters.previousOrSame(first))) % interval == 0;
		case "AbsoluteMonthlyRecurrence":
		case "AbsoluteYearlyRecurrence":
			return inMonth && d.getDayOfMonth() == Math.min(intText(p, "DayOfMonth", 1), d.lengthOfMonth());
		default:
			List<LocalDate> c = new ArrayList<>();
			for (LocalDate x = d.withDayOfMonth(1); x.getMonth() == d.getMonth(); x = x.plusDays(1))
				if (isDay(days, x))
					c.add(x);
			int i = Arrays.asList("First", "Second", "Third", "Fourth").indexOf(index == null ? "" : index.trim());
			return inMonth && !c.isEmpty() && d.equals(c.get(i < 0 ? c.size() - 1 : Math.min(i, c.size() - 1)));
		}
	}

	static boolean isDay(String days, LocalDate d) {
		int w = d.getDayOfWeek().getValue();
		for (String t : (days == null ? "" : days.trim()).split("\\s+"))
			if (t.equals("Day") || t.equals("Weekday") && w < 6 || t.equals("WeekendDay") && w > 5 || t.equalsIgnoreCase(d.getDayOfWeek().name()))
				return true;
		return false;
	}

	// Times
	// =====
	/** Brings an item's times to UTC, reading local times in its time zone, and keeps the zone of its local times. */
	void normalize(Element el, Element req) {
		String uid = childText(el, "UID"), start = childText(el, "Start");
		ZoneRules own = itemZone(el), z = own != null ? own : zones.containsKey(uid) ? zones.get(uid) : contextZone(req);
		if (start != null && !start.trim().endsWith("Z"))
			zones.put(uid, own != null || !hasOffset(start) ? z : OffsetDateTime.parse(start.trim()).getOffset().getRules());
		for (String n : TIMES) {
			Element e = child(el, null, n);
			if (e != null && e.getTextContent().contains("T"))
				e.setTextContent(xsDate(millis(e.getTextContent(), z)));
		}
	}

	ZoneRules zone(Element el) {
		ZoneRules own = itemZone(el);
		return own != null ? own : zones.getOrDefault(childText(el, "UID"), UTC);
	}

	/** The zone of t:MeetingTimeZone's BaseOffset or of t:StartTimeZone's periods, or null. */
	static ZoneRules itemZone(Element el) {
		String base = deepText(child(el, null, "MeetingTimeZone"), "BaseOffset");
		// Only BaseOffset is read from t:MeetingTimeZone; its Standard and Daylight changes are
		// ignored, while Exchange Server applies them.
		return base != null ? offset(base).getRules() : definitionZone(child(el, null, "StartTimeZone"));
	}

	/** The standard bias of a t:TimeZoneDefinition's periods, or null. */
	static ZoneRules definitionZone(Element def) {
		Element found = null;
		org.w3c.dom.NodeList l = def == null ? null : def.getElementsByTagNameNS("*", "Period");
		for (int i = 0; l != null && i < l.getLength(); i++)
			if (found == null || ((Element) l.item(i)).getAttribute("Name").contains("Standard") && !found.getAttribute("Name").contains("Standard"))
				found = (Element) l.item(i);
		return found == null ? null : offset(found.getAttribute("Bias")).getRules();
	}

	/** The offset of a bias (xs:duration; UTC is local time plus bias). */
	static ZoneOffset offset(String bias) {
		return ZoneOffset.ofTotalSeconds((int) -Duration.parse(bias.trim()).getSeconds());
	}

	/** The zone of the SOAP header's t:TimeZoneContext, or UTC. */
	static ZoneRules contextZone(Element req) {
		Element h = child(req.getOwnerDocument().getDocumentElement(), SOAP, "Header");
		ZoneRules z = definitionZone(h == null ? null : child(h, T, "TimeZoneContext"));
		return z == null ? UTC : z;
	}

	/** The zone of an availability t:TimeZone: Bias, StandardTime and DaylightTime (minutes; UTC is local time plus bias). */
	static ZoneRules availabilityZone(Element tz) {
		if (tz == null)
			return UTC;
		int bias = intText(tz, "Bias", 0);
		Element st = child(tz, null, "StandardTime"), dt = child(tz, null, "DaylightTime");
		ZoneOffset std = ZoneOffset.ofTotalSeconds(-60 * (bias + intText(st, "Bias", 0))), dst = ZoneOffset.ofTotalSeconds(-60 * (bias + intText(dt, "Bias", 0)));
		if (std.equals(dst))
			return std.getRules();
		List<ZoneOffsetTransitionRule> rules = new ArrayList<>(Arrays.asList(rule(dt, std, std, dst), rule(st, std, dst, std)));
		rules.sort(Comparator.comparing(ZoneOffsetTransitionRule::getMonth));
		ZoneOffset jan = rules.get(1).getOffsetAfter(), other = jan.equals(std) ? dst : std;
		return ZoneRules.of(std, other, Collections.<ZoneOffsetTransition>emptyList(),
				Collections.singletonList(ZoneOffsetTransition.of(LocalDateTime.of(1900, 1, 1, 0, 0), other, jan)), rules);
	}

	static ZoneOffsetTransitionRule rule(Element t, ZoneOffset std, ZoneOffset before, ZoneOffset after) {
		int order = intText(t, "DayOrder", 1);
		return ZoneOffsetTransitionRule.of(Month.of(intText(t, "Month", 1)), order >= 5 ? -1 : 1 + 7 * (order - 1),
				java.time.DayOfWeek.valueOf(childText(t, "DayOfWeek").trim().toUpperCase()), LocalTime.parse(childText(t, "Time").trim()),
				false, ZoneOffsetTransitionRule.TimeDefinition.WALL, std, before, after);
	}

	static boolean hasOffset(String v) {
		return v.trim().matches(".*T.*(Z|[+-]\\d\\d:\\d\\d)");
	}

	/** An xs:dateTime (with an offset, or local in the zone) or xs:date as epoch milliseconds. */
	static long millis(String v, ZoneRules z) {
		v = v.trim();
		if (hasOffset(v))
			return OffsetDateTime.parse(v).toInstant().toEpochMilli();
		return instant(v.contains("T") ? LocalDateTime.parse(v) : LocalDate.parse(v.substring(0, 10)).atStartOfDay(), z);
	}

	static long instant(LocalDateTime l, ZoneRules z) {
		return l.toInstant(z.getOffset(l)).toEpochMilli();
	}

	static LocalDateTime local(long millis, ZoneRules z) {
		Instant i = Instant.ofEpochMilli(millis);
		return LocalDateTime.ofEpochSecond(i.getEpochSecond(), i.getNano(), z.getOffset(i));
	}

	static int intText(Element e, String name, int otherwise) {
		String v = e == null ? null : childText(e, name);
		return v == null ? otherwise : Integer.parseInt(v.trim());
	}
}
