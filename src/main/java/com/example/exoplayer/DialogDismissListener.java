/*
 * Dismiss listener that, whenever the dialog interface it is registered on is dismissed, also
 * dismisses the AlertDialog given to its constructor.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{

    final AlertDialog dialog;

    DialogDismissListener(SerialTV serialTv, AlertDialog customDialog)
    {
        dialog = customDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        dialog.dismiss();
    }
}
