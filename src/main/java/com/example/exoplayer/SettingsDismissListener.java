/*
 * Once registered on a dialog, this listener dismisses the AlertDialog given at construction
 * whenever that dialog is dismissed, so closing one also closes the other.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnDismissListener {
    final AlertDialog dialog;

    SettingsDismissListener(TVSettings settings, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.dismiss();
    }
}
