/*
 * Builds and immediately shows an alert with a title, message and one positive button, returning
 * it so the caller can dismiss it later.
 */
package com.branelia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String okButtonText, DialogInterface.OnClickListener okButtonClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonText, okButtonClickListener)
                .create();
        alertDialog.show();
        return alertDialog;
    }
}
