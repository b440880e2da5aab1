/*
 * Rewinds a finished media player to its start with seekTo(0), so the same player begins from the
 * start when it is played again.
 */
package com.oblelio.mm.patient.act.other;

import android.media.MediaPlayer;

class QrcodeScanCompletionListener implements MediaPlayer.OnCompletionListener {
   final  QrcodeScanActivity activity;

    QrcodeScanCompletionListener(QrcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
