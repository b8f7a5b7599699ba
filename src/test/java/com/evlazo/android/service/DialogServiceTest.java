package com.evlazo.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import com.evlazo.android.dialogfragment.AlertDialogFragment;
import com.evlazo.android.dialogfragment.ConfirmDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogServiceTest {

    public static class HostActivity extends Activity implements AlertDialogFragment.OnAlertDialogFragmentListener,
            ConfirmDialogFragment.OnConfirmDialogFragmentListener {
        final List<String> mAnswers = new ArrayList<>();

        @Override
        public void onAlertDialogFragmentOk(int dialogId, boolean checked) {
            mAnswers.add(dialogId + ":" + checked);
        }

        @Override
        public void onConfirmDialogFragmentResult(boolean confirmed) {
            mAnswers.add("confirmed:" + confirmed);
        }
    }

    private final HostActivity mActivity = Robolectric.setupActivity(HostActivity.class);

    private AlertDialog show(DialogFragment dialogFragment) {
        dialogFragment.show(mActivity.getFragmentManager(), "dialog");
        mActivity.getFragmentManager().executePendingTransactions();
        return (AlertDialog) dialogFragment.getDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlertWithCheckboxShowsItsTextsAndReportsIdAndCheckboxState() {
        AlertDialog dialog = show(DialogService.getAlertDialogWithCheckbox("Title", "Description", "Do not ask again", 5));
        ShadowAlertDialog shadowDialog = shadowOf(dialog);
        assertEquals("Title", shadowDialog.getTitle().toString());
        assertEquals("Description", shadowDialog.getMessage().toString());
        CheckBox checkBox = (CheckBox) shadowDialog.getView();
        assertEquals("Do not ask again", checkBox.getText().toString());

        checkBox.setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[5:true]", mActivity.mAnswers.toString());
    }

    @Test
    public void theConfirmDialogReportsYesAndNo() {
        click(show(DialogService.getConfirmDialog("Leave", "Sure?")), DialogInterface.BUTTON_POSITIVE);
        click(show(DialogService.getConfirmDialog("Leave", "Sure?")), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[confirmed:true, confirmed:false]", mActivity.mAnswers.toString());
    }
}
