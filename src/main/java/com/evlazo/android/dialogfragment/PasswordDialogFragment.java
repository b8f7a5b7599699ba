/*
 * Confirm dialog with a password field. OK reports whether the typed text equals the active user's
 * password, to a listener set through registerListener rather than to the activity.
 * registerListener must run before a button is pressed, since it also supplies the UserController
 * used for the check.
 */
package com.evlazo.android.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.model.DialogConfirmSetting;

public class PasswordDialogFragment extends ConfirmDialogFragment {
	private OnPasswordDialogFragmentListener mOnPasswordDialogFragmentListener;
	private UserController mUserController;
	private EditText mPasswordView;

	public interface OnPasswordDialogFragmentListener {
		void onPasswordValidation(boolean validated);
	}

	public static PasswordDialogFragment newInstance(String title, String text) {
		PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
		passwordDialogFragment.setArguments(arguments(new DialogConfirmSetting(title, text)));
		return passwordDialogFragment;
	}

	/**
	 * Both values are plain fields, not arguments, so a recreated fragment has them null and its
	 * clicks report nothing.
	 */
	public void registerListener(Context context, OnPasswordDialogFragmentListener listener) {
		mUserController = UserController.getInstance(context);
		mOnPasswordDialogFragmentListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The parent supplies the title, the message and both buttons wired to onClick; the
		// password field is set as the dialog's view afterwards.
		AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
		mPasswordView = new EditText(getActivity());
		mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.setView(mPasswordView);
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel always reports false without looking at the field. OK compares the text exactly,
		// case included.
		if (mOnPasswordDialogFragmentListener != null)
			mOnPasswordDialogFragmentListener.onPasswordValidation(which == DialogInterface.BUTTON_POSITIVE
					&& mPasswordView.getText().toString().equals(mUserController.getActiveUser().getPassword()));
	}
}
