/*
 * Static factories that wrap a title and description, plus an optional dialog id or checkbox text,
 * in a setting object. Each one passes that object to the matching fragment's newInstance, so
 * callers never build the settings themselves.
 */
package com.evlazo.android.service;

import com.evlazo.android.dialogfragment.AlertDialogFragment;
import com.evlazo.android.dialogfragment.ConfirmDialogFragment;
import com.evlazo.android.model.DialogAlertSetting;
import com.evlazo.android.model.DialogConfirmSetting;

public class DialogService {

    public static AlertDialogFragment getAlertDialog(String title, String description) {
        return AlertDialogFragment.newInstance(new DialogAlertSetting(title, description));
    }

    public static ConfirmDialogFragment getConfirmDialog(String title, String description) {

        return ConfirmDialogFragment.newInstance(new DialogConfirmSetting(title, description));

    }

    /**
     * Stores dialogId in the alert setting, so separate alert dialogs can carry separate ids.
     */
    public static AlertDialogFragment getAlertDialog(String title, String description, int dialogId) {
        return AlertDialogFragment.newInstance(new DialogAlertSetting(title, description, dialogId));
    }

    public static AlertDialogFragment getAlertDialogWithCheckbox(String title, String description, String checkboxText, int dialogId) {
        // The checkbox text is chained onto the new setting, so setCheckboxText must return a
        // setting that newInstance accepts.
        return AlertDialogFragment.newInstance(new DialogAlertSetting(title, description, dialogId).setCheckboxText(checkboxText));
    }

}
