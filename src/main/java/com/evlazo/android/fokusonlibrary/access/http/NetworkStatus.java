/*
 * Result of an HTTP request: OK for 200, UNAUTHORIZED for 401 or 403, ERROR otherwise.
 */
package com.evlazo.android.fokusonlibrary.access.http;

public enum NetworkStatus {
	OK,
	UNAUTHORIZED,
	ERROR
}
