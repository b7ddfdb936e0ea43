package com.garrelio.exchange.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Transport that posts requests to the Exchange Web Services endpoint.
 */
public interface ExchangeServiceClient {

	/**
	 * Sends a request and returns the response, whatever its HTTP status.
	 * @param request Request to send
	 * @return Server response
	 * @throws IOException if the request cannot be sent or read
	 */
	ExchangeResponse sendRequest(ExchangeRequest request) throws IOException;

	/**
	 * Body and content type of a request.
	 */
	public static class ExchangeRequest {

		private final byte[] mBody;
		private final String mContentType;

		/**
		 * @param xml XML text, sent as UTF-8
		 */
		public ExchangeRequest(String xml) {
			// The body bytes and the declared charset are both UTF-8, so they agree. A null xml
			// throws NullPointerException.
			this(xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
		}

		/**
		 * @param body Body bytes
		 * @param contentType Content type of the body
		 */
		public ExchangeRequest(byte[] body, String contentType) {
			// Neither argument is checked or copied, so a caller that changes body afterwards
			// changes this request.
			mBody = body;
			mContentType = contentType;
		}

		/**
		 * @return Body bytes
		 */
		public byte[] getBody() {
			// Returns the array itself, not a copy.
			return mBody;
		}

		/**
		 * @return Content type of the body
		 */
		public String getContentType() {
			return mContentType;
		}

		/**
		 * @return The body as text
		 */
		@Override
		public String toString() {
			// Decodes as UTF-8 whatever getContentType declares.
			return new String(mBody, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Response of the server; the body can be read more than once.
	 */
	public interface ExchangeResponse {

		/**
		 * @return HTTP status line, such as "HTTP/1.1 200 OK"
		 */
		String getStatusLine();

		/**
		 * @return Whether response headers are available
		 */
		boolean hasParameters();

		/**
		 * @return Response headers, each name with its values
		 */
		Iterable<Map.Entry<String, List<String>>> getParameters();

		/**
		 * @return The body as text
		 * @throws IOException if the body cannot be read
		 */
		String asString() throws IOException;

		/**
		 * Copies the body to a stream.
		 * @param stream Destination
		 * @throws IOException if the body cannot be read or written
		 */
		void writeTo(OutputStream stream) throws IOException;
	}
}
