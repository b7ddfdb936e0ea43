package com.garrelio.exchange.util;

/**
 * Response codes; the names are the EWS ResponseCode values, the ErrorUnauthorized* ones map HTTP 401.
 */
public enum ExchangeResponseCode {
	NoError,
	ErrorItemNotFound,
	ErrorFolderNotFound,
	ErrorInvalidProperty,
	ErrorNameResolutionMultipleResults,
	ErrorNameResolutionNoMailbox,
	ErrorNameResolutionNoResults,
	/**
	 * The four ErrorUnauthorized codes stand for an HTTP 401 rather than a code in the EWS
	 * response.
	 */
	ErrorUnauthorized,
	ErrorUnauthorizedAccess,
	ErrorUnauthorizedBadServerConfiguration,
	ErrorUnauthorizedInvalidCredentials
}
