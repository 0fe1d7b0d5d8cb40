package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * Login key listener for an EpisodesActivity dialog. Unlike the other login listeners, it never
 * sets adsEnabled.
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
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The branches differ. From API 22, it only dismisses and finishes the affinity.
                // Below API 22, it starts LoginActivity without finishing anything.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    dialog.dismiss();
                    episodes.finishAffinity();
                }
                else {
                    dialog.dismiss();
                    episodes.startActivity(new Intent(episodes, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        }
        // Returns false, so the key event is not consumed.
        return false;
    }
}
