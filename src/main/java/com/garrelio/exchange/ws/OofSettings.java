/*
 * Holds out-of-office settings: a state, an external audience, a time window, and the internal and
 * external replies. Each is mapped to a child element of the same name. Reading fills every field
 * from those children, and writing emits them in the same order. The external audience has no
 * accessor, so its value is the one read from XML, written back unchanged.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class OofSettings implements WsElement
{
    private OofState oofState;
    private ExternalAudience externalAudience;
    private TimeWindow duration;
    private ReplyMessage internalReply;
    private ReplyMessage externalReply;

    OofSettings(IXMLElement element) throws ParseException
    {
        wsRead(element);
    }

    public OofState getOofState()
    {
        return oofState;
    }

    public void setOofState(OofState state)
    {
        oofState = state;
    }

    public TimeWindow getDuration()
    {
        return duration;
    }

    public void setDuration(TimeWindow duration)
    {
        this.duration = duration;
    }

    public ReplyMessage getInternalReply()
    {
        return internalReply;
    }

    public void setInternalReply(ReplyMessage internalReply)
    {
        this.internalReply = internalReply;
    }

    public ReplyMessage getExternalReply()
    {
        return externalReply;
    }

    public void setExternalReply(ReplyMessage externalReply)
    {
        this.externalReply = externalReply;
    }

    public void wsMake(IXMLElement element)
    {
        WsXmlUtils.writeTypeEnum(element,"OofState", oofState);
        WsXmlUtils.writeTypeEnum(element,"ExternalAudience", externalAudience);
        WsXmlUtils.writeTypeObject(element,"Duration", duration);
        WsXmlUtils.writeTypeObject(element,"InternalReply", internalReply);
        WsXmlUtils.writeTypeObject(element,"ExternalReply", externalReply);
    }

    public void wsRead(IXMLElement element) throws ParseException
    {
        // Each field is read from its own child. The objects come from getChildObject with a
        // numeric argument and are cast, Duration to TimeWindow and both replies to ReplyMessage;
        // the two replies pass the same number.
        oofState = OofState.fromValue(WsXmlUtils.getChildText(element, "OofState"));
        externalAudience = ExternalAudience.parse(WsXmlUtils.getChildText(element, "ExternalAudience"));
        duration = (TimeWindow) WsXmlUtils.getChildObject(element, "Duration", 73);
        internalReply = (ReplyMessage) WsXmlUtils.getChildObject(element, "InternalReply", 74);
        externalReply = (ReplyMessage) WsXmlUtils.getChildObject(element, "ExternalReply", 74);
    }
}
