/*
 * Click handler for a LiveTV dialog login button: it dismisses the dialog, sets
 * GlobalVariables.adsEnabled to true, starts LoginActivity as the root of a fresh task and
 * finishes LiveTV's affinity.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

 class LiveTvClickLoginListener implements View.OnClickListener {
     final LiveTV liveTv;

     final AlertDialog dialog;

     LiveTvClickLoginListener(LiveTV liveTv, AlertDialog dialog) {
         this.liveTv= liveTv;
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         // Both branches run the same four steps, including finishAffinity.
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
             dialog.dismiss();
             GlobalVariables.adsEnabled = true;
             liveTv.startActivity(new Intent(liveTv, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                     Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
             // finishAffinity closes LiveTV and the activities below it in its task that share its
             // affinity.
             liveTv.finishAffinity();
         }
         else {
             dialog.dismiss();
             GlobalVariables.adsEnabled = true;
             liveTv.startActivity(new Intent(liveTv, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                     Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
             liveTv.finishAffinity();
         }
     }
}
