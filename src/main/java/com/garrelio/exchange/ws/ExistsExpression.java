/*
 * Restriction written as an Exists element whose only content is the given field path, which must
 * be non-null when the element is written.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class ExistsExpression extends RestrictionElement {

    private FieldPath expression;

    public ExistsExpression(FieldPath expression) {
        this.expression = expression;
    }

    @Override
    protected void writeContent(IXMLElement output) {

        expression.wsMake(output);
    }

    @Override
    protected String getElementName() {

        return "Exists";
    }
}
