/*
 * Builds, or reads back, the element for a delete-items request. The delete mode and the optional
 * meeting-cancellation and task-occurrence settings go into attributes, and the item ids into an
 * ItemIds child.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class DeleteItemRequest extends RequestBase {

    private DeleteMode deleteType;
    private ItemIdList itemIds;
    private SendInvitationsMode sendMeetingCancellations;
    private AffectedTaskOccurrences affectedTaskOccurrences;

    public DeleteItemRequest(DeleteMode deleteType, ItemIdBase item) {

        this.deleteType = deleteType;
        // Only one item id is sent, wrapped in a list.
        this.itemIds = new ItemIdList(item);
    }

    public void setSendMeetingCancellations(SendInvitationsMode sendMeetingCancellations) {

        this.sendMeetingCancellations = sendMeetingCancellations;
    }

    public void setAffectedTaskOccurrences(AffectedTaskOccurrences affectedTaskOccurrences) {

        this.affectedTaskOccurrences = affectedTaskOccurrences;
    }

    @Override
    public void wsMake(IXMLElement element) {

        // deleteType has no null check here, so it must be set before writing; the two optional
        // settings are left out when null.
        element.setAttribute("DeleteType", deleteType.toString());
        WsXmlUtils.writeMessageObject(element, "ItemIds", ItemIdList.nonEmpty(itemIds));

        if(sendMeetingCancellations!=null) {
            element.setAttribute("SendMeetingCancellations", sendMeetingCancellations.toString());
        }

        if(affectedTaskOccurrences!=null) {
            element.setAttribute("AffectedTaskOccurrences", affectedTaskOccurrences.toString());
        }
    }

    @Override
    public void wsRead(IXMLElement element) throws ParseException {

        // Each missing attribute reaches fromValue as null; all four fields are replaced, so the
        // object can be refilled from a parsed element.
        deleteType = DeleteMode.fromValue(element.getAttribute("DeleteType",null));
        itemIds = (ItemIdList)WsXmlUtils.getMessageChildObject(element, "ItemIds", 22);
        sendMeetingCancellations = SendInvitationsMode.fromValue(element.getAttribute("SendMeetingCancellations", null));
        affectedTaskOccurrences = AffectedTaskOccurrences.fromValue(element.getAttribute("AffectedTaskOccurrences", null));
    }
}
