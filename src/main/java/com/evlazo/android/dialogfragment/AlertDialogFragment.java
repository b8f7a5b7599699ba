package com.evlazo.android.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.evlazo.android.model.DialogAlertSetting;

/**
 * Shows a message with OK, and a CheckBox when the setting has checkbox text. OK goes to the host
 * activity when it implements OnAlertDialogFragmentListener.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String KEY_SETTING = "KEY_SETTING";

    public interface OnAlertDialogFragmentListener {
        void onAlertDialogFragmentOk(int dialogId, boolean checked);
    }

    public static AlertDialogFragment newInstance(DialogAlertSetting dialogAlertSetting) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SETTING, dialogAlertSetting);
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DialogAlertSetting setting = (DialogAlertSetting) getArguments().getSerializable(KEY_SETTING);
        final CheckBox checkBox = new CheckBox(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(setting.getTitle())
                .setMessage(setting.getDescription());
        if (setting.getCheckboxText() != null) {
            checkBox.setText(setting.getCheckboxText());
            builder.setView(checkBox);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() instanceof OnAlertDialogFragmentListener)
                    ((OnAlertDialogFragmentListener) getActivity()).onAlertDialogFragmentOk(setting.getDialogId(), checkBox.isChecked());
            }
        });
        return builder.create();
    }
}
