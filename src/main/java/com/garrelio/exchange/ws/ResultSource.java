/*
 * Gives access to one RestrictionElement through getResult.
 */
package com.garrelio.exchange.ws;

interface ResultSource {
    public RestrictionElement getResult();
}
