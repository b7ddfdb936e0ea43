package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Common methods for reading and writing XML elements.
 */
final class WsXmlUtils {

    /**
     * Converts a date string to a Date object.
     *
     * @param dateString
     *            the date string to convert
     * @return the converted date, {@code null} if the string is null or empty
     * @throws ParseException
     */
    private static Date parseDateString(String dateString) throws ParseException {
        if (dateString == null)
            return null;
        // Surrounding whitespace is dropped before any format checks, so a blank or
        // whitespace-only value also yields null rather than a parse error.
        dateString = dateString.trim();
        if (dateString.length() == 0)
            return null;

        // date is yyyy-mm-dd or yyyy-mm-ddThh:mm:ss.sss+tz:tz
        // thus, we try to find the matching format

        // building format pattern
        String formatString;
        // The pattern is built from what the text contains: a 'T' selects date-time, otherwise the
        // value is taken as date only.
        if (dateString.contains("T")) {
            formatString = "yyyy-MM-dd'T'HH:mm:ss";
        } else {
            formatString = "yyyy-MM-dd";
        }
        // Any '.' is taken as a fractional-seconds marker. Because the pattern letter is a single
        // S, SimpleDateFormat reads the digits as a millisecond count, so ".5" is 5 ms and ".123"
        // is 123 ms.
        if (dateString.contains(".")) {
            formatString += "'.'S";
        }

        // date can start with a negative sign
        if (dateString.startsWith("-")) {
            // A leading '-' is matched as a literal character in the pattern, so it does not
            // change the year's sign.
            formatString = "-" + formatString;
        }

        // working out timezone
        TimeZone tz = null;
        // A trailing 'Z' is matched as a literal, and the parser is pinned to UTC, because the
        // string itself carries no numeric offset.
        if (dateString.endsWith("Z")) {
            formatString += "'Z'";
            // we assume UTC
            tz = TimeZone.getTimeZone("UTC");
        } else {
            // we assume timezone is preceded with a sign
            int tzPos = Math.max(dateString.lastIndexOf('+'), dateString.lastIndexOf('-'));
            // Index 10 is the first position after "yyyy-MM-dd". This keeps the date's own
            // hyphens, at positions 4 and 7, from being taken as an offset sign. The length check
            // rejects strings too short to hold a time and an offset.
            if ((tzPos >= 10) && (dateString.length() >= 14)) {
                // The Z pattern letter accepts RFC 822 offsets such as +0200, not +02:00.
                formatString += "Z";
                // we work out if it is +tz:tz or +tztz
                int tzSepPos = dateString.lastIndexOf(':');
                // This applies only when the last ':' lies after the offset sign and at least one
                // character follows it. For example, "2020-01-01T10:00:00+02:00" becomes
                // "...+0200". The colons in the time part come before the sign, so they are left
                // alone.
                if ((tzSepPos > tzPos) && (tzSepPos <= dateString.length() - 2)) {
                    // format is +tz:tz so we need to remove the ":" so that it
                    // can be parsed by SimpleDateFormat
                    dateString = dateString.substring(0, tzSepPos)
                            + dateString.substring(tzSepPos + 1, dateString.length());
                }
            }
        }

        // parsing the date string
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        // Without an explicit zone, values carrying no offset are read in the JVM default time
        // zone.
        if (tz != null) {
            format.setTimeZone(tz);
        }

        // This throws ParseException on a mismatch. It parses leniently by default and ignores any
        // trailing text after a match.
        return format.parse(dateString);
    }

    /**
     * Converts a date to a date/time string.
     *
     * @param date
     *            the date to convert
     * @param tz
     *            the timezone.
     * @return the resulting string.
     */
    private static String formatDateTimeString(Date date, TimeZone tz) {
        if (date == null)
            return null;
        if (tz == null)
            tz = TimeZone.getDefault();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sd.setTimeZone(tz);
        String dateString = sd.format(date.getTime());

        // This is the zone's offset, in minutes, at this instant, so daylight saving time is
        // applied. For example, 7200000 ms gives 120 minutes.
        int tzOffset = tz.getOffset(date.getTime()) / 1000 / 60;
        // A zero offset is written as "Z" instead of "+00:00".
        if (tzOffset == 0) {
            return dateString + "Z";
        }
        // For example, -330 minutes gives hour 5 and minute 30, written as "-05:30". The sign is
        // added separately because both parts use the absolute value.
        int tzHour = Math.abs(tzOffset) / 60;
        int tzMin = Math.abs(tzOffset) % 60;
        String tzString = padTwoDigits(tzHour) + ":" + padTwoDigits(tzMin);
        if (tzOffset < 0) {
            tzString = "-" + tzString;
        } else {
            tzString = "+" + tzString;
        }

        return dateString + tzString;
    }

