/*
 * Dialog that offers to open the profile screen now or later. The positive button builds an
 * explicit intent to the activity named in PROFILE_SCREEN and forwards the "CURRENT_LOCALE"
 * argument, so whoever shows this dialog must set arguments, because requireArguments throws
 * without them. The negative button only dismisses the dialog.
 */
package com.fendaza.multinetwork.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fendaza.multinetwork.R;

/**
 * Asks a user whose profile is incomplete to complete it; "Update" opens the profile in the
 * language of argument "CURRENT_LOCALE".
 */
public class ProfileUpdateDialog extends DialogFragment {
    /**
     * The activity is named by a string within this app's package, so nothing checks at compile
     * time that it exists.
     */
    private static final String PROFILE_SCREEN = "com.vellaza.profilelib.activity.ProfileActivity";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.profile_incomplete)
                .setPositiveButton(R.string.update_profile, (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setClassName(requireContext(), PROFILE_SCREEN);
                    intent.putExtra("CURRENT_LOCALE", requireArguments().getString("CURRENT_LOCALE"));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
