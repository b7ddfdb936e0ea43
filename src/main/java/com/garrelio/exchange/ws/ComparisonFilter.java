package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

/**
 * Base for restriction filters that compare one field path against either another field path or a
 * constant string. The second operand is wrapped in an OperandValue, and writeContent emits the
 * path followed by FieldURIOrConstant.
 */
abstract class ComparisonFilter extends RestrictionElement
{
	private FieldPath path;
	private OperandValue fieldUriOrConstant;

	public ComparisonFilter(FieldPath path, FieldPath field)
	{
		this.path = path;
		this.fieldUriOrConstant = new OperandValue(field);
	}

	public ComparisonFilter(FieldPath path, StringValue value)
	{
		this.path = path;
		this.fieldUriOrConstant = new OperandValue(value);
	}

	@Override
    protected void writeContent(IXMLElement xmlElement)
	{
		path.wsMake(xmlElement);
		WsXmlUtils.writeTypeObject(xmlElement, "FieldURIOrConstant", fieldUriOrConstant);
	}
}
