/*
 * Click listener that dismisses the AlertDialog handed to its constructor, whatever view was
 * clicked.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissOnClickListener(SerialTV tv, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
