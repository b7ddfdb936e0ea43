/*
 * Abstract base for attendee conflict data, read and written as WsElement XML.
 */
package com.garrelio.exchange.ws;

abstract class AttendeeConflictData implements WsElement
{
}
