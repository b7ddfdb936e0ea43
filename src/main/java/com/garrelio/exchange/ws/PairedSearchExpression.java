/*
 * Base for restrictions with two operands; writeContent writes the first then the second into the
 * same element, and a null operand throws NullPointerException.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

abstract class PairedSearchExpression extends RestrictionElement
{
    private RestrictionElement element1;
    private RestrictionElement element2;

    public PairedSearchExpression(RestrictionElement element1, RestrictionElement element2)
    {
        this.element1 = element1;
        this.element2 = element2;
    }

    @Override
    protected void writeContent(IXMLElement xml)
    {
        element1.wsMake(xml);
        element2.wsMake(xml);
    }
}
