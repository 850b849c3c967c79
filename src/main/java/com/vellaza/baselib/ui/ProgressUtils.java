package com.vellaza.baselib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * One modal progress dialog for the whole app.
 */
public class ProgressUtils {
    private static Dialog dialog;

    public static void showProgress(Activity activity) {
        hideProgress();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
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
