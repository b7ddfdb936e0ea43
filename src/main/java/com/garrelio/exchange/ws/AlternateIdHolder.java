/*
 * Reads a response element and keeps the first alternate id found among its direct children. It
 * builds that id through WsXmlUtils.readObject, with a numeric type picked from the child's name
 * or, for a plain AlternateId child, from its xsi:type attribute. The base class reads the element
 * first, and writing back produces nothing.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Enumeration;

class AlternateIdHolder extends ResponseMessage {
    /**
     * Stays null when no child matches or when every matching read returns null.
     */
    private AlternateId alternateId;

    AlternateIdHolder(IXMLElement element) throws ParseException {
        wsRead(element);
    }

    public AlternateId getAlternateId() {
        return alternateId;
    }

    @Override
    public void wsMake(IXMLElement parentElement) {
    }

    @Override
    public void wsRead(IXMLElement element) throws ParseException {
        super.wsRead(element);
        // The base read runs before this check, so a null element still reaches it.
        if (element == null)
            return;

        Enumeration<?> children = element.enumerateChildren();
        if (children == null)
            return;

        while (children.hasMoreElements()) {
            IXMLElement child = (IXMLElement) children.nextElement();
            if (child == null)
                continue;
            String childName = child.getName();
            if (childName == null)
                continue;
            // Names are trimmed and compared ignoring case, so " alternateid " matches.
            childName = childName.trim();
            AlternateId id = null;

            // 100: alternate id, 101: alternate public folder id, 102: alternate public folder item id
            if ("AlternateId".equalsIgnoreCase(childName)) {
                String type = child.getAttribute("type", "http://www.w3.org/2001/XMLSchema-instance", null);
                if ((type != null) && (type.equalsIgnoreCase("AlternatePublicFolderItemId"))) {
                    id = WsXmlUtils.readObject(child, 102);
                } else if ((type != null) && (type.equalsIgnoreCase("AlternatePublicFolderId"))) {
                    id = WsXmlUtils.readObject(child, 101);
                } else {
                    // A missing or unrecognised xsi:type falls back to 100.
                    id = WsXmlUtils.readObject(child, 100);
                }
            } else if ("AlternatePublicFolderItemId".equalsIgnoreCase(childName)) {
                id = WsXmlUtils.readObject(child, 102);
            } else if ("AlternatePublicFolderId".equalsIgnoreCase(childName)) {
                id = WsXmlUtils.readObject(child, 101);
            }

            // The first child that gives a non-null id wins and ends the scan, so later siblings
            // are ignored.
            if (id != null) {
                alternateId = id;
                break;
            }
        }

    }
}
