/*
 * Key listener for a dialog shown over SerialTV: pressing OK or Enter dismisses the dialog, sets
 * the shared adsEnabled flag and opens LoginActivity in a fresh task. On API 22 and newer it also
 * closes SerialTV's affinity stack.
 */
package com.example.exoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener
{

    final SerialTV serialTv;
    final AlertDialog dialog;

    DialogKeyListener(SerialTV serialTv, AlertDialog customDialog)
    {
        this.serialTv = serialTv;
        dialog = customDialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        //When the OK key is pressed, dismiss the dialog and go back to the login screen
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
        {
            // On API 22 and up, finishAffinity also finishes SerialTV and the activities below it
            // in the task that share its affinity. The older branch only starts the login screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                dialog.dismiss();
                GlobalVariables.adsEnabled = true;
                Activity activity = serialTv;
                // CLEAR_TASK together with NEW_TASK empties the existing task, so LoginActivity
                // becomes its root.
                activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                serialTv.finishAffinity();
            }

            else
            {
                dialog.dismiss();
                GlobalVariables.adsEnabled = true;
                Activity activity = serialTv;
                activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        }
        // Returns false even after handling OK, so the key event is not marked as consumed.
        return false;
    }
}
