package com.garrelio.exchange.ws;

/**
 * The base of the field URIs a FieldPath holds: FieldUri, IndexedFieldUri and PropertyDefinition
 * (the extended field URI); also of FieldUriRef.
 * Adds nothing to WsElement, so subclasses implement wsMake and wsRead themselves.
 */
abstract class AbstractElement implements WsElement
{
}
