package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

/**
 * Enumeration containing all possible states for an internal request.
 * 
 *
 */
public enum ResponseStatus {
	/**
	 * The request finished successfully.
	 */
	OK,
	/**
	 * The request is still running.
	 */
	RUNNING,
	/**
	 * The request could not be sent.
	 */
	CLIENT_ERROR,
	/**
	 * The request was sent but the response was erroneous.
	 */
	SERVER_ERROR;
}
