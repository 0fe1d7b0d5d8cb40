/*
 * Key handler that closes the stored AlertDialog when Enter or D-pad centre is pressed.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

 class LiveTvKeyDismissListener implements View.OnKeyListener {

     final AlertDialog dialog;

     LiveTvKeyDismissListener(LiveTV liveTv, AlertDialog dialog) {
         this.dialog = dialog;
     }
     @Override
     public boolean onKey(View v, int keyCode, KeyEvent event) {
         // Only ACTION_DOWN acts, so the dialog is not dismissed again on key-up.
         if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
             if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                 dialog.dismiss();
             }
         }
        // Never consumes the event; the view's default handling still runs.
        return false;
    }
}
