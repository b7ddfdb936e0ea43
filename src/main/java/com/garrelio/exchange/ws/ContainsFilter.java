/*
 * Writes a restriction element named Contains that pairs a field path with a string constant,
 * adding ContainmentMode and ContainmentComparison attributes when they are set.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

class ContainsFilter extends RestrictionElement {

    private FieldPath property;

    private StringValue constant;

    private ContainmentMode containmentMode;

    private StringMatchMode containmentComparison;


    public ContainsFilter(FieldPath property, String constant, ContainmentMode containmentMode,
                           StringMatchMode containmentComparison) {

        this.property = property;
        // The raw string is wrapped once here, so writeContent can emit it as the Constant child.
        this.constant = new StringValue(constant);
        this.containmentMode = containmentMode;
        this.containmentComparison = containmentComparison;
    }

    @Override
    protected void writeContent(IXMLElement output) {

        property.wsMake(output);
        WsXmlUtils.writeTypeObject(output, "Constant", constant);
        // A null mode or comparison writes no attribute rather than an empty one.
        if(containmentMode!=null) {
            output.setAttribute("ContainmentMode", containmentMode.toString());
        }
        if(containmentComparison!=null) {
            output.setAttribute("ContainmentComparison", containmentComparison.toString());
        }
    }

    @Override
    protected String getElementName() {

        return "Contains";
    }
}
