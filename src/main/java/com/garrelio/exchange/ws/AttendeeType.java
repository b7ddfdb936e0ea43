/*
 * Fixed set of attendee roles; toString returns each constant's label, which in every case equals
 * the constant's name.
 */
package com.garrelio.exchange.ws;

enum AttendeeType
{
    Organizer("Organizer"),
    Required("Required"),
    Optional("Optional"),
    Room("Room"),
    Resource("Resource");

    private String label;

    AttendeeType(String label)
    {
        this.label = label;
    }
    
    @Override
    public String toString()
    {
        return label;
    }
}
