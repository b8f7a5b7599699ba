/*
 * Products a user may hold; checked by isProductAvailable.
 */
package com.evlazo.android.fokusonlibrary.model;

public enum ProductType {
	NETWORK_RECORDING
}
