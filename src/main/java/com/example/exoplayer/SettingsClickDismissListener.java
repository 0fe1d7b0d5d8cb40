/*
 * Click handler that closes the AlertDialog given at construction; the dialog is the only state it
 * keeps.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.view.View;

 class SettingsClickDismissListener implements View.OnClickListener {

     final AlertDialog dialog;

     SettingsClickDismissListener(TVSettings settings, AlertDialog dialog) {
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         dialog.dismiss();
     }
}
