/*
 * Runs the login steps when Enter or D-pad centre is pressed on the view: dismiss the dialog, set
 * GlobalVariables.adsEnabled to true, and start LoginActivity as the root of a fresh, cleared
 * task.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * Login key listener for an EpisodesActivity dialog. Like the other login listeners, it sets
 * adsEnabled and starts LoginActivity.
 */
class EpisodesKeyLoginListener implements View.OnKeyListener {
    final EpisodesActivity episodes;

    final AlertDialog dialog;

    EpisodesKeyLoginListener(EpisodesActivity episodes, AlertDialog dialog) {
        this.episodes = episodes;
        this.dialog = dialog;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on ACTION_DOWN only, so one press runs the login steps once; key-up falls through
        // to return false.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // From API 22, it also finishes the affinity. Below API 22, it starts LoginActivity
                // without finishing anything.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // In both branches the dialog is dismissed first, before the switch of
                    // activity.
                    dialog.dismiss();
                    // The flag is set before startActivity, so it is already true when
                    // LoginActivity begins.
                    GlobalVariables.adsEnabled = true;
                    episodes.startActivity(new Intent(episodes, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    episodes.finishAffinity();
                }
                else {
                    dialog.dismiss();
                    GlobalVariables.adsEnabled = true;
                    episodes.startActivity(new Intent(episodes, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
        // Returns false even after LoginActivity is started, so the event is not consumed.
        return false;
    }
}