    /**
     * Adds a leading zero if a number is only one digit long.
     *
     * @param number
     *            the number
     * @return the padded number
     */
    private static String padTwoDigits(int number) {
        String numberString = Integer.toString(number);
        // Only one-digit values are padded. Values of three or more digits pass through unchanged.
        if (numberString.length() == 1)
            return "0" + numberString;
        return numberString;
    }

    /**
     * Converts a date to a date only string.
     *
     * @param date
     *            the date to convert
     * @param tz
     *            the timezone.
     * @return the resulting string.
     */
    private static String formatDateOnly(Date date, TimeZone tz) {
        if (date == null)
            return null;
        if (tz == null)
            tz = TimeZone.getDefault();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        sd.setTimeZone(tz);
        return sd.format(date.getTime());
    }

    /**
     * Reads a date value from a String
     *
     * @param s
     *            the string to read the date from
     * @return The Date
     * @throws ParseException
     *             if an error occurs during the parsing
     */
    protected static Date parseDate(String s) throws ParseException {
        return parseDateString(s);
    }

    /**
     * Formats a Date value into a string
     *
     * @param date
     *            the source Date value
     * @param tz
     *            the time zone to use for the conversion
     * @return the string presentation of the Date object.
     */
    protected static String formatDateTime(Date date, TimeZone tz) {
        return formatDateTimeString(date, tz);
    }

