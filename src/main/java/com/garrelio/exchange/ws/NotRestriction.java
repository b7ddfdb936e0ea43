/*
 * A Not restriction: its element name is Not, and its content is whatever the wrapped restriction
 * writes.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class NotRestriction extends RestrictionElement
{
    private RestrictionElement inner;

    public NotRestriction(RestrictionElement inner)
    {
        this.inner = inner;
    }

    @Override
    protected void writeContent(IXMLElement content)
    {
        inner.wsMake(content);
    }

    @Override
    protected String getElementName()
    {
        return "Not";
    }
}
