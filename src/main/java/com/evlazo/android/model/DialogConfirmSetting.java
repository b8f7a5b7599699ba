/*
 * Confirm dialog variant whose dialogId is always 0.
 */
package com.evlazo.android.model;

public class DialogConfirmSetting extends DialogAlertSetting {
	public DialogConfirmSetting(String title, String description) {
		super(title, description);
	}
}
