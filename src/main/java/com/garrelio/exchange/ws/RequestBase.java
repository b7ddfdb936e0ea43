/*
 * Base type for requests that adds nothing to WsElement.
 */
package com.garrelio.exchange.ws;

abstract class RequestBase implements WsElement
{
}