    /**
     * Parses an Integer value from a String
     *
     * @param s
     *            the string to parse the value from
     * @param defaultValue
     *            the default value to use if the value can't be parsed
     * @return the parsed value.
     */
    protected static int parseIntOrDefault(String s, int defaultValue) {
        if (s == null)
            return defaultValue;
        s = s.trim();
        // Integer.parseInt rejects values outside the int range and non-decimal text, and the
        // default is returned in both cases. An empty string also falls back to the default.
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a Boolean value from a string
     *
     * @param s
     *            the string from which to parse the value
     * @param defaultValue
     *            the default value
     * @return the parsed value
     */

    protected static Boolean parseBooleanOrDefault(String s, Boolean defaultValue) {
        if (s == null)
            return defaultValue;
        s = s.trim();
        // Accepted forms are true/false in any case, plus 1/0. Anything else returns the caller's
        // default, which may be null.
        if ("true".equalsIgnoreCase(s))
            return Boolean.TRUE;
        if ("false".equalsIgnoreCase(s))
            return Boolean.FALSE;
        if ("1".equalsIgnoreCase(s))
            return Boolean.TRUE;
        if ("0".equalsIgnoreCase(s))
            return Boolean.FALSE;

        return defaultValue;
    }

    /**
     * Parses the value of a child node of an XML element.
     *
     * @param element
     *            the parent node.
     * @param childElementName
     *            the name of the child node to parse.
     * @param nsUri
     *            the namespace URI of the child node.
     * @param defaultValue
     *            the default value if the child node was not found
     * @return the content of the child element, as a string object.
     */
    protected static String getChildContent(IXMLElement element, String childElementName, String nsUri,
            String defaultValue) {
        // Only the first matching child is used. Later duplicates with the same name are ignored.
        IXMLElement child = element.getFirstChildNamed(childElementName, nsUri);
        if (child != null)
            return child.convertContentToString();
        return defaultValue;
    }

    /**
     * Parses a String value from a Node.
     *
     * @param element
     *            the parent node.
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @return the parsed value.
     */
    protected static String getChildText(IXMLElement element, String childElementName) {
        // Children are looked up in the Types namespace. A missing child yields null, which
        // callers treat as absent.
        return getChildContent(element, childElementName, "http://schemas.microsoft.com/exchange/services/2006/types",
                null);
    }

    /**
     * Parses a Boolean value from a Node
     *
     * @param element
     *            the parent node.
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @param defaultValue
     *            the default value if the value could not be parsed
     * @return the parsed value.
     */
    protected static Boolean getChildBoolean(IXMLElement element, String childElementName, Boolean defaultValue) {
        // This parsing mirrors parseBooleanOrDefault but reads the child's text first.
        String s = getChildText(element, childElementName);
        if (s == null)
            return defaultValue;
        s = s.trim();
        if ("true".equalsIgnoreCase(s))
            return Boolean.TRUE;
        if ("false".equalsIgnoreCase(s))
            return Boolean.FALSE;
        if ("1".equalsIgnoreCase(s))
            return Boolean.TRUE;
        if ("0".equalsIgnoreCase(s))
            return Boolean.FALSE;

        return defaultValue;
    }

    /**
     * Parses a Boolean value from a Node, returning false if the value could not be parsed.
     *
     * @param element
     *            the parent node.
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @return the parsed value.
     */
    protected static Boolean getChildBooleanDefaultFalse(IXMLElement element, String childElementName) {
        return getChildBoolean(element, childElementName, Boolean.FALSE);
    }

    /**
     * Parses an Integer value from a node
     *
     * @param element
     *            the parent node
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @param defaultValue
     *            the default value if the value could not be parsed
     * @return the parsed value.
     */
    protected static int getChildInt(IXMLElement element, String childElementName, int defaultValue) {
        String s = getChildText(element, childElementName);
        if (s == null)
            return defaultValue;
        s = s.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a double value from a node
     *
     * @param element
     *            the parent node.
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @param defaultValue
     *            the default value if the value could not be parsed
     * @return the parsed value.
     */
    protected static double getChildDouble(IXMLElement element, String childElementName, double defaultValue) {
        String s = getChildText(element, childElementName);
        if (s == null)
            return defaultValue;
        s = s.trim();
        try {
            // Double.parseDouble also accepts forms like "NaN", "Infinity" and hex floating-point.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a Date value from a node
     *
     * @param element
     *            the parent node
     * @param childElementName
     *            the name of the child node to parse for the value.
     * @param defaultValue
     *            the default value if the value could not be parsed
     * @return the parsed value.
     */
    protected static Date getChildDate(IXMLElement element, String childElementName, Date defaultValue) {
        String s = getChildText(element, childElementName);
        if (s == null)
            return defaultValue;
        try {
            // A blank value comes back from parseDateString as null, not as defaultValue. Only
            // malformed text falls back to the default.
            return parseDateString(s);
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a Date value from a node, returning null if the value could not be parsed.
     *
     * @param element
     *            the parent node
     * @param childElementName
     *            the name of the node to parse for the value.
     * @return the parsed value.
     */
    protected static Date getChildDateOrNull(IXMLElement element, String childElementName) {
        return getChildDate(element, childElementName, null);
    }

    /**
     * Parses a child element as a WsElement.
     *
     * @param element
     *            the parent element
     * @param childElementName
     *            the child element to parse as a WsElement
     * @param objectType
     *            the type of object to parse the child element to.
     * @return the parsed object
     * @throws ParseException
     */
    @SuppressWarnings("unchecked")
    protected static <T> T getChildObject(IXMLElement element, String childElementName, int objectType)
            throws ParseException {
        IXMLElement child = element.getFirstChildNamed(childElementName,
                "http://schemas.microsoft.com/exchange/services/2006/types");
        if (child == null)
            return null;

        // Objects here are built through TypeObjectFactory, whereas the message-namespace variants
        // use WsObjectFactory. Passing an id from the wrong table builds a different class or
        // returns null.
        WsElement result = TypeObjectFactory.create(objectType, child);
        if (result == null)
            return null;

        // This is an unchecked cast. If T does not match the built class, a ClassCastException is
        // thrown at the caller's assignment, not here.
        return (T) result;
    }

    /**
     * Parses an element as an object
     *
     * @param element
     *            the element to parse.
     * @param objectType
     *            the type of object to parse
     * @return the parsed element as an object
     * @throws ParseException
     */
    @SuppressWarnings("unchecked")
    protected static <T> T readObject(IXMLElement element, int objectType) throws ParseException {
        if (element == null)
            return null;

        WsElement result = TypeObjectFactory.create(objectType, element);
        if (result == null)
            return null;

        return (T) result;
    }

    /**
     * Parses a list of objects from an element
     *
     * @param element
     *            the parent element
     * @param objectListChildElementName
     *            the name of the child elements containing the objects.
     * @param objectChildElementName
     *            the name of the object inside the objectListChildElementName. May be null, in which case the list
     *            elements themselves are parsed as objects
     * @param ceo
     *            the type of object to parse
     * @return a list of the parsed objects, null if no list element was found
     * @throws ParseException
     */
    protected static <T> List<T> readObjectList(IXMLElement element, String objectListChildElementName,
            String objectChildElementName, int ceo) throws ParseException {
        if (element == null)
            return null;
        IXMLElement listElement;

        boolean foundList = false;

        Enumeration<?> children = element.enumerateChildren();
        if (children != null) {
            List<T> result = new ArrayList<T>();
            while (children.hasMoreElements()) {
                listElement = (IXMLElement) children.nextElement();
                if (listElement == null)
                    continue;

                String listElementName = listElement.getName();
                // List names are matched by local name, ignoring case and surrounding whitespace,
                // and the namespace is ignored. Every matching list element is merged into one
                // result.
                if ((listElementName == null) || (!listElementName.trim().equalsIgnoreCase(objectListChildElementName)))
                    continue;
                foundList = true;

                if (objectChildElementName != null) {
                    Enumeration<?> listChildren = listElement.enumerateChildren();
                    if (listChildren != null) {
                        while (listChildren.hasMoreElements()) {
                            IXMLElement objectElement = (IXMLElement) listChildren.nextElement();
                            if (objectElement == null)
                                continue;
                            String objectElementName = objectElement.getName();
                            if ((objectElementName == null)
                                    || (!objectElementName.trim().equalsIgnoreCase(objectChildElementName)))
                                continue;
                            T obj = readObject(objectElement, ceo);
                            if (obj != null)
                                result.add(obj);
                        }
                    }
                } else {
                    T obj = readObject(listElement, ceo);
                    if (obj != null)
                        result.add(obj);
                }

            }
            // This separates "no list element" (null) from "list present but empty" (an empty
            // list).
            if (!foundList)
                return null;
            return result;
        }
        // A null child enumeration is treated the same as no list found.
        return null;
    }

    /**
     * Parses a list of strings from an element
     *
     * @param element
     *            the parent element containing the string list element.
     * @param stringListChildElementName
     *            the name of the list of strings to parse in the parent element
     * @param stringChildElementName
     *            the name of the string elements in the list element
     * @return a List of strings, null if no list element was found
     */
    protected static List<String> readStringList(IXMLElement element, String stringListChildElementName,
            String stringChildElementName) {
        if (element == null)
            return null;
        IXMLElement listElement;

        boolean foundList = false;

        Enumeration<?> children = element.enumerateChildren();
        if (children != null) {
            List<String> result = new ArrayList<String>();
            while (children.hasMoreElements()) {
                listElement = (IXMLElement) children.nextElement();
                if (listElement == null)
                    continue;

                String listElementName = listElement.getName();
                if ((listElementName == null) || (!listElementName.trim().equalsIgnoreCase(stringListChildElementName)))
                    continue;
                foundList = true;

                if (stringChildElementName != null) {
                    Enumeration<?> listChildren = listElement.enumerateChildren();
                    if (listChildren != null) {
                        while (listChildren.hasMoreElements()) {
                            IXMLElement stringElement = (IXMLElement) listChildren.nextElement();
                            if (stringElement == null)
                                continue;
                            String stringElementName = stringElement.getName();
                            if ((stringElementName == null)
                                    || (!stringElementName.trim().equalsIgnoreCase(stringChildElementName)))
                                continue;
                            String s = stringElement.convertContentToString();
                            if (s != null)
                                result.add(s);
                        }
                    }
                } else {
                    String s = listElement.convertContentToString();
                    if (s != null)
                        result.add(s);
                }

            }
            // As with the object lists, null means no list element was present, and an empty list
            // means the list was present but had no usable items.
            if (!foundList)
                return null;
            return result;
        }
        return null;
    }

    /**
     * Parses a String value from a Node
     *
     * @param element
     *            the parent node
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @return the parsed value.
     */
    protected static String getMessageChildText(IXMLElement element, String childElementName) {
        return getChildContent(element, childElementName,
                "http://schemas.microsoft.com/exchange/services/2006/messages", null);
    }

    /**
     * Parses an Integer value from a Node
     *
     * @param element
     *            the parent node
     * @param childElementName
     *            the name of the child node to parse for the string value.
     * @param defaultValue
     *            the default value if the value could not be parsed
     * @return the parsed value.
     */
    protected static int getMessageChildInt(IXMLElement element, String childElementName, int defaultValue) {
        String s = getMessageChildText(element, childElementName);
        if (s == null)
            return defaultValue;
        s = s.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a child element as a WsElement.
     *
     * @param element
     *            the parent element
     * @param childElementName
     *            the child element to parse as a WsElement
     * @param objectType
     *            the type of object to parse the child element to.
     * @return the parsed object
     * @throws ParseException
     */
    @SuppressWarnings("unchecked")
    protected static <T> T getMessageChildObject(IXMLElement element, String childElementName,
            int objectType) throws ParseException {
        IXMLElement child = element.getFirstChildNamed(childElementName,
                "http://schemas.microsoft.com/exchange/services/2006/messages");
        if (child == null)
            return null;

        // Type ids here are looked up in WsObjectFactory's table.
        WsElement result = WsObjectFactory.createWsObject(objectType, child);
        if (result == null)
            return null;

        return (T) result;
    }

    /**
     * Parses an element as an object
     *
     * @param element
     *            the element to parse.
     * @param objectType
     *            the type of object to parse
     * @return the parsed element as an object
     * @throws ParseException
     */
    @SuppressWarnings("unchecked")
    protected static <T> T readMessageObject(IXMLElement element, int objectType) throws ParseException {
        if (element == null)
            return null;

        WsElement result = WsObjectFactory.createWsObject(objectType, element);
        if (result == null)
            return null;

        return (T) result;
    }

    /**
     * Creates a named element that contains a text value.
     *
     * @param parent
     *            the parent element to which the text element is to be added.
     * @param elementName
     *            the name of the node to create
     * @param nsUri
     *            the namespace URI of the node.
     * @param value
     *            the value of the text
     * @return the element, null if None created
     */
    protected static IXMLElement createTextElement(IXMLElement parent, String elementName, String nsUri, String value) {
        if (value != null) {
            // A null value creates no element. An empty string still creates an empty element.
            IXMLElement child = parent.createElement(elementName, nsUri);
            parent.addChild(child);
            child.setStringContent(value);
            return child;
        }
        return null;
    }

    /**
     * Creates a child node and asks the object to write its content on it.
     *
     * @param parent
     *            the parent node of the element to create.
     * @param elementName
     *            the name of the element to create
     * @param nsUri
     *            the namespace URI of the element.
     * @param value
     *            the content of the element
     */
    protected static void writeObjectElement(IXMLElement parent, String elementName, String nsUri, WsElement value) {
        if (value != null) {
            IXMLElement child = parent.createElement(elementName, nsUri);
            // The child is filled before it is attached to the parent.
            value.wsMake(child);
            parent.addChild(child);
        }
    }

    /**
     * Creates a child element that contains a text value with the Types namespace
     *
     * @param parent
     *            the parent element to which the text element is to be added.
     * @param elementName
     *            the name of the node to create
     * @param value
     *            the value of the text
     * @return the element, null if None created
     */
    protected static IXMLElement createTypeTextElement(IXMLElement parent, String elementName, String value) {
        return createTextElement(parent, "t:" + elementName, "http://schemas.microsoft.com/exchange/services/2006/types",
                value);
    }

    /**
     * Creates a boolean typed value element
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     * @return the element
     */
    protected static IXMLElement createTypeBooleanElement(IXMLElement parent, String elementName, Boolean value) {
        if (value == null)
            return null;
        // The value is written in canonical XML form, "true" or "false", never 1/0.
        return createTypeTextElement(parent, elementName, value ? "true" : "false");
    }

    /**
     * Creates an integer typed value element.
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     * @return the element
     */
    protected static IXMLElement createTypeIntElement(IXMLElement parent, String elementName, int value) {
        // Primitive ints have no null, so this always writes an element, even for zero.
        return createTypeTextElement(parent, elementName, Integer.toString(value));
    }

    /**
     * Creates a double typed value element.
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     * @return the element
     */
    protected static IXMLElement createTypeDoubleElement(IXMLElement parent, String elementName, double value) {
        return createTypeTextElement(parent, elementName, Double.toString(value));
    }

    /**
     * Creates a date/time typed value element.
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     * @param tz
     *            the timezone used to generate the date string.
     * @return the element
     */
    protected static IXMLElement createTypeDateElement(IXMLElement parent, String elementName, Date value, TimeZone tz) {
        return createTypeTextElement(parent, elementName, formatDateTimeString(value, tz));
    }

    /**
     * Creates a typed element with the value being a date or a datetime, depending on a boolean flag.
     *
     * @param parent
     *            the parent IXMLElement to which to add the created element.
     * @param elementName
     *            the name of the element to be created without a namespace prefix. This method will add the Types namespace
     *            prefix to the element name on creation.
     * @param value
     *            this value to set to the element.
     * @param dateOnly
     *            true to write a date only value, false to write a date/time value.
     * @param tz
     *            an optional TimeZone object to use to convert the date value to a string. If null, the default timezone
     *            will be used
     * @return the element created.
     */
    protected static IXMLElement createTypeDateOrDateTimeElement(IXMLElement parent, String elementName, Date value,
            boolean dateOnly, TimeZone tz) {
        // Date-only output drops the time and the offset. The date is taken in tz, or in the JVM
        // default zone when tz is null.
        if (dateOnly)
            return createTypeTextElement(parent, elementName, formatDateOnly(value, tz));
        else
            return createTypeDateElement(parent, elementName, value, tz);
    }

    /**
     * Writes a object value as an entity with the Types namespace.
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     */
    protected static void writeTypeObject(IXMLElement parent, String elementName, WsElement value) {
        writeObjectElement(parent, "t:" + elementName, "http://schemas.microsoft.com/exchange/services/2006/types",
                value);
    }

    /**
     * Writes an enum value as an entity with the Types namespace.
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     */
    protected static void writeTypeEnum(IXMLElement parent, String elementName, Enum<?> value) {
        if (value == null)
            return;
        IXMLElement element = parent.createElement("t:" + elementName,
                "http://schemas.microsoft.com/exchange/services/2006/types");
        element.setStringContent(value.toString());
        parent.addChild(element);
    }

    /**
     * Writes an enum value as an entity with the Messages namespace.
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the name of the child element to create
     * @param value
     *            the value to create
     */
    protected static void writeMessageEnum(IXMLElement parent, String elementName, Enum<?> value) {
        if (value == null)
            return;
        IXMLElement element = parent.createElement("m:" + elementName,
                "http://schemas.microsoft.com/exchange/services/2006/messages");
        element.setStringContent(value.toString());
        parent.addChild(element);
    }

    /**
     * Writes an object list value as an entity with the Types namespace.
     *
     * @param parent
     *            the parent element
     * @param objectListTagName
     *            the name of the list
     * @param objectTagName
     *            the name of the objects, may be null, in which case each object is written in its own element named
     *            objectListTagName
     * @param value
     *            the values to create
     */
    protected static <T> void writeTypeObjectList(IXMLElement parent, String objectListTagName,
            String objectTagName, List<T> value, boolean addEmpty) {
        if (value == null)
            return;
        // A null list writes nothing. An empty list writes only its wrapper, and only when
        // addEmpty is true. When objectTagName is null, an empty list writes nothing at all.
        if (!addEmpty && (value.size() == 0))
            return;

        if (objectTagName == null) {
            Iterator<T> iter = value.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    // This cast assumes every object in the list is a WsElement.
                    WsElement obj = (WsElement) iter.next();
                    if (obj == null)
                        continue;

                    // With no item tag name, each object gets its own element named after the
                    // list, added directly to the parent. Null items are skipped.
                    IXMLElement element = parent.createElement("t:" + objectListTagName,
                            "http://schemas.microsoft.com/exchange/services/2006/types");
                    parent.addChild(element);
                    obj.wsMake(element);
                }
            }
        } else {
            IXMLElement listParent = parent.createElement("t:" + objectListTagName,
                    "http://schemas.microsoft.com/exchange/services/2006/types");
            parent.addChild(listParent);

            Iterator<T> values = value.iterator();
            if (values != null) {
                while (values.hasNext()) {
                    WsElement obj = (WsElement) values.next();
                    // Null items are skipped by writeObjectElement. The list element itself is
                    // still written.
                    writeObjectElement(listParent, "t:" + objectTagName,
                            "http://schemas.microsoft.com/exchange/services/2006/types", obj);
                }
            }
        }
    }

    /**
     * Writes an object list value as an entity with the Messages namespace, its items with the Types namespace.
     *
     * @param parent
     *            the parent element
     * @param objectListTagName
     *            the name of the list
     * @param objectTagName
     *            the name of the objects
     * @param value
     *            the values to create
     */
    protected static <T> void writeMessageObjectList(IXMLElement parent, String objectListTagName,
            String objectTagName, List<T> value, boolean addEmpty) {
        if (value == null)
            return;
        if (!addEmpty && (value.size() == 0))
            return;

        IXMLElement listParent = parent.createElement("m:" + objectListTagName,
                "http://schemas.microsoft.com/exchange/services/2006/messages");
        parent.addChild(listParent);

        Iterator<T> values = value.iterator();
        if (values != null) {
            while (values.hasNext()) {
                WsElement obj = (WsElement) values.next();
                // The wrapper element is in the Messages namespace, but the items are always
                // written in the Types namespace.
                writeObjectElement(listParent, "t:" + objectTagName,
                        "http://schemas.microsoft.com/exchange/services/2006/types", obj);
            }
        }

    }

    /**
     * Writes a string list value as an entity with the Types namespace.
     *
     * @param parent
     *            the parent element
     * @param listTagName
     *            the name of the string list
     * @param itemTagName
     *            the name of the string items.
     * @param value
     *            the values to create
     */
    protected static void writeTypeStringList(IXMLElement parent, String listTagName, String itemTagName,
            List<String> value, boolean addEmpty) {
        if (value == null)
            return;
        if (!addEmpty && (value.size() == 0))
            return;

        IXMLElement listParent = parent.createElement("t:" + listTagName,
                "http://schemas.microsoft.com/exchange/services/2006/types");
        parent.addChild(listParent);

        Iterator<String> values = value.iterator();
        if (values != null) {
            while (values.hasNext()) {
                String s = values.next();
                // Null strings are skipped. Empty strings still produce an empty item element.
                createTextElement(listParent, "t:" + itemTagName,
                        "http://schemas.microsoft.com/exchange/services/2006/types", s);
            }
        }

    }

    /**
     * Creates, adds and populates an element with a text value.
     *
     * @param parent
     *            the parent element.
     * @param elementName
     *            the name of the created element, adding the messages namespace to it.
     * @param value
     *            the value to create the element for.
     * @return the created element.
     */
    protected static IXMLElement createMessageTextElement(IXMLElement parent, String elementName, String value) {
        return createTextElement(parent, "m:" + elementName,
                "http://schemas.microsoft.com/exchange/services/2006/messages", value);
    }

    /**
     * Creates an object element.
     *
     * @param parent
     *            the parent element.
     * @param childElementName
     *            the name of the child element to create.
     * @param value
     *            the object to create
     */
    protected static void writeMessageObject(IXMLElement parent, String childElementName, WsElement value) {
        writeObjectElement(parent, "m:" + childElementName,
                "http://schemas.microsoft.com/exchange/services/2006/messages", value);
    }

    /**
     * Creates an integer element
     *
     * @param parent
     *            the parent element
     * @param elementName
     *            the element name to create
     * @param value
     *            the value to create
     * @return the created element
     */
    protected static IXMLElement createMessageIntElement(IXMLElement parent, String elementName, int value) {
        return createMessageTextElement(parent, elementName, Integer.toString(value));
    }

    /**
     * Matching uses toString(), not name(), ignores case and surrounding whitespace, and returns
     * null when nothing matches.
     */
    static <T extends Enum<T>> T parseEnum(Class<T> enumClass, String strValue) {
        if (strValue == null)
            return null;
        strValue = strValue.trim();
        for (T value : enumClass.getEnumConstants()) {
            if (value.toString().equalsIgnoreCase(strValue))
                return value;
        }
        return null;
    }

    /**
     * Private constructor, no instance need to be created.
     */
    private WsXmlUtils() {
    }

}
