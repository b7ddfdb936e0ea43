/*
 * Comparison filter named IsLessThanOrEqualTo, which DateFieldRestriction.isBeforeOrEqualTo builds
 * for an on-or-before date test.
 */
package com.garrelio.exchange.ws;

class IsLessThanOrEqualTo extends ComparisonFilter
{
    public IsLessThanOrEqualTo(FieldPath target, StringValue value)
    {
        super(target, value);
    }

    @Override
    protected String getElementName()
    {
        return "IsLessThanOrEqualTo";
    }
}
