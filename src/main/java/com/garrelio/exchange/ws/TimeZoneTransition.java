/*
 * One time zone transition rule: a bias, a time of day, a day order, a month, a weekday and an
 * optional year. Each is read from and written to a child element of the same name.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class TimeZoneTransition implements WsElement
{
    private int bias;
    private String time;
    private int dayOrder;
    private int month;
    private DayOfWeek dayOfWeek;
    private String year;

    TimeZoneTransition(IXMLElement element) throws ParseException
    {
        wsRead(element);
    }

    /**
     * The year is not set here, so a transition built this way has a null year.
     */
    TimeZoneTransition(int defaultOffset, String transitionTime, int weekPos, int month, DayOfWeek dayOfWeek)
    {
        bias = defaultOffset;
        time = transitionTime;
        dayOrder = weekPos;
        this.month = month;
        this.dayOfWeek = dayOfWeek;
    }

    public void wsRead(IXMLElement element) throws ParseException
    {
        // Missing integer children read as -1, and Time and Year are kept as text rather than
        // parsed.
        bias = WsXmlUtils.getChildInt(element, "Bias", -1);
        time = WsXmlUtils.getChildText(element, "Time");
        dayOrder = WsXmlUtils.getChildInt(element, "DayOrder", -1);
        month = WsXmlUtils.getChildInt(element, "Month", -1);
        dayOfWeek = WsXmlUtils.parseEnum(DayOfWeek.class, WsXmlUtils.getChildText(element, "DayOfWeek"));
        year = WsXmlUtils.getChildText(element, "Year");
    }

    public void wsMake(IXMLElement element)
    {
        // Children are written in the same order they are read.
        WsXmlUtils.createTypeIntElement(element, "Bias", bias);
        WsXmlUtils.createTypeTextElement(element, "Time", time);
        WsXmlUtils.createTypeIntElement(element, "DayOrder", dayOrder);
        WsXmlUtils.createTypeIntElement(element, "Month", month);
        WsXmlUtils.writeTypeEnum(element, "DayOfWeek", dayOfWeek);
        WsXmlUtils.createTypeTextElement(element, "Year", year);
    }


}
