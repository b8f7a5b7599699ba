package com.evlazo.android.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.evlazo.android.fokusonlibrary.api.UserController;

/**
 * Asks for the active user's password; OK reports whether the entry matches, Cancel reports false.
 */
public class PasswordDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_TEXT = "KEY_TEXT";

    private OnPasswordDialogFragmentListener mOnPasswordDialogFragmentListener;
    private UserController mUserController;
    private EditText mPasswordView;

    public interface OnPasswordDialogFragmentListener {
        void onPasswordValidation(boolean validated);
    }

    public static PasswordDialogFragment newInstance(String title, String text) {
        PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_TEXT, text);
        passwordDialogFragment.setArguments(args);
        return passwordDialogFragment;
    }

    public void registerListener(Context context, OnPasswordDialogFragmentListener listener) {
        mUserController = UserController.getInstance(context);
        mOnPasswordDialogFragmentListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPasswordView = new EditText(getActivity());
        mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(KEY_TITLE))
                .setMessage(getArguments().getString(KEY_TEXT))
                .setView(mPasswordView)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mOnPasswordDialogFragmentListener != null)
            mOnPasswordDialogFragmentListener.onPasswordValidation(which == DialogInterface.BUTTON_POSITIVE
                    && mPasswordView.getText().toString().equals(mUserController.getActiveUser().getPassword()));
    }
}
