/*
 * toString gives start, " - ", end, two spaces, title.
 */
package com.evlazo.android.fokusonlibrary.model;

public class Program {
	private String title;
	private String start;
	private String end;

	@Override
	public String toString() {
		return start + " - " + end + "  " + title;
	}
}
