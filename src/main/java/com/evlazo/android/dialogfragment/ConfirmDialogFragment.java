package com.evlazo.android.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evlazo.android.model.DialogConfirmSetting;

/**
 * Asks a question with OK and Cancel; the answer goes to the host activity when it implements
 * OnConfirmDialogFragmentListener.
 */
public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String KEY_SETTING = "KEY_SETTING";

    public interface OnConfirmDialogFragmentListener {
        void onConfirmDialogFragmentResult(boolean confirmed);
    }

    public static ConfirmDialogFragment newInstance(DialogConfirmSetting dialogConfirmSetting) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SETTING, dialogConfirmSetting);
        confirmDialogFragment.setArguments(args);
        return confirmDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogConfirmSetting setting = (DialogConfirmSetting) getArguments().getSerializable(KEY_SETTING);
        return new AlertDialog.Builder(getActivity())
                .setTitle(setting.getTitle())
                .setMessage(setting.getDescription())
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof OnConfirmDialogFragmentListener)
            ((OnConfirmDialogFragmentListener) getActivity()).onConfirmDialogFragmentResult(which == DialogInterface.BUTTON_POSITIVE);
    }
}
