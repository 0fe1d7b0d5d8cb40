/*
 * On an Enter or D-pad centre key-down, dismisses the TVSettings dialog, sets
 * GlobalVariables.adsEnabled to true, starts LoginActivity as the root of a fresh, cleared task
 * and finishes the TVSettings affinity.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

 class SettingsKeyLoginListener implements View.OnKeyListener {
     final TVSettings settings;

     final AlertDialog dialog;

     SettingsKeyLoginListener(TVSettings settings, AlertDialog dialog) {
         this.settings = settings;
         this.dialog = dialog;
     }
     @Override
     public boolean onKey(View v, int keyCode, KeyEvent event) {
         // Key-up and all other keys skip every step and return false.
         if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
             if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                 // Both branches are the same and both call finishAffinity, unlike the Episodes,
                 // LiveTV and VideoOnDemand key login listeners.
                 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                     dialog.dismiss();
                     // The flag is set before startActivity, so it is already true when
                     // LoginActivity begins.
                     GlobalVariables.adsEnabled = true;
                     settings.startActivity(new Intent(settings, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                             Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                     settings.finishAffinity();
                 }
                 else {
                     dialog.dismiss();
                     GlobalVariables.adsEnabled = true;
                     settings.startActivity(new Intent(settings, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                             Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                     settings.finishAffinity();
                 }
             }
        }
        // Always false, so the key event is not consumed.
        return false;
    }
}
