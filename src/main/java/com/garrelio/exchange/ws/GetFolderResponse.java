package com.garrelio.exchange.ws;

/**
 * The answer to a GetFolder request.
 */
class GetFolderResponse extends ResponseBatch {
}
