/*
 * Holds a list of alternate ids and gives each supported subclass its own element name. wsMake
 * writes each entry under the name that matches its subclass. wsRead rebuilds the list from the
 * children of source and picks the reader from each child's name.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class AlternateIdList implements WsElement {
    private List<AlternateId> alternateIds;

    public AlternateIdList(List<AlternateId> alternateIds) {
        this.alternateIds = alternateIds;
    }

    public void wsMake(IXMLElement result) {
        if (this.alternateIds != null) {
            for (AlternateId alternateId : this.alternateIds) {
                if (alternateId != null) {
                    // Null entries and ids of any other subclass are skipped without error.
                    // MailboxItemId is written under the plain AlternateId name.
                    if (alternateId instanceof MailboxItemId) {
                        WsXmlUtils.writeTypeObject(result, "AlternateId", alternateId);
                    } else if (alternateId instanceof AlternatePublicFolderItemId) {
                        WsXmlUtils.writeTypeObject(result, "AlternatePublicFolderItemId", alternateId);
                    } else if (alternateId instanceof AlternatePublicFolderId) {
                        WsXmlUtils.writeTypeObject(result, "AlternatePublicFolderId", alternateId);
                    }
                }
            }
        }
    }

    public void wsRead(IXMLElement source) throws ParseException {
        if (source == null) {
            return;
        }

        Enumeration xmlChild = source.enumerateChildren();

        if (xmlChild != null) {
            // The list is replaced before any child is checked. So a read drops earlier entries
            // even when no child matches, as long as an enumeration is returned.
            this.alternateIds = new ArrayList<>();

            while (xmlChild.hasMoreElements()) {
                IXMLElement child = (IXMLElement) xmlChild.nextElement();

                if (child == null) {
                    continue;
                }

                String node = child.getName();

                if (node == null) {
                    continue;
                }

                // Names are trimmed and then compared ignoring case. Each name passes its own
                // number to readObject.
                node = node.trim();
                AlternateId alternateId = null;

                if ("AlternateId".equalsIgnoreCase(node)) {
                    alternateId = (AlternateId) WsXmlUtils.readObject(child, 100);
                } else if ("AlternatePublicFolderItemId".equalsIgnoreCase(node)) {
                    alternateId = (AlternateId) WsXmlUtils.readObject(child, 102);
                } else if ("AlternatePublicFolderId".equalsIgnoreCase(node)) {
                    alternateId = (AlternateId) WsXmlUtils.readObject(child, 101);
                }

                // Children with other names, and reads that produce null, add nothing to the list.
                if (alternateId != null) {
                    this.alternateIds.add(alternateId);
                }
            }
        }
    }
}
