/*
 * Extends MessageItem with meeting fields: the associated calendar item id, three status flags,
 * the response type, and the UID, recurrence id and timestamp. Reading lets the MessageItem part
 * parse the source first and then reads the meeting children. Writing emits the id, the flags and
 * the response type; UID, RecurrenceId and DateTimeStamp are only read. getChangeResult gives the
 * superclass the first chance at a field.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.calendar.ResponseType;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * A meeting message, the base of meeting requests, responses and cancellations (factory id 1008):
 * the response, its associated calendar item and iCalendar details.
 */
class MeetingMessage extends MessageItem {
    private ItemId associatedCalendarItemId;
    private Boolean isDelegated;
    private Boolean isOutOfDate;
    private Boolean hasBeenProcessed;
    private ResponseType responseType;
    private String uid;
    private Date recurrenceId;
    private Date dateTimeStamp;

    MeetingMessage(TimeZone userTimeZone) {
        super(userTimeZone);
    }

    MeetingMessage(IXMLElement source) throws ParseException {
        this(source, true);
    }

    /**
     * super receives false, mirroring this constructor's own flag. This class's wsRead starts with
     * super.wsRead, so one call covers both parts. With read false, the caller must call wsRead
     * itself.
     */
    MeetingMessage(IXMLElement source, boolean read) throws ParseException {
        super(source, false);
        if (read) {
            wsRead(source);
        }
    }

    /**
     * The values are stored as read. Objects built from a time zone alone keep every one of these
     * fields null.
     */
    public ItemId getAssociatedCalendarItemId() {
        return this.associatedCalendarItemId;
    }

    public Boolean getIsDelegated() {
        return this.isDelegated;
    }

    public Boolean getIsOutOfDate() {
        return this.isOutOfDate;
    }

    public Boolean getHasBeenProcessed() {
        return this.hasBeenProcessed;
    }

    public ResponseType getResponseType() {
        return this.responseType;
    }

    public String getUid() {
        return this.uid;
    }

    public Date getRecurrenceId() {
        return this.recurrenceId;
    }

    public Date getDateTimeStamp() {
        return this.dateTimeStamp;
    }

    /**
     * The meeting elements are appended after everything MessageItem writes, in a fixed order.
     */
    @Override
    public void wsMake(IXMLElement result) {
        super.wsMake(result);
        WsXmlUtils.writeTypeObject(result, "AssociatedCalendarItemId", this.associatedCalendarItemId);
        WsXmlUtils.createTypeBooleanElement(result, "IsDelegated", this.isDelegated);
        WsXmlUtils.createTypeBooleanElement(result, "IsOutOfDate", this.isOutOfDate);
        WsXmlUtils.createTypeBooleanElement(result, "HasBeenProcessed", this.hasBeenProcessed);
        WsXmlUtils.writeTypeEnum(result, "ResponseType", this.responseType);
    }

    @Override
    public ItemChangeResult getChangeResult(IXMLElement result, ExchangeItemField field) {
        ItemChangeResult changeResult = super.getChangeResult(result, field);

        if (changeResult != ItemChangeResult.NotApplicable) {
            return changeResult;
        }

        switch (field) {
            case meeting_AssociatedCalendarItemId:
                WsXmlUtils.writeTypeObject(result, "AssociatedCalendarItemId", this.associatedCalendarItemId);
                break;

            case meeting_IsDelegated:
                WsXmlUtils.createTypeBooleanElement(result, "IsDelegated", this.isDelegated);
                break;

            case meeting_IsOutOfDate:
                WsXmlUtils.createTypeBooleanElement(result, "IsOutOfDate", this.isOutOfDate);
                break;

            case meeting_HasBeenProcessed:
                WsXmlUtils.createTypeBooleanElement(result, "HasBeenProcessed", this.hasBeenProcessed);
                break;

            case meeting_ResponseType:
                WsXmlUtils.writeTypeEnum(result, "ResponseType", this.responseType);
                break;
        }

        return ItemChangeResult.NotApplicable;
    }

    @Override
    public void wsRead(IXMLElement source) throws ParseException {
        super.wsRead(source);
        // The number passed to getChildObject chooses the type of element the child is built as.
        this.associatedCalendarItemId = (ItemId) WsXmlUtils.getChildObject(source, "AssociatedCalendarItemId",
                2);
        this.isDelegated = WsXmlUtils.getChildBooleanDefaultFalse(source, "IsDelegated");
        this.isOutOfDate = WsXmlUtils.getChildBooleanDefaultFalse(source, "IsOutOfDate");
        this.hasBeenProcessed = WsXmlUtils.getChildBooleanDefaultFalse(source, "HasBeenProcessed");
        // parseEnum turns the ResponseType text into the enum. The three fields read below have
        // getters but no counterpart in wsMake.
        this.responseType = WsXmlUtils.parseEnum(ResponseType.class,
                WsXmlUtils.getChildText(source, "ResponseType"));
        this.uid = WsXmlUtils.getChildText(source, "UID");
        this.recurrenceId = WsXmlUtils.getChildDateOrNull(source, "RecurrenceId");
        this.dateTimeStamp = WsXmlUtils.getChildDateOrNull(source, "DateTimeStamp");
    }
}
