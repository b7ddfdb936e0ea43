package com.garrelio.exchange.ws;

/**
 * Attendee group; toString returns the label exactly as it is written.
 */
enum ResponseGroup
{
    Organizer("Organizer"),
    Required("Required"),
    Optional("Optional"),
    Room("Room"),
    Resource("Resource");

    private String label;

    ResponseGroup(String label)
    {
        this.label = label;
    }
    
    @Override
    public String toString()
    {
        return label;
    }
}
