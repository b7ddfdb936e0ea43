/* Part of the stand-in for Exchange Server in stubs/ (not part of the library): contacts, distribution lists and tasks. */
package standin;

import org.w3c.dom.Element;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.CalendarOperations.isDay;
import static standin.EwsStandIn.*;

/**
 * What the store computes for contacts, distribution lists and tasks on CreateItem and UpdateItem: the item class of
 * each element (and the element of a t:Item by its class), a list's DisplayName from its Subject, a contact's FileAs
 * from its FileAsMapping, a task's Status / PercentComplete / CompleteDate / IsComplete / IsRecurring, and, when a
 * recurring task is completed, a completed copy while the task moves to its next occurrence (by its pattern, or for a
 * regenerating one by the completion date plus the interval), unless its range has ended.
 */
final class PimItems {
	private static final String[] CLASSES = { "Contact", "IPM.Contact", "DistributionList", "IPM.DistList", "Task", "IPM.Task" };
	private static final String[] FILE_AS = { "LastCommaFirst", "L, F", "FirstSpaceLast", "F L", "Company", "C",
			"LastCommaFirstCompany", "L, F (C)", "CompanyLastFirst", "C (LF)", "LastFirst", "LF", "LastFirstCompany", "LF (C)",
			"CompanyLastCommaFirst", "C (L, F)", "LastFirstSuffix", "LF S", "LastSpaceFirstCompany", "L F (C)",
			"CompanyLastSpaceFirst", "C (L F)", "LastSpaceFirst", "L F", "DisplayName", "D", "FirstName", "F",
			"LastFirstMiddleSuffix", "L F M S", "LastName", "L", "Empty", "" };
	private final EwsStandIn s;

	private PimItems(EwsStandIn s) {
		this.s = s;
	}

	static void register(EwsStandIn server) {
		PimItems p = new PimItems(server);
		Operation create = server.operations.get("CreateItem"), update = server.operations.get("UpdateItem");
		server.operations.put("CreateItem", (call, req, out) -> {
			for (Element el : elements(child(req, M, "Items"))) {
				List<String> touched = new ArrayList<>();
				for (Element c : elements(el))
					touched.add(c.getLocalName());
				for (int i = 0; i < CLASSES.length; i += 2) {
					if (el.getLocalName().equals("Item") && CLASSES[i + 1].equals(childText(el, "ItemClass")))
						el = (Element) el.getOwnerDocument().renameNode(el, T, "t:" + CLASSES[i]);
					if (el.getLocalName().equals(CLASSES[i]))
						setDefault(el, "ItemClass", CLASSES[i + 1]);
				}
				if (el.getLocalName().equals("DistributionList") && childText(el, "Subject") != null)
					setDefault(el, "DisplayName", childText(el, "Subject"));
				compute(el, touched);
			}
			create.run(call, req, out);
		});
		server.operations.put("UpdateItem", (call, req, out) -> {
			Map<Item, List<String>> touched = new HashMap<>();
			Map<Item, Boolean> wasComplete = new HashMap<>();
			for (Element change : elements(child(req, M, "ItemChanges"))) {
				try {
					Item it = server.item(firstElement(change));
					List<String> names = new ArrayList<>();
					for (Element u : elements(child(change, null, "Updates")))
						names.add(fieldName(firstElement(u).getAttribute("FieldURI")).split(":")[0]);
					touched.put(it, names);
					wasComplete.put(it, "Completed".equals(childText(it.el, "Status")));
				} catch (EwsError e) {
					// the operation answers for it
				}
			}
			update.run(call, req, out);
			for (Map.Entry<Item, List<String>> e : touched.entrySet()) {
				Item it = e.getKey();
				compute(it.el, e.getValue());
				if (!wasComplete.get(it) && "Completed".equals(childText(it.el, "Status")) && child(it.el, null, "Recurrence") != null)
					p.nextOccurrence(it);
			}
		});
	}

	static void set(Element el, String name, String value) {
		Element c = child(el, null, name);
		if (value == null)
			removeChildren(el, name);
		else if (c != null)
			c.setTextContent(value);
		else
			text(el, T, "t:" + name, value);
	}

	static void compute(Element el, List<String> touched) {
		if (el.getLocalName().equals("Contact")) {
			String mapping = childText(el, "FileAsMapping");
			if (mapping == null || mapping.equals("None") || touched.contains("FileAs") && !touched.contains("FileAsMapping"))
				return;
			for (int i = 0; i < FILE_AS.length; i += 2)
				if (FILE_AS[i].equals(mapping))
					set(el, "FileAs", fileAs(el, FILE_AS[i + 1]));
		} else if (el.getLocalName().equals("Task")) {
			String status = childText(el, "Status") == null ? "NotStarted" : childText(el, "Status");
			double percent = childText(el, "PercentComplete") == null ? 0 : Double.parseDouble(childText(el, "PercentComplete"));
			if (touched.contains("Status"))
				percent = status.equals("Completed") ? 100 : status.equals("NotStarted") ? 0 : percent;
			else if (touched.contains("PercentComplete"))
				status = percent >= 100 ? "Completed" : percent > 0 ? "InProgress" : "NotStarted";
			else if (touched.contains("CompleteDate") && child(el, null, "CompleteDate") != null)
				status = "Completed";
			boolean done = status.equals("Completed");
			set(el, "Status", status);
			set(el, "PercentComplete", "" + (done ? 100 : percent));
			set(el, "IsComplete", "" + done);
			set(el, "IsRecurring", "" + (child(el, null, "Recurrence") != null));
			if (!done)
				removeChildren(el, "CompleteDate");
			else if (child(el, null, "CompleteDate") == null)
				set(el, "CompleteDate", xsDate(System.currentTimeMillis()));
			setDefault(el, "DelegationState", "NoMatch");
			setDefault(el, "IsTeamTask", "false");
		}
	}

