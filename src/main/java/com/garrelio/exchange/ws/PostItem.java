/*
 * Models a post item. It adds conversation, sender and message id fields to the base item, reads
 * them from XML, writes them back, and writes single fields when an item change asks for them. The
 * constructor reads the node through wsRead, which reads the base fields before the post fields.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;

class PostItem extends EwsItem {
    private BinaryContent conversationIndex;
    private String conversationTopic;
    private MailboxElement from;
    private String internetMessageId;
    private Boolean isRead;
    private Date postedTime;
    private String references;
    private MailboxElement sender;


    /**
     * wsRead below calls super.wsRead, so this call also reads the base fields.
     */
    PostItem(IXMLElement node) throws ParseException {
        super(node, false);
        wsRead(node);
    }

    public void wsMake(IXMLElement node) {
        // Base elements come first, so the post fields follow them in the output.
        super.wsMake(node);

        WsXmlUtils.writeTypeObject(node, "ConversationIndex", conversationIndex);
        WsXmlUtils.createTypeTextElement(node, "ConversationTopic", conversationTopic);
        WsXmlUtils.writeTypeObject(node, "From", from);
        WsXmlUtils.createTypeTextElement(node, "InternetMessageId", internetMessageId);
        WsXmlUtils.createTypeBooleanElement(node, "IsRead", isRead);
        WsXmlUtils.createTypeTextElement(node, "References", references);
        // PostedTime is read but not written back here.
        WsXmlUtils.writeTypeObject(node, "Sender", sender);
    }

    @Override
    public ItemChangeResult getChangeResult(IXMLElement node, ExchangeItemField field) {
        // The base class gets the first chance. Any result other than NotApplicable means the base
        // class handled the field.
        ItemChangeResult result = super.getChangeResult(node, field);
        if (result != ItemChangeResult.NotApplicable) {
            return result;
        }

        // Only five post fields are written here. IsRead, PostedTime and Sender fall to default
        // and write nothing.
        switch (field) {
            case postitem_ConversationIndex:
                WsXmlUtils.writeTypeObject(node, "ConversationIndex", conversationIndex);
                break;
            case postitem_ConversationTopic:
                WsXmlUtils.createTypeTextElement(node, "ConversationTopic", conversationTopic);
                break;
            case postitem_From:
                WsXmlUtils.writeTypeObject(node, "From", from);
                break;
            case postitem_InternetMessageId:
                WsXmlUtils.createTypeTextElement(node, "InternetMessageId", internetMessageId);
                break;
            case postitem_References:
                WsXmlUtils.createTypeTextElement(node, "References", references);
            default: // Other fields are not handled here.
                break;
        }

        return ItemChangeResult.NotApplicable;
    }

    public void wsRead(IXMLElement node) throws ParseException {
        super.wsRead(node);
        // ConversationIndex is looked up in the Exchange types namespace and wrapped in
        // BinaryContent only when it is present. Otherwise it keeps its previous value.
        IXMLElement tmpElement = node.getFirstChildNamed("ConversationIndex",
                "http://schemas.microsoft.com/exchange/services/2006/types");
        if (tmpElement != null) {
            conversationIndex = new BinaryContent(tmpElement);
        }

        conversationTopic = WsXmlUtils.getChildText(node, "ConversationTopic");
        // From and Sender are both read as MailboxElement with type code 17.
        from = (MailboxElement) WsXmlUtils.getChildObject(node, "From", 17);
        internetMessageId = WsXmlUtils.getChildText(node, "InternetMessageId");
        isRead = WsXmlUtils.getChildBooleanDefaultFalse(node, "IsRead");
        postedTime = WsXmlUtils.getChildDateOrNull(node, "PostedTime");
        references = WsXmlUtils.getChildText(node, "References");
        sender = (MailboxElement) WsXmlUtils.getChildObject(node, "Sender", 17);
    }
 }
