/*
 * Serializable description of an alert dialog. Title and description are fixed at construction,
 * and dialogId defaults to 0. Checkbox text can be added by chaining setCheckboxText, which
 * returns this.
 */
package com.evlazo.android.model;

import java.io.Serializable;

public class DialogAlertSetting implements Serializable {
	private final String mTitle;
	private final String mDescription;
	private final int mDialogId;
	/**
	 * Stays null until setCheckboxText is called.
	 */
	private String mCheckboxText;

	public DialogAlertSetting(String title, String description) {
		this(title, description, 0);
	}

	public DialogAlertSetting(String title, String description, int dialogId) {
		mTitle = title;
		mDescription = description;
		mDialogId = dialogId;
	}

	public String getTitle() { return mTitle; }
	public String getDescription() { return mDescription; }
	public int getDialogId() { return mDialogId; }
	public String getCheckboxText() { return mCheckboxText; }

	public DialogAlertSetting setCheckboxText(String checkboxText) {
		mCheckboxText = checkboxText;
		return this;
	}
}
