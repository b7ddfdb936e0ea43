package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Represents pattern which describes yearly occurrence based on day of week.
 * This includes information about the day of week, the week index, and the
 * month.
 */
class RelativeYearlyPattern extends WsSerializable {
  private DayOfWeek dayOfWeek;
  private WeekIndex dayOfWeekIndex;
  private MonthOfYear month;

  /**
   * Creates object from specified xml element.
   * 
   * @param xmlElement
   *          Xml element.
   * @throws ParseException
   *           Throws exception if error in converting input string.
   */
  RelativeYearlyPattern(IXMLElement xmlElement) throws ParseException {
    wsRead(xmlElement);
  }

  /**
   * Initializes a new instance of the RelativeYearlyPattern class.
   * 
   * @param dayOfWeek
   *          The day of week.
   * @param dayOfWeekIndex
   *          The day of week index.
   * @param month
   *          The month.
   */
  public RelativeYearlyPattern(DayOfWeek dayOfWeek, WeekIndex dayOfWeekIndex,
      MonthOfYear month) {
    this.dayOfWeek = dayOfWeek;
    this.dayOfWeekIndex = dayOfWeekIndex;
    this.month = month;
  }

  /**
   * Sets the day of week.
   * 
   * @param value
   *          Day of week.
   */
  public void setDayOfWeek(DayOfWeek value) {
    dayOfWeek = value;
  }

  /**
   * Gets the day of week.
   * 
   * @return Day of week.
   */
  public DayOfWeek getDayOfWeek() {
    return dayOfWeek;
  }

  public void setMonth(MonthOfYear value) {
    month = value;
  }

  public MonthOfYear getMonth() {
    return month;
  }

  public WeekIndex getDayOfWeekIndex() {
    return dayOfWeekIndex;
  }

  public void setDayOfWeekIndex(WeekIndex value) {
    dayOfWeekIndex = value;
  }

  /**
   * {@inheritDoc}
   */
  public void wsMake(IXMLElement xmlElement) {
    // The element name DaysOfWeek must match the one read in wsRead.
    WsXmlUtils.writeTypeEnum(xmlElement, "DaysOfWeek", dayOfWeek);
    WsXmlUtils.writeTypeEnum(xmlElement, "DayOfWeekIndex", dayOfWeekIndex);
    WsXmlUtils.writeTypeEnum(xmlElement, "Month", month);
  }

  /**
   * {@inheritDoc}
   */
  public void wsRead(IXMLElement xmlElement) throws ParseException {
    // The day of week is parsed as an enum name. The week index and month use their own parse
    // methods.
    dayOfWeek = WsXmlUtils.parseEnum(DayOfWeek.class, WsXmlUtils.getChildText(xmlElement, "DaysOfWeek"));
    dayOfWeekIndex = WeekIndex.parse(WsXmlUtils.getChildText(xmlElement, "DayOfWeekIndex"));
    month = MonthOfYear.parse(WsXmlUtils.getChildText(xmlElement, "Month"));
  }
}
