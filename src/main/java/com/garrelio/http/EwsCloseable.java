package com.garrelio.http;

/**
 * A client holding server connections that can be closed.
 */
public interface EwsCloseable {

	/**
	 * Closes the connections of this client; a later request opens new ones.
	 * @param fullClose Whether connections in use are closed too, not only idle ones
	 */
	void close(boolean fullClose);
}
