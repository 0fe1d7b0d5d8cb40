/*
 * On an Enter or D-pad centre key-down, dismisses the VideoOnDemand dialog, sets
 * GlobalVariables.adsEnabled to true and starts LoginActivity as the root of a new, cleared task.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

 class VodKeyLoginListener implements View.OnKeyListener {
     final VideoOnDemand vod;

     final AlertDialog dialog;

     VodKeyLoginListener(VideoOnDemand vod, AlertDialog dialog) {
         this.vod = vod;
         this.dialog = dialog;
     }
     @Override
     public boolean onKey(View v, int keyCode, KeyEvent event) {
         // Key-up and all other keys fall through to return false and do nothing.
         if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
             if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                 // Only the API 22+ branch calls finishAffinity. Below that, the flags clear the
                 // task that VideoOnDemand and the activities under it were in.
                 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                     dialog.dismiss();
                     // The flag is set before startActivity, so it is already true when
                     // LoginActivity begins.
                     GlobalVariables.adsEnabled = true;
                     vod.startActivity(new Intent(vod, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                             Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                     vod.finishAffinity();
                 }
                 else {
                     dialog.dismiss();
                     GlobalVariables.adsEnabled = true;
                     vod.startActivity(new Intent(vod, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                             Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                 }
             }
        }
        // The event is never consumed, not even after the switch to LoginActivity.
        return false;
    }
}
