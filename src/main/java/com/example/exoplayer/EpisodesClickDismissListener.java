/*
 * Click handler that closes the AlertDialog given at construction; only the dialog is kept, and
 * dismissing it is the whole action.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.view.View;

class EpisodesClickDismissListener implements View.OnClickListener {

    final AlertDialog dialog;

    EpisodesClickDismissListener(EpisodesActivity episodes, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
