package com.garrelio.exchange.ws;

/**
 * The base of the field paths: FieldUri, ItemFieldRef (indexed), PropertyDefinition (extended)
 * and FieldUriRef.
 * Adds nothing to WsElement, so subclasses implement wsMake and wsRead themselves.
 */
abstract class AbstractElement implements WsElement
{
}
