/*
 * Holds a message body as text content plus a BodyType. Both are read from and written to one XML
 * element, with the type in a BodyType attribute.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.BodyType;
import com.garrelio.xml.IXMLElement;

class MessageBody implements WsElement
{
    private String content;

    private BodyType bodyType;


    MessageBody(IXMLElement element)
    {
        wsRead(element);
    }

    public MessageBody(BodyType bodyType, String content)
    {
        this.bodyType = bodyType;
        this.content = content;
    }

    public String getContent()
    {
        return content;
    }

    public BodyType getBodyType()
    {
        return bodyType;
    }

    public void wsMake(IXMLElement element)
    {
        // Null content is written as an empty string and a null type as Text, and both defaults
        // are stored back in the fields.
        if (content == null)
        {
            content = "";
        }
        element.setStringContent(content);
        if (bodyType == null)
        {
            bodyType = BodyType.Text;
        }
        element.setAttribute("BodyType", bodyType.toString());
    }

    public void wsRead(IXMLElement element)
    {
        // A null element leaves both fields null.
        if (element == null)
        {
            return;

        }
        content = element.convertContentToString();
        // A missing attribute is read as Text.
        bodyType = WsXmlUtils.parseEnum(BodyType.class, element.getAttribute("BodyType", BodyType.Text.toString()));
    }
}
