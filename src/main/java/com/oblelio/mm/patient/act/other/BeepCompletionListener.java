package com.oblelio.mm.patient.act.other;

import android.media.MediaPlayer;

/**
 * Rewinds the beep to the start so it can play again (as QrcodeScanCompletionListener).
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final SinceActiveActivity activity;

    BeepCompletionListener(SinceActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
