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
        // Action 0 is ACTION_DOWN and key codes 23 and 66 are DPAD_CENTER and ENTER, so the dialog
        // closes on the press.
        if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
            this.dialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so other handlers still see it.
        return false;
    }
}
