/*
 * Comparison filter written as an IsEqualTo element; the second operand is either another field
 * path or a string constant.
 */
package com.garrelio.exchange.ws;

class EqualToExpression extends ComparisonFilter {

    public EqualToExpression(FieldPath path, FieldPath fieldUriOrConstant) {

        super(path, fieldUriOrConstant);
    }

    public EqualToExpression(FieldPath path, StringValue fieldUriOrConstant) {

        super(path, fieldUriOrConstant);
    }

    @Override
    protected String getElementName() {

        return "IsEqualTo";
    }
}
