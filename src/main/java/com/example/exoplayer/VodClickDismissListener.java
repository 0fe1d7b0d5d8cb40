/*
 * Click handler that closes the AlertDialog given at construction and does nothing else.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.view.View;

 class VodClickDismissListener implements View.OnClickListener {

     final AlertDialog dialog;

     VodClickDismissListener(VideoOnDemand vod, AlertDialog dialog) {
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         dialog.dismiss();
     }
}
