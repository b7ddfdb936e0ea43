package com.garrelio.exchange.ws;

/**
 * Abstract type for defining folder references.
 */
abstract class FolderReference implements
        WsElement
{

}
