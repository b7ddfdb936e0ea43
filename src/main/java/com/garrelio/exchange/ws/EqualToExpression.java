package com.garrelio.exchange.ws;

class EqualToExpression extends ComparisonFilter {

    /**
     * Builds an IsEqualTo element, comparing against another field or a constant.
     */
    public EqualToExpression(FilterTarget path, FilterTarget fieldUriOrConstant) {

        super(path, fieldUriOrConstant);
    }

    public EqualToExpression(FilterTarget path, StringValue fieldUriOrConstant) {

        super(path, fieldUriOrConstant);
    }

    @Override
    protected String getElementName() {

        return "IsEqualTo";
    }
}
