package com.vellaza.baselib.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vellaza.baselib.R;
import com.vellaza.baselib.util.SessionManager;

/**
 * Shows a screen's guide, the layout of argument "LAYOUT", once: the screen named by "guide_for"
 * is marked as guided.
 */
public class GuideDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The guide is marked as shown as soon as the dialog is built, before the user dismisses
        // it. The arguments must be set, or requireArguments throws.
        new SessionManager(requireContext()).setGuideShown(requireArguments().getString("guide_for"));
        // A null listener means the button only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setView(requireArguments().getInt("LAYOUT"))
                .setPositiveButton(R.string.got_it, null)
                .create();
    }
}