	/** FileAs by a template of L(ast) F(irst) M(iddle) S(uffix) C(ompany) D(isplay name); missing parts and their marks drop. */
	static String fileAs(Element el, String template) {
		StringBuilder b = new StringBuilder();
		for (char c : template.toCharArray()) {
			int i = "LFMSCD".indexOf(c);
			String v = i < 0 ? "" + c : childText(el, new String[] { "Surname", "GivenName", "MiddleName", "Generation", "CompanyName", "DisplayName" }[i]);
			b.append(v == null ? "" : v);
		}
		String r = b.toString().replace("(, ", "(").replace(", )", ")").replace("()", "").replaceAll("\\s+", " ")
				.replaceAll("^[ ,]+|[ ,]+$", "");
		return r.startsWith("(") && r.endsWith(")") ? r.substring(1, r.length() - 1) : r;
	}

	/** Keeps the completed occurrence as a new item and moves the task to its next occurrence, if the range has one. */
	void nextOccurrence(Item it) {
		Element el = it.el, rec = child(el, null, "Recurrence"), pattern = firstElement(rec), range = elements(rec).get(1);
		String due = childText(el, "DueDate") != null ? childText(el, "DueDate") : childText(el, "StartDate");
		if (due == null)
			return;
		LocalDate from = day(due), next;
		String kind = pattern.getLocalName();
		int n = childText(pattern, "Interval") == null ? 1 : Integer.parseInt(childText(pattern, "Interval"));
		if (kind.endsWith("Regeneration")) {
			LocalDate done = day(childText(el, "CompleteDate"));
			next = kind.startsWith("Daily") ? done.plusDays(n) : kind.startsWith("Weekly") ? done.plusWeeks(n)
					: kind.startsWith("Monthly") ? done.plusMonths(n) : done.plusYears(n);
		} else {
			LocalDate start = day(childText(range, "StartDate"));
			next = null;
			for (LocalDate d = from.plusDays(1); next == null && d.isBefore(from.plusYears(12L * n)); d = d.plusDays(1))
				if (matches(kind, pattern, start, d, n))
					next = d;
		}
		String left = childText(range, "NumberOfOccurrences"), end = childText(range, "EndDate");
		if (next == null || left != null && Integer.parseInt(left) <= 1 || end != null && next.isAfter(day(end)))
			return;
		Element copy = (Element) el.cloneNode(true);
		removeChildren(copy, "Recurrence");
		set(copy, "IsRecurring", "false");
		s.event("CreatedEvent", it.box, s.newItem(it.box, it.folderId, copy).id, false, it.folderId, null, null);
		long shift = ChronoUnit.DAYS.between(from, next);
		for (String f : new String[] { "StartDate", "DueDate" })
			if (childText(el, f) != null)
				set(el, f, shift(childText(el, f), shift));
		set(range, "StartDate", shift(childText(range, "StartDate"), ChronoUnit.DAYS.between(day(childText(range, "StartDate")),
				day(childText(el, "StartDate") != null ? childText(el, "StartDate") : childText(el, "DueDate")))));
		if (left != null)
			set(range, "NumberOfOccurrences", "" + (Integer.parseInt(left) - 1));
		set(el, "Status", "NotStarted");
		compute(el, java.util.Collections.singletonList("Status"));
	}

	static LocalDate day(String xs) {
		return LocalDate.parse(xs.trim().substring(0, 10));
	}

	static String shift(String xs, long days) {
		return day(xs).plusDays(days) + xs.trim().substring(10);
	}

	static boolean matches(String kind, Element p, LocalDate start, LocalDate d, int n) {
		long months = (d.getYear() - start.getYear()) * 12L + d.getMonthValue() - start.getMonthValue();
		String month = childText(p, "Month"), dom = childText(p, "DayOfMonth");
		if (month != null && Month.valueOf(month.toUpperCase()) != d.getMonth() || months % n != 0 && kind.contains("Monthly"))
			return false;
		if (dom != null)
			return d.getDayOfMonth() == Math.min(Integer.parseInt(dom), d.lengthOfMonth());
		if (kind.equals("DailyRecurrence"))
			return ChronoUnit.DAYS.between(start, d) % n == 0;
		String days = childText(p, "DaysOfWeek");
		if (kind.equals("WeeklyRecurrence"))
			return isDay(days, d) && ChronoUnit.WEEKS.between(start.with(DayOfWeek.MONDAY), d.with(DayOfWeek.MONDAY)) % n == 0;
		if (!isDay(days, d))
			return false;
		String index = childText(p, "DayOfWeekIndex");
		int count = 0;
		for (LocalDate x = d.withDayOfMonth(1); !x.isAfter(d); x = x.plusDays(1))
			count += isDay(days, x) ? 1 : 0;
		if (index.equals("Last")) {
			for (LocalDate x = d.plusDays(1); !x.isAfter(d.with(TemporalAdjusters.lastDayOfMonth())); x = x.plusDays(1))
				if (isDay(days, x))
					return false;
			return true;
		}
		return count == 1 + java.util.Arrays.asList("First", "Second", "Third", "Fourth").indexOf(index);
	}
}
