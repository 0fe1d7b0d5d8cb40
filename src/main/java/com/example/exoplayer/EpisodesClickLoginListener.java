/*
 * Both API branches below run the same steps, in the same order: dismiss, set the flag, start
 * LoginActivity, then finishAffinity.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Click listener for an EpisodesActivity login button. It dismisses the dialog, enables ads and
 * restarts at LoginActivity.
 */
class EpisodesClickLoginListener implements View.OnClickListener {
    final EpisodesActivity episodes;

    final AlertDialog dialog;

    EpisodesClickLoginListener(EpisodesActivity episodes, AlertDialog dialog) {
        this.episodes = episodes;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog.dismiss();
            // The flag is set before startActivity, so it is already true when LoginActivity
            // begins.
            GlobalVariables.adsEnabled = true;
            // NEW_TASK with CLEAR_TASK starts LoginActivity as the root of a fresh task and clears
            // what that task held; finishAffinity then closes this activity and the ones below it
            // in the current task that share its affinity.
            episodes.startActivity(new Intent(episodes, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            episodes.finishAffinity();
        }
        else {
            dialog.dismiss();
            GlobalVariables.adsEnabled = true;
            episodes.startActivity(new Intent(episodes, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            episodes.finishAffinity();
        }
    }
}
