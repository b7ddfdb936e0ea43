/*
 * Maps an integer id to one concrete WsElement class and builds it from the given element, so each
 * constructor does its own reading and any ParseException passes straight up.
 * WsXmlUtils.getMessageChildObject and readMessageObject call it, and both pass a null result on
 * to their callers instead of failing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Creates objects of the messages namespace from their numeric type id.
 */
class WsObjectFactory {
    /**
     * Ids run from 1 to 36 with no gaps, and zero, negatives and anything above 36 reach default.
     * A new class needs a new case with an unused id, and its callers must pass that same number.
     */
    static WsElement createWsObject(int type, IXMLElement element) throws ParseException {
        switch (type) {
        case 1:
            return new ResponseMessage(element);
        case 2:
            return new ItemsResponse(element);
        case 3:
            return new FolderArray(element);
        case 4:
            return new FoldersResponse(element);
        case 5:
            return new ResponseMessages(element);
        case 6:
            return new FolderShape(element);
        case 7:
            return new FolderIdArray(element);
        case 8:
            return new ItemArray(element);
        case 9:
            return new FolderListing(element);
        case 10:
            return new FindFolderResponseMessage(element);
        case 11:
            return new ItemListing(element);
        case 12:
            return new FindItemResponseMessage(element);
        case 13:
            return new ConflictResults(element);
        case 14:
            return new ConflictResultsResponse(element);
        case 15:
            return new AttachmentCollection(element);
        case 16:
            return new AttachmentsResponseMessage(element);
        case 17:
            return new RootItemId(element);
        case 18:
            return new RootItemResponseMessage(element);
        case 19:
            return new ResolveNamesResponseMessage(element);
        case 20:
            return new TargetFolderId(element);
        case 21:
            return new ItemResponseShape(element);
        case 22:
            return new ItemIdList(element);
        case 23:
            return new ItemResponseList(element);
        case 24:
            return new AttachmentShape(element);
        case 25:
            return new AttachmentIdCollection(element);
        case 26:
            return new ItemId(element);
        case 27:
            return new MailboxRef(element);
        case 28:
            return new OofSettings(element);
        case 29:
            return new SubscriptionInfo(element);
        case 30:
            return new GetEventsResponseMessage(element);
        case 31:
            return new SubscribeResponse(element);
        case 32:
            return new SendNotificationResponseMessage(element);
        case 33:
            return new FreeBusyViewData(element);
        case 34:
            return new SuggestionsResponse(element);
        case 35:
            return new ExpandDLResponseMessage(element);
        // AlternateIdHolder reads its children through WsXmlUtils.readObject, which uses
        // TypeObjectFactory, so this id links the two factories.
        case 36:
            return new AlternateIdHolder(element);
        // An unknown id gives null rather than an exception, so a wrong number shows up only as a
        // missing object.
        default:
            return null;
        }
    }

}
