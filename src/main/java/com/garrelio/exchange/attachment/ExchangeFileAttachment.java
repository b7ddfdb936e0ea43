package com.garrelio.exchange.attachment;

import com.garrelio.exchange.ExchangeServiceException;

import java.io.InputStream;

/**
 * A file attachment.
 */
public interface ExchangeFileAttachment extends ExchangeAttachment {

	/** Gets the content. */
	byte[] getContent() throws ExchangeServiceException;

	/** Gets the content as a stream. */
	InputStream getContentAsStream() throws ExchangeServiceException;
}
