/*
 * Key listener that dismisses its AlertDialog when the centre D-pad key or Enter goes down.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

class DismissOnKeyListener implements View.OnKeyListener {
    final AlertDialog dialog;

    DismissOnKeyListener(SerialTV tv, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The dialog closes on the press of centre or Enter.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            this.dialog.dismiss();
        }
        // Returning false never consumes the key, even after a dismiss, so the view's own handling
        // still runs.
        return false;
    }
}
