/*
 * When the dialog this listener is registered on is dismissed, it also dismisses the stored
 * AlertDialog.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

class LiveTvDismissListener implements  DialogInterface.OnDismissListener{
    final AlertDialog dialog;

    LiveTvDismissListener(LiveTV liveTv, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The parameter has the same name as the field, so this. picks the stored dialog.
        this.dialog.dismiss();
    }
}
