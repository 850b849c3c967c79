/*
 * Keeps at most one non-cancellable progress dialog in a static field, replacing it on each show
 * and clearing it on hide.
 */
package com.vellaza.baselib.ui;

import android.content.Context;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * One modal progress dialog for the whole app.
 */
public class ProgressUtils {
    private static Dialog dialog;

    public static void showProgress(Context context) {
        // Dismisses any dialog already shown, so repeated calls don't leave one behind.
        hideProgress();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
