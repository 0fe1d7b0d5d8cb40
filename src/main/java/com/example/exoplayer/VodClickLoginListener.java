package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

 /**
  * Click handler for a VideoOnDemand dialog login button: it dismisses the dialog, sets
  * GlobalVariables.adsEnabled to true, starts LoginActivity as the root of a fresh task and
  * finishes the affinity.
  */
 class VodClickLoginListener implements View.OnClickListener {
     final VideoOnDemand vod;

     final AlertDialog dialog;

     VodClickLoginListener(VideoOnDemand vod, AlertDialog dialog) {
         this.vod = vod;
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         // Both branches run the same four steps, including finishAffinity.
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
             dialog.dismiss();
             GlobalVariables.adsEnabled = true;
             vod.startActivity(new Intent(vod, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                     Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
             // finishAffinity closes VideoOnDemand and the activities below it in its task that
             // share its affinity.
             vod.finishAffinity();
         }
         else {
             dialog.dismiss();
             GlobalVariables.adsEnabled = true;
             vod.startActivity(new Intent(vod, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                     Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
             vod.finishAffinity();
         }
     }
}
