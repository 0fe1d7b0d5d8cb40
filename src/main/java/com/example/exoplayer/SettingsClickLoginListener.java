/*
 * Click handler for a TVSettings dialog login button: it dismisses the dialog, sets
 * GlobalVariables.adsEnabled to true, starts LoginActivity as the root of a fresh, cleared task
 * and finishes TVSettings' affinity.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

 class SettingsClickLoginListener implements View.OnClickListener {
     final TVSettings settings;

     final AlertDialog dialog;

     SettingsClickLoginListener(TVSettings settings, AlertDialog dialog) {
         this.settings = settings;
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         // Both branches run the same four steps, in the same order.
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
             dialog.dismiss();
             GlobalVariables.adsEnabled = true;
             settings.startActivity(new Intent(settings, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                     Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
             // finishAffinity closes TVSettings and the activities below it in its task that share
             // its affinity.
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
