/*
 * Two-way XML mapping: wsRead fills an object from an element, and wsMake writes it.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

interface WsElement
{
	void wsRead(IXMLElement element) throws ParseException;
	void wsMake(IXMLElement element);
}
