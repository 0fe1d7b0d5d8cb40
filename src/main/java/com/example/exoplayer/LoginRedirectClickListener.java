/*
 * Click listener that closes its dialog, sets GlobalVariables.adsEnabled to true, starts
 * LoginActivity as a new task and then finishes the SerialTV activity along with its task
 * affinity.
 */
package com.example.exoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class LoginRedirectClickListener implements View.OnClickListener {
    final SerialTV tv;
    final AlertDialog dialog;

    LoginRedirectClickListener(SerialTV tv, AlertDialog alertDialog) {
        this.tv = tv;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        Activity activity;
        Intent intent;
        // Both branches do the same steps, so the result does not depend on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.dialog.dismiss();
            GlobalVariables.adsEnabled = true;
            activity = this.tv;
            intent = new Intent(activity, LoginActivity.class);
        } else {
            this.dialog.dismiss();
            GlobalVariables.adsEnabled = true;
            activity = this.tv;
            intent = new Intent(activity, LoginActivity.class);
        }
        // CLEAR_TASK together with NEW_TASK clears the current task and makes LoginActivity the
        // root of a new one.
        activity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        this.tv.finishAffinity();
    }
}
