/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.a.a.a.y;

/** The view a player shows in: a plain FrameLayout that keeps its player and settings. */
public class PlayerView extends FrameLayout {
    private y player;
    private boolean useController = true;
    private int resizeMode;
    private boolean controllerShown;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(y player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    /** Shows the playback controls, where they are in use. */
    public void b() {
        controllerShown = useController;
    }
}
