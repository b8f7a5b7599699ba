/*
 * Turns the alert dialog into an OK/Cancel question and reports the answer to the hosting activity
 * through OnConfirmDialogFragmentListener. It reuses the parent's arguments and builder but leaves
 * out the checkbox.
 */
package com.evlazo.android.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evlazo.android.model.DialogConfirmSetting;

public class ConfirmDialogFragment extends AlertDialogFragment implements DialogInterface.OnClickListener {

	public interface OnConfirmDialogFragmentListener {
		void onConfirmDialogFragmentResult(boolean confirmed);
	}

	public static ConfirmDialogFragment newInstance(DialogConfirmSetting dialogConfirmSetting) {
		ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		confirmDialogFragment.setArguments(arguments(dialogConfirmSetting));
		return confirmDialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both buttons go to onClick below, which tells them apart by which.
		return builder().setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button counts as confirmed. Dismissing the dialog without a button
		// calls nothing.
		if (getActivity() instanceof OnConfirmDialogFragmentListener)
			((OnConfirmDialogFragmentListener) getActivity()).onConfirmDialogFragmentResult(which == DialogInterface.BUTTON_POSITIVE);
	}
}
