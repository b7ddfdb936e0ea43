/*
 * Adds nothing to ResponseBatch; it only gives GetItem responses their own type.
 */
package com.garrelio.exchange.ws;

class GetItemResponse extends ResponseBatch {
}
