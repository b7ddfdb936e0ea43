/*
 * A mail item that also reports which kind of response it is. Every constructor argument goes to
 * the superclass. responseType starts null, and getResponseType returns null until the
 * package-private setResponseType is called.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.mail.ExchangeResponseMail;
import com.garrelio.exchange.mail.ResponseMailType;

/**
 * A mail item that carries a response type.
 */
class ResponseMailItem extends ExchangeMailImpl implements ExchangeResponseMail {
	private ResponseMailType responseType;

    ResponseMailItem(ImplExchange service, MessageItem responseItem, boolean loaded,
                     boolean fullyLoaded, ExchangeFolderImpl parentFolderData) {
		super(service, responseItem, loaded, fullyLoaded, parentFolderData);
	}

    @Override
    public ResponseMailType getResponseType() throws ExchangeServiceException {
        return responseType;
    }

    void setResponseType(ResponseMailType responseType) {
        this.responseType = responseType;
    }
}
