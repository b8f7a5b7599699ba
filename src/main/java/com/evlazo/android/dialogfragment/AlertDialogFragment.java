/*
 * A dialog fragment that shows the title and description of a DialogAlertSetting stored in its
 * arguments, with an OK button and an optional checkbox. The setting lives in the arguments rather
 * than in fields, so it is still there when the fragment is recreated. OK is reported to the
 * hosting activity, with the dialog id and the checkbox state, only when that activity implements
 * OnAlertDialogFragmentListener.
 */
package com.evlazo.android.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.evlazo.android.model.DialogAlertSetting;

public class AlertDialogFragment extends DialogFragment {
	private static final String KEY_SETTING = "KEY_SETTING";

	public interface OnAlertDialogFragmentListener {
		void onAlertDialogFragmentOk(int dialogId, boolean checked);
	}

	public static AlertDialogFragment newInstance(DialogAlertSetting dialogAlertSetting) {
		AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
		alertDialogFragment.setArguments(arguments(dialogAlertSetting));
		return alertDialogFragment;
	}

	/**
	 * Subclasses use this too, so their setting is stored under the same key that getSetting
	 * reads.
	 */
	protected static Bundle arguments(DialogAlertSetting dialogAlertSetting) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_SETTING, dialogAlertSetting);
		return args;
	}

	protected DialogAlertSetting getSetting() {
		return (DialogAlertSetting) getArguments().getSerializable(KEY_SETTING);
	}

	protected AlertDialog.Builder builder() {
		return new AlertDialog.Builder(getActivity()).setTitle(getSetting().getTitle()).setMessage(getSetting().getDescription());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The checkbox is created even without checkbox text, so the click handler can always call
		// isChecked, which then reports false.
		final CheckBox checkBox = new CheckBox(getActivity());
		AlertDialog.Builder builder = builder();
		if (getSetting().getCheckboxText() != null) {
			checkBox.setText(getSetting().getCheckboxText());
			builder.setView(checkBox);
		}
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The host is checked at click time because the activity can change when the
				// fragment is recreated. A host that does not implement the listener gets no
				// callback.
				if (getActivity() instanceof OnAlertDialogFragmentListener)
					((OnAlertDialogFragmentListener) getActivity()).onAlertDialogFragmentOk(getSetting().getDialogId(), checkBox.isChecked());
			}
		});
		return builder.create();
	}
}
