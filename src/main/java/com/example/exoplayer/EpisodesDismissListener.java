/*
 * When the dialog this listener is registered on is dismissed, it also dismisses the stored
 * AlertDialog.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

class EpisodesDismissListener implements  DialogInterface.OnDismissListener{
    final AlertDialog dialog;

    EpisodesDismissListener(EpisodesActivity episodes, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The parameter has the same name as the field, so this. is needed to reach the stored
        // dialog.
        this.dialog.dismiss();
    }
}
