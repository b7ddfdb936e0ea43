/*
 * Comparison filter written as an IsLessThan element, comparing a field path with a string
 * constant.
 */
package com.garrelio.exchange.ws;

class IsLessThan extends ComparisonFilter {

    public IsLessThan(FieldPath path, StringValue fieldUriOrConstant) {

        super(path, fieldUriOrConstant);
    }

    @Override
    protected String getElementName() {

        return "IsLessThan";
    }
}
