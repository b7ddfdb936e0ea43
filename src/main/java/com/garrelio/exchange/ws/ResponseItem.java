/*
 * Response element that can hand back its contents as a reference item.
 */
package com.garrelio.exchange.ws;

interface ResponseItem extends WsElement, XmlItem {
	ReferenceItem asItem();
}
