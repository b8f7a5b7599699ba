/*
 * Its only value, SURFACE_VIEW, is seeded into new setting rows.
 */
package com.evlazo.android.fokusonlibrary.model;

public enum RenderingMethod {
	SURFACE_VIEW
}
