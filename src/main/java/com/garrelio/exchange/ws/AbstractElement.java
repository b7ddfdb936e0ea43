package com.garrelio.exchange.ws;

/**
 * Adds nothing to WsElement, so subclasses implement wsMake and wsRead themselves.
 */
abstract class AbstractElement implements WsElement
{
}
