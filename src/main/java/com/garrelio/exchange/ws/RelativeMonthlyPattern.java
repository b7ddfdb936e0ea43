package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * The recurrence pattern for a meeting on the nth weekday of a month (RelativeMonthlyRecurrence).
 */
class RelativeMonthlyPattern extends EwsBaseObject
{
	/**
	 * The day of the week that the recurring meeting occurs on.
	 */
	private DayOfWeek dayOfWeek;

	/**
	 * The index to a day of the week that the recurring meeting occurs on (e.g. first Monday, second Monday etc).
	 */
	private WeekIndex dayOfWeekIndex;

	/**
	 * Instantiates a new relative monthly pattern from an XML element.
	 * <p/>
	 *
	 * @param pattern the relative monthly pattern element
	 * @throws ParseException 
	 */
	RelativeMonthlyPattern(IXMLElement pattern) throws ParseException
	{
		// The no-argument superclass constructor runs implicitly. The interval is then filled by
		// super.wsRead inside wsRead, along with both day fields.
		wsRead(pattern);
	}

	/**
	 * Instantiates a new relative monthly pattern.
	 * <p/>
	 *
	 * @param intervalNumber the interval number
	 * @param dayOfWeek      the day of the week that the recurring meeting occurs on
	 *                       <p/>
	 * @param index          the index That represents an occurrence of a day of the week
	 */
	public RelativeMonthlyPattern(int intervalNumber, DayOfWeek dayOfWeek, WeekIndex index)
	{
		// The interval is stored and written by EwsBaseObject.
		super(intervalNumber);
		// Neither value is checked here, and the setters below do not check either, so a pattern
		// may hold null for the day or the index.
		this.dayOfWeek = dayOfWeek;
		this.dayOfWeekIndex = index;
	}

	/**
	 * Sets the day of week.
	 * <p>
	 * The day of the week that the recurring meeting occurs on
	 * </p>
	 *
	 * @param dayOfWeek the day of week
	 */
	public void setDayOfWeek(DayOfWeek dayOfWeek)
	{
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * Gets the day of week.
	 * <p>
	 * The day of the week that the recurring meeting occurs on
	 * </p>
	 *
	 * @return DayOfWeek
	 */
	public DayOfWeek getDayOfWeek()
	{
		return dayOfWeek;
	}

	/**
	 * Gets the day of week index.
	 * <p>
	 * The index to a day of the week that the recurring meeting occurs on.(e.g first Monday, second Monday etc..)
	 * </p>
	 *
	 * @return the day of week index
	 */
	public WeekIndex getDayOfWeekIndex()
	{
		return dayOfWeekIndex;
	}

	/**
	 * Sets the day of week index.
	 * <p>
	 * The index to a day of the week that the recurring meeting occurs on. (e.g first Monday, second Monday etc..)
	 * </p>
	 *
	 * @param index the day of week index
	 */
	public void setDayOfWeekIndex(WeekIndex index)
	{
		this.dayOfWeekIndex = index;
	}

	@Override
    public void wsMake(IXMLElement xmlElement)
	{
		// Superclass content is written first, so its elements come before the day fields.
		super.wsMake(xmlElement);
		// The element name is the plural DaysOfWeek although one day is held. wsRead uses the same
		// name, so the two must change together.
		WsXmlUtils.writeTypeEnum(xmlElement, "DaysOfWeek", dayOfWeek);
		WsXmlUtils.writeTypeEnum(xmlElement, "DayOfWeekIndex", dayOfWeekIndex);
	}

	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException
	{
		super.wsRead(xmlElement);
		// The day goes through the generic parseEnum, while the index uses WeekIndex.parse. Both
		// must accept the text written by writeTypeEnum.
		dayOfWeek = WsXmlUtils.parseEnum(DayOfWeek.class, WsXmlUtils.getChildText(xmlElement, "DaysOfWeek"));
		// This reads the index element under the same name that wsMake writes. Renaming either
		// element breaks the round trip, since a missing child is handed to the parser as whatever
		// getChildText returns.
		dayOfWeekIndex = WeekIndex.parse(WsXmlUtils.getChildText(xmlElement, "DayOfWeekIndex"));
	}
}
