package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;

class ConversationItem extends EwsItem {
    private XmlReaderHelper conversationIndex;
    private String conversationTopic;
    private MailboxElement from;
    private String internetMessageId;
    private Boolean isRead;
    private Date postedTime;
    private String references;
    private MailboxElement sender;


    /**
     * The superclass is built first, then this class's own children are read from the same node.
     */
    ConversationItem(IXMLElement node) throws ParseException {
        super(node, false);
        wsRead(node);
    }

    public void wsMake(IXMLElement node) {
        super.wsMake(node);

        WsXmlUtils.writeChild(node, "ConversationIndex", conversationIndex);
        WsXmlUtils.writeChildText(node, "ConversationTopic", conversationTopic);
        WsXmlUtils.writeChild(node, "From", from);
        WsXmlUtils.writeChildText(node, "InternetMessageId", internetMessageId);
        WsXmlUtils.writeChildBoolean(node, "IsRead", isRead);
        WsXmlUtils.writeChildText(node, "References", references);
        WsXmlUtils.writeChild(node, "Sender", sender);
    }

    @Override
    public ItemChangeResult makeFieldChange(IXMLElement node, ExchangeItemField field) {
        ItemChangeResult result = super.makeFieldChange(node, field);
        // A field the base class already handled returns that result and is not written a second
        // time here.
        if (result != ItemChangeResult.NotApplicable) {
            return result;
        }

        switch (field) {
            // Each case writes only the one child for that field. Fields not listed, including
            // IsRead, fall through to the default and write nothing.
            case ConversationIndex:
                WsXmlUtils.writeChild(node, "ConversationIndex", conversationIndex);
                break;
            case ConversationTopic:
                WsXmlUtils.writeChildText(node, "ConversationTopic", conversationTopic);
                break;
            case From:
                WsXmlUtils.writeChild(node, "From", from);
                break;
            case InternetMessageId:
                WsXmlUtils.writeChildText(node, "InternetMessageId", internetMessageId);
                break;
            case References:
                WsXmlUtils.writeChildText(node, "References", references);
            default: // Other fields are not handled here.
                break;
        }

        return ItemChangeResult.NotApplicable;
    }

    public void wsRead(IXMLElement node) throws ParseException {
        super.wsRead(node);
        // Looked up in the types namespace. When the element is absent, any earlier index is kept
        // rather than cleared.
        IXMLElement tmpElement = node.getFirstChildNamed("ConversationIndex",
                "http://schemas.microsoft.com/exchange/services/2006/types");
        if (tmpElement != null) {
            conversationIndex = new XmlReaderHelper(tmpElement);
        }

        conversationTopic = WsXmlUtils.getChildText(node, "ConversationTopic");
        // From and Sender use the same type code 17, so both are cast to MailboxElement.
        from = (MailboxElement) WsXmlUtils.getChildObject(node, "From", 17);
        internetMessageId = WsXmlUtils.getChildText(node, "InternetMessageId");
        // An absent IsRead becomes false, not null.
        isRead = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsRead");
        postedTime = WsXmlUtils.getChildDateOrNull(node, "PostedTime");
        references = WsXmlUtils.getChildText(node, "References");
        sender = (MailboxElement) WsXmlUtils.getChildObject(node, "Sender", 17);
    }
 }
