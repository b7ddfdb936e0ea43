package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * A plain Folder element: the folder data plus an unread count, which is -1 when the element is
 * missing.
 */
class PlainFolderData extends FolderData
{
    private int unreadCount;

    /**
     * Leaves unreadCount at 0, not -1, until wsRead runs.
     */
    PlainFolderData()
    {
    }
    
    PlainFolderData(IXMLElement xml) throws ParseException
    {
        wsRead(xml);
    }
    
    public int getUnreadCount()
    {
        return unreadCount;
    }
    
    @Override
    public void wsMake(IXMLElement xml)
    {
        // Writes only the base counts; the unread count is read but never written.
        super.wsMake(xml);
    }
    
    @Override
    public void wsRead(IXMLElement xml) throws ParseException
    {
        super.wsRead(xml);
        
        // -1 marks a missing UnreadCount, which keeps it apart from a real count of zero.
        this.unreadCount = WsXmlUtils.getChildInt(xml, "UnreadCount", -1);
    }
}
