/*
 * On an Enter or D-pad centre key-down, dismisses the LiveTV dialog, sets
 * GlobalVariables.adsEnabled to true and starts LoginActivity as the root of a new, cleared task.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

 class LiveTvKeyLoginListener implements View.OnKeyListener {
     final LiveTV liveTv;

     final AlertDialog dialog;

     LiveTvKeyLoginListener(LiveTV liveTv, AlertDialog dialog) {
         this.liveTv= liveTv;
         this.dialog = dialog;
     }
     @Override
     public boolean onKey(View v, int keyCode, KeyEvent event) {
         // Key-up and all other keys fall through to return false and do nothing.
         if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
             if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                 // Only the API 22+ branch calls finishAffinity. Below that, the flags clear the
                 // task that LiveTV and the activities under it were in.
                 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                     dialog.dismiss();
                     // The flag is set before startActivity, so it is already true when
                     // LoginActivity begins.
                     GlobalVariables.adsEnabled = true;
                     liveTv.startActivity(new Intent(liveTv, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                             Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                     liveTv.finishAffinity();
                 }
                 else {
                     dialog.dismiss();
                     GlobalVariables.adsEnabled = true;
                     liveTv.startActivity(new Intent(liveTv, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                             Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                 }
             }
        }
        // The event is never consumed, not even after the switch to LoginActivity.
        return false;
    }
}
