package com.garrelio.exchange.ws;

class IsBefore extends ComparisonFilter {

    public IsBefore(FilterTarget path, StringValue fieldUriOrConstant) {

        super(path, fieldUriOrConstant);
    }

    @Override
    protected String getElementName() {

        // An earlier value counts as less than, so this maps to IsLessThan.
        return "IsLessThan";
    }
}
