/*
 * One operand of a comparison, either a field path or a constant, written into the given element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

class OperandValue implements WsElement
{
    private FieldPath field;

    private StringValue constant;

    public OperandValue(FieldPath filtered)
    {
        field = filtered;
    }

    public OperandValue(StringValue constant)
    {
        this.constant = constant;
    }

    public void wsMake(IXMLElement element)
    {
        // A set field writes itself straight into the element, while the constant goes into a
        // Constant child through writeTypeObject.
        if (field != null)
        {
            field.wsMake(element);
        }
        WsXmlUtils.writeTypeObject(element, "Constant", constant);
    }

    public void wsRead(IXMLElement element) throws ParseException
    {
    }
}
